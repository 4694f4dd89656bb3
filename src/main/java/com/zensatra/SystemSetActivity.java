/*
 * Settings screen that shows each stored option as a switch and writes every change back as soon
 * as it is toggled. Most switches keep their state in shared preferences, but the IP/port override
 * keeps its flag and values in "/blacklistinfo.properties" through AppUtil. Some switches also
 * start or stop a service at once. The fields ipAndPortEnabled and noticeEnabled are updated by
 * the switch listeners and read by onBackPressed. When the override is on, onBackPressed validates
 * and saves the IP and port, and it keeps the screen open while they are invalid.
 */
package com.zensatra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zensatra.applock.AppLockSetActivity;
import com.zensatra.applock.ModifySecurityQuestionActivity;
import com.zensatra.applock.SecurityQuestionActivity;
import com.zensatra.os.NetAPP;
import com.zensatra.service.MyService;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.view.floatwindowview.FloatWindowService;
import com.zensatra.ui.main.view.shswitchview.ShSwitchView;

import unnamed.CommandDispatcher;
import unnamed.DeviceInfo2;
import unnamed.AppUtil;
import unnamed.ResultListener;
import unnamed.StatisticManager;
import unnamed.SwitchStateListener;
import unnamed.UpdateChecker;
import unnamed.UpdateChecker2;

public class SystemSetActivity extends BaseActivity {
	private ShSwitchView sendBatchWolSwitch, ipAndPortSwitch, noticeSwitch,
			floatViewSwitch, appLockSwitch, wifiManagerNoticeSwitch;
	LinearLayout ipPortLayout, appLockLayout;
	private EditText portEdit;
	EditText ipEdit;
	SharedPreferences preferences;
	private RelativeLayout appLockSetLayout, securityQuestionLayout;

	boolean ipPortChanged = false;
	boolean ipAndPortEnabled = false;
	boolean noticeEnabled = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
		setContentView(R.layout.system_set_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// preferences must be assigned before initViews, because every preference-backed switch
		// reads its initial state from it there.
		preferences = NetAPP.getInstance().getPreferences();
		initViews();
	}

	ResultListener listener = new ResultListener() {
		@Override
		public void onResult(int commandId, DeviceInfo2 response) {
		}
	};


	private void initViews() {


		sendBatchWolSwitch = (ShSwitchView) findViewById(R.id.send_batch_wol_switch);
		// A missing key reads as true, so batch wake-on-LAN starts enabled on first run.
		if (preferences.getBoolean("sendbatchwol_switch", true)) {
			sendBatchWolSwitch.setOn(true);
		} else {
			sendBatchWolSwitch.setOn(false);
		}
		sendBatchWolSwitch.setOnSwitchStateChangeListener(new SwitchStateListener() {

			@Override
			public void onStateChanged(boolean isOn) {
				preferences.edit().putBoolean("sendbatchwol_switch", isOn).commit();

			}
		});

		ipAndPortSwitch = (ShSwitchView) findViewById(R.id.ip_and_port_switch);
		ipPortLayout = (LinearLayout) findViewById(R.id.ip_and_port_layout);
		portEdit = (EditText) findViewById(R.id.port_edit);
		ipEdit = (EditText) findViewById(R.id.ip_edit);
		// This switch's state comes from a flag in the properties file, not from shared
		// preferences.
		boolean ipAndPortChecked =
				AppUtil.getPropertyFlag(null, "/blacklistinfo.properties",
						"ipandportswitch");
		if (ipAndPortChecked) {
			String ip =
					AppUtil.getProperty(null, "/blacklistinfo.properties",
							"IP");
			String port =
					AppUtil.getProperty(null, "/blacklistinfo.properties",
							"PORT");
			// If either value is missing, both fields get the defaults together, so a stored IP is
			// never paired with the default port.
			if (ip != null && port != null) {
				ipEdit.setText(ip);
				portEdit.setText(port);
			} else {
				ipEdit.setText("192.168.1.253");
				portEdit.setText("80");
			}
			ipAndPortSwitch.setOn(true);
			ipPortLayout.setVisibility(View.VISIBLE);
			//将光标定位到最后一个字符处
			ipEdit.requestFocus();
			ipEdit.findFocus();
	        ipEdit.setSelection(ipEdit.getText().toString().length());
			ipAndPortEnabled = true;
		} else {
			ipAndPortSwitch.setOn(false);
			ipPortLayout.setVisibility(View.GONE);
			ipAndPortEnabled = false;
		}

		// Toggling only sets or removes the flag. The IP and PORT values themselves are written
		// only by onBackPressed.
		ipAndPortSwitch.setOnSwitchStateChangeListener(new SwitchStateListener() {

			@Override
			public void onStateChanged(boolean isOn) {
				if (!isOn) {
					// The flag is removed only if it is currently set.
					if (AppUtil.getPropertyFlag(null, "/blacklistinfo.properties",
							"ipandportswitch")) {
						AppUtil.removeProperty(null, "/blacklistinfo.properties",
								"ipandportswitch");
					}
					ipAndPortEnabled = false;
					ipPortLayout.setVisibility(View.GONE);
				} else {
					AppUtil.setPropertyFlag(null, "/blacklistinfo.properties",
							"ipandportswitch");
					ipPortLayout.setVisibility(View.VISIBLE);
					//将光标定位到最后一个字符处
					ipEdit.requestFocus();
					ipEdit.findFocus();
			        ipEdit.setSelection(ipEdit.getText().toString().length());
					ipAndPortEnabled = true;
				}
			}
		});

		noticeSwitch = (ShSwitchView) findViewById(R.id.notice_switch);
		if (preferences.getBoolean("notice_on", true)) {
			noticeSwitch.setOn(true);
			noticeEnabled = true;
		} else {
			noticeSwitch.setOn(false);
			noticeEnabled = false;
		}
		// noticeEnabled is read later by onBackPressed to decide whether statistic 2025 is
		// counted.
		noticeSwitch.setOnSwitchStateChangeListener(new SwitchStateListener() {

			@Override
			public void onStateChanged(boolean isOn) {
				if (isOn) {
					preferences.edit().putBoolean("notice_on", isOn).commit();
					noticeEnabled = true;
				} else {
					preferences.edit().putBoolean("notice_on", isOn).commit();
					noticeEnabled = false;
				}

			}
		});
		
		wifiManagerNoticeSwitch = (ShSwitchView)findViewById(R.id.wifi_manager_notice_switch);
		if (preferences.getBoolean("wifi_manager_notice_on", true)) {
			wifiManagerNoticeSwitch.setOn(true);
		} else {
			wifiManagerNoticeSwitch.setOn(false);
		}
		wifiManagerNoticeSwitch.setOnSwitchStateChangeListener(new SwitchStateListener() {
			
			@Override
			public void onStateChanged(boolean isOn) {
				// Starting or stopping MyService here makes the service follow the switch
				// immediately, not only at the next launch.
				if (isOn) {
					preferences.edit().putBoolean("wifi_manager_notice_on", isOn).commit();
					Intent m = new Intent(SystemSetActivity.this, MyService.class);
					startService(m);
				} else {
					preferences.edit().putBoolean("wifi_manager_notice_on", isOn).commit();
					Intent m = new Intent(SystemSetActivity.this, MyService.class);
					stopService(m);
				}
			}
		});

		floatViewSwitch = (ShSwitchView) findViewById(R.id.float_view_switch);
		if (preferences.getBoolean("float_view_on", true)) {
			floatViewSwitch.setOn(true);
		} else {
			floatViewSwitch.setOn(false);
		}
		floatViewSwitch.setOnSwitchStateChangeListener(new SwitchStateListener() {

			@Override
			public void onStateChanged(boolean isOn) {
				if (isOn) {
					preferences.edit().putBoolean("float_view_on", isOn).commit();
					// The in-memory float view config is updated too, so code holding it sees the
					// change without rereading preferences.
					NetAPP.getInstance().getFloatViewConfig().setFloatViewOn(isOn);
					Intent m = new Intent(SystemSetActivity.this, FloatWindowService.class);
					startService(m);
				} else {
					preferences.edit().putBoolean("float_view_on", isOn).commit();
					NetAPP.getInstance().getFloatViewConfig().setFloatViewOn(isOn);
					Intent m = new Intent(SystemSetActivity.this, FloatWindowService.class);
					stopService(m);
				}

			}
		});

		appLockLayout = (LinearLayout) findViewById(R.id.app_lock_layout);
		appLockSwitch = (ShSwitchView) findViewById(R.id.app_lock_switch);
		appLockSwitch.setOnSwitchStateChangeListener(new SwitchStateListener() {

			@Override
			public void onStateChanged(boolean isOn) {
				if (isOn) {
					appLockLayout.setVisibility(View.VISIBLE);
					preferences.edit().putBoolean("applock_on", true).commit();
				} else {
					appLockLayout.setVisibility(View.GONE);
					preferences.edit().putBoolean("applock_on", false).commit();
				}
			}
		});
		// Unlike the switches above, a missing key reads as false, so the app lock starts
		// disabled.
		if (preferences.getBoolean("applock_on", false)) {
			appLockSwitch.setOn(true);
		} else {
			appLockSwitch.setOn(false);
		}

		appLockSetLayout = (RelativeLayout) findViewById(R.id.app_lock_set_layout);
		securityQuestionLayout =
				(RelativeLayout) findViewById(R.id.app_lock_security_question_layout);

		appLockSetLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SystemSetActivity.this, AppLockSetActivity.class);
				startActivity(intent);
			}
		});// 下为设置密保问题
		securityQuestionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no stored "question" the user creates a security question; otherwise they
				// go to the screen that modifies it.
				if (NetAPP.getInstance().getPreferences().getString("question", null) == null) {
					Intent intent = new Intent(SystemSetActivity.this, SecurityQuestionActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SystemSetActivity.this, ModifySecurityQuestionActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Picks the action by view id. Ids not listed here do nothing.
	 */
	public void doBtnAction(View v) {
		switch (v.getId()) {
		case R.id.goback_button:
			onBackPressed();
			break;
		case R.id.share_button:
			Intent intent = new Intent(this, ShareActivity.class);
			startActivity(intent);
			break;
		case R.id.update_button:
			// The isChecking guard keeps a second check from starting while one is in progress.
			// The stored update prompt is reset before command 100 is sent with an UpdateChecker2
			// as its listener.
			if (!UpdateChecker2.isChecking) {
				UpdateChecker.setVersionNeedUpdate(false); // 重置升级提示
				CommandDispatcher.getInstance().sendPairCommand(null,
						100, null, new UpdateChecker2(null));
			}
			break;
		case R.id.aboutus_button:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// Counted on every back press while notifications are off, even when validation below then
		// keeps the screen open.
		if (!noticeEnabled) {
			StatisticManager.getInstance().countRemoteHit(2025);
		}

		// With the override on, the screen is left only after the IP and port pass validation and
		// are saved. Each failure shows a toast and stays.
		if (ipAndPortEnabled) {
			StatisticManager.getInstance().countRemoteHit(2024);
			String ip_str = ipEdit.getText().toString();
			String port_str = portEdit.getText().toString();
			// An empty field falls back to its hint text, so leaving a field blank saves the hint
			// value.
			if (TextUtils.isEmpty(ip_str)) {
				ip_str = ipEdit.getHint().toString();
			}
			if (TextUtils.isEmpty(port_str)) {
				port_str = portEdit.getHint().toString();
			}
			if (TextUtils.isEmpty(ip_str) || TextUtils.isEmpty(port_str)) {
				AppUtil.showShortToast("您的IP或端口号不能为空！");
			} else {
				if (!AppUtil.isNumeric(port_str)) {
					AppUtil.showShortToast("您的端口号需是数字！");
					//判断ip地址是否合法
				} else if (!isValidIp(ip_str)) {
					AppUtil.showShortToast("您的ip地址格式不标准！");
				} else {
					//数据保存时是用编辑的IP和端口，编辑项为空用默认的IP和端口
					AppUtil.putProperty(null, "/blacklistinfo.properties", "IP",
							ip_str);
					AppUtil.putProperty(null, "/blacklistinfo.properties", "PORT",
							port_str);
					super.onBackPressed();
				}

			}
		} else {
			super.onBackPressed();
		}
	}

	public boolean isValidIp(String ip_str) {
		boolean flag = false;
		if (ip_str.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
			String[] ips = ip_str.split("\\.");
			if ((Integer.parseInt(ips[0]) <= 255) && (Integer.parseInt(ips[1]) <= 255)
					&& (Integer.parseInt(ips[2]) <= 255) && (Integer.parseInt(ips[3]) <= 255)) {
				flag = true;
			}
		}
		return flag;
	}
}
