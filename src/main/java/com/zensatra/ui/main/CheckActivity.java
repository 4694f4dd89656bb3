/*
 * Runs the router check screen: it binds the result views, wires a touch listener and a click
 * listener to each check item, and shows the last score saved for the current router. Its
 * package-private fields hold the test, login, dialog and query state that its numbered listener
 * and callback classes read and change. Login is tied to a router by BSSID: checkRouterMatch
 * compares the connected BSSID with the login BSSID and logs out on a change. Results are saved
 * per router by saveTestResult and shown with a relative time by showLastTestResult. Swipe
 * gestures reach gestureDetector through dispatchTouchEvent.
 */
package com.zensatra.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.view.RoundProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ActionDialog;
import unnamed.BackSwipeListener;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;
import unnamed.ConnectTask;
import unnamed.RouterConfig;
import unnamed.ResultListener;
import unnamed.ScanManager;
import unnamed.WifiCipher;

public class CheckActivity extends BaseActivity {

	String pendingTitle = null;
	String pendingSubtitle = null;
	String tipText = null;
	String statusText = null;
	String errorText = null;
	String hintText = null;
	String resultText = null;

	RatingBar speedRating = null;
	RatingBar latencyRating = null;
	TextView latencyLabel = null;
	RatingBar stabilityRating = null;
	TextView accessStatusText = null;

	TextView speedLabel = null;
	TextView dnsLabel = null;
	TextView dhcpLabel = null;
	TextView gatewayLabel = null;
	TextView wifiLabel = null;
	TextView externalAccessLabel = null;
	TextView accessTitleText = null;

	// 测试分数
	TextView scoreText = null;

	TextView lastTestText = null;

	/**
	 * 测试后的分数
	 */
	int testScore = 0;

	// 上次检测的时间
	private String testTime = null;

	/**
	 * 屏幕宽度（像素）
	 */
	private int screenWidth = 0;

	RoundProgressBar scoreProgressBar = null;

	private RelativeLayout speedLayout = null;

	private RelativeLayout accessLayout = null;

	private RelativeLayout stabilityLayout = null;

	TextView routerNameText = null;

	private RelativeLayout dnsLayout = null;

	private RelativeLayout externalAccessLayout = null;

	Button startButton = null;

	/**
	 * While this or isLoggingIn is true, clicks on the access item are ignored.
	 */
	boolean isTesting = false;

	boolean isLoggingIn = false;

	/**
	 * Replaced by a new LoginManager on each access click that finds no login or a changed router.
	 */
	LoginManager wifiHelper = null;

	/**
	 * Uppercase BSSID stored by the last updateBssid that found one; null before that.
	 */
	private String currentBssid = null;

	boolean isResumed = false;

	NetAPP app = null;

	/**
	 * Starts at 100 and is shown in scoreText in onCreate until a saved score replaces it.
	 */
	int progressValue = 100;

	int retryCount = 0;

	boolean isRebooting = false;

	int dnsState = 0;
	boolean isDnsChecked = false;
	boolean isDhcpChecked = false;
	// 网速测试状态
	int speedState = 0;
	// 延时测试状态
	int latencyState = 0;
	// 稳定性状态
	int stabilityState = 0;

	boolean isSpeedDone = false;
	boolean isLatencyDone = false;
	boolean isStabilityDone = false;

	// 网速、延时、稳定性的测试结果
	int speedValue = 0;
	int latencyValue = 0;
	int stabilityValue = 0;

	Dialog rebootDialog = null;
	Dialog loginDialog = null;

	Dialog tipDialog = null;
	Dialog externalAccessDialog = null;
	Dialog wifiDialog = null;
	RatingBar passwordRating = null;
	ImageView passwordIcon = null;
	String passwordText = null;
	ImageView securityIcon = null;
	RatingBar securityRating = null;
	ImageView statusIcon = null;

	ProgressDialog progressDialog = null;

	boolean isChecking = false;

	Dialog restartDialog = null;

	/**
	 * 重启路由器结果展示dialog
	 */
	Dialog resultDialog = null;

	// 手势事件，控制滑动
	GestureDetector gestureDetector = null;
	/**
	 * 是否正在检测外网访问权限
	 */
	boolean isExternalAccessChecking = false;

	ConnectTask routerInfo = null;

	/**
	 * Set by Reconnect just before each ConnectTask starts.
	 */
	WifiCipher wifiCipher = WifiCipher.WIFICIPHER_INVALID;

	SharedPreferences prefs;

	String routerMac = null;

	/**
	 * Whether the step after the "reconnect" dialog runs at once instead of after 2000 ms.
	 */
	boolean isAutoCheck = false;

	/**
	 * Shown when the user cancels the "reconnect" dialog; built once and reused.
	 */
	ActionDialog mSettingsDialog = null;

	/**
	 * Rejoins the network saved in routerMac after an SSID change, with the stored Wi-Fi
	 * password.
	 */
	Runnable runnable = new Reconnect();

	/** Rejoins routerMac with the stored Wi-Fi password (WPA, or open when there is none). */
	class Reconnect implements Runnable {
		/**
		 * A null or empty password picks WIFICIPHER_NOPASS; any other password picks
		 * WIFICIPHER_WPA.
		 */
		public void run() {
			if (NetAPP.getInstance().getWifiPassword() != null && NetAPP.getInstance().getWifiPassword().length() > 0) {
				wifiCipher = WifiCipher.WIFICIPHER_WPA;
			} else {
				wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
			}
			// Each run starts a fresh ConnectTask and keeps it in routerInfo, replacing the
			// previous one.
			routerInfo = new ConnectTask(CheckActivity.this, routerMac, NetAPP.getInstance().getWifiPassword(), wifiCipher, false);
			routerInfo.execute();
		}
	}

	/**
	 * Built with the activity on the main thread, so its default constructor binds it to the main
	 * looper and handleMessage may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new CheckActivity$1(this);

	MapCallback dnsCallback = new CheckActivity$12(this);

	/**
	 * 外网访问权限查询的回调
	 */
	MapCallback externalAccessCallback = new CheckActivity$19(this);

	MapCallback loginCallback = new CheckActivity$20(this);

	/**
	 * Passed with command 1110 by the access click listener when the firmware is not new.
	 */
	ResultListener dnsResultCallback = new CheckActivity$21(this);

	/**
	 * 重启路由器的回调
	 */
	ResultListener rebootCallback = new CheckActivity$22(this);

	ResultListener rebootResultCallback = new CheckActivity$23(this);

	TextWatcher speedWatcher = new CheckActivity$24(this);

	TextWatcher latencyWatcher = new CheckActivity$25(this);

	TextWatcher stabilityWatcher = new CheckActivity$2(this);

	TextWatcher dnsWatcher = new CheckActivity$3(this);

	TextWatcher dhcpWatcher = new CheckActivity$4(this);

	TextWatcher wifiWatcher = new CheckActivity$5(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findViewById below, which would otherwise return null.
		setContentView(R.layout.activity_check_router);
		System.out.println("----CHK-----checkActivity.java-onCreate");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The cast requires the manifest's application class to be NetAPP; otherwise it throws
		// ClassCastException.
		app = (NetAPP) getApplication();
		initViews();

		// Without Wi-Fi only a toast is shown; the screen is still built.
		if(!ScanManager.isWifiReady()){
			AppUtil
			.showShortToast(AppUtil.noWifiHint);
		}

		// These must be found before showLastTestResult, which writes to scoreText and
		// lastTestText.
		scoreText = (TextView) findViewById(R.id.numberText);
		lastTestText = (TextView) findViewById(R.id.lastTime);
		accessTitleText = (TextView) findViewById(R.id.accessTitle);
		// 初始化分数为100
		progressValue = 100;
		scoreText.setText(progressValue + "");
		scoreProgressBar = (RoundProgressBar) findViewById(R.id.accelerate_score_bar);

		initScreenWidth();
		initCheckItems();
		showLastTestResult();
		initStartButton();
		// gestureDetector is set only here, and dispatchTouchEvent and onTouchEvent call it
		// without a null check.
		initGestureDetector();
	}

	private void initGestureDetector() {
		LinearLayout main = (LinearLayout) findViewById(R.id.root_detail);
		this.gestureDetector = new GestureDetector(this,
				new BackSwipeListener(this));
		touchListener = new CheckActivity$6(this);
		main.setOnTouchListener(touchListener);
	}

	View.OnTouchListener touchListener = null;

	// 返回按钮
	public void doBtnAction(View v) {
		// Only btn_back acts, going through onBackPressed; other ids are ignored.
		switch (v.getId()) {
		case R.id.btn_back: {
			onBackPressed();
			break;
		}
		default: {

		}
		}
	}

	/**
	 * 捕获系统调用手势监听
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the detector first, even one a child view will consume, so swipes
		// over buttons and lists are still seen; the detector's result is ignored here.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only by events no child consumed; returns whether the detector used the event.
		return gestureDetector.onTouchEvent(event);
	}

	private void initViews() {
		speedRating = (RatingBar) findViewById(R.id.ratingbar_speed);
		latencyRating = (RatingBar) findViewById(R.id.ratingbar_latency);
		latencyLabel = (TextView) findViewById(R.id.rating_latency);
		stabilityRating = (RatingBar) findViewById(R.id.ratingbar_stability);
		accessStatusText = (TextView) findViewById(R.id.accessStatus);
		speedLabel = (TextView) findViewById(R.id.lable_speed);
		routerNameText = (TextView) findViewById(R.id.router_name);

		dnsLabel = (TextView) findViewById(R.id.lable_dns);
		dhcpLabel = (TextView) findViewById(R.id.lable_dhcp);
		gatewayLabel = (TextView) findViewById(R.id.lable_gateway);
		wifiLabel = (TextView) findViewById(R.id.lable_wifi);
		externalAccessLabel = (TextView) findViewById(R.id.lable_external_access);
	}

	private void initStartButton() {
		startButton = (Button) findViewById(R.id.bt_start_check);
		startButton.setOnClickListener(new CheckActivity$7(this));
	}

	/**
	 * Each item layout gets a touch listener and a click listener. The access item's touch
	 * listener feeds gestureDetector and returns false, so its click still fires.
	 */
	public void initCheckItems() {
		speedLayout = (RelativeLayout) findViewById(R.id.speed_check);
		speedLayout.setOnTouchListener(new CheckActivity$8(this));
		speedLayout.setOnClickListener(new CheckActivity$9(this));
		accessLayout = (RelativeLayout) findViewById(R.id.access_check);
		accessLayout.setOnTouchListener(new CheckActivity$10(this));
		accessLayout.setOnClickListener(new CheckActivity$11(this));
		stabilityLayout = (RelativeLayout) findViewById(R.id.stability_check);
		stabilityLayout.setOnTouchListener(new CheckActivity$13(this));
		stabilityLayout.setOnClickListener(new CheckActivity$14(this));
		dnsLayout = (RelativeLayout) findViewById(R.id.dns_check);
		dnsLayout.setOnTouchListener(new CheckActivity$15(this));
		dnsLayout.setOnClickListener(new CheckActivity$16(this));
		externalAccessLayout = (RelativeLayout) findViewById(R.id.external_access_check);
		externalAccessLayout.setOnTouchListener(new CheckActivity$17(this));
		externalAccessLayout.setOnClickListener(new CheckActivity$18(this));
	}

	/**
	 * 计算密码强度
	 * 
	 * @param password
	 *            密码字符
	 * @return 3减去满足的规则数（特殊字符、数字、字母）；为空或少于6位时返回2
	 */
	public int passwordStrength(String password) {
		int secret = 0;
		int ruleCount = 0;
		if (password == null || password.length() < 6) {
			secret = 2;
		} else {
			if (hasSpecialChar(password)) {
				System.out.println("ischar");
				ruleCount = ruleCount + 1;
			}
			// Each loop stops at its first hit, so a rule adds at most one point however often it
			// is met.
			for (int i = 0; i < password.length(); i++) {
				if (Character.isDigit(password.charAt(i))) {
					ruleCount = ruleCount + 1;
					break;
				}
			}
			for (int i = 0; i < password.length(); i++) {
				if (Character.isLetter(password.charAt(i))) {
					ruleCount = ruleCount + 1;
					break;
				}
			}
			// Worked values: "abc123" has a digit and a letter, giving 3 - 2 = 1. "abc!1234" meets
			// all three rules, giving 0. "!!!!!!" meets only the special rule, giving 2, the same
			// as a short password.
			secret = 3 - ruleCount;
		}
		return secret;
	}

	private boolean hasSpecialChar(String text) {
		// Each match strips a run of characters from the given CJK range, ASCII letters, ASCII
		// digits, '-', '_' and whitespace, and every such character is reached by some match, so
		// only other characters remain. "ab_1 x" becomes "" and gives false; "ab!1" leaves "!" and
		// gives true.
		text = text.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*", "");
		if (text.length() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Closes the dialog that offers the Wi-Fi settings, and this screen.
	 */
	void exit() {
		if (restartDialog != null) {
			restartDialog.dismiss();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("----CHK-----checkActivity.java-onResume");
		// Runs on each return to the screen, so the shown result follows a router change made
		// meanwhile.
		showLastTestResult();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isResumed = false;
		System.out.println("-----CHK----CheckActivity onDestroy");
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

	// 显示上次体检的时间和分数
	@SuppressLint("SimpleDateFormat")
	private void showLastTestResult() {
		if (isWifiConnected()) {
			if (ScanManager.getBssid() != null) {
				// The preferences file is named by the current BSSID, so each router keeps its own
				// last time and score.
				SharedPreferences sharedPreferences = getSharedPreferences(ScanManager.getBssid(),
						Context.MODE_PRIVATE);
				testTime = sharedPreferences.getString("TESTTIME", null);
				testScore = sharedPreferences.getInt("TESTSCORE", 0);
				// With no stored time and a score of 0 nothing is changed, and lastTestText keeps
				// its layout visibility.
				if (testTime != null || testScore != 0) {
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String currentTime = df
							.format(new Date(System.currentTimeMillis()));
					// A score without a time is shown as just now, "0分钟  前".
					if (testTime == null) {
						testTime = currentTime;
					}
					lastTestText.setText("上次体检 " + getTimeAgo(currentTime, testTime));
					scoreText.setText(String.valueOf(testScore));
					lastTestText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 保存本次体检的时间和分数
	@SuppressLint("SimpleDateFormat")
	final void saveTestResult() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		testTime = df.format(new Date(System.currentTimeMillis()));
		// The file is named by the login BSSID, while showLastTestResult reads the file named by
		// ScanManager.getBssid(), so a saved result comes back only when both give the same
		// string.
		SharedPreferences.Editor prefeditor = getSharedPreferences(
				app.getLoginBssid(), Context.MODE_PRIVATE).edit();
		prefeditor.putString("TESTTIME", testTime);
		prefeditor.putInt("TESTSCORE", testScore);
		// commit writes synchronously and returns only once the file is written.
		prefeditor.commit();
	}

	/**
	 * Both strings must use the "yyyy-MM-dd HH:mm:ss" layout. The elapsed time is split into whole
	 * days, hours and minutes, and the first positive unit is used. Day 12 10:05 against day 10
	 * 23:50 gives "1天 前". The same day, 09:10 against 08:55, gives "15分钟 前". A negative
	 * difference falls through to "0分钟  前".
	 */
	private String getTimeAgo(String currentTime, String preTime) {
		StringBuffer time = new StringBuffer();
		String result = time.toString();
		int currentDay = Integer.parseInt(currentTime.substring(8, 10));
		int currentHour = Integer.parseInt(currentTime.substring(11, 13));
		int currentMinute = Integer.parseInt(currentTime.substring(14, 16));

		int preDay = Integer.parseInt(preTime.substring(8, 10));
		int preHour = Integer.parseInt(preTime.substring(11, 13));
		int preMinute = Integer.parseInt(preTime.substring(14, 16));

		long diff = 0;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Integer division truncates to whole minutes; a parse failure leaves 0, which yields
			// "0分钟  前".
			diff = (df.parse(currentTime).getTime() - df.parse(preTime).getTime()) / 60000;
		} catch (ParseException e) {
			diff = 0;
		}
		// Example: 90 minutes gives day 0, hour 1 and minute 30, and so "1小时 前"; 1500 minutes
		// gives day 1 and "1天 前".
		int hour = (int) (diff / 60 % 24);
		int minute = (int) (diff % 60);
		int day = (int) (diff / (24 * 60));

		if (day > 0) {
			time.append(day + "天");
			result = time.toString();
			result = result + " " + "前";
		} else if (hour > 0) {

			time.append(hour + "小时");
			result = time.toString();
			result = result + " " + "前";
		} else if (minute > 0) {
			time.append(minute + "分钟");
			result = time.toString();
			result = result + " " + "前";
		} else if ((hour == 0) && (minute == 0)) {
			result = "0分钟  前";

		} else {
			result = "0分钟  前";
		}
		return result;

	}

	/**
	 * Reads the default display's width in pixels into screenWidth.
	 */
	private void initScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	/**
	 * 判断Wifi是否已开启并已获取到IP地址
	 * 
	 * @return true--可用,false not
	 */
	public boolean isWifiConnected() {

		WifiManager wifimanager = (WifiManager) CheckActivity.this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wifimanager.getConnectionInfo();
		int ipAddress = 0;
		if (winfo != null) {
			ipAddress = winfo.getIpAddress();
		}
		// getIpAddress gives 0 when no address is assigned, so a link still waiting for an address
		// counts as not connected.
		boolean isReady = wifimanager.isWifiEnabled() && ipAddress != 0;
		return isReady;
	}

	/**
	 * 判断WiFi是否可用，若可用，则保存路由器BSSID
	 * 
	 * @return true--可用，false--不可用
	 */
	public boolean updateBssid() {
		WifiManager wifimanager = (WifiManager) CheckActivity.this
				.getSystemService(Context.WIFI_SERVICE);
		if (!isWifiConnected()) {
			AppUtil
					.showShortToast(AppUtil.noWifiHint);
			return false;
		} else if (wifimanager != null) {
			WifiInfo winfo = wifimanager.getConnectionInfo();
			// getBSSID may be null when the device is not associated with an access point.
			String bssid = winfo.getBSSID();
			if (bssid == null) {
				// output
				System.out.println("----CHK----获取网关的MAC地址失败");
				// toast
				AppUtil
						.showShortToast("请检查WiFi网络");
				return false;

			} else {
				// Locale.US keeps the uppercase form independent of the device locale, since
				// checkRouterMatch compares it exactly.
				currentBssid = bssid.toUpperCase(Locale.US);
				return true;
			}

		}
		return false;
	}

	/**
	 * 根据当前路由器bssid和 登陆应用的路由器bssid是否相同
	 */
	final boolean checkRouterMatch() {
		boolean result = false;
		// A failed updateBssid has already shown its own toast, so this adds a second one and
		// returns false.
		if (!updateBssid()) {
			AppUtil.showShortToast("请检查网络连接！");
		} else {
			boolean b = (app.getLoginBssid() != null);
			boolean b2 = (currentBssid != null);
			// When either BSSID is missing, the router is taken as matching and the result is
			// true.
			if (b & b2) {
				// equals is case sensitive, so a match needs the login BSSID in the same uppercase
				// form. On a mismatch the login is cleared and RouterConfig's update flag is
				// reset.
				if (!app.getLoginBssid().equals(currentBssid)) {
					System.out.println("-----CHK-----刷新，路由器与登陆的路由器不一致");
					AppUtil.showShortToast("您切换了WiFi，请登录！");
					app.setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		}
		return result;
	}

}
