/*
 * Runs the receiving side of a Wi-Fi file share. onCreate sets up the swipe-back gesture and the
 * views, then starts a ShareController that advertises this device and waits for offers. The
 * TransferCallback drives the screen: onSelect asks the user to accept, onItem updates per-file
 * status in the shared ItemManager list that the adapter shows, and onFinished or onProgress end
 * the transfer and reset the buttons. The flags receiving, accepted and closed are shared by the
 * callbacks, the click handlers and the back logic. Once stopReceiving sets closed, every transfer
 * callback ignores further events.
 */
package com.zensatra;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import unnamed.ContinueDialog;
import unnamed.DownloadListAdapter;
import unnamed.FileEntry;
import unnamed.FileNameUtils;
import unnamed.MimeTypeUtil;
import unnamed.HistoryDatabase;
import unnamed.AppUtil;
import unnamed.ItemManager;
import unnamed.OnBackSwipeListener;
import unnamed.Peer;
import unnamed.ScanManager;
import unnamed.SearchListener;
import unnamed.ShareController;
import unnamed.SwipeGestureListener;
import unnamed.TransferCallback;

/**
 * @Description 接收文件界面
 */
public class WiFiShareFileReceiveActivity extends BaseActivity {

	TextView hintText;
	/** 接受文件列表属性声明 */
	ListView fileListView;
	/**
	 * Renders ItemManager's shared item list; each change to that list here is followed by
	 * notifyDataSetChanged on this adapter.
	 */
	DownloadListAdapter fileAdapter;
	TextView statusText;
	Button cancelButton;
	Button browseButton;
	/**
	 * Held in fields because the listeners attached to each dialog dismiss it through the field,
	 * and onProgress dismisses a pending receiveDialog.
	 */
	ContinueDialog exitDialog;
	ContinueDialog receiveDialog;
	RelativeLayout waitingLayout;

	private SwipeGestureListener gestureListener = null;
	GestureDetector gestureDetector = null;
	private OnTouchListener touchListener = null;

	/**
	 * Null until startReceiving and again after stopReceiving, whose null check means a second
	 * call does not cancel or shut it down again.
	 */
	protected ShareController fileReceiver = null;
	/**
	 * Set from the offer in onSelect; onItem and onFinished read its name, while onProgress allows
	 * it to be null.
	 */
	Peer sender = null;
	/**
	 * Decides whether back asks for confirmation, whether unfinished list items can be opened and
	 * whether the hint text opens the browser.
	 */
	boolean receiving = false;// 判断文件是否在传输中
	/**
	 * Marks that a button of the receive dialog was pressed, so its dismiss listener can tell a
	 * button press from any other dismissal.
	 */
	boolean accepted = false;// 接受标志位

	private TextView wifiNameText = null;// 显示当前WiFi

	/**
	 * Set by stopReceiving; after that startReceiving is skipped and every transfer callback
	 * returns without touching the views.
	 */
	boolean closed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_receive_file);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 设置屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initGesture();

		initViews();
		// initViews calls onBackPressed when Wi-Fi is not ready, which runs stopReceiving and sets
		// closed, so the share service is not started for a screen that is already finishing.
		if (!closed) {
			startReceiving();
		}
	}

	/**
	 * Advertises this device by its configured name, falling back to Build.MODEL when that name is
	 * null or empty, then registers receiveListener for incoming transfers.
	 */
	protected void startReceiving() {
		// 初始化WiFi分享服务接口
		fileReceiver = new ShareController();

		// 调用文件接收方法
		if ((NetAPP.getInstance().getDeviceName() == null) || (NetAPP.getInstance().getDeviceName().equals(""))) {
			fileReceiver.startP2p(this, Build.MODEL, serverListener);
		} else {
			fileReceiver.startP2p(this, NetAPP.getInstance().getDeviceName(), serverListener);
		}

		// 设置接受文件回调监听
		fileReceiver.startTransfer(this, receiveListener);
	}

	// P2p连接过程监听
	SearchListener serverListener = new SearchListener() {

		@Override
		public void onMessage(String string) {
		}

		@Override
		public void onDevice(Peer peer) {
		}
	};

	// 实现文件接收中各种状态监听
	TransferCallback receiveListener = new TransferCallback() {

		/** 通知文件发送 */
		@Override
		public boolean onSelect(final Peer peer, FileEntry[] entries) {
			// Always returns false; the offer is answered later by the dialog buttons, which call
			// startSearch to accept or stopSearch to decline.
			if (!closed) {
				sender = peer;
				// Reset for each offer so the new dialog's dismiss listener starts from no choice
				// made.
				accepted = false;
				waitingLayout.setVisibility(View.INVISIBLE);// 隐藏等待更新页布局
				final FileEntry[] files = entries;
				// 弹出文件传送选择提示框
				receiveDialog = new ContinueDialog(WiFiShareFileReceiveActivity.this, "文件发送", peer.name + "向您发送"
						+ files.length + "个文件" + "共" + formatTotalSize(files)).
						setPositiveListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 点击弹出框第一个按钮进行的操作
								receiving = false;// 刚开始提示对话框，未开始接受文件动作
								fileListView.setPadding(0, 0, 0, 65);// 设置listview底部边距显示控件
								cancelButton.setVisibility(View.VISIBLE);// 显示取消接收按钮
								browseButton.setVisibility(View.INVISIBLE);
								accepted = true;
								// 更新页面信息
								statusText.setText("正在接收");
								// 显示提示信息
								hintText.setVisibility(View.VISIBLE);
								// 修改页面底部的提示信息
								hintText.setText("正在接收来自" + sender.name + "的分享");
								// The list is rebuilt from the offered entries so that onItem can
								// later find each file by name.
								ItemManager.getInstance().clearItems();// 清除items
								fileAdapter.notifyDataSetChanged();
								for (int x = 0; x < files.length; x++) {
									ItemManager.getInstance().addItem(files[x]);
									fileAdapter.notifyDataSetChanged();
								}
								// 监听对方是否开始发送
								fileReceiver.startSearch();
								receiveDialog.dismiss();
							}
						});
				// 点击弹出框第二个按钮取消提示
				receiveDialog.setCancelListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						fileReceiver.stopSearch();// 停止拒绝接受文件
						// Set here as well so the dismiss listener does not call stopSearch a
						// second time.
						accepted = true;
						receiveDialog.dismiss();
						waitingLayout.setVisibility(View.VISIBLE);
					}
				});

				// Outside touches cannot close the dialog, so it is normally ended through a
				// button.
				receiveDialog.setCanceledOnTouchOutside(false);

				receiveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Reached when the dialog closes without either button, for example when
						// onProgress dismisses it; the offer is then declined via stopSearch.
						if (!accepted) {
							fileReceiver.stopSearch();
							accepted = false;
							return;
						}
					}
				});
				receiveDialog.show();
			}

			return false;
		}

		/** 每监听一次文件信息状态改变更新界面 */
		@Override
		public void onItem(FileEntry entry) {
			if (!closed) {
				// The first progress event marks the transfer as running, which enables the
				// back-confirmation dialog.
				receiving = true;// 开始接受文件
				// 对比接受到文件的文件名与本地item列表中取得该item存在本地的index
				int itemIndex = 0;
				// Finds the first item with the same file name; with no match itemIndex stays 0,
				// so the first item receives the status.
				for (int x = 0; x < ItemManager.getInstance().getItems().size(); x++) {
					if (entry.name
							.equals(ItemManager.getInstance().getItems().get(x).name)) {
						itemIndex = x;
						break;
					}
				}
				// Skips the update when the list is empty, since get(itemIndex) would fail.
				if (ItemManager.getInstance().getItems().size() != 0) {
					ItemManager.getInstance().getItems().get(itemIndex).status = entry.status;
					if (fileAdapter != null) {
						// 更改显示信息状态
						fileAdapter.notifyDataSetChanged();
					}
					hintText.setText("正在接收来自" + sender.name + "的分享: "
							+ Integer.toString(ItemManager.getInstance().percentOfItems(entry.status, itemIndex))
							+ "%");
				}
			}
		}

		/** 文件传送完成信息 */
		@Override
		public void onFinished() {
			// Restores the idle layout, starts a media scan and records every listed item in the
			// history database as received from the sender.
			if (!closed) {
				hintText.setText("文件存储路径：\n" + ShareController.getRootShareDir());
				receiving = false;
				cancelButton.setVisibility(View.INVISIBLE);
				fileListView.setPadding(0, 0, 0, 0);
				browseButton.setVisibility(View.VISIBLE);
				scanExternalStorage();
				statusText.setText("接收完成");
				HistoryDatabase.getInstance(NetAPP.getInstance()).insertAll(
						ItemManager.getInstance().getItems(),
						AppUtil.getCurrentDateTime(), sender.name,
						"type_receive");
			}
		}

		/** 传送过程中断信息提示 */
		@Override
		public void onProgress(int error) {
			// Maps the error code to a user message; codes outside the switch keep the generic
			// interruption text.
			if (!closed) {
				System.out.println("-----XYZ-----AbortReceiving error=" + error);
				String message = "接收中断";
				// An error can arrive before any offer, when sender is still null, so an empty
				// name is used.
				String senderName = (sender == null) ? "" : sender.name;
				switch (error) {
				case 1000:
					message = ("发送端: " + senderName + "取消了文件发送");
					break;
				case 1001:
					message = ("发送端: " + senderName + "应答超时");
					break;
				case 1002:
					message = ("获取好友信息失败，请重新进入");
					break;
				case 1003:
					message = ("本地文件保存失败");
					break;
				case 1004:
					message = ("您的链路中断");
					break;
				case 1005:
					message = ("发送端: " + senderName + "链路中断");
					break;

				default:
					break;
				}

				AppUtil.showShortToast(message);

				hintText.setText(message);
				receiving = false;

				// Dismissing a still-open offer dialog runs its dismiss listener, which calls
				// stopSearch if no button was pressed.
				if (receiveDialog != null) {
					receiveDialog.dismiss();
				}

				fileListView.setPadding(0, 0, 0, 0);
				cancelButton.setVisibility(View.INVISIBLE);
				browseButton.setVisibility(View.VISIBLE);

				// Drops the entries whose status is not 100, so only those at 100 stay listed.
				removeFinishedFiles();
			}

		}
	};

	/** 扫描外部存储补全相册目录信息 */
	protected void scanExternalStorage() {
		// The directory walk runs on a new thread to keep file system work off the UI thread; it
		// scans a fixed folder under external storage.
		new Thread() {
			public void run() {
				String dir = Environment.getExternalStorageDirectory().getPath()
						+ File.separator + "轻松上网分享文件夹";
				scanDirectory(dir);
			}
		}.start();
	}

	/** 通知媒体库扫描指定文件 */
	public void scanMediaFile(String path) {
		// Builds a file URI and broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE so the media store
		// indexes that one file.
		Uri data = Uri.parse("file://" + path);

		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	}

	/** 扫描文件夹 */
	public void scanDirectory(String dir) {
		// Recurses into subdirectories and requests a scan for each file that FileNameUtils
		// classes as media, document or archive; other files are skipped.
		File file = new File(dir);
		if (file.isDirectory()) {
			File newFile[] = file.listFiles();
			for (int i = 0; i < newFile.length; i++) {
				File ff = newFile[i];
				if (ff.isFile()) {
					if (FileNameUtils.isMediaFile(ff) || FileNameUtils.isDocumentFile(ff)
							|| FileNameUtils.isArchiveFile(ff)) {
						scanMediaFile(ff.getAbsolutePath());
					}

				} else {
					scanDirectory(ff.getAbsolutePath());
				}
			}
		}
	}

	/** 移除未完成的文件项 */
	protected void removeFinishedFiles() {
		// Collects matches first and removes them in a second pass, since removing inside the
		// first loop would shift indices and skip elements. Entries whose status differs from 100
		// are the ones collected.
		ArrayList<FileEntry> finishedFiles = new ArrayList<FileEntry>();
		for (int x = 0; x < ItemManager.getInstance().getItems().size(); x++) {
			if (ItemManager.getInstance().getItems().get(x).status != 100) {
				finishedFiles.add(ItemManager.getInstance().getItems().get(x));
			}
		}

		for (int x = 0; x < finishedFiles.size(); x++) {
			if (ItemManager.getInstance().getItems().contains(finishedFiles.get(x))) {
				ItemManager.getInstance().getItems().remove(finishedFiles.get(x));
				fileAdapter.notifyDataSetChanged();
			}
		}

	}

	/** 初始化组件内容 */
	private void initViews() {
		// The hint text, cancel button and browse button share clickListener, which dispatches on
		// view id.
		hintText = (TextView) findViewById(R.id.wifi_hint_text_view);
		hintText.setOnClickListener(clickListener);
		hintText.setVisibility(View.GONE);

		statusText = (TextView) findViewById(R.id.header_text_view);
		statusText.setText("正在等待文件接收");
		fileListView = (ListView) findViewById(R.id.file_list_view);

		fileAdapter = new DownloadListAdapter(this);
		fileListView.setAdapter(fileAdapter);

		cancelButton = (Button) findViewById(R.id.wifi_btn_cancel);
		cancelButton.setOnClickListener(clickListener);
		cancelButton.setVisibility(View.INVISIBLE);

		waitingLayout = (RelativeLayout) findViewById(R.id.layout_receive_waiting);
		waitingLayout.setVisibility(View.VISIBLE);
		browseButton = (Button) findViewById(R.id.wifi_btn_open_folder);
		browseButton.setVisibility(View.INVISIBLE);
		browseButton.setOnClickListener(clickListener);

		// 显示当前WiFi名称
		wifiNameText = (TextView) findViewById(R.id.wifi_name_text_view);
		// 得到当前WiFi名称并显示
		if (ScanManager.isWifiReady()) {
			String ssid = ScanManager.getSsid();
			if (ssid == null) {
				AppUtil.showShortToast("您当前WiFi存在异常，请重新连接");
				wifiNameText.setText("您当前WiFi存在异常，请重新连接");
			} else {
				String wifiName = "当前连接的WiFi: " + ssid;
				SpannableStringBuilder spanBuilder = new SpannableStringBuilder(wifiName);
				// The prefix is 11 characters, so the span from index 10 colors the space before
				// the SSID and the SSID itself up to the end of the text.
				spanBuilder.setSpan(
						new ForegroundColorSpan(getResources().getColor(R.drawable.top_bar_color)), 10, wifiName.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				wifiNameText.setText(spanBuilder);
			}
		} else {

			onBackPressed();
		}

		// 添加点击事件，点击文件名称打开此文件
		fileListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 添加文件打开功能 若文件没有完整，不可以打开
				FileEntry entry = ItemManager.getInstance().getItems().get(position);
				// Opening is refused only while a transfer runs and this entry is unfinished;
				// otherwise the path is built from the category directory for entry.type plus the
				// name.
				if (!entry.finished && receiving) {
					AppUtil.showShortToast("正在接收不可以进行任何操作");
				} else {
					String filePath = ShareController.getCategoryDir(entry.type) + File.separator
							+ entry.name;
					File file = new File(filePath);
					if (!file.exists()) {
						AppUtil.showShortToast("该文件不存在");
					} else {
						MimeTypeUtil.openFile(file, WiFiShareFileReceiveActivity.this);
					}
				}
			}

		});
	}

	/** 返回文件总大小 */
	protected String formatTotalSize(FileEntry[] entries) {
		// Sums sizes in a long; for example 1024 and 2048 give 3072, which formatFileSize turns
		// into display text.
		long totalSize = 0;
		for (int x = 0; x < entries.length; x++) {
			totalSize += entries[x].size;
		}
		return AppUtil.formatFileSize(totalSize);
	}

	/** 滑动返回手势 */
	private void initGesture() {

		// A back swipe is handled like the back key, so it also asks for confirmation during a
		// transfer.
		gestureListener = new SwipeGestureListener(new OnBackSwipeListener() {

			@Override
			public void onBackSwipe() {
				onBackPressed();
			}
		});

		gestureDetector = new GestureDetector(this, gestureListener);

		touchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		RelativeLayout resLayout = (RelativeLayout) findViewById(R.id.relativeLayout_ReceiveFileActivity);
		resLayout.setOnTouchListener(touchListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is fed to the detector before normal dispatch, so the swipe is seen even
		// over the list and buttons that consume events.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void btn_goback(View v) {
		onBackPressed();
	}

	/** 点击事件：打开文件浏览器或取消文件接收 */
	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.wifi_hint_text_view:
				// The hint opens the file browser only when no transfer is running.
				if (!receiving) {
					Intent intent = new Intent(WiFiShareFileReceiveActivity.this, SdFileBrowserActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.wifi_btn_cancel:
				// 取消文件接收
				fileReceiver.cancelTransfer();
				cancelButton.setVisibility(View.INVISIBLE);
				fileListView.setPadding(0, 0, 0, 0);
				hintText.setText("您已经取消了文件接收");
				receiving = false;
				removeFinishedFiles();
				break;

			case R.id.wifi_btn_open_folder:
				// 打开文件管理器
				Intent intent = new Intent(WiFiShareFileReceiveActivity.this, SdFileBrowserActivity.class);
				startActivity(intent);

				break;
			default:
				break;
			}
		}
	};

	// 按下手机物理返回键
	@Override
	public void onBackPressed() {
		// Without an active transfer the screen closes directly; otherwise the user must confirm
		// that leaving cancels it.
		if (!receiving) {
			stopReceiving();
			finishAndExit();
		} else {

			exitDialog = new ContinueDialog(this, "退出", "退出本页面将确定取消文件接收，确定退出？")
					.setPositiveListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							stopReceiving();
							exitDialog.dismiss();
							finishAndExit();
						}
					});
			// 点击按钮进行取消提示操作
			exitDialog.setCancelListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
			exitDialog.show();
		}
	}

	/** 关闭停止文件接收服务 */
	public void stopReceiving() {
		// After the first call fileReceiver is null, so later calls only set closed again and
		// clear the shared list.
		if (fileReceiver != null) {
			fileReceiver.cancelTransfer();
			fileReceiver.shutdown();
			fileReceiver = null;
		}
		closed = true;
		ItemManager.getInstance().clearItems();
		if (fileAdapter != null) {
			fileAdapter.notifyDataSetChanged();
		}
	}

	public void finishAndExit() {
		// Calls the base back handling directly, bypassing the confirmation logic in this class's
		// onBackPressed.
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Also covers exits that skip onBackPressed, so the share service is shut down and the
		// shared item list cleared.
		stopReceiving();
		super.onDestroy();
	}
}
