/*
 * Shows a two-page screen that measures 2.4 GHz Wi-Fi interference around the connected router and
 * can move the router to a quieter channel. When a connectivity broadcast reports Wi-Fi as
 * connected, the activity records the connected BSSID and SSID. It then starts a scan-result
 * receiver and a self-reposting runnable that requests a scan every scanIntervalMs. Each batch of
 * results replaces the nodes in the shared NodeRegistry; findCandidateRouters, findBestChannel and
 * channelScore read those nodes to pick the interferers drawn in the disturbance view and the
 * target stored in channel. optimizeRouter checks a chain of preconditions and, from its dialog,
 * sends the channel as map command 5026 or item command 1216; optimizeCallback and rebootCallback
 * then either reconnect through ConnectTask or post a message that opens a reboot prompt.
 */
package com.zensatra;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.view.Evaluate_selfviewRandom;
import com.zensatra.view.Evaluate_selfview_ClearDisturb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ActionDialog;
import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.ConnectTask;
import unnamed.ConnectionMode;
import unnamed.DebugLog;
import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;
import unnamed.AccessPointInfo;
import unnamed.NodeRegistry;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.StatisticManager;
import unnamed.TabClickListener2;
import unnamed.TabPageChangeListener;
import unnamed.ViewPagerAdapter;
import unnamed.WifiCipher;

public class EvaluateActivity extends BaseActivity {

	/** 2.4G的频段 和 所对应的频道 **/
	private static final ArrayList<Integer> CHANNEL_FREQUENCIES = new ArrayList<Integer>(
			Arrays.asList(0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447,
					2452, 2457, 2462, 2467, 2472, 2484));

	/** 被扫描到的wifi 列表 **/
	List<ScanResult> scanResults = null;
	/** 当前连接的路由器的 BSSID **/
	private String currentBssid = null;
	/**
	 * Set by initScanReceiver and nulled in onDestroy and onBackPressed; scanRunnable and the scan
	 * receiver both stop acting once it is null.
	 */
	WifiManager wifiManager = null;
	/**
	 * Rebuilt on every Wi-Fi connect event; the old instance is unregistered first so receivers do
	 * not stack up.
	 */
	BroadcastReceiver scanReceiver = null;

	// 用于保存屏幕的高度和宽度
	int screenWidth = 0, screenHeight = 0;

	// 滑动条动画的滑块初始位置
	private int leftMargin = 0;

	// 滑动条滑块滑动到初始位置和目标点之间的偏移量，就是用来设置滑块位置的计量单位。
	private int scrollOffset = 0;

	/**
	 * Holds routerPage at index 0 and scanPage at index 1; its height is set from the tab image's
	 * screen position after the first layout.
	 */
	private ViewPager viewPager;
	private List<View> pages;
	private View scanPage = null;
	private View routerPage = null;
	/**
	 * Both custom views are looked up inside pages inflated by initPages, so they stay null until
	 * onCreate has called initPages.
	 */
	Evaluate_selfview_ClearDisturb disturbView = null;
	Evaluate_selfviewRandom randomView = null;
	private RelativeLayout randomContainer = null;

	// 表示滑块的图片
	private ImageView routerImage;

	private TextView leftTab;
	private TextView rightTab;
	private int imageWidth;

	/**
	 * True while the scan loop is posted; onBackPressed uses it to decide whether callbacks must
	 * be removed.
	 */
	boolean scanning = false;
	/**
	 * Delay between scan requests, in milliseconds; the same value is used for the first post and
	 * for each repost.
	 */
	int scanIntervalMs = 1500;

	/** 当前路由器节点 **/
	private AccessPointInfo currentRouter = null;

	/**
	 * Filled by findCandidateRouters with the adjacent-channel AP whose weighted score is closest
	 * to the current router's level; reset to null at the end of every processScanResults pass.
	 */
	private AccessPointInfo neighbourRouter = null;
	/**
	 * An AP on the router's own channel whose BSSID differs from currentBssid in more than two
	 * characters; also reset after each pass.
	 */
	private AccessPointInfo otherRouter = null;
	private Button optimizeButton = null;
	/**
	 * While false, updateRandomLayout re-reads the screen positions of the scan surface and its
	 * container on every call; once set true through setLocationCached, the last measured
	 * positions are reused.
	 */
	private boolean locationCached = false;
	String connectedSsid;
	NetAPP app = null;
	/**
	 * Best channel found by findBestChannel; stays 0 until a scan with the current router in it
	 * has been processed, and onBackPressed resets it to 0, which optimizeRouter reads as "still
	 * sampling".
	 */
	int channel = 0;
	/**
	 * Rounded weighted score of neighbourRouter, passed to the disturbance view in place of that
	 * AP's raw level.
	 */
	private int signalLevel = 0;
	ProgressDialog rebootDialog = null;

	String ssid = null;
	String password = null;
	/**
	 * The password and SSID fields above are captured when the optimize button is pressed so that
	 * the callbacks can reconnect with the same credentials after the channel change.
	 */
	ConnectTask optimizeTask = null;
	WifiCipher cipher = null;
	Dialog confirmDialog = null;
	Dialog optimizeDialog;
	RelativeLayout progressLayout;
	/**
	 * Message code that opens the reboot prompt; rebootCallback posts it when the router reports
	 * that a restart is required.
	 */
	private final int rebootMessageWhat = 1985;

	/**
	 * Runs on the main thread, so the dialogs and toasts it creates are safe to build here even
	 * when the message is sent from a callback.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 101 only shows the unsupported-version toast.
			case 101:
				AppUtil.showShortToast("您的路由器版本我们暂不支持");
				break;
			// Message 102 re-runs optimizeRouter; this handler is the one handed to LoginManager
			// when optimizeRouter finds the app not logged in.
			case 102:
				optimizeRouter();
				break;
			// Builds the reboot prompt with three buttons; closing or confirming only marks a
			// reboot as pending, while the restart button sends command 1008.
			case rebootMessageWhat:
				confirmDialog = new Dialog(EvaluateActivity.this);
				View view = LayoutInflater.from(EvaluateActivity.this)
						.inflate(R.layout.layout_dialog_reboot, null);
				// requestFeature must be called before setContentView, or the window rejects the
				// title-less feature.
				confirmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				confirmDialog.getWindow().setGravity(Gravity.CENTER);
				confirmDialog.setContentView(view);

				// 关闭按钮
				Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						confirmDialog = null;
						// Leaves the reboot pending in the app state so it can be picked up later
						// instead of being forgotten.
						NetAPP.getInstance().setRebootPending(true);
					}
				});

				// 立刻重启按钮
				Button restartNowBtn = (Button) view.findViewById(R.id.restart_now_btn);
				restartNowBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The progress dialog is stored in rebootDialog so that the 1008 branch of
						// rebootCallback can dismiss it when the router answers.
						rebootDialog = ProgressDialog.show(
								EvaluateActivity.this, "正在重启路由器", "请耐心等待...");
						rebootDialog.show();
						CommandDispatcher.getInstance().sendItemCommand(null,
								1008, null, rebootCallback);
					}
				});

				// 确定按钮
				Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
				sureBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						confirmDialog = null;
						NetAPP.getInstance().setRebootPending(true);
					}
				});

				// Tapping outside only dismisses the dialog; it leaves confirmDialog set and does
				// not touch the pending-reboot flag.
				confirmDialog.setCanceledOnTouchOutside(true);
				confirmDialog.show();
				break;
			default:
				break;
			}
		}
	};

	Handler scanHandler = new Handler();
	/**
	 * Requests a scan and reposts itself, forming a loop that ends when wifiManager is nulled or
	 * the callbacks are removed from scanHandler.
	 */
	Runnable scanRunnable = new Runnable() {
		@Override
		public void run() {
			if (wifiManager != null) {
				wifiManager.startScan();
				scanHandler.postDelayed(this, scanIntervalMs);
			}
		}
	};

	public EvaluateActivity() {

	}

	/**
	 * Fires on every connectivity change; each Wi-Fi connect restarts scanning from scratch with
	 * fresh BSSID and SSID values.
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean wifiConnected = false;
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Compares the NetworkInfo state name as a string; any state other than CONNECTED
			// falls through to the no-Wi-Fi toast.
			String msg = wifiInfo.getState().toString();
			if (msg.equals("CONNECTED")) {
				wifiConnected = true;
				loadWifiInfo();
			
				if (disturbView != null) {
					String selfName = connectedSsid;
					String buildStr = android.os.Build.MODEL;
					String selfModel = "自己(" + buildStr + ")";
					disturbView.setPara(selfName, selfModel, screenWidth, 10);
				}

				// Unregisters the previous receiver and removes the pending runnable before
				// creating new ones, so a second connect event leaves a single receiver and a
				// single scan loop.
				if (scanReceiver != null) {
					unregisterReceiver(scanReceiver);
					scanReceiver = null;
				}
				scanHandler.removeCallbacks(scanRunnable);
				initScanReceiver();
				registerReceiver(scanReceiver, new IntentFilter(
						WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				// Starts one scan immediately instead of waiting a full interval for the first
				// result.
				if (wifiManager != null)
					wifiManager.startScan();
				scanHandler.postDelayed(scanRunnable, scanIntervalMs);
				scanning = true;
			}
			if (!wifiConnected) {
				AppUtil.showShortToast(AppUtil.noWifiHint);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait, which keeps the screen sizes read here valid for the later
		// layout calculations.
		setContentView(R.layout.evaluate_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		readScreenSize();
		
		// Statistics are collected and sent only when the launching intent carries no "wuxianlian"
		// extra. Each value is stored under a numeric key, the MAC address has its colons replaced
		// by dashes, and the combined string goes out as a single "StatContent" pair.
		if(getIntent().getStringExtra("wuxianlian")==null){
		//统计
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imeiuid = tm.getDeviceId();
		StatisticManager.getInstance().setStatText(1029, imeiuid);
		StatisticManager.getInstance().setStatText(1041, "360");

		StatisticManager.getInstance().setStatText(1030, "Android");
		StatisticManager.getInstance().setStatText(1038,
				Build.BRAND + Build.MODEL);

		WifiManager wifiManager2 = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager2.getConnectionInfo();

		String macaddress = null;
		if (info.getMacAddress() != null) {
			macaddress = info.getMacAddress().replaceAll(":", "-");
		}

		StatisticManager.getInstance().setStatText(1031, macaddress);
		StatisticManager.getInstance().setStatText(1032,
				screenWidth + "*" + screenHeight);
		PackageManager manager = this.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
			StatisticManager.getInstance().setStatText(1035, packageInfo.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// buildStatString is called only after every setStatText above, so the sent content
		// includes the version name whenever the package lookup succeeds.
		ArrayList<NameValuePair> infos = new ArrayList<NameValuePair>();
		NameValuePair nameValuePair = new BasicNameValuePair("StatContent",
				StatisticManager.getInstance().buildStatString());
		infos.add(nameValuePair);
		StatisticManager.getInstance().sendStats(infos);
		}
		readScreenSize();
		// 初始化pages
		initPages();
		// 注册连接变化监听器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, intentFilter);
		// Must run after initPages, because initRandomView and initOptimizeView look up their
		// views inside scanPage and routerPage, which initPages inflates.
		initRandomView();
		initOptimizeView();
		// app is read by optimizeRouter and rebootCallback; neither can run before onCreate
		// finishes, because both are reached through clicks or command replies.
		app = (NetAPP) getApplication();
	}

	/**
	 * 初始化优化视图
	 */
	private void initOptimizeView() {
		// Makes the disturbance circle a square as wide as the screen; updateDisturbView then
		// passes the same screenWidth to the view once layout has happened.
		disturbView = (Evaluate_selfview_ClearDisturb) routerPage
				.findViewById(R.id.evaluate_scanpage_routerview);
		RelativeLayout layout = (RelativeLayout) routerPage
				.findViewById(R.id.evaluate_routerpage_disturb_circle);
		layout.setLayoutParams(new LayoutParams(screenWidth, screenWidth));
		disturbView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						randomView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						updateDisturbView();
					}
				});

		// The button only calls optimizeRouter; all eligibility checks are done there.
		optimizeButton = (Button) routerPage
				.findViewById(R.id.evaluate_upgrade_btn);
		optimizeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				optimizeRouter();
			}
		});

	}

	/**
	 * 优化/定位当前路由器信道
	 */
	public void optimizeRouter() {
		// The checks run in order and the first failing one shows its message: Wi-Fi ready,
		// supported connection mode, logged in (else auto-login starts), map protocol or config
		// 1216 available, a sampled channel, disturbance level of at least 3, and a target channel
		// different from the current one.
		if (!ScanManager.isWifiReady()) {
			AppUtil.showShortToast(AppUtil.noWifiHint);
		} else if (!(ConnectionMode.isSupported())) {
			AppUtil.showShortToast("您的路由器版本我们暂不支持");
		} else if (!app.isLoggedIn()) {
			LoginManager loginManager = new LoginManager(this,
					handler);
			loginManager.checkAutoLogin();
		} else if (!NetAPP.getInstance().usesMapProtocol()
				&& !RouterConfig.hasConfigFile(1216)) {
			// Routers that use neither the map protocol nor config file 1216 have no way to
			// receive the channel command.
			AppUtil.showShortToast("该路由器暂不支持优化操作！");
		} else if (channel == 0) {
			// channel is still 0, meaning processScanResults has not produced a target yet.
			AppUtil.showShortToast("正在进行信号采样，请稍等...");
		} else if (disturbView.getDisturbLevel() < 3) {
			// Disturbance levels 0 to 2 are treated as too low to justify a change.
			showTip("当前干扰很小，无需优化");
		} else if (channel == currentRouter.getChannel()) {
			// currentRouter is non-null here, because channel is only set after processScanResults
			// has confirmed a current router.
			showTip("当前即为最优，无需优化");
		} else {
			// Optimize dialog: the cancel and confirm buttons only close it, while the tip button
			// sends the channel command and turns the dialog into a progress view.
			optimizeDialog = new Dialog(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.optimize_dialog, null);
			optimizeDialog.getWindow().requestFeature(
					Window.FEATURE_NO_TITLE);
			optimizeDialog.getWindow().setGravity(Gravity.CENTER);
			optimizeDialog.setContentView(view);

			progressLayout = (RelativeLayout) view.findViewById(R.id.progressbar_layout);
			final TextView tipView = (TextView) view.findViewById(R.id.evaluate_optimize_dialog_tip);
			// The progress area stays hidden until the tip button starts the command.
			progressLayout.setVisibility(View.GONE);

			Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					optimizeDialog.dismiss();
				}
			});
			// Not cancelable from outside, so the dialog stays visible until a button is pressed
			// or a callback dismisses it.
			optimizeDialog.setCanceledOnTouchOutside(false);
			optimizeDialog.show();

			Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					optimizeDialog.dismiss();
				}
			});
			// The button is disabled after the first press, so the command is sent at most once
			// per dialog.
			final Button tipButton = (Button) view
					.findViewById(R.id.evaluate_optimize_dialog_button);
			tipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticManager.getInstance().countHit(1005);
					// SSID and password are read before the command is sent, because the router
					// may drop the connection and the callbacks need them to reconnect.
					ssid = ScanManager.getSsid();
					password = NetAPP.getInstance().getWifiPassword();

					progressLayout.setVisibility(View.VISIBLE);
					tipView.setVisibility(View.GONE);
					tipButton.setText("优化中...");
					tipButton.setClickable(false);
					
					// With the map protocol, the channel is sent as a "Channel" option of command
					// 5026, and the reply goes to optimizeCallback.
					if (NetAPP.getInstance().usesMapProtocol()) {
						HashMap<String, String> options = new HashMap<String, String>();
						options.put("Channel",
								Integer.toString(channel));
						CommandDispatcher.getInstance()
								.sendMapCommand(
										null,
										5026,
										options, optimizeCallback);
					} else {
						// Otherwise command 1216 carries two settings, each with its name in
						// address and its value in groupName: channel set to the target and
						// AutoChannelEnabled set to "0". The reply goes to rebootCallback.
						ArrayList<PeerProfile> peerProfiles = new ArrayList<PeerProfile>();

						PeerProfile peer0 = new PeerProfile();
						peer0.address = "channel";
						peer0.groupName = Integer.toString(channel);

						peerProfiles.add(peer0);

						PeerProfile peer1 = new PeerProfile();
						peer1.address = "AutoChannelEnabled";
						peer1.groupName = "0";

						peerProfiles.add(peer1);
						CommandDispatcher.getInstance().sendItemCommand(
								EvaluateActivity.this,
								1216,
								peerProfiles, rebootCallback);
					}
				}
			});
		}
	}

	/**
	 * Pushes the connected SSID, a "self" label built from the device model, the screen width and
	 * the constant 10 to the disturbance view.
	 */
	public void updateDisturbView() {
		String selfName = connectedSsid;
		String buildStr = android.os.Build.MODEL;
		String selfModel = "自己(" + buildStr + ")";
		disturbView.setPara(selfName, selfModel, screenWidth, 10);

	}

	/**
	 * The location arrays are allocated here, before any layout pass or scan result can call
	 * updateRandomLayout, which writes into them.
	 */
	private void initRandomView() {
		randomView = (Evaluate_selfviewRandom) scanPage
				.findViewById(R.id.evaluate_scanpage_surface);
		randomContainer = (RelativeLayout) scanPage
				.findViewById(R.id.evaluate_scanpage_surface_container);

		randomView.initPaints();
		surfaceLocation = new int[2];
		viewLocation = new int[2];

		randomView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						randomView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						updateRandomLayout();
					}
				});
	}

	private int[] surfaceLocation;
	private int[] viewLocation;

	/**
	 * Passes the scan surface its drawing extent. Example: screenWidth 720, surface at x 0 and y
	 * 300, container at y 280 gives width 1440, height screenHeight, offset -20 and top 280.
	 */
	final void updateRandomLayout() {
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		if (randomView != null) {
			if (!locationCached) {
				randomView.getLocationOnScreen(surfaceLocation);
				randomContainer.getLocationOnScreen(viewLocation);
			}
			randomView.setInfo(screenWidth * 2 - surfaceLocation[0],
					screenHeight, viewLocation[1] - surfaceLocation[1],
					viewLocation[1]);
		}
	}

	/**
	 * Sets up the slider image and tabs first, then the ViewPager. After the first layout, the
	 * pager's height becomes the screen height minus the slider's top edge; for example, 1280
	 * minus 200 gives 1080.
	 */
	private void initPages() {
		initRouterImage();
		initTabs();
		viewPager = (ViewPager) findViewById(R.id.evaluate_scanpage_viewpager);

		routerImage.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						routerImage.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int[] location = new int[2];
						if (getRouterImage(EvaluateActivity.this) != null) {
							getRouterImage(EvaluateActivity.this)
									.getLocationOnScreen(location);
							getViewPager(EvaluateActivity.this)
									.setLayoutParams(
											new LayoutParams(
													LayoutParams.MATCH_PARENT,
													screenHeight - location[1]));
						}
					}
				});

		// Page order matters: index 0 is the router page and index 1 is the scan page; the pager
		// opens on index 0.
		pages = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		routerPage = inflater.inflate(R.layout.evaluate_routerpage, null);
		pages.add(routerPage);
		scanPage = inflater.inflate(R.layout.evaluate_scanpage, null);
		pages.add(scanPage);

		viewPager.setAdapter(new ViewPagerAdapter(EvaluateActivity.this, pages));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(
				EvaluateActivity.this));
	}

	/**
	 * Decodes the tab image only to learn its width, then shifts the slider so it sits centred in
	 * the left half of the screen.
	 */
	private void initRouterImage() {
		routerImage = (ImageView) findViewById(R.id.evaluate_tab_router);
		Bitmap alphaBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.evaluate_tab);
		imageWidth = alphaBitmap.getWidth();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Example: width 720 and image 120 give (360 - 120) / 2 = 120 pixels of left margin.
		leftMargin = (displayMetrics.widthPixels / 2 - imageWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(leftMargin, 0);
		routerImage.setImageMatrix(matrix);
	}

	/**
	 * The left tab passes 1 and the right tab passes 0 to TabClickListener2.
	 */
	private void initTabs() {
		leftTab = (TextView) findViewById(R.id.evaluate_tab_router_tv);
		rightTab = (TextView) findViewById(R.id.evaluate_tab_scan_tv);

		leftTab.setOnClickListener(new TabClickListener2(EvaluateActivity.this,
				1));
		rightTab.setOnClickListener(new TabClickListener2(EvaluateActivity.this,
				0));

	}

	/**
	 * 优化信道回调函数
	 */
	MapCallback optimizeCallback = new MapCallback() {

		// Handles only command 5026; the optimize dialog is closed before the result is inspected.
		@Override
		public void onResult(int command, CommandResult result) {
			switch (command) {
			case 5026:
				if (optimizeDialog != null) {
					optimizeDialog.dismiss();
				}
				// Error codes 9701 and 9702 clear the login and update flags and start auto-login,
				// then return early; any other failure only shows a toast.
				if (result.success != true) {
					System.out.println("--DBG--errorcode:"
							+ result.resultCode);
					System.out.println("--DBG--errorstring:"
							+ result.message);

					switch (result.resultCode) {
					// 路由器未登录或者登录失效
					case 9701:
						AppUtil.showShortToast("登录超时，请重新登录！");
						NetAPP.getInstance().setLoggedIn(false);
						RouterConfig.setUpdateFlag(false);
						LoginManager mrollman2 = new LoginManager(
								EvaluateActivity.this, null);
						mrollman2.checkAutoLogin();
						return;
					case 9702:
						AppUtil.showShortToast("请先登录路由器！");
						NetAPP.getInstance().setLoggedIn(false);
						RouterConfig.setUpdateFlag(false);
						LoginManager mrollman = new LoginManager(
								EvaluateActivity.this, null);
						mrollman.checkAutoLogin();
						return;
					default:
						AppUtil.showShortToast("优化失败！");
						break;
					}
				} else {
					// On success the device reconnects to the saved SSID: an empty or null
					// password selects an open network, anything else selects WPA.
					NetAPP.getInstance().setChannelChanged(true);
					System.out.println("-----DEV----ssid=" + ssid
							+ ";ssidpin=" + (password == null ? null : "***"));
					if (password == null || password.length() == 0) {
						cipher = WifiCipher.WIFICIPHER_NOPASS;
					} else {
						cipher = WifiCipher.WIFICIPHER_WPA;
					}
					optimizeTask = new ConnectTask(EvaluateActivity.this, ssid,
							password, cipher, false);
					optimizeTask.execute();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Handles command 1216 (channel change) and command 1008 (reboot).
	 */
	ResultListener rebootCallback = new ResultListener() {

		@Override
		public void onResult(int command, DeviceInfo2 info) {
			switch (command) {
			// 优化信道回调
			case 1216:
				// 不管操作是否成功，重置标志位
				RouterConfig.setUpdateFlag(false);
				// A null reply is treated as a lost session: the app is marked logged out and the
				// dialog is closed without a toast.
				if (info == null) {
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					if (optimizeDialog != null) {
						optimizeDialog.dismiss();
					}
				} else if (info.enabled) {
					// A reply counts as success when enabled is set, or when sequence equals
					// 10003. Both branches record "Y" and then either ask for a reboot when active
					// is set, or reconnect the way optimizeCallback does.
					FuzzyMatchCollector.getInstance().saveData(4, "Y");
					if (info.active == true) {
						// 需要重启
						System.out
								.println("-----DEV---the device need to reboot");
						AppUtil.showShortToast("优化成功，您的路由器需要重启才生效！");
						app.setRebootPending(true);
						optimizeDialog.dismiss();
						// The reboot prompt goes through the handler by message code, so it is
						// built in handleMessage rather than inside this callback.
						Message msg = new Message();
						msg.what = rebootMessageWhat;
						handler.sendMessage(msg);
					} else {
						// 不需要重启
						optimizeDialog.dismiss();
						NetAPP.getInstance().setChannelChanged(true);
						if (password == null || password.length() == 0) {
							cipher = WifiCipher.WIFICIPHER_NOPASS;
						} else {
							cipher = WifiCipher.WIFICIPHER_WPA;
						}
						optimizeTask = new ConnectTask(EvaluateActivity.this,
								ssid, password, cipher, false);
						optimizeTask.execute();
					}
				} else if (info.sequence == 10003) {
					FuzzyMatchCollector.getInstance().saveData(4, "Y");
					if (info.active == true) {
						// 需要重启
						AppUtil.showShortToast("优化成功, 您家路由器需要重启才生效！");
						app.setRebootPending(true);
						optimizeDialog.dismiss();
						Message msg = new Message();
						msg.what = rebootMessageWhat;
						handler.sendMessage(msg);
					} else {
						// 不需要重启
						optimizeDialog.dismiss();
						NetAPP.getInstance().setChannelChanged(true);
						if (password == null || password.length() == 0) {
							cipher = WifiCipher.WIFICIPHER_NOPASS;
						} else {
							cipher = WifiCipher.WIFICIPHER_WPA;
						}
						optimizeTask = new ConnectTask(
								EvaluateActivity.this, ssid, password,
								cipher, false);
						optimizeTask.execute();
					}
				} else {
					// On failure, records "E", reports the router type, version and login mode
					// under report id 23, closes the dialog and returns.
					AppUtil.showShortToast("优化失败！");
					FuzzyMatchCollector.getInstance().saveData(4, "E");
					System.out.println("-----DEV---set channel fail");
					// 信道优化失败错误上传
					ExceptionReporter r = new ExceptionReporter();

					HashMap<String, String> data = new HashMap<String, String>();

					data.put("device_type:", RouterConfig.getNetType());
					data.put("device_version:", RouterConfig.getNerVersion());
					data.put("router_loginmode:",
							RouterConfig.getDefaultInfo());

					r.report(23, data);

					optimizeDialog.dismiss();
					return;
				}
				break;

			// 重启路由器回调
			case 1008:
				// A reboot reply dismisses both dialogs and marks the app logged out with no
				// reboot pending, because the restarted router needs a new login.
				if (rebootDialog != null) {
					rebootDialog.dismiss();
					rebootDialog = null;
				}
				if (confirmDialog != null) {
					confirmDialog.dismiss();
					confirmDialog = null;
				}
				NetAPP.getInstance().setLoggedIn(false);
				NetAPP.getInstance().setRebootPending(false);
				RouterConfig.setUpdateFlag(false);
				break;
			}
		}
	};

	/**
	 * These static accessors read or write private fields of the given activity; the tab and page
	 * listeners created in initTabs and initPages receive this activity.
	 */
	public static ViewPager getViewPager(EvaluateActivity activity) {
		return activity.viewPager;
	}

	public static ImageView getRouterImage(EvaluateActivity activity) {
		return activity.routerImage;
	}

	public static TextView getRightTab(EvaluateActivity activity) {
		return activity.rightTab;
	}

	public static TextView getLeftTab(EvaluateActivity activity) {
		return activity.leftTab;
	}

	public static int getLeftMargin(EvaluateActivity activity) {
		return activity.leftMargin;
	}

	public static void setScrollOffset(EvaluateActivity activity,
			int scrollOffset) {
		activity.scrollOffset = scrollOffset;
	}

	public static int getScrollOffset(EvaluateActivity activity) {
		return activity.scrollOffset;
	}

	public static int getImageWidth(EvaluateActivity activity) {
		return activity.imageWidth;
	}

	public static void setLocationCached(EvaluateActivity activity,
			boolean locationCached) {
		activity.locationCached = locationCached;
	}

	/**
	 * Returns true only when Wi-Fi is connected and a BSSID is available. connectedSsid is updated
	 * even when the BSSID is missing.
	 */
	@SuppressLint("DefaultLocale")
	public boolean loadWifiInfo() {
		String mac = null;
		boolean loaded = false;
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (!isWifiConnected()) {
			AppUtil.showShortToast(AppUtil.noWifiHint);
			loaded = false;
		} else if (wifiMgr != null) {
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			mac = wifiInfo.getBSSID();
			// Uppercased with Locale.US so the value matches the scan BSSIDs, which
			// processScanResults uppercases the same way; this keeps the comparison independent of
			// the device locale.
			if (mac != null)
				mac = mac.toUpperCase(Locale.US);
			connectedSsid = wifiInfo.getSSID();
			if (mac == null) {
				mac = null;
				loaded = false;
				AppUtil.showShortToast("请检查WiFi网络");
			} else {
				currentBssid = mac;
				loaded = true;
			}
		}
		return loaded;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The null checks are needed because onBackPressed may already have nulled scanHandler and
		// scanRunnable.
		if (scanHandler != null && scanRunnable != null) {
			scanHandler.removeCallbacks(scanRunnable);
		}
		// Nulling wifiManager stops a scanRunnable that is already running from reposting itself.
		wifiManager = null;
		if (scanReceiver != null) {
			// Unregistering a receiver that is not registered throws an exception, which is
			// swallowed here.
			try {
				unregisterReceiver(scanReceiver);
			} catch (Exception e) {
			}
			scanReceiver = null;
		}
		if (connectivityReceiver != null) {
			try {
				unregisterReceiver(connectivityReceiver);
			} catch (Exception e) {
			}
			connectivityReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * When Wi-Fi is disabled, no receiver is created and scanReceiver stays null.
	 */
	final void initScanReceiver() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			AppUtil.showShortToast("当前网络不可用");
		} else {
			scanReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					if (wifiManager != null) {
						scanResults = wifiManager.getScanResults();
						// Clears the shared node list before each batch, so the registry only ever
						// holds the most recent scan.
						if (NodeRegistry.getInstance().getNodes().size() > 0)
							NodeRegistry.getInstance().getNodes().clear();
						// Any exception from processing a batch is swallowed, so one bad batch
						// does not stop later scans.
						try {
							processScanResults();
						} catch (Exception exception) {
						}
					}
				}
			};
		}
	}

	@Override
	public void btn_goback(View v) {
		onBackPressed();
	}

	/**
	 * 扫描结果处理
	 */
	final void processScanResults() {
		// Does nothing on a null or empty result list, which leaves the previous nodes, channel
		// and view state unchanged.
		if (scanResults == null || scanResults.size() == 0)
			return;
		for (ScanResult scan : scanResults) {
			// channelIndex maps a frequency to a 2.4 GHz channel number, for example 2437 to 6;
			// frequencies not in the table, such as 5 GHz ones, give -1.
			int channel = channelIndex(scan.frequency);
			// calculateSignalLevel returns 0 to 4 for five levels, so each node's level runs from
			// 1 (weakest) to 5 (strongest).
			int level = WifiManager.calculateSignalLevel(scan.level, 5) + 1;
			AccessPointInfo node = new AccessPointInfo(scan.BSSID.toUpperCase(Locale.US),
					scan.SSID, channel, level, scan.level);
			// The current router is the node whose uppercased BSSID equals currentBssid; if none
			// matches, currentRouter keeps the value from an earlier pass.
			if (currentBssid != null) {
				if (scan.BSSID != null) {
					if (scan.BSSID.toUpperCase(Locale.US).equals(currentBssid)) {
						currentRouter = node;
					}
				} else {
					DebugLog.logDebug("bssid == null");
				}
			} else {
				DebugLog.logDebug("current router mac == null");
			}
			NodeRegistry.getInstance().addNode(node);
		}

		// Orders nodes by channel, then by level from strongest to weakest.
		sortScanResults();

		if (randomView != null) {
			updateRandomLayout();
			randomView.setWIFI(currentBssid);
		}

		// Limits the channels considered to 1 through 9, unless the router already uses 10 or
		// higher, in which case that channel becomes the upper bound. For example, a router on 11
		// gives 11 and a router on 6 gives 9.
		if (currentRouter != null) {
			int router_channel = currentRouter.getChannel();
			if (router_channel >= 10) {
				maxChannel = router_channel;
			} else {
				maxChannel = 9;// 信道支持到9
			}
		}

		// 寻找最佳的候选路由器
		findCandidateRouters();
		// Without a current router, channel is not recomputed and the disturbance view is not
		// updated.
		if (currentRouter == null)
			return;

        channel=findBestChannel();	
        
		if (disturbView != null) {
			
			// Selects one of four setRouter calls depending on which interferers were found. A
			// missing interferer is passed as level 0 and a null SSID, and the neighbour is drawn
			// with signalLevel rather than its raw level.
			boolean have_two = ((neighbourRouter != null) & (otherRouter != null));
			if (have_two) { // 有两个干扰源
				    disturbView.setRouter(
				    		currentRouter.getLevel(),
					        signalLevel, 
					        neighbourRouter.getSsid(), 
					        otherRouter.getLevel(),
					        otherRouter.getSsid());
			} else {
				boolean only_other = ((neighbourRouter == null) & (otherRouter != null));
				boolean onlyneibour = ((neighbourRouter != null) & (otherRouter == null));
				boolean nonejammer = ((neighbourRouter == null) & (otherRouter == null));
				if (only_other) {
					disturbView.setRouter(
							currentRouter.getLevel(),
							0,
							null,
							otherRouter.getLevel(),
							otherRouter.getSsid());
				}
				if (onlyneibour) {
					disturbView.setRouter(
							currentRouter.getLevel(),
							signalLevel,  
						    neighbourRouter.getSsid(), 
						    0,
						    null);

				}
				if (nonejammer) {
					disturbView.setRouter(
							currentRouter.getLevel(),
						    0, 
						    null, 
						    0,
						    null);
				}
			}
		}
		// Both interferers are cleared here so that each pass searches for them afresh.
		otherRouter = null;
		neighbourRouter = null;
	}

	/**
	 * Upper channel bound for the search; it stays 13 until a scan has found the current router.
	 */
	private int maxChannel = 13;

	/**
	 * 找候选路由器
	 */
	private void findCandidateRouters() {
		// Searches channels within 3 of the router's channel, clipped to the range 1 to
		// maxChannel. For example, a router on 2 with maxChannel 9 searches channels 1 to 5.
		if (currentRouter != null) {
			int router_channel = currentRouter.getChannel();
			int pmin = 0; // 干扰信道范围的最小信道值
			int pmax = maxChannel; // 干扰信道范围的最大信道值
			// 设置干扰信道范围
			int p1 = router_channel - 3;
			if (p1 > 0) {
				pmin = p1;
			} else {
				pmin = 1;// 最小信道为1
			}
			int p2 = router_channel + 3;
			if (p2 > maxChannel) {
				pmax = maxChannel;
			} else {
				pmax = p2;
			}
			double max_score_temp = 5;
			double best_score_temp = 0;

			for (int x = pmin; x <= pmax; x++) {
				// On the router's own channel, a lone AP is taken to be the router itself.
				// Otherwise, the first AP whose BSSID is not similar to currentBssid becomes
				// otherRouter.
				if (x == router_channel) {
					// 与当前路由器同信道
					List<AccessPointInfo> tempList = NodeRegistry.getInstance().getNodesByChannel(x);
					if (tempList.size() > 0) {
						if (tempList.size() == 1) {
							// 只有一个直接判断为虐待的路由器
							otherRouter = null;
						} else {
							for (int i = 0; i < tempList.size(); i++) {
								AccessPointInfo tempnode = tempList.get(i);
								boolean issame = isSimilarBssid(currentBssid,
										tempnode.getBssid());
								if (!issame) {
									// 超过2个字符不同，判断为其他路由器
									otherRouter = tempnode;
									break;
								}
							}
						}
					}
				} else {
					// 相邻信道
					List<AccessPointInfo> scantemp = NodeRegistry.getInstance().getNodesByChannel(x);
					if (scantemp.size() > 0) {
						// Only the first AP listed for each adjacent channel is weighed.
						AccessPointInfo node = scantemp.get(0);
						if (node != null) {
							int temp_rssi = node.getLevel();
							// The weight falls with channel distance: 0.9 at 1, 0.7 at 2 and 0.4
							// at 3 channels away.
							if (Math.abs(router_channel - x) == 3) {
								best_score_temp = temp_rssi * 0.4;
							} else if (Math.abs(router_channel - x) == 2) {
								best_score_temp = temp_rssi * 0.7;
							} else if (Math.abs(router_channel - x) == 1) {
								best_score_temp = temp_rssi * 0.9;
							} else if (Math.abs(router_channel - x) == 0) {
								best_score_temp = temp_rssi;
							}
							double b = currentRouter.getLevel() - best_score_temp;

							// Keeps the neighbour whose weighted score is closest to the current
							// router's level. Because the comparison uses <=, a later channel wins
							// a tie, and each accepted distance tightens the limit. Example: own
							// level 4 and an AP of level 5 one channel away give 4.5, a gap of
							// 0.5, and signalLevel = rint(4.5) = 4.
							if (Math.abs(b) <= max_score_temp) {
								max_score_temp = Math.abs(b);
								neighbourRouter = node;
								// Weighted scores that round below 1 are dropped, such as a
								// level-1 AP three channels away (0.4). The limit still tightens
								// to that AP's gap even so.
								if (Math.rint(best_score_temp) < 1) {
									neighbourRouter = null;
								} else {
									signalLevel = (int) Math
											.rint(best_score_temp);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 比较bssid是否类似
	 */
	private boolean isSimilarBssid(String myBssid, String temp_bssid) {
		// Two BSSIDs count as similar when they differ in at most two character positions.
		// Example: 00:11:22:33:44:55 and 00:11:22:33:44:56 differ once, so they are similar.
		boolean result = false;
		/* 不同的字符不超过2个即视为类似 */
		int count = 0;
		// 17 is the length of a colon-separated MAC string. Any position beyond the length of
		// myBssid stays false and is counted as a difference.
		boolean[] a = new boolean[17];

		// Walks the length of myBssid, so temp_bssid must be at least that long and myBssid at
		// most 17 characters long.
		for (int i = 0; i < myBssid.length(); i++) {
			char x1 = myBssid.charAt(i);
			char x2 = temp_bssid.charAt(i);
			if (x1 == x2) {
				a[i] = true;
			} else {
				a[i] = false;
			}
		}

		for (int j = 0; j < a.length; j++) {
			if (!a[j]) {
				count++;
			}
		}
		if (count <= 2) {
			result = true;
		}
		return result;
	}

	/**
	 * 寻找最佳信道
	 */
	public int findBestChannel() {
		// Starts from the current channel's score and moves only to a channel with a strictly
		// lower score. On ties, the current channel stays, or else the lowest-numbered channel
		// wins. Example: current score 4.5 and channel 1 scoring 0 gives 1.
		int max_best_channel = currentRouter.getChannel();
		double max_best_channel_score = channelScore(max_best_channel);
		for (int x = 1; x <= maxChannel; x++) {
			if (x != currentRouter.getChannel()) {
				double temp_score = channelScore(x);
				if (temp_score < max_best_channel_score) {
					max_best_channel = x;
					max_best_channel_score = temp_score;
				}
			}
		}

		return max_best_channel;
	}

	/**
	 * 计算信道得分（取最大值）
	 */
	private double channelScore(int channel) {
		// Returns the highest weighted interferer score within 3 channels of the given channel, or
		// 0 when none is found; findBestChannel treats a lower score as a better channel.
		double temp = 0.0;
		AccessPointInfo temp_node = null;
		int pmin = 0; // 干扰信道范围的最小信道值
		int pmax = maxChannel; // 干扰信道范围的最大信道值
		// 设置干扰信道范围
		int p1 = channel - 3;
		if (p1 > 0) {
			pmin = p1;
		} else {
			pmin = 1;
		}
		int p2 = channel + 3;
		if (p2 > maxChannel) {
			pmax = maxChannel;
		} else {
			pmax = p2;
		}
		double max_score_temp = 0.0;
		double best_score_temp = 0.0;
		for (int i = pmin; i <= pmax; i++) {
			// 去除重合的信道
			if (NodeRegistry.getInstance().getNodesByChannel(i).size() > 0) {
				// On the router's own channel, a lone AP is skipped as the router itself.
				// Otherwise, the first AP not similar to currentBssid is used, and temp_node ends
				// up null if every AP there is similar.
				if (currentRouter.getChannel() == i) {
					if (NodeRegistry.getInstance().getNodesByChannel(i).size() == 1) {
						// 只有一个直接判断为虐待的路由器
						temp_node = null;
						continue;
					} else {
						for (int j = 0; j < NodeRegistry.getInstance().getNodesByChannel(i).size(); j++) {
							AccessPointInfo tmpnode = NodeRegistry.getInstance().getNodesByChannel(i).get(j);
							boolean issame = isSimilarBssid(currentBssid,
									tmpnode.getBssid());
							if (!issame) {
								temp_node = NodeRegistry.getInstance().getNodesByChannel(i).get(j);
								break;
							} else {
								temp_node = null;
							}
						}
					}
				} else {
					// On every other channel, only the first listed AP counts.
					temp_node = NodeRegistry.getInstance().getNodesByChannel(i).get(0);
				}

				if (temp_node != null) {
					int t_rssi = temp_node.getLevel();
					// Applies the same distance weights as findCandidateRouters, with full weight
					// at distance 0. Example: for channel 3, an AP of level 5 on channel 1 gives
					// 3.5 and an AP of level 3 on channel 4 gives 2.7, so the score is 3.5.
					if (Math.abs(channel - i) == 3) {
						best_score_temp = t_rssi * 0.4;
					} else if (Math.abs(channel - i) == 2) {
						best_score_temp = t_rssi * 0.7;
					} else if (Math.abs(channel - i) == 1) {
						best_score_temp = t_rssi * 0.9;
					} else if (Math.abs(channel - i) == 0) {
						best_score_temp = t_rssi;
					}
					if (best_score_temp > max_score_temp) {
						temp = best_score_temp;
						max_score_temp = best_score_temp;
					}
				}
			}
		}
		return temp;
	}

	private void sortScanResults() {
		if (!(NodeRegistry.getInstance().getNodes().isEmpty())) {
			// Sorts the registry's own list in place. Subtracting values is safe here because
			// channels and levels are small integers.
			Collections.sort(NodeRegistry.getInstance().getNodes(), new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					AccessPointInfo ln = (AccessPointInfo) lhs;
					AccessPointInfo rn = (AccessPointInfo) rhs;
					return compareRouters(ln, rn);
				}

				public int compareRouters(AccessPointInfo lhs, AccessPointInfo rhs) {
					int f1 = lhs.getChannel();
					int f2 = rhs.getChannel();
					int result = f1 - f2;
					if (result == 0) {
						result = rhs.getLevel() - lhs.getLevel();
					}
					return result;
				}
			});
		}
	}

	/**
	 * Index 0 of the table is a 0 placeholder, so each list index equals the channel number; for
	 * example, 2412 maps to 1 and 2484 to 14.
	 */
	public static int channelIndex(int frequency) {
		return CHANNEL_FREQUENCIES.indexOf(frequency);
	}

	/**
	 * 读取屏幕大小
	 */
	private void readScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * 判断WIFI状态
	 */
	public boolean isWifiConnected() {
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		// Connected here means Wi-Fi is enabled and an IP address has been assigned; a missing
		// WifiInfo counts as IP 0.
		int ip = (wifiInfo == null) ? 0 : wifiInfo.getIpAddress();
		if (wifiMgr.isWifiEnabled() && ip != 0) {
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Resets the cached layout and the sampled channel, so the next visit starts sampling
		// again.
		locationCached = false;
		channel = 0;
		if (scanReceiver != null) {
			try {
				unregisterReceiver(scanReceiver);
				scanReceiver = null;
				wifiManager = null;
			} catch (Exception e) {
			}
		}
		if (connectivityReceiver != null) {
			try {
				unregisterReceiver(connectivityReceiver);
				connectivityReceiver = null;
			} catch (Exception e) {
			}
		}
		// NodeRegistry is shared, so its nodes and groups are emptied to avoid leaking this
		// screen's scan data into other screens.
		NodeRegistry.getInstance().getNodes().clear();
		NodeRegistry.getInstance().getGroups().clear();
		if (scanning) {
			scanHandler.removeCallbacks(scanRunnable);
			scanning = false;
		}
		// Nulling the handler and runnable means onDestroy's null checks skip removing callbacks a
		// second time.
		if (scanHandler != null) {
			scanHandler = null;
		}
		if (scanRunnable != null) {
			scanRunnable = null;
		}
		// Releases the resources held by both custom views before the activity finishes.
		if (randomView != null) {
			randomView.release();
		}
		if (disturbView != null) {
			disturbView.release();
		}
		super.onBackPressed();
	}

	/**
	 * 显示提示对话框
	 */
	private void showTip(final String message) {
		// Both the action and cancel buttons simply dismiss the dialog.
		final ActionDialog actionDialog = new ActionDialog(this, "温馨提示",
				message, "知道了");
		actionDialog.setActionListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionDialog.dismiss();
			}
		}).setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionDialog.dismiss();
			}
		});

		actionDialog.setCanceledOnTouchOutside(false);
		// The dialog is shown only while the activity is not finishing, because a dialog attached
		// to a closing window can fail to show.
		if (this != null && !isFinishing()) {
			actionDialog.show();
		}
	}
}
