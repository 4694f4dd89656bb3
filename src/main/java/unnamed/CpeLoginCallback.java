/*
 * Handles replies to map commands 5000, 5001 and 5009, which drive the map-command route of the
 * router login. All state is shared through the RouterLoginManager it holds. A successful 5000
 * reply marks the device as CPE, then either logs in with the pair saved in userlogin.properties
 * for the current BSSID or shows a login dialog. A failed one falls back to the item-command route
 * through manager.cpeListener when CPE mode is on. A successful 5001 login saves new credentials
 * and requests 5009, and that reply sets the Wi-Fi password. Results go to manager.resultCallback
 * as RouterInfo2, with connected true only after a 5009 reply.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

class CpeLoginCallback implements MapCallback {
	/**
	 * Owner of the dialogs, fields, credentials and flags this callback reads and writes directly.
	 */
	final RouterLoginManager manager;
	
	CpeLoginCallback(RouterLoginManager manager) {
		this.manager = manager;
	}

	/**
	 * resultCode names the command the reply belongs to; codes other than 5000, 5001 and 5009 fall
	 * to default and are ignored.
	 */
	@Override
	public void onResult(int resultCode, CommandResult result) {
		switch (resultCode) {
		case 5000:
			// 判断是否是CPE设备，并获取CPE名
			if (manager.progressDialog != null) {
				manager.progressDialog.dismiss();
			}
			String ModelName = "";
			if (result.success) {
				// Assumes a successful reply has at least one row; the first row's ModelName
				// becomes the stored host.
				HashMap<String, String> p = result.rows.get(0);
				ModelName = p.get("ModelName");
				System.out.println("--ZL--ztelib型号是：" + ModelName);
				NetAPP.getInstance().setCpeDevice(true);
				RouterInfoStore.setHost(ModelName);
				// Returns true only when Wi-Fi has a BSSID and both keys exist for it, and it also
				// fills manager.username and manager.password.
				if (manager.loadSavedCredentials()) {
					// 已有用户名与密码
					manager.hasSavedCredentials = true;
					manager.progressDialog = ProgressDialog.show(manager.context,
							"正在登录", "请耐心等待...");
					manager.progressDialog.show();
					// Checks Wi-Fi again; if it dropped since loadSavedCredentials, the else
					// branch reports connected false, secured true.
					if (manager.checkBssid()) {
						Properties props = new Properties();
						File userLoginDir = NetAPP.getInstance().getFilesDir();
						String userLoginPath = userLoginDir.getAbsolutePath()
								+ "/userlogin.properties";
						File mUserLoginFile = new File(userLoginPath);
						// With no file, every dialog is closed and the result is connected false,
						// secured true, with no password.
						if (!mUserLoginFile.exists()) {
							// 文件不存在
							manager.progressDialog.dismiss();
							if (manager.loginDialog != null) {
								manager.loginDialog.dismiss();
								manager.loginDialog = null;
							}

							RouterInfo2 info = new RouterInfo2();
							info.connected = false;
							info.secured = true;
							info.ssid = ScanManager.getBssid();
							info.bssid = ScanManager.getSsid().replaceAll("\"", "");
							info.passwordText = null;
							manager.resultCallback.onLoginResult(info);
							return;
						}
						try {
							FileInputStream s;
							s = new FileInputStream(mUserLoginFile);
							try {
								props.load(s);
							} finally {
								s.close();
							}
							// Keys are the BSSID string followed by a fixed suffix: for BSSID B
							// they are B + "username" and B + "userpassward". A missing key yields
							// null.
							manager.username = props.getProperty(ScanManager.getBssid() + "username", null);
							manager.password = props.getProperty(ScanManager.getBssid() + "userpassward", null);

							if (manager.password == null  || manager.username == null) {
								manager.progressDialog.dismiss();
								if (manager.loginDialog != null) {
									manager.loginDialog.dismiss();
									manager.loginDialog = null;
								}
								RouterInfo2 info = new RouterInfo2();
								info.connected = false;
								info.secured = true;
								info.ssid = ScanManager.getBssid();
								info.bssid = ScanManager.getSsid().replaceAll("\"", "");
								info.passwordText = null;
								manager.resultCallback.onLoginResult(info);
							} else {
								// Sends the stored pair as CPELoginID and CPELoginPW in map
								// command 5001, whose reply comes back to onResult through
								// manager.routerListener.
								HashMap<String, String> param = new HashMap<String, String>();
								param.put("CPELoginID",
										manager.username);
								param.put("CPELoginPW",
										manager.password);
								CommandDispatcher.getInstance().sendMapCommand(null,
										5001, param,
										manager.routerListener);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						manager.progressDialog.dismiss();
						if (manager.loginDialog != null) {
							manager.loginDialog.dismiss();
							manager.loginDialog = null;
						}
						RouterInfo2 info = new RouterInfo2();
						info.connected = false;
						info.secured = true;
						info.ssid = ScanManager.getBssid();
						info.bssid = ScanManager.getSsid().replaceAll("\"", "");
						info.passwordText = null;
						manager.resultCallback.onLoginResult(info);
					}
				} else {
					// 没有用户名与密码
					manager.hasSavedCredentials = false;
					// No saved pair, so a login dialog is built whose login button sends 5001 from
					// the typed fields.
					manager.loginDialog = new Dialog(manager.context);

					View v = LayoutInflater
							.from(manager.context)
							.inflate(R.layout.home_gateway_cpelogin_dialog, null);
					// requestFeature must run before setContentView; Android throws if a window
					// feature is requested after content is added.
					manager.loginDialog.getWindow().requestFeature(
							Window.FEATURE_NO_TITLE);
					manager.loginDialog.getWindow()
							.setGravity(Gravity.CENTER);
					manager.loginDialog.setContentView(v);
					manager.loginDialog.setCanceledOnTouchOutside(true);

					manager.usernameField = (EditText) v
							.findViewById(R.id.home_sub_gateway_usernamefield);
					manager.passwordField = (EditText) v
							.findViewById(R.id.home_sub_gateway_passwordfield);
					// Both fields must exist in the layout, because loadLoginFields and the click
					// listeners dereference them.
					if (manager.usernameField != null && manager.passwordField != null) {
						Button loginButton = (Button) v
								.findViewById(R.id.home_sub_gateway_loginbutton);
						// CpeLoginClickListener sends 5001 directly, unlike the LoginClickListener
						// used in the failure branch below.
						loginButton.setOnClickListener(new CpeLoginClickListener(this));

						Button cancelButton = (Button) v
								.findViewById(R.id.home_sub_gateway_cancelbutton);
						cancelButton.setOnClickListener(
								new CpeCancelClickListener(this));
						// Prefills admin, then the saved pair for this BSSID when the file exists.
						manager.loadLoginFields();
						manager.loginDialog.setCanceledOnTouchOutside(true);
						manager.loginDialog.show();

					} else {
						AppUtil.showShortToast("登录路由器控件获取失败");
					}

				}

			} else {
				// A failed 5000 reply clears the CPE-device flag. What follows depends on
				// ConnectionMode's CPE mode, which startLogin turns on when checkRouterChanged
				// returns false.
				NetAPP.getInstance().setCpeDevice(false);
				if (ConnectionMode.isCpeMode()) {
					if (manager.loadSavedCredentials()) {
						manager.hasSavedCredentials = true;
						// 已有用户名与密码
						manager.progressDialog = ProgressDialog.show(
								manager.context, "正在登录", "请耐心等待...");
						manager.progressDialog.show();
						
						// Item command 1000 goes to manager.cpeListener, a RouterResultListener,
						// which follows with 1001 using the credentials just loaded.
						CommandDispatcher.getInstance().sendItemCommand(null, 1000, null, manager.cpeListener);
					} else {
						manager.hasSavedCredentials = false;
						// 没有用户名与密码
						manager.loginDialog = new Dialog(manager.context);

						View v = LayoutInflater
								.from(manager.context)
								.inflate(R.layout.home_gateway_cpelogin_dialog, null);
						manager.loginDialog.getWindow().requestFeature(
								Window.FEATURE_NO_TITLE);
						manager.loginDialog.getWindow().setGravity(
								Gravity.CENTER);
						manager.loginDialog.setContentView(v);
						manager.loginDialog.setCanceledOnTouchOutside(true);

						manager.usernameField = (EditText) v
								.findViewById(R.id.home_sub_gateway_usernamefield);
						manager.passwordField = (EditText) v
								.findViewById(R.id.home_sub_gateway_passwordfield);
						if (manager.usernameField != null && manager.passwordField != null) {
							Button loginButton = (Button) v
									.findViewById(R.id.home_sub_gateway_loginbutton);
							// LoginClickListener sends item command 1000 instead of 5001, so this
							// dialog's login continues in RouterResultListener.
							loginButton.setOnClickListener(
									new LoginClickListener(this));

							Button cancelButton = (Button) v
									.findViewById(R.id.home_sub_gateway_cancelbutton);
							cancelButton.setOnClickListener(
									new CancelClickListener(this));
							manager.loadLoginFields();
							manager.loginDialog.setCanceledOnTouchOutside(true);
							manager.loginDialog.show();

						} else {
							AppUtil.showShortToast("登录路由器控件获取失败");
						}
					}
				} else {
					// Not in CPE mode: the app is marked logged out and the result is connected
					// false, secured false.
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);

					RouterInfo2 info = new RouterInfo2();
					info.connected = false;
					info.secured = false;
					info.ssid = ScanManager.getBssid();
					info.bssid = ScanManager.getSsid().replaceAll("\"", "");
					info.passwordText = null;
					manager.resultCallback.onLoginResult(info);
				}

			}
			break;

		// Reply to the 5001 login, sent either from the saved-credential path above or from
		// CpeLoginClickListener.
		case 5001:
			if (result.success) {
				// Only a pair typed into the dialog is written; a saved pair is already in the
				// file.
				if (!manager.hasSavedCredentials) {
					manager.saveLoginInfo();
				}
				// Records the logged-in state and the credentials in NetAPP, then requests 5009
				// for the Wi-Fi settings.
				NetAPP.getInstance().setLoggedIn(true);
				DeviceManager.getInstance().ready = true;
				// 保存用户名密码
				NetAPP.getInstance().setLoginUsername(manager.username);
				NetAPP.getInstance().setLoginBssid(ScanManager.getBssid());
				NetAPP.getInstance().setLoginPassword(manager.password);

				CommandDispatcher.getInstance().sendMapCommand(null,5009, null,manager.routerListener);
			} else {

				// -842 gets its own message and any other failure gets the generic one; both then
				// report connected false, secured true.
				if (result.resultCode == -842) {
					AppUtil.showShortToast("用户名或密码错误！");
				} else {
					AppUtil.showShortToast("登录失败！");
				}

				RouterInfo2 info = new RouterInfo2();
				info.connected = false;
				info.secured = true;
				info.ssid = ScanManager.getBssid();
				info.bssid = ScanManager.getSsid().replaceAll("\"", "");
				info.passwordText = null;
				manager.resultCallback.onLoginResult(info);
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				manager.progressDialog.dismiss();
				if (manager.loginDialog != null) {
					manager.loginDialog.dismiss();
					manager.loginDialog = null;
				}
			}
			break;

		case 5009:
			if (result.success) {
				// Reads the first row only. A null or "None" EncryptionType stores an empty Wi-Fi
				// password; any other value stores PassWord.
				HashMap<String, String> p = result.rows.get(0);
				String password = p.get("PassWord");
				String secType = p.get("EncryptionType");
				if(secType != null){
					if (!secType.equals("None")) {
						// 需要密码
						NetAPP.getInstance().setWifiPassword(password);
					} else {
						NetAPP.getInstance().setWifiPassword("");
					}
				}else{
					NetAPP.getInstance().setWifiPassword("");
				}
				
				// Both outcomes report connected true; passwordText is null when the fetch failed.
				RouterInfo2 info = new RouterInfo2();
				info.connected = true;
				info.secured = true;
				info.ssid = ScanManager.getBssid();
				info.bssid = ScanManager.getSsid().replaceAll("\"", "");
				info.passwordText = NetAPP.getInstance().getWifiPassword();
				manager.resultCallback.onLoginResult(info);
			} else {
				AppUtil.showShortToast("获取密码失败");
				RouterInfo2 info = new RouterInfo2();
				info.connected = true;
				info.secured = true;
				info.ssid = ScanManager.getBssid();
				info.bssid = ScanManager.getSsid().replaceAll("\"", "");
				info.passwordText = null;
				manager.resultCallback.onLoginResult(info);
			}

			// The dialog cleanup, success toast and spinner dismissal below run after either 5009
			// outcome.
			if (manager.loginDialog != null) {
				manager.loginDialog.dismiss();
				manager.loginDialog = null;
			}

			AppUtil.showShortToast("登录成功");
			manager.progressDialog.dismiss();

			break;

		default:
			break;
		}
		
	}
}
