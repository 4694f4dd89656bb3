/*
 * Collects a WiFi password for the scanned SSID, checks it, and sends it to the router as command
 * 1214 through CommandDispatcher, with wifiCallback receiving every reply. Depending on the
 * reply's enabled, active and sequence fields, the callback either starts a WifiSetupTask or posts
 * message 0 to uiHandler, which shows a restart prompt. Choosing restart sends command 1008. Its
 * reply clears the NetAPP session flags and then also starts a WifiSetupTask. The static accessors
 * at the end read and write this activity's fields for code that holds an instance of it.
 */
package com.zensatra.initialsetting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.HomeActivity;

import java.util.ArrayList;

import unnamed.CommandDispatcher;
import unnamed.DeviceInfo2;
import unnamed.AppUtil;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.WifiCipher;
import unnamed.WifiSetupTask;

public class InitialSettingWiFiActivity extends BaseActivity {
	private Button homeButton;
	private Button nextButton;
	/**
	 * ssid is never typed by the user. It comes from ScanManager in initViews and is fetched again
	 * on Next if it is still empty. The password is captured on Next.
	 */
	String ssid = null;
	String password = null;
	/**
	 * cipherType is set to WPA just before each WifiSetupTask starts.
	 */
	WifiCipher cipherType = null;
	WifiSetupTask connectTask = null;
	/**
	 * waiting is reset to false at each task start. connecting is set true only on the 1008 path.
	 * Both are exposed through the static accessors.
	 */
	private boolean waiting = false;

	/**
	 * This single slot is shared by the Next, restart and callback paths, and each dismiss nulls
	 * it so later null checks skip it.
	 */
	private ProgressDialog progressDialog = null;
	Dialog restartDialog = null;
	private final int maxRetries=0;
	private boolean connecting=false;

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				restartDialog=new Dialog(InitialSettingWiFiActivity.this);
				View v=LayoutInflater.from(InitialSettingWiFiActivity.this).inflate(R.layout.dialog_restart_router, null);
				// requestFeature must run before setContentView, or Android throws.
				restartDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
				restartDialog.getWindow().setGravity(Gravity.CENTER);
				restartDialog.setContentView(v);
				Button btnNo=(Button)v.findViewById(R.id.btnNo);
				btnNo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (restartDialog != null) {
							restartDialog.dismiss();
							restartDialog=null;
						}
						// Declining keeps the restart-pending flag true, so the restart is still
						// owed.
						NetAPP.getInstance().setRestartPending(true);
					}
				});
				Button btnRestart=(Button)v.findViewById(R.id.btnRestart);
				btnRestart.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog=ProgressDialog.show(InitialSettingWiFiActivity.this, "正在重启路由器", "请耐心等待...");
						progressDialog.show();
						// The restart prompt stays open until the 1008 reply dismisses it along
						// with the progress dialog.
						CommandDispatcher.getInstance().sendItemCommand(null, 1008, null, wifiCallback);
					}
				});
				Button btnBack=(Button)v.findViewById(R.id.btnBack);
				btnBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (restartDialog != null) {
							restartDialog.dismiss();
							restartDialog=null;
						}
						NetAPP.getInstance().setRestartPending(true);
					}
				});
				// Tapping outside closes the dialog without running any button listener, so the
				// pending flag stays as the 1214 branch set it.
				restartDialog.setCanceledOnTouchOutside(true);
				restartDialog.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initial_setting_wifi);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initViews();
		queryStatus();
		
		
	}

	private void initViews() {
		// 首页按钮
		homeButton = (Button) findViewById(R.id.back);
		homeButton.setOnClickListener(clickListener);
		// 下一步按钮
		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(clickListener);

		passwordInput = (EditText) findViewById(R.id.password);
		// Reads the SSID chosen during scanning, not user input.
		ssid=ScanManager.getSsid();
	}

	// 点击事件监听器
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back: {
				// 跳转到主界面
				Intent intent = new Intent(InitialSettingWiFiActivity.this,HomeActivity.class);
				overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_right_out);
				startActivity(intent);
				// Finishing through onBackPressed also clears RouterConfig.cookieReady.
				onBackPressed();
				break;
			}
			case R.id.next: {
				// 网络设置
				if (TextUtils.isEmpty(ssid)) {
					ssid=ScanManager.getSsid();
				}
				password=passwordInput.getText().toString();			
				// The empty check runs before the validators. For example, an empty password only
				// shows a toast, and nothing is sent.
				if (ssid.equals("") || password.equals("")) {
					AppUtil.showShortToast("WiFi名称和密码不能为空");
				} else {
					// Each validator returns AppUtil.okResult on success or a message to show. The
					// break leaves the switch before any dialog or command.
					String PasswordCheck=AppUtil.validateWifiPasswordMin8(password, password);
					if(!PasswordCheck.equals(AppUtil.okResult)){
						AppUtil.showShortToast(PasswordCheck);
						break;
					}
					String wifiName=AppUtil.validateWifiName(ssid);
					if(!wifiName.equals(AppUtil.okResult)){
						AppUtil.showShortToast(wifiName);
						break;
					}					
					progressDialog = ProgressDialog.show(InitialSettingWiFiActivity.this, "正在处理", "WiFi连接时间可能需要20s,请耐心等待...");
					progressDialog.show();

					// The payload is two PeerProfile entries, with the key in address and the
					// value in groupName: secType with a fixed "3", and pskSecret with the typed
					// password.
					ArrayList<PeerProfile> arrayList=new ArrayList<PeerProfile>();
					PeerProfile oePa=new PeerProfile();
					oePa.address="secType";
					oePa.groupName="3";
					arrayList.add(oePa);
					PeerProfile oePb=new PeerProfile();
					oePb.address="pskSecret";
					oePb.groupName=password;
					arrayList.add(oePb);
					CommandDispatcher.getInstance().sendItemCommand(null, 1214, arrayList, wifiCallback);
				}

				break;
			}
			default:
				break;
			}
		}
	};

	ResultListener wifiCallback = new ResultListener() {

		@Override
		public void onResult(int cmd, DeviceInfo2 obj) {
			// Only codes 1008 and 1214 have branches, and other codes fall through with no effect.
			switch (cmd) {
			// 重启路由器命令返回
			case 1008:
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog=null;
				}
				if (restartDialog != null) {
					restartDialog.dismiss();
					restartDialog=null;
				}
				// Resets login, pending restart, connection state and token before reconnecting,
				// since the router is restarting.
				NetAPP.getInstance().setLoggedIn(false);
				NetAPP.getInstance().setRestartPending(false);
				NetAPP.getInstance().setConnected(false);
				NetAPP.getInstance().setSessionToken("");
				progressDialog=ProgressDialog.show(InitialSettingWiFiActivity.this, "正在处理", "WiFi连接时间可能需要20s,请耐心等待...");
				progressDialog.show();
				connecting=true;
				cipherType = WifiCipher.WIFICIPHER_WPA;//WPA密码
				waiting = false;						
				connectTask = new WifiSetupTask(InitialSettingWiFiActivity.this);
				connectTask.execute();
				break;
			case 1214:
				// A null reply hides the progress dialog, shows a toast, marks the app logged out
				// and clears the RouterConfig update flag.
				if (obj==null) {
					if(progressDialog!=null){
						progressDialog.dismiss();
						progressDialog=null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					break;
				}				
				// If enabled and active, show the restart prompt; if enabled only, start the task.
				// When not enabled, sequence 10003 is handled the same way as enabled, and
				// anything else shows a failure toast. For example, enabled false, sequence 10003
				// and active true leads to the restart prompt.
				if (obj.enabled) {
					if (obj.active) {
						if(progressDialog!=null){
							progressDialog.dismiss();
							progressDialog=null;
						}
						NetAPP.getInstance().setRestartPending(true);
						uiHandler.sendMessage(uiHandler.obtainMessage(0));// 提醒重启路由器
						return;
					} else {
						cipherType = WifiCipher.WIFICIPHER_WPA;//WPA密码
						waiting = false;						
						connectTask = new WifiSetupTask(InitialSettingWiFiActivity.this);
						// The progress dialog is not dismissed here and stays open while the task
						// runs.
						connectTask.execute();
					}
				} else {
					if (obj.sequence==10003) {
						if (obj.active) {
							if(progressDialog!=null){
								progressDialog.dismiss();
								progressDialog=null;
							}
							NetAPP.getInstance().setRestartPending(true);
							uiHandler.sendMessage(uiHandler.obtainMessage(0));// 提醒重启路由器
							return;
						} else {
							cipherType = WifiCipher.WIFICIPHER_WPA;//WPA密码
							waiting = false;						
							connectTask = new WifiSetupTask(InitialSettingWiFiActivity.this);
							connectTask.execute();
						}
					}else {
						if(progressDialog!=null){
							progressDialog.dismiss();
							progressDialog=null;
						}
						AppUtil.showShortToast("WiFi密码修改失败！");
					}
				}				
				break;
			}
		}
	};

	// 密码框
	EditText passwordInput = null;

	public void queryStatus() {
		// Uses wifiCallback, which has no case for 1140, so this reply triggers nothing in this
		// class.
		CommandDispatcher.getInstance().sendItemCommand(null, 1140, null, wifiCallback);
	}

	@Override
	public void onBackPressed() {
		// 标记不需要cookie
		RouterConfig.cookieReady = false;
		super.onBackPressed();
	}

	/**
	 * 
	 * @Description: 进入上网设置页面 
	 * @return: void
	 */
	public void goToInternetSetting() {
		startActivity(new Intent(this, InitialSettingInternetActivity.class));
		// Calls super.onBackPressed directly, bypassing this class's override, so cookieReady is
		// not cleared here.
		super.onBackPressed();
	}

	/**
	 * The accessors take the activity explicitly and touch its fields directly, with no locking.
	 */
	public static boolean isConnecting(InitialSettingWiFiActivity activity) {
		return activity.connecting;
	}

	public static void setConnecting(InitialSettingWiFiActivity activity, boolean connecting) {
		activity.connecting = connecting;
	}

	public static boolean isWaiting(InitialSettingWiFiActivity activity) {
		return activity.waiting;
	}

	public static void setWaiting(InitialSettingWiFiActivity activity, boolean waiting) {
		activity.waiting = waiting;
	}

	public static String getSsid(InitialSettingWiFiActivity activity) {
		return activity.ssid;
	}

	public static String getPassword(InitialSettingWiFiActivity activity) {
		return activity.password;
	}

	public static WifiCipher getCipherType(InitialSettingWiFiActivity activity) {
		return activity.cipherType;
	}

	public static ProgressDialog getProgressDialog(InitialSettingWiFiActivity activity) {
		return activity.progressDialog;
	}

	public static void setProgressDialog(InitialSettingWiFiActivity activity, ProgressDialog dialog) {
		// Replaces the slot without dismissing any dialog already stored there.
		activity.progressDialog = dialog;
	}
}
