/*
 * Main screen of the app: it builds a sliding side menu with scaling canvas transforms, binds the
 * speed-test views, and at creation starts services, registers a connectivity receiver and reports
 * device and network details to StatisticManager. Outside code that holds this activity reads and
 * sets its views and speed-test state through the static accessors, and updateSpeedText turns a
 * result into one gauge icon and a percentile message. A background reachability check posts its
 * result to the NetworkStatusHandler. Scan results returned to onActivityResult are parsed into
 * SSID, password and security type and handed to a ConnectTask that joins that Wi-Fi network.
 */
package com.zensatra.ui.main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatra.HelpActivity;
import com.zensatra.NotifyService;
import com.zensatra.R;
import com.zensatra.SystemSetActivity;
import com.zensatra.feedback.FeedBackActivity;
import com.zensatra.os.NetAPP;
import com.zensatra.service.MyService;
import com.zensatra.ui.main.view.floatwindowview.FloatWindowService;
import com.zensatra.ui.main.view.pulltorefresh.PullToRefreshLayout;
import com.zensatra.ui.main.view.slidingmenu.SlidingFragmentActivity;
import com.zensatra.ui.main.view.slidingmenu.SlidingMenu;
import com.zensatra.ui.main.view.velocity.VelocimeterView;

import java.util.ArrayList;

import unnamed.AppUtil;
import unnamed.CanvasTransformer;
import unnamed.ConnectTask;
import unnamed.ConnectionMode;
import unnamed.DeviceMacProvider;
import unnamed.CommandDispatcher;
import unnamed.DownloadController;
import unnamed.ListCallback;
import unnamed.ListResponse;
import unnamed.NetworkChangeReceiver2;
import unnamed.NetworkStatusHandler;
import unnamed.NetworkUtil;
import unnamed.RouterConfig;
import unnamed.RouterInfoStore;
import unnamed.RouterRebootController;
import unnamed.ScanManager;
import unnamed.SpeedTestCallback;
import unnamed.SpeedTestRefreshListener;
import unnamed.StatisticManager;
import unnamed.UpdateChecker;
import unnamed.WifiCipher;

public class HomeActivity extends SlidingFragmentActivity {

	private VelocimeterView speedometer;
	private TextView speedMessage;
	private TextView statusText;
	private LinearLayout wifiPanel;
	private TextView detailText;
	/**
	 * Icons 1-4 are the speed_right set and 5-8 the speed_wrong set; updateSpeedText shows exactly
	 * one of the eight.
	 */
	private ImageView speedIcon1;
	private ImageView speedIcon2;
	private ImageView speedIcon3;
	private ImageView speedIcon4;
	private ImageView speedIcon5;
	private ImageView speedIcon6;
	private ImageView speedIcon7;
	private ImageView speedIcon8;
	private ImageView rateIcon;
	private Drawable iconOff;
	private Drawable iconOn;
	private DownloadController speedTestTask;
	/**
	 * Only read and written through setSpeedRunning and isSpeedRunning.
	 */
	private boolean speedRunning = false;
	private PullToRefreshLayout refreshLayout;
	ImageView menuRotateIcon;
	/**
	 * Last angle given to menuRotateIcon; each animation starts from it so the icon turns
	 * continuously as the menu opens.
	 */
	float menuRotation = 0;
	private NetworkChangeReceiver2 connectivityReceiver;
	private StatisticManager statsReporter = null;
	private ConnectTask wifiConnectTask = null;
	/**
	 * ssid, pinCode and securityType are filled by parseQrField and read by connectWifi.
	 */
	private String ssid = null;
	private String pinCode = null;
	private String securityType = null;
	private WifiCipher cipherType = null;
	private boolean pendingFlag = false;
	/**
	 * Static, so it outlives the instance; cleared in onCreate and later set from the first pair
	 * of the reply with flag 100.
	 */
	public static String cachedValue = null;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_home);
		// Cleared before the new request is sent so a value left by an earlier instance does not
		// linger.
		cachedValue = null;
		setupSlidingMenu();
		bindViews();
		initSpeedTest();
		startFloatWindowIfEnabled();
		// Must exist before RouterConfig receives it and before onResume posts reachability results
		// to it.
		handler = new NetworkStatusHandler(this) ;
		IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver=new NetworkChangeReceiver2(this,null);
        // Unregistered in onDestroy; the two calls must stay paired or the receiver leaks.
        registerReceiver(connectivityReceiver, filter);
        reportDeviceInfo();
        reportNetworkType();
        RouterConfig.setHandler(handler);
        UpdateChecker.scheduleUpdateCheck();
        
        // NotifyService always starts; MyService only when preference wifi_manager_notice_on is
        // true, which is the default when it is unset.
        Intent intent = new Intent(HomeActivity.this, NotifyService.class);
		startService(intent);
        if (NetAPP.getInstance().getPreferences().getBoolean("wifi_manager_notice_on", true)){
			Intent irouterAuthInit = new Intent(HomeActivity.this, MyService.class); 
			startService(irouterAuthInit);
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // Resuming starts the reachability check only for network type 1.
	    if(NetworkUtil.getNetworkType() == 1)  startSpeedTestThread();
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    this.unregisterReceiver(connectivityReceiver);
	}

	/**
	 * 控件绑定
	 */
	private void bindViews() {
		speedometer = (VelocimeterView) findViewById(R.id.speedometer);
		// For network types 2 and 3 the gauge is preset to 149.9 in alternate mode instead of
		// waiting for a test.
		if((NetworkUtil.getNetworkType() == 3) || (NetworkUtil.getNetworkType() == 2)){
		    speedometer.setValue(149.9F,true, 0, VelocimeterView.MODE_ALTERNATE);
		}
		speedMessage = (TextView) findViewById(R.id.speed_message);
		speedIcon1 = (ImageView) findViewById(R.id.speed_right_icon1);
		speedIcon2 = (ImageView) findViewById(R.id.speed_right_icon2);
		speedIcon3 = (ImageView) findViewById(R.id.speed_right_icon3);
		speedIcon4 = (ImageView) findViewById(R.id.speed_right_icon4);
		speedIcon5 = (ImageView) findViewById(R.id.speed_wrong_icon1);
		speedIcon6 = (ImageView) findViewById(R.id.speed_wrong_icon2);
		speedIcon7 = (ImageView) findViewById(R.id.speed_wrong_icon3);
		speedIcon8 = (ImageView) findViewById(R.id.speed_wrong_icon4);
		menuRotateIcon = (ImageView) findViewById(R.id.menu_icon);
		rateIcon = (ImageView) findViewById(R.id.rate_icon);
		statusText = (TextView) findViewById(R.id.status_text);
		wifiPanel = (LinearLayout) findViewById(R.id.ll_wifi_connection);
		detailText = (TextView) findViewById(R.id.text_detail);
		iconOff = getResources().getDrawable(R.drawable.icon_down_off);
		iconOn = getResources().getDrawable(R.drawable.icon_down_on);
		((PullToRefreshLayout) findViewById(R.id.refresh_view)).setOnRefreshListener(new SpeedTestRefreshListener(this, null));
	}
	/**
     * 启动小窗口
     */
    private void startFloatWindowIfEnabled() {
        boolean isFloatWindowEnable = NetAPP.getInstance().getConfig().isFloatViewOn();
        if (isFloatWindowEnable) {
            startService(new Intent(this, FloatWindowService.class));
        }

    }

    /**
	 * 侧滑菜单设置
	 */
	private void setupSlidingMenu() {
		setBehindContentView(R.layout.menu_list);// 设置左菜单
		getSlidingMenu().setSlidingEnabled(true);
		getSlidingMenu().setTouchModeAbove(1);
		SlidingMenu menu = getSlidingMenu();
		menu.setMode(1);// 设置是左滑还是右滑，还是左右都可以滑
		menu.setBehindOffsetRes(R.dimen.slide_offset);// 设置菜单宽度
		menu.setFadeEnabled(false);// 设置渐入渐出效果的值
		menu.setBehindScrollScale(0.15f);// 设置滑动时拖拽效果
		menu.setFadeDegree(0.15f);// 滑动时菜单的是否离开渐变（离开屏幕时渐变效果才更明显）（渐变色）
		menu.setBackgroundImage(R.drawable.menu_bg);// 设置主页背景
		menu.setBehindCanvasTransformer(new CanvasTransformer() {	// 设置滑动动画
					@Override
					public void transformCanvas(Canvas canvas, float percentOpen) {
						// The behind menu grows from 85% to full size as it opens, e.g.
						// percentOpen 0.5 gives scale 0.925; the pivot sits half a width to the
						// left of the canvas.
						float scale = (float) (percentOpen * 0.15 + 0.85);

						// Antialiasing and bitmap filtering keep the scaled drawing smooth.
						canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG));

						canvas.scale(scale, scale, -canvas.getWidth() / 2,canvas.getHeight() / 2);
					}
				});
		menu.setAboveCanvasTransformer(new CanvasTransformer() {	// 设置滑动动画
					@Override
					public void transformCanvas(Canvas canvas,float percentOpen) {
						// Animates the menu icon from its previous angle to 90 times percentOpen,
						// e.g. 45 degrees at half open, then stores that angle as the start of the
						// next frame.
						ObjectAnimator animator = ObjectAnimator.ofFloat(menuRotateIcon, "rotation", menuRotation, 90 * percentOpen);
						menuRotation = 90 * percentOpen;
						animator.setDuration(10);
						animator.start();
						// The main content shrinks from 100% to 85% around its right edge, the
						// opposite of the behind view, so at percentOpen 1 the scale is 0.85.
						float scale = (float) (1.0 - percentOpen * 0.15);// 缩放
						canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG));
						canvas.scale(scale, scale, canvas.getWidth(),	canvas.getHeight() / 2);
						// Menu opacity tracks how far the menu is open.
						getSlidingMenu().getMenu().setAlpha(percentOpen);
					}
				});
	}

	public void doBtnAction(View view) {
		// Ids not listed here do nothing.
		switch (view.getId()) {
		case R.id.ll_wifi_connection:

			Intent intent = new Intent(this, WiFiManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_icon:
			getSlidingMenu().toggle();
			break;
		case R.id.left_item_1:
			StatisticManager.getInstance().countRemoteHit(2020);
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.left_item_2:
			startActivity(new Intent(this, WiFiManagerActivity.class));
			break;
		case R.id.left_item_3:
			startActivity(new Intent(this, RouterManagerActivity.class));
			break;
		case R.id.left_item_4:
	    	StatisticManager.getInstance().countHit(1027);
	        startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.left_item_5:
			startActivity(new Intent(this, SystemSetActivity.class));
			break;
		case R.id.security_entrance:
			// The security check needs a ready Wi-Fi connection and is refused, with a toast, for
			// routers whose BSSID loadSmartRouter reports true for.
			if(!ScanManager.isWifiReady()){
				AppUtil.showShortToast(AppUtil.noWifiHint);
				return;
			}
			
			if(RouterConfig.loadSmartRouter(ScanManager.getBssid())){
				AppUtil.showShortToast("该路由器暂不支持安全体检功能！");
				return;
			}
			startActivity(new Intent(this, CheckActivity.class));
			break;
		case R.id.left_item_reboot:
			new RouterRebootController(HomeActivity.this).reboot();
			break;
		case R.id.ll_router_connection:
	        Intent intent_smart = new Intent(HomeActivity.this, RouterManagerActivity.class);
	        startActivity(intent_smart);
			break;
		case R.id.text_noconnect:
			Intent noAdtnt = new Intent(HomeActivity.this, NetworkActivity_new.class); 
			noAdtnt.putExtra("wuxianlian", "wuxianlian");
			startActivity(noAdtnt);
			break;
		case R.id.left_item_wifi:
			Intent adIntent = new Intent(HomeActivity.this, WiFiManagerActivity.class); 
			// Passes segment 1, unlike the other entries that open WiFiManagerActivity.
			adIntent.putExtra("segment", 1);
			startActivity(adIntent);
			break;
		}
	}

	/**
	 * Static accessors taking an instance give outside code access to private views and speed-test
	 * state without making the fields public.
	 */
	public static VelocimeterView getSpeedometer(HomeActivity a) {
		return a.speedometer;
	}

	public static ImageView getRateIcon(HomeActivity a) {
		return a.rateIcon;
	}

	public static TextView getStatusText(HomeActivity a) {
		return a.statusText;
	}

	public static TextView getDetailText(HomeActivity a) {
		return a.detailText;
	}

	public static void setSpeedRunning(HomeActivity a, boolean running) {
		a.speedRunning = running;
	}

	public static boolean isSpeedRunning(HomeActivity a) {
		return a.speedRunning;
	}

	public static void setRefreshLayout(HomeActivity a,	PullToRefreshLayout refreshView) {
		a.refreshLayout = refreshView;
	}

	public static PullToRefreshLayout getRefreshLayout(HomeActivity a) {
		return a.refreshLayout;
	}

	public static DownloadController getSpeedTestTask(HomeActivity a) {
		return a.speedTestTask;
	}

	public static Drawable getIconOn(HomeActivity a) {
		return a.iconOn;
	}

	/**
	 * 初始化测速对象
	 */
	private void initSpeedTest() {
		// Created once per onCreate; getSpeedTestTask hands out this same controller.
		speedTestTask = new DownloadController(new SpeedTestCallback(this, this));
	}

	/**
	 * Static entry for code holding the activity; it changes views, so it must run on the UI
	 * thread.
	 */
	public static void updateSpeed(HomeActivity a, long speed, double angle) {
		a.updateSpeedText(speed, angle);
	}

	/**
	 * 速度文本
	 * 
	 * @param speed
	 *            速度
	 * @param angle
	 *            角度
	 */
	private void updateSpeedText(long speed, double angle) {

		// All eight icons are hidden first so exactly one branch below leaves a single icon
		// visible.
		speedIcon1.setVisibility(View.GONE);
		speedIcon2.setVisibility(View.GONE);
		speedIcon3.setVisibility(View.GONE);
		speedIcon4.setVisibility(View.GONE);
		speedIcon5.setVisibility(View.GONE);
		speedIcon6.setVisibility(View.GONE);
		speedIcon7.setVisibility(View.GONE);
		speedIcon8.setVisibility(View.GONE);
		// Angle picks one of four bands (below 210, below 270, below 320, the rest) and the gauge
		// mode picks icons 1-4 in MODE_DEFAULT or 5-8 otherwise, e.g. angle 250 in alternate mode
		// shows speedIcon6.
		if (angle < 210) {
			if (speedometer.getMode() == VelocimeterView.MODE_DEFAULT) {
				speedIcon1.setVisibility(View.VISIBLE);
			} else {
				speedIcon5.setVisibility(View.VISIBLE);
			}
		} else if (angle < 270) {
			if (speedometer.getMode() == VelocimeterView.MODE_DEFAULT) {
				speedIcon2.setVisibility(View.VISIBLE);
			} else {
				speedIcon6.setVisibility(View.VISIBLE);
			}
		} else if (angle < 320) {
			if (speedometer.getMode() == VelocimeterView.MODE_DEFAULT) {
				speedIcon3.setVisibility(View.VISIBLE);
			} else {
				speedIcon7.setVisibility(View.VISIBLE);
			}
		} else {
			if (speedometer.getMode() == VelocimeterView.MODE_DEFAULT) {
				speedIcon4.setVisibility(View.VISIBLE);
			} else {
				speedIcon8.setVisibility(View.VISIBLE);
			}
		}

		// Percentile comes from piecewise linear formulas in long integer arithmetic: up to 10240
		// it spans 1 to 50, e.g. 5120 gives 1 + 250880/10240 = 25; up to 30720 it spans 50 to 89,
		// e.g. 20480 gives 50 + 19 = 69; above that it starts at 90 and is capped at 99, which
		// 102400 reaches.
		if (speed == 0) {
			speedMessage.setText("抱歉,未能获取当前网速");
		} else if (speed <= 10 * 1024) {
			int results = (int) (1 + 7 * 7 * speed / (10 * 1024));
			speedMessage.setText("加油,您的网速超过" + results + "%网友");
		} else if (speed <= 30 * 1024) {
			int results = (int) (50 + 13 * 3 * (speed - 10 * 1024) / (20 * 1024));
			speedMessage.setText("恭喜,您的网速超过" + results + "%网友");
		} else {
			int results = (int) (90 + 9 * (speed - 30 * 1024) / (70 * 1024));
			if (results > 99)
				results = 99;
			speedMessage.setText("哇塞,您的网速超过" + results + "%网友");
		}
	}

	/**
	 * Sends fixed identifiers, app and OS version, brand plus model, the Wi-Fi MAC with colons
	 * turned to dashes (null when unavailable), screen size as width*height and the package
	 * versionName, then fires two pair commands, of which only the second has a listener.
	 */
	private void reportDeviceInfo(){
    	statsReporter = StatisticManager.getInstance();
    	statsReporter.setStatText(1041,"360") ;
    	statsReporter.setStatText(1029,NetAPP.appVersion);
    	statsReporter.setStatText(1030, "Android");//操作系统
    	statsReporter.setStatText(1038, Build.BRAND+Build.MODEL);//手机型号
    	
        WifiManager wifiMgr = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
    	String mac = wifiMgr.getConnectionInfo().getMacAddress() != null
    			? wifiMgr.getConnectionInfo().getMacAddress().replaceAll(":", "-") : null; //mac地址
    	statsReporter.setStatText(1031,mac); 
    	DisplayMetrics dm = new DisplayMetrics();
    	WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
    	statsReporter.setStatText(1032, dm.widthPixels+"*"+dm.heightPixels);
    	
    	 PackageManager mpackageManager = this.getPackageManager();
    	  PackageInfo info;
    	try {
    		info = mpackageManager.getPackageInfo(this.getPackageName(), 0);
    		statsReporter.setStatText(1035, info.versionName);
    	} catch (PackageManager.NameNotFoundException e) {
    		// A missing package only skips versionName; the other statistics are still set.
    		e.printStackTrace();
    	}
    
    	CommandDispatcher.getInstance().sendPairCommand((Activity) this, 106, (ArrayList) null, (ListCallback) null);
    	CommandDispatcher.getInstance().sendPairCommand(this, 100, null,resultListener);
    }

    /**
     * Stores the first pair's value in cachedValue when a reply with flag 100 has pairs; other
     * flags and empty replies change nothing.
     */
    ListCallback resultListener = new ListCallback(){
		@Override
		public void onResult(int flag, ListResponse result) {
			switch(flag){
			case 100:
				if(result.pairs.size()>0)
					cachedValue = result.pairs.get(0).getValue();
				break;
			}
		}

	};
	
	/**
	 * Outside remote mode the saved flag is set in both branches, and the net type with version is
	 * reported only when Wi-Fi is ready, the BSSID has a saved mode and RouterConfig knows a net
	 * type; in remote mode the stored host is reported instead.
	 */
	private void reportNetworkType(){
		if(!NetAPP.getInstance().isRemoteMode()){
			if (ScanManager.isWifiReady() &&ConnectionMode.isModeSaved(ScanManager.getBssid())) {
				ConnectionMode.setModeSaved(true);
				if(RouterConfig.getNetType() != null)
					StatisticManager.getInstance().setStatText(1033, RouterConfig.getNetType()+"_" + RouterConfig.getNerVersion());
			}  else {
				ConnectionMode.setModeSaved(true);
			}
		}else{
			StatisticManager.getInstance().setStatText(1033, RouterInfoStore.getHost());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 101 carries the scan text under ChayiChaResult; a missing text shows a toast
		// and returns without calling super.
		if (101 == resultCode) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("ChayiChaResult");
			if (result == null){
				AppUtil.showShortToast("二维码扫描失败，请重新扫描");
				return;
			}
			// Connects only when all three fields parsed.
			if (!parseQrResult(result))
				return;
			connectWifi();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Relies on parseQrResult having set securityType, pinCode and ssid. WPA with a non-empty
	 * password uses WPA; every other case, e.g. T:WEP or an empty password, connects with no
	 * password.
	 */
	private void connectWifi() {
		if (securityType.equals("WPA")&& !pinCode.equals(""))
			cipherType = WifiCipher.WIFICIPHER_WPA;
		else
			cipherType = WifiCipher.WIFICIPHER_NOPASS;

		wifiConnectTask = new ConnectTask(this, ssid, pinCode,cipherType, true);
		wifiConnectTask.execute();
		
	}

	// 解析智能连接之二维码
	private boolean parseQrResult(String result) {
		// Expects the Wi-Fi QR form split on semicolons, e.g. WIFI:S:Home;T:WPA;P:"abc";; gives
		// three parts (trailing empties dropped), the first loses its five-character prefix to
		// become S:Home, and the fields set ssid Home, securityType WPA and pinCode abc.
		boolean ret = false;
		String[] array = result.split(";");

		// Fewer than three parts, e.g. a plain URL, is rejected with a toast.
		if (array.length < 3) {
			AppUtil.showShortToast("二维码扫描出现未知错误，请重新生成二维码并扫描...");
			return ret;
		}
		String strS = array[0].substring(5);// 去掉 WIFI:
		String strP = array[1];
		String strT = array[2];
		// Each part is dispatched by its first letter, so P and T may come in either order after
		// the first part.
		if (parseQrField(strS) && parseQrField(strP) && parseQrField(strT)) {
			ret = true;
		} else {
			return ret;
		}
		System.out.println("-----GPF----chayicha result ssid=" + ssid
				+ ";psa=" + securityType);
		return ret;
	}

	/**
	 * Keeps the text after the first colon, so S:a:b gives ssid a:b; quotes are stripped from the
	 * password and SSID but not from the type, and a leading letter other than P, S or T is
	 * accepted while setting nothing.
	 */
	private boolean parseQrField(String substring) {
		boolean ret = false;
		switch (substring.charAt(0)) {
		case 'P':
			pinCode = substring.substring(substring.indexOf(":") + 1); // Wifi开放口令
			pinCode = pinCode.replaceAll("\"", "");// 去掉引号
			if (pinCode == null) {
				AppUtil.showShortToast("二维码扫描出现密码错误！");
				return ret;
			}
			break;
		case 'S':
			ssid = substring.substring(substring.indexOf(":") + 1); // SSID
			ssid = ssid.replaceAll("\"", "");// 去掉引号
			if (ssid == null) {
				AppUtil.showShortToast("二维码扫描出现SSID错误！");
				return ret;
			}
			break;
		case 'T':
			securityType = substring.substring(substring.indexOf(":") + 1); // 加密方式
			if (securityType == null) {
				AppUtil.showShortToast("二维码扫描出现加密方式错误！");
				return ret;
			}
			break;

		}
		ret = true;
		return ret;
	}
	
	/**
	 *外部触发测试
	 */
	public static void runSpeedTest(HomeActivity a){
		a.startSpeedTestThread();
	}

	/**
	 * Runs through runInBackground so the caller never waits on isReachable; the boolean reaches
	 * handler as message 2000, whose handling decides what follows.
	 */
	private void startSpeedTestThread() {
		NetAPP.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				boolean reachable = DeviceMacProvider.isReachable("www.baidu.com");
				handler.sendMessage(handler.obtainMessage(2000, reachable));
			}
		});
	}
}
