package com.zensatra;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.AbstractTemplateActivity;
import com.zensatra.os.NetAPP;
import com.zensatra.view.LinearProgressbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.DeviceNetInfo;
import unnamed.BackSwipeListener;
import unnamed.ResultListener;
import unnamed.CommandDispatcher;
import unnamed.MapCallback;
import unnamed.StatisticManager;
import unnamed.ToastUtil;
import unnamed.WifiCipher;
import unnamed.ConnectTask;

public class CheckActivity extends AbstractTemplateActivity{

	SharedPreferences preferences;

	String routerName = null,routerModel = null,routerVersion = null,routerSsid = null,routerPassword = null,routerAddress = null,routerGateway = null;
	ImageView passLabelView1=null;
	ImageView passLabelView2=null;
	ImageView passLabelView3=null;
	ImageView passLabelView4=null;
	ImageView passLabelView7=null;
	RatingBar ratingBar1 = null;
	RatingBar ratingBar2 = null;
	TextView valueText3 = null;
	RatingBar ratingBar4 = null;
	TextView valueText7=null;
	TextView firewallText = null;
	TextView wifiPinText=null,routerPinText=null,ssidHidePinText=null,firewallPinText=null,outLoginPinText=null;
	TextView outLoginText = null;
	TextView scoreText = null,lastScoreText = null, lastTimeText = null; 
	int testScore = 0;
	String testTime = null;
	private int screenWidth = 0;
	LinearProgressbar progressBar = null;
	private RelativeLayout ssidHideLayout = null,outLoginLayout = null,firewallLayout = null;
	TextView firewallStatusText = null;
	private RelativeLayout wifiPinLayout = null;
	private RelativeLayout routerLayout = null;
	Button checkButton = null;
	boolean checkInProgress = false, routerChecked = false;
	LoginManager firewallCheck = null;

	String gatewayMac = null; 
	boolean resumed = false;
	NetAPP app = null;
	int score = 100;

	boolean scanning = false;
	int retryCount = 0;
	boolean rebooting = false,loginRequired = false;

	int stepIndex = 0,passedCount = 0,failedCount = 0;

	boolean wifiChecked = false,outLoginChecked = false;
	int ssidHideState = 0,outLoginState = 0,firewallState = 0;

	Dialog firstDialog = null, secondDialog = null, thirdDialog = null, fourthDialog = null,fifthDialog = null;
	RatingBar ratingBar5 = null;
	ImageView passLabelView5 = null;
	String extraInfo = null;
	ImageView passLabelView6 = null;
	RatingBar ratingBar6 = null;
	ImageView passLabelView8 = null;

	ProgressDialog progressDialog = null;
	boolean routerRebootDone = false;
	Dialog rebootDialog = null,needRootDialog = null;

	GestureDetector gestureDetector = null;
	private View.OnTouchListener routerTouchListener;
	boolean routerChecking = false;

	ConnectTask wifiInfoHolder = null;
	WifiCipher wifiCipher = WifiCipher.WIFICIPHER_INVALID;
	String lastError = null;	

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		public final void handleMessage(Message message)
		{
			switch (message.what) 
			{
			case 0:
				{
					needRootDialog = new Dialog(CheckActivity.this);
					LayoutInflater inflater = LayoutInflater.from(CheckActivity.this);
					View dialogView  = inflater.inflate(R.layout.needrootdialog, null);
					// Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before
					// setContentView, or the call throws.
					needRootDialog.getWindow().requestFeature(1);
					needRootDialog.getWindow().setGravity(Gravity.CENTER);
					needRootDialog.setContentView(dialogView);
					Button cancel = (Button) dialogView.findViewById(R.id.cancel);
					cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							needRootDialog.dismiss();
							needRootDialog = null;
							NetAPP.getInstance().setRootPromptDismissed(true);
						}
					});
					Button yes = (Button) dialogView.findViewById(R.id.yes);
					yes.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The progress dialog stays on screen until rebootListener handles the
							// 1008 reply.
							CheckActivity.this.progressDialog = ProgressDialog.show(CheckActivity.this,"正在重启路由器", "请耐心等待...");
							CheckActivity.this.progressDialog.show();
							CommandDispatcher.getInstance().request(null, 1008, null, CheckActivity.this.rebootListener);
						}
					});
					Button exit = (Button) dialogView.findViewById(R.id.exit);
					exit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							needRootDialog.dismiss();
							needRootDialog = null;
							NetAPP.getInstance().setRootPromptDismissed(true);
						}
					});
					needRootDialog.setCanceledOnTouchOutside(true);
					needRootDialog.show();
				}
			// Case 0 falls through to default, which only breaks.
			default:
				break;
			}
		}
	};

	MapCallback loginListener = new CheckActivity$12(this);

	MapCallback outLoginListener = new CheckActivity$19(this);

	MapCallback firewallListener = new CheckActivity$20(this);

	ResultListener wifiListener = new CheckActivity$21(this);

	ResultListener rebootListener = new CheckActivity$22(this);

	ResultListener resultListener = new CheckActivity$23(this);

	TextWatcher ssidWatcher = new CheckActivity$24(this);

	TextWatcher pinWatcher = new CheckActivity$25(this);

	TextWatcher firstWatcher = new CheckActivity$2(this);

	TextWatcher secondWatcher = new CheckActivity$3(this);

	TextWatcher thirdWatcher = new CheckActivity$4(this);

	TextWatcher fourthWatcher = new CheckActivity$5(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check);
		System.out.println("----GPF-----checkActivity.java-onCreate");

		// The keyboard stays hidden and the screen stays portrait, so the progress bar width taken
		// from the display metrics below remains valid.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		app = (NetAPP)getApplication();

		passLabelView1 = (ImageView)findViewById(R.id.itempasslabel_1);
		passLabelView2 = (ImageView)findViewById(R.id.itempasslabel_2);
		passLabelView3 = (ImageView)findViewById(R.id.itempasslabel_3);
		passLabelView4 = (ImageView)findViewById(R.id.itempasslabel_4);
		passLabelView7 = (ImageView)findViewById(R.id.itempasslabel_7);

		ratingBar1 = (RatingBar)findViewById(R.id.itemvalue1);
		ratingBar2 = (RatingBar)findViewById(R.id.itemvalue2);
		valueText3 = (TextView)findViewById(R.id.itemvalue3);
		ratingBar4 = (RatingBar)findViewById(R.id.itemvalue4);
		valueText7 = (TextView)findViewById(R.id.itemvalue7);
		firewallText = (TextView)findViewById(R.id.check_firewall_text);
		firewallStatusText = (TextView)findViewById(R.id.check_firewall_textview);
		wifiPinText = (TextView)findViewById(R.id.textwifipin);
		routerPinText = (TextView)findViewById(R.id.textrouterpin);
		ssidHidePinText = (TextView)findViewById(R.id.textssidhidepin);
		firewallPinText = (TextView)findViewById(R.id.textfirewallpin);
		outLoginPinText = (TextView)findViewById(R.id.textoutloginpin);

		if (!DeviceNetInfo.isWifiConnected()){
			ToastUtil.show(ToastUtil.NO_WIFI_MESSAGE);
		}

		scoreText = (TextView)findViewById(R.id.check_score);
		lastScoreText = (TextView)findViewById(R.id.check_lastscore);
		lastTimeText = (TextView)findViewById(R.id.check_lasttime);
		outLoginText = (TextView)findViewById(R.id.check_outlogin);
		// Each visit starts from a score of 100.
		score = 100;
		scoreText.setText(new StringBuilder(String.valueOf(score)).toString());
		progressBar = (LinearProgressbar)findViewById(R.id.linear_checkprogress);
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(metric);
		this.screenWidth = metric.widthPixels;
		// The progress bar spans the full screen width in pixels and is 10 high.
		progressBar.setWH(screenWidth, 10);

		ssidHideLayout = (RelativeLayout)findViewById(R.id.check_ssid_hide_relative);
		ssidHideLayout.setOnTouchListener(new CheckActivity$8(this));
		ssidHideLayout.setOnClickListener(new CheckActivity$9(this));
		outLoginLayout = (RelativeLayout)findViewById(R.id.check_outlogin_relative);
		outLoginLayout.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				gestureDetector.onTouchEvent(event);
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}
		});
		outLoginLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				StatisticManager.getInstance().record(1014);
				if (!isWifiConnected()) {
					ToastUtil.show(ToastUtil.NO_WIFI_MESSAGE);
				} else {
					// Short-circuit: checkRouterLogin, with its toasts and possible logout, runs
					// only when the app already counts as logged in.
					if (((app.isLoggedIn()) && (checkRouterLogin())) ) {

						if ((!CheckActivity.this.checkInProgress)) {
							if ((NetAPP.getInstance().isAdvancedMode())
									|| (DeviceInfo2.isSupported(1110))) {
								// routerChecking stays set after this point, so repeated taps
								// don't start a second request or a second progress dialog.
								if (!CheckActivity.this.routerChecking) {
									synchronized (this) {
										CheckActivity.this.routerChecking = true;
										CheckActivity.this.progressDialog = ProgressDialog.show(
												CheckActivity.this, "正在获取外网访问权限信息",
												"请耐心等待...");
										CheckActivity.this.progressDialog.show();
										CheckActivity.this.outLoginPinText.setVisibility(
												TextView.GONE);
										// Advanced mode asks 5517 and answers go to
										// outLoginListener. Otherwise 1110 is used, with replies
										// going to wifiListener.
										if(NetAPP.getInstance().isAdvancedMode()) {
											CommandDispatcher.getInstance().request(CheckActivity.this,5517,
													null,
													CheckActivity.this.outLoginListener);
										} else {
											CommandDispatcher.getInstance().request(CheckActivity.this,1110,null,
													CheckActivity.this.wifiListener);
										}
									}

								}
							} else {
								// Greys the item out and marks it "不支持" when neither advanced mode
								// nor support for 1110 is present.
								CheckActivity.this.outLoginText
										.setTextColor(Color.GRAY);
								CheckActivity.this.valueText7
										.setVisibility(View.VISIBLE);
								CheckActivity.this.valueText7.setText("不支持");
								CheckActivity.this.valueText7
										.setTextColor(Color.GRAY);
								ToastUtil.show("此" + DeviceInfo2.getModel()
										+ "型号路由器暂不支持此体检项目!");
							}
						}
					} else {
						// Not logged in, or the WiFi router differs from the logged-in one: a
						// fresh LoginManager replaces any earlier one.
						if (CheckActivity.this.firewallCheck != null)
							CheckActivity.this.firewallCheck = null;
						CheckActivity.this.firewallCheck = new LoginManager(
								CheckActivity.this, null);
						CheckActivity.this.firewallCheck.start();
					}
				}
			}
		});
		firewallLayout = (RelativeLayout)findViewById(R.id.check_firewall_relative);
		firewallLayout.setOnTouchListener(new CheckActivity$13(this));
		firewallLayout.setOnClickListener(new CheckActivity$14(this));
		wifiPinLayout = (RelativeLayout)findViewById(R.id.check_wifipin_relative);
		wifiPinLayout.setOnTouchListener(new CheckActivity$15(this));
		wifiPinLayout.setOnClickListener(new CheckActivity$16(this));
		routerLayout = (RelativeLayout)findViewById(R.id.check_router_relative);
		routerLayout.setOnTouchListener(new CheckActivity$17(this));
		routerLayout.setOnClickListener(new CheckActivity$18(this));

		refreshLastTestTime();

		checkButton = (Button)findViewById(R.id.check_btncheck);
		checkButton.setOnClickListener(new CheckActivity$7(this));

		LinearLayout routerLinearLayout = (LinearLayout)findViewById(R.id.router_linear);

		// Created after the touch listeners that use it. Those listeners only receive events after
		// onCreate returns.
		gestureDetector = new GestureDetector(this, new BackSwipeListener(this));

		routerTouchListener = new CheckActivity$6(this);
		routerLinearLayout.setOnTouchListener(routerTouchListener);
	}

	//返回上一页
	public void btn_goback(View view)
	{
		this.onBackPressed();
	}

	public boolean dispatchTouchEvent(MotionEvent ev)//手势控制
	{
		// Every touch goes to the gesture detector first, then normal dispatch continues, so
		// swipes are seen even over child views.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev)//手势控制
	{
		return gestureDetector.onTouchEvent(ev);
	}	

	/**
	 * Rates a password from 0 (strongest) to 3. Null or fewer than 6 characters always gives 2.
	 * Otherwise the result is 3 minus one point each for a digit, a letter and a special
	 * character. For example, "abcdef" gives 2, "abc123" gives 1 and "abc123!" gives 0.
	 */
	public final int passwordStrength(String src)
	{
		int result = 2;
		if (src == null)
		{
			result = 2;
		}
		else
		{
			int lenth = src.length();
			if (lenth < 6)
			{
				result = 2;
			}
			else
			{	
				int f= 0;

				// anything left after removing CJK, letters, digits, '-', '_' and whitespace counts as a special character
				String regEx="[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(src);
				int x = m.replaceAll("").length();
				if (x == 0)
				{
					f = 0;
				}
				else
				{
					f = 1;
					System.out.println("ischar");
				}

				int num = 0;

				//判断是否有数字
				for (int i = 0; i < src.length(); i++)
				{
					if(Character.isDigit(src.charAt(i)))
					{
						num++;
						break;
					}
				}

				//判断是否有字母
				for (int i = 0; i < src.length(); i++)
				{
					if(Character.isLetter(src.charAt(i)))
					{
						num++;
						break;
					}
				}

				// num is 0 to 2 and f is 0 or 1, so the result stays within 0..3.
				result = 3 - (num + f);			
			}		
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onResume() {
		super.onResume();
		System.out.println("----GPF-----checkActivity.java-onResume");
		refreshLastTestTime();
	}

	public void onDestroy() {
		super.onDestroy();
		this.resumed = false;
		System.out.println("-----GPF----CheckActivity onDestroy");
		System.gc();
	}

	public void onPause() {
		super.onPause();
		this.resumed = false;
	}


	@SuppressLint("SimpleDateFormat")
	private void refreshLastTestTime()
	{
		// Without a WiFi address the last-result line is left as it was.
		if(isWifiConnected() == false){
			return;
		}
		if (DeviceNetInfo.getRouterMac() != null)
		{
			// Results are stored per router, in a preferences file named by the router MAC.
			SharedPreferences pf = getSharedPreferences(DeviceNetInfo.getRouterMac(), 0);
			this.testTime = pf.getString("TESTTIME",null);
			this.testScore = pf.getInt("TESTSCORE",0);
			// A stored time or a non-zero score is enough to show the last result. A score of 0
			// with no time counts as never tested.
			if ((this.testTime != null) || (this.testScore != 0))
			{
				SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = fm.format(new Date(System.currentTimeMillis()));
				lastScoreText.setText("上次体检得分：" + this.testScore);
				if (this.testTime == null)
				{
					// If only a score was stored, the time is taken as now, so the text reads "0分钟
					// 前".
					this.testTime = time;
				}
				// Whole days, hours and minutes elapsed since the last check.
				long elapsed = 0;
				try
				{
					elapsed = (fm.parse(time).getTime() - fm.parse(this.testTime).getTime()) / 60000;
				}
				catch (ParseException e)
				{
				}
				int days = (int) (elapsed / (24 * 60));
				int hours = (int) (elapsed / 60 % 24);
				int minutes = (int) (elapsed % 60);
				String ago;
				// The first positive unit wins: days, then hours, then minutes. Zero or negative
				// differences end in "0分钟  前".
				if (days > 0)
				{
					ago = days + "天" + " 前";
				}
				else if (hours > 0)
				{
					ago = hours + "小时" + " 前";
				}
				else if (minutes > 0)
				{
					ago = minutes + "分钟" + " 前";
				}
				else
				{
					ago = "0分钟  前";
				}
				lastTimeText.setText(
						new StringBuilder().append("上次体检")
						.append(" ")
						.append(ago).toString());
				lastTimeText.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void saveTestResult()
	{
		this.testTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
		// refreshLastTestTime reads the file named by DeviceNetInfo.getRouterMac(). The saved
		// result shows there only when that name equals the login router MAC used here.
		SharedPreferences.Editor editor = getSharedPreferences(app.getLoginRouterMac(), 0).edit();
		editor.putString("TESTTIME", this.testTime);
		editor.putInt("TESTSCORE", this.testScore);
		// commit() writes synchronously, so the next refreshLastTestTime sees the new values.
		editor.commit();
	}
	
	/**
	 * The same check is used by the click handlers, refreshLastTestTime and checkRouterLogin.
	 */
	public final boolean isWifiConnected()
	{
		WifiManager manager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		int ip = 0;
		if(info == null){
			ip = 0;
		} else {
			ip = info.getIpAddress();
		}
		
		// An IP of 0 means no address has been assigned, so an enabled radio alone doesn't count
		// as connected.
		return (manager.isWifiEnabled()) && (ip != 0);
	}
	
	/**
	 * Returns false when the current access point can't be read or differs from the logged-in
	 * router. In the second case it also logs out both app and DeviceInfo2. A null login MAC
	 * leaves the result true.
	 */
	private boolean checkRouterLogin()
	{
		int i = 0;
		boolean result = true;
		WifiManager manager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		if (!isWifiConnected() ) {
			ToastUtil.show(ToastUtil.NO_WIFI_MESSAGE);
		} else {
			if (manager != null){
				String tmp = manager.getConnectionInfo().getBSSID();
				if (tmp != null){
					// Upper-cased with a fixed locale, so the comparison below doesn't depend on
					// the device language.
					gatewayMac = tmp.toUpperCase(Locale.US);
					i = 1;
				}else{
					System.out.println("----GPF----获取网关的MAC地址失败");
					ToastUtil.show("请检查WiFi网络");
				}
			}
		}
		
		if (i == 0) {
			ToastUtil.show("请检查网络连接！");
			result = false;
		} else if (((app.getLoginRouterMac() == null ? 1 : 0) | (gatewayMac == null ? 1 : 0)) == 0){
			if (!app.getLoginRouterMac().equals(gatewayMac)){
				System.out.println("-----GPF-----刷新，路由器与登陆的路由器不一致");
				result = false;
				ToastUtil.show("您切换了WiFi，请登录！");
				app.setLoggedIn(false);
				DeviceInfo2.setLoggedIn(false);
			}
		}
		return result;
	}

}
