/*
 * Hosts a four-page file picker that fills the ItemManager singleton's sent list, plus a count bar
 * whose visibility follows the count text. If Wi-Fi is not ready at creation, setupHotspot starts
 * a hotspot through WifiApManager, and onStateChanged records whether it came up. The confirm
 * button moves on to WiFiShareFriendSelectActivity only when files are selected and, if this
 * activity started a hotspot, only once that hotspot is enabled. onAttachFragment wires each page
 * fragment into a typed callback field. Clear, add and the return from the friend screen all reset
 * the pages through those callbacks, and onDestroy empties the sent list and stops the hotspot.
 */
package com.zensatra;

import android.support.v4.app.Fragment;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AppListFragment;
import unnamed.AppSelectListener;
import unnamed.Closeable;
import unnamed.ExceptionReporter;
import unnamed.FileSelectPageListener;
import unnamed.GalleryListener;
import unnamed.AppUtil;
import unnamed.ItemListAdapter;
import unnamed.ItemManager;
import unnamed.MusicFragment;
import unnamed.PictureFragment;
import unnamed.Refreshable;
import unnamed.Resumable;
import unnamed.ScanManager;
import unnamed.TabClickListener;
import unnamed.VideoListFragment;
import unnamed.WifiApManager;
import unnamed.WifiApStateListener;
import unnamed.WifiStateReceiver;

public class WiFiShareFileSelectActivity extends FragmentActivity implements
		WifiApStateListener, Refreshable, Closeable, AppSelectListener,
		Resumable, GalleryListener {
	/**
	 * Created with single-activity mode on, and handed the saved state in onCreate before anything
	 * else is set up.
	 */
	private LocalActivityManager manager = null;
	private ArrayList<Fragment> fragments;

	private Fragment fileFragment;

	/**
	 * Four tab headers whose indexes 0 to 3 match the pager pages; each gets a TabClickListener
	 * carrying its index.
	 */
	private TextView tabClearSelection0;
	private TextView tabClearSelection1;
	private TextView tabClearSelection2;
	private TextView tabClearSelection3;
	/**
	 * Read and written only through the static getPageIndex and setPageIndex accessors.
	 */
	private int pageIndex = 0;

	/**
	 * ARGB colour ints for tab styling. Tab 0 gets the selected pair in initTabs, and the static
	 * getters expose all four to helper classes.
	 */
	private int selectedBgColor = 0xff1487ca;
	private int unselectedBgColor = 0xffeaeaea;
	private int tabTextColor = 0xffffffff;
	private int dimTextColor = 0xff666666;
	/**
	 * Stays null unless setupHotspot found Wi-Fi not ready. fromWifi is set true at the same
	 * moment, which is what turnOffHotspot relies on.
	 */
	WifiApManager hotspotManager = null;
	private Random random = new Random();
	public WifiStateReceiver wifiStateReceiver;
	/**
	 * Set true only by AP_STATE_ENABLED in onStateChanged. The confirm path requires it whenever
	 * fromWifi is true.
	 */
	boolean ready = false;
	boolean fromWifi = false;
	/**
	 * Set through setPendingReinit. The next onResume consumes it once by rerunning setupHotspot.
	 */
	private boolean reload = false;

	/**
	 * Static so updateSelectedCount and other holders can reach it. onDestroy nulls it only when
	 * it belongs to the instance being destroyed.
	 */
	static TextView selectedCountView;
	private GalleryListener hotspotCallback;
	LinearLayout countContainer;
	Closeable hotspotStatusCallback;
	Refreshable friendStatusCallback;
	AppSelectListener historyStatusCallback;
	Resumable fileStatusCallback;
	/**
	 * Filled once, after the first layout pass of the count view. Until then it holds the zeros of
	 * a fresh array.
	 */
	public static int[] locationOnScreen;
	private Fragment historyFragment;
	private Fragment hotspotFragment;
	private Fragment friendFragment;
	private ViewPager viewPager;
	/**
	 * An offscreen limit of 4 with four pages keeps every page fragment alive, so the callbacks
	 * wired in onAttachFragment keep pointing at live fragments while the user swipes.
	 */
	private int opl = 4;

	/**
	 * setupHotspot runs before the pager is built, so the hotspot starts while the pages are still
	 * being created. initSearchBar runs last because it looks up the count view and bar that the
	 * watcher toggles.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.manager = new LocalActivityManager(this, true);
		this.manager.dispatchCreate(savedInstanceState);
		setupHotspot();
		initPager();
		initButtons();
		initSearchBar();
	}

	/**
	 * The global-layout listener removes itself on its first call, so the count view's screen
	 * position is captured exactly once, after it has been laid out. The count bar starts hidden
	 * until a count other than "0" arrives.
	 */
	private void initSearchBar() {
		selectedCountView = (TextView) findViewById(R.id.share_file_selected_count);
		locationOnScreen = new int[2];
		ViewTreeObserver vto = selectedCountView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			public void onGlobalLayout() {
				selectedCountView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				selectedCountView.getLocationOnScreen(locationOnScreen);
			}
		});
		selectedCountView.addTextChangedListener(searchWatcher);
		countContainer = (LinearLayout)findViewById(R.id.count_container);
		countContainer.setVisibility(View.GONE);
	}

	private void initButtons() {
		RelativeLayout titleBarLeftTouch = (RelativeLayout) findViewById(R.id.title_bar_left_touch);
		titleBarLeftTouch.setOnClickListener(clickListener);
		Button addToSelectionButton = (Button) findViewById(R.id.share_add_to_selection_button);
		addToSelectionButton.setOnClickListener(clickListener);
		Button clearSelectionButton = (Button) findViewById(R.id.share_clear_selection_button);
		clearSelectionButton.setOnClickListener(clickListener);
		Button confirmSelectionButton = (Button) findViewById(R.id.share_people_selection_button);
		confirmSelectionButton.setOnClickListener(clickListener);
	}

	/**
	 * Only afterTextChanged acts. Any text other than exactly "0" shows both the bar and the
	 * count; "0" hides the bar and makes the count invisible. For example, updateSelectedCount
	 * writing "3" shows the bar, and writing "0" hides it.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			if (!selectedCountView.getText().toString().equals("0")) {
				countContainer.setVisibility(View.VISIBLE);
				selectedCountView.setVisibility(View.VISIBLE);

			} else {
				countContainer.setVisibility(View.GONE);
				selectedCountView.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * The confirm button and the title-bar touch area share one path. Add falls through into clear
	 * after finishing the activity.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			Intent it = null;
			switch (v.getId()) {
			case R.id.share_people_selection_button:
			case R.id.title_bar_left_touch:
				// An empty sent list stops here with a toast, before any logging or navigation.
				if (ItemManager.getInstance().getSentArray().length < 1) {
					AppUtil.showShortToast("请选择要分享的文件");
					return;
				}
				logSelectedFiles();
				it = new Intent(WiFiShareFileSelectActivity.this,
						WiFiShareFriendSelectActivity.class);
				// When this activity started a hotspot, the friend screen needs its SSID and local
				// IP as extras. A hotspot that has not yet reported enabled blocks the move with a
				// toast.
				if (fromWifi) {

					if (ready) {
						it.putExtra("wifihotspot_name",
								hotspotManager.getSsid());
						it.putExtra("wifihotspot_gateway",
								hotspotManager.getLocalIp());
					} else {

						AppUtil
								.showShortToast("WiFi热点建立失败，不能进行文件分享，请链接已有WiFi");
						return;
					}
				}
				// Always sent, so the next screen knows whether the hotspot extras are present.
				it.putExtra("wifihotspot_if", fromWifi);
				// Request code 200. onActivityResult ignores both the code and the result and
				// resets the pages on any return.
				startActivityForResult(it, 200);
				overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
				break;
			case R.id.share_add_to_selection_button:
				finish();
				// falls through: the selection is cleared as well
			case R.id.share_clear_selection_button:
				// Each callback stays null until onAttachFragment has matched its fragment, so these checks
				// skip pages not yet wired.
				if (historyStatusCallback != null) {
					historyStatusCallback.onSelectAllClick();
				}
				if (friendStatusCallback != null) {
					friendStatusCallback.refresh();
				}
				if (hotspotStatusCallback != null) {
					hotspotStatusCallback.close();
				}
				if (fileStatusCallback != null) {
					fileStatusCallback.resume();
				}

				selectedCountView.setVisibility(View.INVISIBLE);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs the same four page resets as the clear button, whatever screen returned and with
	 * whatever result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (historyStatusCallback != null) {
			historyStatusCallback.onSelectAllClick();
		}
		if (friendStatusCallback != null) {
			friendStatusCallback.refresh();
		}
		if (hotspotStatusCallback != null) {
			hotspotStatusCallback.close();
		}
		if (fileStatusCallback != null) {
			fileStatusCallback.resume();
		}
	}

	/**
	 * List order, not field names, fixes page indexes: 0 AppListFragment, 1 PictureFragment, 2
	 * MusicFragment, 3 VideoListFragment. This order must match the four tabs and the index 1
	 * check in onBackPressed.
	 */
	private void initPager() {
		// init viewpager
		initTabs();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList<Fragment>();

		fileFragment = VideoListFragment.newInstance();
		hotspotFragment = PictureFragment.newInstance();
		historyFragment = AppListFragment.newInstance();
		friendFragment = MusicFragment.newInstance();

		fragments.add(historyFragment);
		fragments.add(hotspotFragment);
		fragments.add(friendFragment);

		fragments.add(fileFragment);

		viewPager.setAdapter(new ItemListAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(opl);
		viewPager
				.setOnPageChangeListener(new FileSelectPageListener(this));
	}

	/**
	 * Writes each selected entry's name, path, size and type to standard output. It refetches the
	 * array from the singleton on every access.
	 */
	protected void logSelectedFiles() {
		System.out.println("----GPF---the selected file info:\n");
		for (int i = 0; i < ItemManager.getInstance().getSentArray().length; i++) {
			System.out
					.println("name = "
							+ ItemManager.getInstance().getSentArray()[i].name
							+ ";path = "
							+ ItemManager.getInstance().getSentArray()[i].path
							+ ";size = "
							+ ItemManager.getInstance().getSentArray()[i].size
							+ ";type = "
							+ ItemManager.getInstance().getSentArray()[i].type);
		}
	}

	/**
	 * Only tab 0 is styled as selected here, matching setCurrentItem(0) in initPager. The other
	 * tabs keep their layout styling.
	 */
	private void initTabs() {
		tabClearSelection0 = (TextView) findViewById(R.id.clear_selection_btn_0);
		tabClearSelection0.setBackgroundColor(selectedBgColor);
		tabClearSelection0.setTextColor(tabTextColor);
		tabClearSelection1 = (TextView) findViewById(R.id.clear_selection_btn_1);
		tabClearSelection2 = (TextView) findViewById(R.id.clear_selection_btn_2);
		tabClearSelection3 = (TextView) findViewById(R.id.clear_selection_btn_3);
		tabClearSelection0.setOnClickListener(new TabClickListener(this, 0));
		tabClearSelection1.setOnClickListener(new TabClickListener(this, 1));
		tabClearSelection2.setOnClickListener(new TabClickListener(this, 2));
		tabClearSelection3.setOnClickListener(new TabClickListener(this, 3));
	}

	public static WiFiShareFileSelectActivity newInstance() {
		WiFiShareFileSelectActivity fragment = new WiFiShareFileSelectActivity();
		return fragment;
	}

	/**
	 * Any status other than enabled or failed is ignored and leaves ready unchanged. Failure
	 * clears ready, reports code 27 with no detail, and leaves through onBackPressed.
	 */
	public void onStateChanged(int status) {
		if (status == WifiApManager.AP_STATE_ENABLED) {
			this.ready = true;
			return;
		}
		if (WifiApManager.AP_STATE_FAILED == status) {
			AppUtil.showShortToast("创建WiFi热点失败");
			this.ready = false;
			new ExceptionReporter().report(27, null);
			onBackPressed();
		}

	}

	public void onBackPressed() {
		// PictureFragment sits at index 1 of fragments. When the current page is 1 and a picture folder is
		// open, back hides the gallery instead of finishing.
		if (viewPager.getCurrentItem() == 1) {
			if (PictureFragment.folderOpened) {
				hotspotCallback.hideGallery();
			} else {
				finish();
			}
		} else {
			finish();
		}

	}

	/**
	 * Clearing the sent list makes the next picker session start empty. The receiver is
	 * unregistered only if setupHotspot created it.
	 */
	@Override
	public void onDestroy() {
		ItemManager.getInstance().clearSent();
		turnOffHotspot();
		if (selectedCountView != null && selectedCountView.getContext() == this) {
			selectedCountView = null;
		}
		if (wifiStateReceiver != null) {
			unregisterReceiver(wifiStateReceiver);
			
		}
		super.onDestroy();
	}

	/**
	 * Lets code outside this class run the private turnOffHotspot on a given instance.
	 */
	public static void stopHotspot(WiFiShareFileSelectActivity context) {
		context.turnOffHotspot();
	}

	private void turnOffHotspot() {

		// fromWifi and hotspotManager are set together in setupHotspot, so hotspotManager is
		// non-null whenever fromWifi is true. A hotspot still starting (ready false) is stopped too.
		if (fromWifi && (hotspotManager.isApEnabled() || !ready)) {
			System.out.println("-----GPF-----stop wifi hot spot");
			hotspotManager.stopAp();
			hotspotManager.close(this);
			// Clearing fromWifi turns any later call, such as stopHotspot followed by onDestroy,
			// into a no-op.
			fromWifi = false;
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try {

			// Fragments are matched by type, so fragments restored from saved state are matched
			// too. A failed cast is swallowed and leaves that
			// callback null, which the null checks at each call site tolerate.
			if (fragment instanceof VideoListFragment) {

				fileStatusCallback = (Resumable) fragment;
			}
			if (fragment instanceof PictureFragment) {
				hotspotCallback = (GalleryListener) fragment;
				hotspotStatusCallback = (Closeable) fragment;
			}

			if (fragment instanceof MusicFragment) {
				friendStatusCallback = (Refreshable) fragment;
			}

			if (fragment instanceof AppListFragment) {
				historyStatusCallback = (AppSelectListener) fragment;
			}

		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}

	/**
	 * These static accessors let helper classes that are handed this activity read and set its
	 * private tab views, colours, page index and reload flag.
	 */
	public static ViewPager getViewPager(WiFiShareFileSelectActivity a) {
		return a.viewPager;
	}

	public static TextView getTabView0(WiFiShareFileSelectActivity a) {
		return a.tabClearSelection0;
	}

	public static TextView getTabView1(WiFiShareFileSelectActivity a) {
		return a.tabClearSelection1;
	}

	public static TextView getTabView2(WiFiShareFileSelectActivity a) {
		return a.tabClearSelection2;
	}

	public static TextView getTabView3(WiFiShareFileSelectActivity a) {
		return a.tabClearSelection3;
	}

	public static void setPageIndex(WiFiShareFileSelectActivity a, int pageIndex) {
		a.pageIndex = pageIndex;
	}

	public static int getPageIndex(WiFiShareFileSelectActivity a) {
		return a.pageIndex;
	}

	public static int getSelectedBgColor(WiFiShareFileSelectActivity a) {
		return a.selectedBgColor;
	}

	public static int getUnselectedBgColor(WiFiShareFileSelectActivity a) {
		return a.unselectedBgColor;
	}

	public static int getTabTextColor(WiFiShareFileSelectActivity a) {
		return a.tabTextColor;
	}

	public static int getDimTextColor(WiFiShareFileSelectActivity a) {
		return a.dimTextColor;
	}

	public static void setPendingReinit(WiFiShareFileSelectActivity a,
			boolean p) {
		a.reload = p;
	}

	 /**
	  * The reload flag makes the next resume rebuild the hotspot once and then clears it, so later
	  * resumes do nothing.
	  */
	 public void onResume()
	  {
		 super.onResume();
		   if (this.reload == true)
		    {
		      setupHotspot();
		      this.reload = false;
		    }
	  }

	/**
	 * These empty bodies satisfy the interfaces the activity declares. The real work for each
	 * event goes through the fragment callback fields instead.
	 */
	public void onSelectAllClick() {

	}

	public void resume() {

	}

	public void close() {

	}

	public void refresh() {

	}

	public void hideGallery() {

	}

	/**
	 * Writes the sent-list length as text, which triggers searchWatcher. For example, a length of
	 * 0 writes "0" and hides the bar.
	 */
	public void updateSelectedCount() {
		if (selectedCountView != null) {
			selectedCountView.setText(Integer.toString(ItemManager
					.getInstance().getSentArray().length));
		}

	}

	/**
	 * fromWifi is reset first, so when Wi-Fi is ready no hotspot is created and turnOffHotspot
	 * later does nothing.
	 */
	private void setupHotspot() {
		fromWifi = false;

		if (!ScanManager.isWifiReady()) {
			AppUtil
					.showShortToast("您当前没有WiFi, 将要创建WiFi热点");

			this.ready = false;
			fromWifi = true;
			this.hotspotManager = new WifiApManager(this);
			this.hotspotManager.setStateListener(this);
			// The SSID is a fixed prefix, then the device name (or Build.MODEL when the name is
			// null), then a random suffix from 0 to 999. Two devices of the same model therefore
			// usually get different names.
			String neiborName = NetAPP.getInstance().getDeviceName();
			if (neiborName == null) {
				neiborName = Build.MODEL;
			}
			this.hotspotManager.setSsid("轻松上网-" + neiborName + "-"
					+ random.nextInt(1000));
			// State changes arrive at onStateChanged, because this activity was registered as the
			// state listener.
			this.hotspotManager.startAp();
			// The null check keeps a rerun from onResume from registering a second receiver.
			if (wifiStateReceiver == null) {
				wifiStateReceiver = new WifiStateReceiver(this);
				registerReceiver(wifiStateReceiver, new IntentFilter(
						Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			}

		}
	}

}
