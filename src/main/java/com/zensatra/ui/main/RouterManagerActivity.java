package com.zensatra.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import unnamed.AppUtil;
import unnamed.CommandDispatcher;
import unnamed.ConnectTask;
import unnamed.LoginManager;
import unnamed.MapCallback;
import unnamed.MessageDialog;
import unnamed.ProgressDialog2;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.WifiCipher;

/**
 * Router management screen: Wi-Fi name and password, admin password, reboot, logout, router
 * details. The row handlers are the
 * RouterManagerActivity$N classes; replies to map commands (5xxx) go to mapCommandHandler, replies
 * to item commands (1xxx) to commandHandler.
 */
public class RouterManagerActivity extends BaseActivity {

	/** When set, the 1004 success toast is not shown; the re-login still follows. */
	static boolean suppressHint = false;

	/** The application object; it holds the login state, login ID and passwords. */
	NetAPP loginInfo = null;
	NetAPP routerAccount = null;
	NetAPP loginHelper = null;
	/** Device key handed to the login data before an NI360 re-login. */
	String deviceKey = null;

	LoginManager loginManager = null;
	ConnectTask connectTask = null;
	WifiCipher wifiCipher = WifiCipher.WIFICIPHER_INVALID;

	ProgressDialog2 progressDialog = null;
	/** Progress shown while the reboot offered after a setting change runs. */
	ProgressDialog2 waitDialog = null;
	MessageDialog restartDialog = null;
	Dialog rebootDialog = null;
	Dialog wifiNameDialog = null;
	Dialog wifiPasswordDialog = null;
	Dialog passwordDialog = null;
	Dialog infoDialog = null;

	ImageView loginStateIcon = null;
	/** The state icon as the layout gives it; shown again once logged in. */
	private Drawable loggedInIcon = null;
	TextView loginStateText = null;
	TextView loginHintText = null;
	TextView ssidText = null;
	TextView wifiPasswordText = null;
	RelativeLayout systemTimeLayout = null;
	TextView systemTimeText = null;
	TextView deviceCountText = null;
	int deviceCount = 0;

	/** Current Wi-Fi name; the phone reconnects to it after a Wi-Fi password change. */
	String ssid = null;
	String newWifiName = null;
	String wifiPassword = null;
	String newWifiPassword = null;
	String newWifiPasswordConfirm = null;
	ImageView wifiPasswordIcon = null;
	RatingBar wifiPasswordStrengthBar = null;
	ImageView confirmWifiPasswordIcon = null;

	/** Admin password dialog: the current (old) password, the new one twice, the new login ID. */
	String oldPassword = null;
	String newPassword = null;
	String newPasswordConfirm = null;
	String newLoginId = null;
	RatingBar strengthBar = null;
	ImageView strengthImage = null;
	SharedPreferences noticePrefs = null;

	/** Formats the router's systemtime value for the time row. */
	SystemTimeFormatter timeHelper = new SystemTimeFormatter();

	MapCallback mapCommandHandler = new RouterManagerActivity$8(this);
	ResultListener commandHandler = new RouterManagerActivity$9(this);

	Handler handler = new RebootPromptHandler();

	/**
	 * Message 2 (a setting needs a reboot to take effect) offers the reboot; OK sends 1008.
	 * Message 5501 (LoginManager logged in) refreshes the rows.
	 */
	@SuppressLint("HandlerLeak")
	class RebootPromptHandler extends Handler {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 2:
				rebootDialog = new Dialog(RouterManagerActivity.this);
				View view = LayoutInflater.from(RouterManagerActivity.this).inflate(R.layout.reboot_layout, null);
				rebootDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				rebootDialog.getWindow().setGravity(Gravity.CENTER);
				rebootDialog.setContentView(view);
				((Button) view.findViewById(R.id.btnNot)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rebootDialog.dismiss();
						rebootDialog = null;
						NetAPP.getInstance().setRebootHandled(true);
					}
				});
				((Button) view.findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						waitDialog = new ProgressDialog2(RouterManagerActivity.this);
						waitDialog.setMessage("正在重启路由器,请耐心等待...");
						waitDialog.show();
						CommandDispatcher.getInstance().sendItemCommand(null, 1008, null, commandHandler);
						rebootDialog.dismiss();
						rebootDialog = null;
					}
				});
				((Button) view.findViewById(R.id.xButton)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rebootDialog.dismiss();
						rebootDialog = null;
						NetAPP.getInstance().setRebootHandled(true);
					}
				});
				rebootDialog.setCanceledOnTouchOutside(true);
				rebootDialog.show();
				break;
			case 5501:
				// LoginManager: the login is done; the rows show the logged-in state.
				showRouterState();
				break;
			default:
				break;
			}
		}
	}

	/** LoginManager reports to this handler. */
	Handler loginCallback = handler;

	/** Current Wi-Fi password box: marks whether it still matches the stored password. */
	TextWatcher wifiPasswordWatcher = new WifiPasswordWatcher();

	class WifiPasswordWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			wifiPasswordIcon.setImageResource(R.drawable.check_password_mismatch_icon);
			wifiPasswordIcon.setVisibility(View.VISIBLE);
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().equals(NetAPP.getInstance().getWifiPassword())) {
				wifiPasswordIcon.setImageResource(R.drawable.check_password_match_icon);
				wifiPasswordIcon.setVisibility(View.VISIBLE);
			}
		}

		public void afterTextChanged(Editable s) {
		}
	}

	/** New Wi-Fi password box: keeps the text and rates it. */
	TextWatcher newWifiPasswordWatcher = new NewWifiPasswordWatcher();

	class NewWifiPasswordWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			newWifiPassword = s.toString();
			wifiPasswordStrengthBar.setVisibility(View.VISIBLE);
			wifiPasswordStrengthBar.setRating(strengthRating(newWifiPassword));
		}

		public void afterTextChanged(Editable s) {
		}
	}

	/** Confirmation box of the new Wi-Fi password: keeps the text and marks a match. */
	TextWatcher confirmWifiPasswordWatcher = new ConfirmWifiPasswordWatcher();

	class ConfirmWifiPasswordWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			confirmWifiPasswordIcon.setImageResource(R.drawable.check_password_mismatch_icon);
			confirmWifiPasswordIcon.setVisibility(View.VISIBLE);
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			newWifiPasswordConfirm = s.toString();
			if (newWifiPasswordConfirm.equals("")) {
				confirmWifiPasswordIcon.setVisibility(View.GONE);
			} else if (newWifiPasswordConfirm.equals(newWifiPassword)) {
				confirmWifiPasswordIcon.setImageResource(R.drawable.check_password_match_icon);
			}
		}

		public void afterTextChanged(Editable s) {
		}
	}

	/** NI360 login-name box: keeps the new login ID. */
	TextWatcher loginNameWatcher = new LoginNameWatcher();

	class LoginNameWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			newLoginId = s.toString();
		}

		public void afterTextChanged(Editable s) {
		}
	}

	/** New admin password box: keeps the text and rates it. */
	TextWatcher newPasswordWatcher = new NewPasswordWatcher();

	class NewPasswordWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			newPassword = s.toString();
			strengthBar.setVisibility(View.VISIBLE);
			strengthBar.setRating(strengthRating(newPassword));
		}

		public void afterTextChanged(Editable s) {
		}
	}

	/** Confirmation box of the new admin password: keeps the text and marks a match. */
	TextWatcher confirmPasswordWatcher = new ConfirmPasswordWatcher();

	class ConfirmPasswordWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			strengthImage.setImageResource(R.drawable.check_password_mismatch_icon);
			strengthImage.setVisibility(View.VISIBLE);
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			newPasswordConfirm = s.toString();
			if (newPasswordConfirm.equals("")) {
				strengthImage.setVisibility(View.GONE);
			} else if (newPasswordConfirm.equals(newPassword)) {
				strengthImage.setImageResource(R.drawable.check_password_match_icon);
			}
		}

		public void afterTextChanged(Editable s) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_manager);
		loginInfo = NetAPP.getInstance();
		routerAccount = loginInfo;
		loginHelper = loginInfo;

		loginStateIcon = (ImageView) findViewById(R.id.rm_login_icon);
		loggedInIcon = loginStateIcon.getDrawable();
		loginStateText = (TextView) findViewById(R.id.login_state);
		loginHintText = (TextView) findViewById(R.id.rm_login_hint);
		ssidText = (TextView) findViewById(R.id.wifiName);
		wifiPasswordText = (TextView) findViewById(R.id.wifiPin);
		systemTimeLayout = (RelativeLayout) findViewById(R.id.systemtime_relative);
		systemTimeText = (TextView) findViewById(R.id.systemtime_text);
		deviceCountText = (TextView) findViewById(R.id.rm_device_count);

		findViewById(R.id.reboot_relative).setOnClickListener(new RouterManagerActivity$2(this));
		findViewById(R.id.btn_loginout).setOnClickListener(new RouterManagerActivity$3(this));
		findViewById(R.id.wifiname_relative).setOnClickListener(new RouterManagerActivity$4(this));
		findViewById(R.id.wifipin_relative).setOnClickListener(new RouterManagerActivity$5(this));
		findViewById(R.id.routerpin_relative).setOnClickListener(new RouterManagerActivity$6(this));
		findViewById(R.id.rm_info_relative).setOnClickListener(new InfoClickListener());
		systemTimeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		showRouterState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (restartDialog != null && restartDialog.isShowing())
			restartDialog.dismiss();
		if (rebootDialog != null && rebootDialog.isShowing())
			rebootDialog.dismiss();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (waitDialog != null && waitDialog.isShowing())
			waitDialog.dismiss();
	}

	/** Fills the rows from the login state, the Wi-Fi name and the stored Wi-Fi password. */
	private void showRouterState() {
		if (!ScanManager.isWifiReady()) {
			AppUtil.showShortToast(AppUtil.noWifiHint);
			return;
		}
		ssid = ScanManager.getSsid() == null ? null : ScanManager.getSsid().replaceAll("\"", "");
		if (ssid != null) {
			ssidText.setText(ssid);
		}
		if (loginInfo.isLoggedIn() && isRouterReady()) {
			loginStateIcon.setImageDrawable(loggedInIcon);
			loginStateText.setText("退出登录");
			loginHintText.setText("已登录路由器");
			wifiPassword = NetAPP.getInstance().getWifiPassword();
			if (wifiPassword != null && !wifiPassword.equals("")) {
				wifiPasswordText.setText(wifiPassword);
			} else {
				wifiPasswordText.setText("WiFi未加密");
			}
			// Template routers report the password again through 1102 and their clock through 1133
			// (commandHandler).
			if (!NetAPP.getInstance().isRemoteLogin()) {
				CommandDispatcher.getInstance().sendItemCommand(this, 1102, null, commandHandler);
				if (RouterConfig.hasConfigFile(1133)) {
					CommandDispatcher.getInstance().sendItemCommand(this, 1133, null, commandHandler);
				}
			}
			deviceCount = 0;
			ScanManager.getInstance().startScan(new RouterManagerActivity$7(this));
		} else {
			loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
			loginStateText.setText("登录路由器");
			loginHintText.setText("请先登录路由器");
			wifiPasswordText.setText("请先登录路由器");
		}
	}

	class InfoClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showRouterInfo();
		}
	}

	/** Asks the router for its details (5003 or 1003); the handlers show them in infoDialog. */
	private void showRouterInfo() {
		if (!ScanManager.isWifiReady()) {
			AppUtil.showShortToast(AppUtil.noWifiHint);
			return;
		}
		if (loginInfo.isLoggedIn() && isRouterReady()) {
			progressDialog = new ProgressDialog2(this);
			progressDialog.setMessage("正在查询设备信息,请耐心等待...");
			progressDialog.show();
			if (NetAPP.getInstance().isRemoteLogin()) {
				CommandDispatcher.getInstance().sendMapCommand(this, 5003, null, mapCommandHandler);
			} else {
				CommandDispatcher.getInstance().sendItemCommand(this, 1003, null, commandHandler);
			}
		} else {
			if (loginManager != null)
				loginManager = null;
			loginManager = new LoginManager(this, loginCallback);
			loginManager.checkAutoLogin();
		}
	}

	/**
	 * True when the phone is on the router it logged in to: the Wi-Fi BSSID equals the login BSSID.
	 * An unknown login BSSID counts as the same router.
	 */
	boolean isRouterReady() {
		String bssid = ScanManager.getBssid();
		if (bssid == null) {
			return false;
		}
		String loginBssid = NetAPP.getInstance().getLoginBssid();
		return loginBssid == null || loginBssid.equalsIgnoreCase(bssid);
	}

	boolean isRouterConnected() {
		return isRouterReady();
	}

	/** A dotted IPv4 address whose four parts are each at most 255, the rule of RouterSuperManagerActivity.isValidIp. */
	boolean isValidIp(String ip) {
		if (ip == null || !ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
			return false;
		}
		for (String part : ip.split("\\.")) {
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	/** Strength 0, 1 and 2 of AppUtil's scale give 5, 3 and 1 stars. */
	private int strengthRating(String password) {
		if (password == null || password.equals("")) {
			return 0;
		}
		switch (AppUtil.checkPasswordStrength(password)) {
		case 0:
			return 5;
		case 1:
			return 3;
		default:
			return 1;
		}
	}

	/**
	 * The router's clock as its page gives it once the result parser has dropped the blanks
	 * (yyyy-MM-ddHH:mm:ss), shown as yyyy-MM-dd HH:mm:ss; anything else (or null) gives "".
	 */
	static class SystemTimeFormatter {
		String formatTime(String systemtime) {
			if (systemtime == null || !systemtime.trim().matches("\\d{4}-\\d\\d-\\d\\d\\d\\d:\\d\\d:\\d\\d")) {
				return "";
			}
			return systemtime.trim().substring(0, 10) + " " + systemtime.trim().substring(10);
		}
	}
}
