/*
 * Collects a WiFi name and password from two text fields, checks them with AppUtil, and sends them
 * as map command 5521 through the CommandDispatcher singleton while a progress dialog is shown.
 * When wifiCallback gets a successful result for that id, it records WPA as the cipher, clears
 * settingWifi and starts a new WifiConnectTask bound to this activity. The static accessors let
 * other code read ssid, password, cipher, the next button and the dialog, and read or set the
 * settingWifi flag, given an instance. The home button opens HomeActivity and then closes this
 * screen through goBack.
 */
package com.zensatra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zensatra.ui.main.HomeActivity;

import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.AppUtil;
import unnamed.WifiConnectTask;
import unnamed.WifiCipher;
import unnamed.MapCallback;

public class InitialSettingNextActivity extends Activity {
	EditText ssidEditText;
	EditText passwordEditText;
	String ssid = null;
	String password = null;
	WifiCipher wifiCipher = null;
	WifiConnectTask wifiTask = null;
	private boolean settingWifi = false;
	ProgressDialog progressDialog = null;
	private Button nextButton;
	private Button homeButton;

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nextbutton:
				// Both fields are read at click time into the ssid and password fields, so the
				// static getters return the values that were last submitted.
				ssid = ssidEditText.getText().toString();
				password = passwordEditText.getText().toString();
				// The blank check runs before any validation, so if either field is blank, a toast
				// is shown and no command is sent.
				if (ssid.equals("") || password.equals("")) {
					AppUtil.showShortToast("WiFi名称和密码不能为空");
					return;
				}
				// The password is passed as both arguments. Any result other than AppUtil.okResult
				// is treated as the error text and shown as a toast.
				String resultPassword = AppUtil.validateWifiPasswordMin8(
						password, password);
				if (!resultPassword.equals(AppUtil.okResult)) {
					AppUtil.showShortToast(resultPassword);
					return;
				}
				String resultSsid = AppUtil.validateWifiName(ssid);
				if (!resultSsid.equals(AppUtil.okResult)) {
					AppUtil.showShortToast(resultSsid);
					return;
				}
				// The dialog opens before the command is sent, so it stays up while the command
				// runs. The callback dismisses it only on failure; on success it stays open and
				// can be reached through getProgressDialog.
				progressDialog = ProgressDialog.show(
						InitialSettingNextActivity.this, "正在处理",
						"WiFi连接时间可能需要20s,请耐心等待...");
				progressDialog.show();
				HashMap<String, String> params = new HashMap<String, String>();
				// These key names are what the command receives, so they must keep this exact
				// spelling and case.
				params.put("SSID", ssid);
				params.put("PassWord", password);
				CommandDispatcher.getInstance().sendMapCommand(null,
						5521, params,
						wifiCallback);
				break;
			case R.id.homebutton:
				Intent homeIntent = new Intent(InitialSettingNextActivity.this,
						HomeActivity.class);
				// The transition is overridden before startActivity, and then goBack closes this
				// activity, so the home screen replaces this one.
				InitialSettingNextActivity.this.overridePendingTransition(
						R.anim.global_visible, R.anim.global_invisible);
				startActivity(homeIntent);
				goBack();
				break;
			default:
				break;
			}
		}
	};
	MapCallback wifiCallback = new MapCallback() {

		@Override
		public void onResult(int commandId, CommandResult result) {
			switch (commandId) {
			case 5521:
				// On failure the dialog is closed and a toast is shown. No task is started, and
				// the cipher and flag stay unchanged.
				if (!result.success) {
					progressDialog.dismiss();
					AppUtil.showShortToast("WiFi设置错误，请重新设置");
					break;
				}
				System.out.println("----GPF----set wifi name and pin directly success");
				// The cipher is always set to WPA, whatever password was entered.
				wifiCipher = WifiCipher.WIFICIPHER_WPA;
				settingWifi = false;
				// A new task is created on each success because a task instance is executed only
				// once here.
				wifiTask = new WifiConnectTask(
						InitialSettingNextActivity.this);
				wifiTask.execute();
				break;
			default:
				break;
			}
		}
	};

	public static Button getNextButton(InitialSettingNextActivity activity) {
		return activity.nextButton;
	}

	public static String getSsid(InitialSettingNextActivity activity) {
		return activity.ssid;
	}

	public static String getPassword(InitialSettingNextActivity activity) {
		return activity.password;
	}

	public static WifiCipher getWifiCipher(InitialSettingNextActivity activity) {
		return activity.wifiCipher;
	}

	public static void setSettingWifi(InitialSettingNextActivity activity,
			boolean settingWifi) {
		activity.settingWifi = settingWifi;
	}

	public static boolean isSettingWifi(InitialSettingNextActivity activity) {
		return activity.settingWifi;
	}

	public static ProgressDialog getProgressDialog(
			InitialSettingNextActivity activity) {
		return activity.progressDialog;
	}

	/**
	 * Calls Activity.onBackPressed directly, so the close happens even though this class overrides
	 * onBackPressed.
	 */
	public void goBack() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_initialsetting_next);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// keep the soft keyboard hidden when the screen opens
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// This must run after setContentView, because findViewById needs the inflated layout.
		bindViews();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};

	private void bindViews() {
		homeButton = (Button) findViewById(R.id.homebutton);
		homeButton.setOnClickListener(clickListener);

		nextButton = (Button) findViewById(R.id.nextbutton);
		nextButton.setOnClickListener(clickListener);

		ssidEditText = (EditText) findViewById(R.id.ssid_info);
		passwordEditText = (EditText) findViewById(R.id.wifi_password);
	}
}
