/*
 * Browses the shared folder on external storage as a selectable list, lets the user delete or
 * share checked files, and raises a Wi-Fi hotspot for sharing when no Wi-Fi is ready. Each
 * directory is listed on an AsyncTask whose UI-thread finish replaces fileList and the adapter
 * together, so a row position maps to a File. Clicks descend into non-empty folders. Back presses
 * climb to the parent until the share folder or filesystem root, then stop any hotspot and finish.
 * Selection changes toggle the bottom bar through selectionListener, and deletion runs on a worker
 * thread that reports each removed name, then completion, to handler on the UI thread.
 */
package com.zensatra;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.media.MarqueeView;
import com.zensatra.os.NetAPP;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import unnamed.AppUtil;
import unnamed.FileEntry;
import unnamed.FileNameUtils;
import unnamed.ItemManager;
import unnamed.MimeTypeUtil;
import unnamed.ScanManager;
import unnamed.SelectableFileAdapter;
import unnamed.SelectionListener;
import unnamed.ShareController;
import unnamed.WifiApManager;
import unnamed.WifiApStateListener;

@SuppressLint("HandlerLeak")
public class SdFileBrowserActivity extends ListActivity implements
		WifiApStateListener {
	ListView listView;
	SelectableFileAdapter fileAdapter;
	/**
	 * Files in the same order as the adapter's rows, so onListItemClick can turn a row position
	 * into a File; replaced on every completed load.
	 */
	List<File> fileList;
	
	private MarqueeView pathView;

	private File currentDir;
	private File selectedFile;
	/**
	 * Passed to FileNameUtils.listFiles on each load; starts true.
	 */
	boolean showHidden = true;
	/**
	 * Set true by onBackPressed and false when entering a folder; onLoadFinished scrolls back to
	 * lastPosition only when it is true.
	 */
	boolean navigatingUp;
	/**
	 * Row index of the most recent click, used to restore the scroll position after going up.
	 */
	int lastPosition = 0;
	private String rootPath = ShareController.getRootShareDir();

	private TextView selectedCountView;
	/**
	 * sortField and sortOrder start at 0 and are handed unchanged to every listFiles call.
	 */
	int sortField;
	int sortOrder;
	ProgressBar progressBar;

	// 底部选择栏和删除按钮
	private RelativeLayout browseBar;
	private RelativeLayout selectionBar;
	private LinearLayout bottomBar;
	private Button deleteButton;
	private Button shareButton;

	SelectionListener selectionListener;

	/**
	 * Set true only by a share click that found no ready Wi-Fi, and that same click creates
	 * hotspot if it is null, so stopHotspotAndExit may read hotspot once this is true.
	 */
	boolean hotspotEnabled = false;
	WifiApManager hotspot = null;
	/**
	 * Supplies the 0 to 999 suffix of each new SSID.
	 */
	private Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sd_browser);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏锁定
		this.sortField = 0;
		this.sortOrder = 0;
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		pathView = (MarqueeView) findViewById(R.id.path_view);
		// The root path is shown even when storage is not mounted and nothing gets loaded.
		pathView.setText(rootPath);
		// 初始化选择监听器的初始化
		initSelectionListener();
		// Must follow initSelectionListener, since each adapter built during a load captures
		// selectionListener; the load finishes on the UI thread only after onCreate returns, by
		// which time initViews has found the bars the listener toggles.
		loadRootDirectory();
		initViews();

	}

	private void updateSelectedCount(int n) {
		// For n = 3 the label reads 已选中3项.
		selectedCountView.setText("已选中" + n + "项");
	}

	
	/**
	 * 初始化文件选择监听器
	 */
	private void initSelectionListener() {

		selectionListener = new SelectionListener() {

			@Override
			public void onSelectionChanged() {
				// Any count above zero shows the bottom bar; zero hides it again.
				int selectedCount = fileAdapter.getSelected().size();
				if (selectedCount > 0) {
					// selection mode enabled
					showSelectionBar();
				} else {
					// selection mode disabled
					showBrowseBar();
				}
			}

		};
	}
	/**
	 * Hides the bottom bar and removes its list padding, then makes browseBar GONE and
	 * selectionBar VISIBLE.
	 */
	protected void showBrowseBar() {
		hideSelectionBar();
		browseBar.setVisibility(View.GONE);
		selectionBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Reverses showBrowseBar: shows the bottom bar and browseBar, leaves selectionBar INVISIBLE so
	 * it keeps its layout space, reserves 85 pixels of bottom padding on the list, then refreshes
	 * the count label.
	 */
	protected void showSelectionBar() {
		bottomBar.setVisibility(View.VISIBLE);
		browseBar.setVisibility(View.VISIBLE);
		selectionBar.setVisibility(View.INVISIBLE);
		// listview增加底部padding
		if (listView != null){
			listView.setPadding(0, 0, 0, 85);
		}
		updateSelectedCount(fileAdapter.getSelected().size());
	}

	/**
	 *  初始化视图
	 */
	private void initViews() {
		// 底部选择栏
		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		// Starts hidden; only showSelectionBar makes it visible.
		bottomBar.setVisibility(View.INVISIBLE);
		// 删除按钮
		deleteButton = (Button) findViewById(R.id.delete_button);
		// 删除按钮监听器
		deleteButton.setOnClickListener(clickListener);
		 //分享按钮侦听
		shareButton = (Button) findViewById(R.id.share_button);
		shareButton.setOnClickListener(clickListener);
		// 标题栏
		browseBar = (RelativeLayout) findViewById(R.id.browse_actions);
		browseBar.setVisibility(View.GONE);
		// 选择栏
		selectionBar = (RelativeLayout) findViewById(R.id.selection_actions);
		// 全选按钮
		TextView selectAll = (TextView) findViewById(R.id.select_all_check);

		// 全选按钮单击监听
		selectAll.setOnClickListener(clickListener);
		// 取消按钮
		TextView cancel = (TextView) findViewById(R.id.select_cancel);
		cancel.setOnClickListener(clickListener);

		selectedCountView = (TextView) findViewById(R.id.selected_count);

	}

	/**
	 * 启动wifi热点，SSID由设备名和随机数组成
	 */
	final void startHotspot() {
		// Falls back to the device model when NetAPP has no name; with model X1 and a random draw
		// of 42 the SSID ends in X1-42.
		String name = NetAPP.getInstance().getWifiName();
		if(name==null) {
			name=android.os.Build.MODEL;
		}
		hotspot.setSsid("轻松上网-"+name+"-"+random.nextInt(1000));
		// The result arrives later through onStateChanged; hotspot must already exist, as the
		// share click ensures.
		hotspot.startAp();
	}

	@Override
	public void onStateChanged(int result) {
		// Only the enabled and failed states are handled; any other state value is ignored.
		if (result == WifiApManager.AP_STATE_ENABLED) {
			// 热点初始化完成
			AppUtil.showShortToast("创建WiFi热点" + hotspot.getSsid() + "成功");
			// get hotspot name and gateway address
			final String wifiName = hotspot.getSsid();
			final String wifiGateway = hotspot.getLocalIp();

			// launch WiFiShareFriendSelectActivity
			Intent i = new Intent(this, WiFiShareFriendSelectActivity.class);
			i.putExtra("wifihotspot_name", wifiName);
			i.putExtra("wifihotspot_gateway", wifiGateway);
			i.putExtra("wifihotspot_if", hotspotEnabled);
			this.startActivity(i);
		} else if (WifiApManager.AP_STATE_FAILED == result) {
			// 失败
			AppUtil.showShortToast("WiFi热点建立失败，不能进行文件分享，请链接已有WiFi");
		}
	}

	/**
	 *  加载根目录
	 */
	private void loadRootDirectory() {

		listView = getListView();
		String state = Environment.getExternalStorageState();
		// Lists nothing unless external storage reports MEDIA_MOUNTED; otherwise no adapter is set
		// and fileList stays null.
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			currentDir = new File(rootPath);
			if (currentDir != null)
				loadDirectory(currentDir);

		}

	}

	protected void hideSelectionBar() {
		bottomBar.setVisibility(View.INVISIBLE);
		// remove additional listview padding
		if (listView != null) {
			listView.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 把目录下东西读入适配器，然后显示
	 * @param dir 要读取的目录
	 */
	private void loadDirectory(final File dir) {
		progressBar.setVisibility(View.VISIBLE);
		// Raw AsyncTask: listing and adapter construction run in doInBackground, while fileList,
		// fileAdapter and the list view are touched only in onPostExecute on the UI thread.
		new AsyncTask() {
			List<File> loadedList;
			SelectableFileAdapter loadedAdapter;
			@SuppressWarnings("unchecked")
			@Override
			protected Object doInBackground(Object... params) {
				// The cast holds because execute receives a String[], which becomes the varargs
				// array as is; its contents are unused.
				return loadFiles((String[])params);
			}
			@Override
			protected void onPostExecute(Object result) {
				onLoadFinished((String) result);
			}
			protected String loadFiles(String...param){
				ArrayList<HashMap<String, Object>> fileItems = FileNameUtils.listFiles(
						SdFileBrowserActivity.this, dir, sortField, sortOrder,
						showHidden);
				// FileNameUtils.fileList is a static list filled by listFiles. onListItemClick
				// indexes a copy of it by list position, so it must match the adapter's row order.
				loadedList = FileNameUtils.fileList == null ? null
						: new ArrayList<File>(FileNameUtils.fileList);
				// A null listing leaves loadedAdapter null, and onLoadFinished then keeps the
				// previous adapter.
				if (fileItems != null) {
					// Each key in from is bound to the view id at the same index in to, so both
					// arrays must keep the same length and order.
					String[] from = new String[] { "fileIcon", "fileName",
							"fileInfo", "checkBox", "isfile" };
					int[] to = new int[] { R.id.fileIcon, R.id.filetitle,
							R.id.fileInfo, R.id.SmsCheckBox, R.id.isfile };

					loadedAdapter = new SelectableFileAdapter(
							SdFileBrowserActivity.this, fileItems, R.layout.fileitem,
							from, to, selectionListener, dir.getAbsolutePath());
				}
				// No value is needed; onLoadFinished reads the fields filled above.
				return null;
			}
			protected void onLoadFinished(String result){
				progressBar.setVisibility(View.GONE);
				fileList = loadedList;
				if (loadedAdapter != null) {
					fileAdapter = loadedAdapter;
				}
				setListAdapter(fileAdapter);
				// Only a back navigation restores the scroll position; entering a folder does not
				// call setSelection.
				if (navigatingUp) {
					listView.setSelection(lastPosition);
				}
				super.onPostExecute(result);
			}
		}.execute(new String[0]);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes fileList, which must hold the rows of the adapter currently shown.
		selectedFile = fileList.get(position);
		lastPosition = position;
		if (selectedFile.isDirectory() && selectedFile.canRead()) {
			// A readable folder with at least one entry is opened; a readable empty one only shows
			// a toast, and unreadable folders or plain files go to MimeTypeUtil.openFile.
			if (selectedFile.listFiles().length > 0) {
				currentDir = selectedFile;
				pathView.setText(selectedFile.getAbsolutePath());
				navigatingUp = false;
				loadDirectory(selectedFile);
			} else {
				// The clicked folder's parent is the folder being shown, so currentDir stays where
				// it was.
				currentDir = selectedFile.getParentFile();
				AppUtil.showShortToast("文件夹为空");
			}
		} else {
			MimeTypeUtil.openFile(selectedFile, this);
		}
	}

	public void btn_goback(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// 显示titlebar的浏览栏，调用隐藏底部选择栏并设置padding为0
		showBrowseBar();
		// 清空已选列表
		ItemManager.getInstance().getSentList().clear();
		// Set before loading so the parent's list scrolls back to lastPosition.
		navigatingUp = true;
		// Exits when there is no current folder, when it is the filesystem root, or when it equals
		// the fixed share folder under external storage; otherwise climbs one level.
		if (currentDir == null) {
			stopHotspotAndExit();
		} else if (currentDir.getParentFile() == null) {
			stopHotspotAndExit();
		} else if ((Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "轻松上网分享文件夹")
				.equals(currentDir.getAbsolutePath())) {
			stopHotspotAndExit();
		}else{
			// loadDirectory captures the parent before currentDir moves to it; from /a/b/c it
			// loads /a/b, then currentDir and the path text become /a/b.
			loadDirectory(currentDir.getParentFile());
			currentDir = currentDir.getParentFile();
			pathView.setText(currentDir.getAbsolutePath());
		}
		
		
	}

	public void stopHotspotAndExit() {
		// Short-circuit order keeps hotspot from being read unless a share click set
		// hotspotEnabled, which also created it.
		if (hotspotEnabled && hotspot.isApEnabled()) {
			System.out.println("-----DBG-----stop wifi hot spot");
			hotspot.stopAp();
			hotspot.close(this);
		}
		this.finish();
	}

	/**
	 * Created during construction on the main thread, so messages from the delete thread are
	 * handled on the UI thread where the adapter is changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// what 1 removes the adapter row whose name matches the deleted file's name, not its
			// full path.
			case 1:
				String path = (String) msg.obj;
				fileAdapter.removeByFileName(path);
				break;
			case 2:
				// The shared list is cleared here, after the loop, on the UI thread.
				ItemManager.getInstance().getSentList().clear();
				// Unchecks every row once all deletions have been reported.
				fileAdapter.resetChecked();
				break;
			}

		}

	};

	// 点击监听
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete_button:
				// 删除按钮监听
				// 在后台线程删除已选文件
				AppUtil.showShortToast("正在删除……");
				// An empty selection only adds a toast; the delete thread still runs over
				// ItemManager's list.
				if (fileAdapter.getSelected().size() < 1) {
					AppUtil.showShortToast("请选择要删除的文件或者文件夹");
				}

				System.out.println("-----DBG---selected count="
						+ ItemManager.getInstance().getSentList().size());

				// Deletion runs off the UI thread and walks a copy of ItemManager's sent list, not
				// fileAdapter.getSelected(). Adapter changes go through the handler.
				final List<Object> toDelete = new ArrayList<Object>(ItemManager
						.getInstance().getSentList());
				Thread thread = new Thread() {
					@Override
					public void run() {
						for (int i = 0; i < toDelete.size(); i++) {
							// Entries are cast to FileEntry and only their path is used.
							FileEntry f = (FileEntry) toDelete.get(i);
							File file = new File(f.path);
							System.out.println("----DBG----fileadd path ="
									+ f.path);
							// A file that no longer exists skips this branch and is reported and
							// removed from the list like a successful delete; only a failed delete
							// of an existing file is skipped.
							if (file.exists() && !file.delete()) {
								AppUtil.showShortToast(file.getName() + "删除失败");
								continue;
							}
							AppUtil.showShortToast(file.getName() + "删除成功");

							Message delmsg = new Message();
							delmsg.what = 1;
							delmsg.obj = file.getName();
							handler.sendMessage(delmsg);
						}
						// Sent after every entry is processed, so case 2 runs after all case 1
						// removals queued on the same handler.
						Message delmsg = new Message();
						delmsg.what = 2;
						handler.sendMessage(delmsg);
					};
				};
				thread.start();
				// Runs at once, without waiting for the thread to finish.
				showBrowseBar();
				break;
			case R.id.select_all_check:
				fileAdapter.selectAll();
				showSelectionBar();
				break;
			case R.id.select_cancel:
				fileAdapter.clearSelection();
				showBrowseBar();
				break;
	                 		
			case R.id.share_button:

				// 如果当前有wifi
				if (ScanManager.isWifiReady()) {
					hotspotEnabled = false;
					Intent friendIntent = new Intent(SdFileBrowserActivity.this,
							WiFiShareFriendSelectActivity.class);
					friendIntent.putExtra("wifihotspot_if",
							hotspotEnabled);
					startActivity(friendIntent);
					return;
				}
				hotspotEnabled = true;
				// 创建一个wifi热点
				if (hotspot == null) {
					AppUtil.showShortToast("您当前没有WiFi, 将要创建WiFi热点");
					// Created once and reused across clicks; registering this activity routes
					// state changes to onStateChanged.
					hotspot = new WifiApManager(SdFileBrowserActivity.this);
					hotspot.setStateListener(SdFileBrowserActivity.this);
				}
				// An inactive hotspot is started and the friend screen opens later from
				// onStateChanged; an active one opens it now with the current SSID and gateway.
				if (!hotspot.isApEnabled()) {
					startHotspot();
				} else {
					Intent friendIntent = new Intent(SdFileBrowserActivity.this,
							WiFiShareFriendSelectActivity.class);

					final String wifiName = hotspot.getSsid();
					final String wifiGateway = hotspot.getLocalIp();
					
					friendIntent.putExtra("wifihotspot_name", wifiName);
					friendIntent.putExtra("wifihotspot_gateway",
					wifiGateway);
					
					friendIntent.putExtra("wifihotspot_if", hotspotEnabled);
					startActivity(friendIntent);
				}
				
			}
		}
	};	
}
