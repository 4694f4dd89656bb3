/*
 * Handles replies to item commands 1000, 1001 and 1102, the CPE-mode route of the login, using the
 * RouterLoginManager it holds for dialogs, credentials and reporting. A 1000 reply that is
 * enabled, with RouterConfig.needInit set and a router status other than 0 or 4, turns CPE mode on
 * and sends 1001 with the username and password as two PeerProfile entries. Other 1000 replies
 * report not connected. An enabled 1001 reply saves new credentials, marks the app logged in and
 * requests 1102, whose records give the Wi-Fi password. A failed 1001 reply is filed through
 * ExceptionReporter and then handled by param.sequence.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

class RouterResultListener implements ResultListener {
	final RouterLoginManager manager;
	
	
	RouterResultListener(RouterLoginManager manager) {
		this.manager = manager;
	}


	@Override
	public void onResult(int resultCode, DeviceInfo2 param) {
		switch (resultCode) {
		case 1000:
			if (param == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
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
			if (param.enabled) {
				// Enabled, but no init is needed or the router status is 0 or 4: leaves CPE mode
				// and reports connected and secured both false.
				if (!RouterConfig.needInit
						|| NetAPP.getInstance().getRouterStatus() == 0 || NetAPP.getInstance().getRouterStatus() == 4) {
					manager.progressDialog.dismiss();
					if (manager.loginDialog != null) {
						manager.loginDialog.dismiss();
						manager.loginDialog = null;
					}
					ConnectionMode.setCpeMode(false);
					
					RouterInfo2 info = new RouterInfo2();
					info.connected = false;
					info.secured = false;
					info.ssid = ScanManager.getBssid();
					info.bssid = ScanManager.getSsid().replaceAll("\"", "");
					info.passwordText = null;
					manager.resultCallback.onLoginResult(info);
					return;
				}
				ConnectionMode.setCpeMode(true);
				// The saved path re-reads this BSSID's pair and login mode from the file; the else
				// branch uses the values LoginClickListener copied from the fields.
				if (manager.hasSavedCredentials) {
					if (manager.checkBssid()) {
						Properties props = new Properties();
						File userLoginDir = NetAPP.getInstance().getFilesDir();
						String userLoginPath = userLoginDir.getAbsolutePath()
								+ "/userlogin.properties";
						File mUserLoginFile = new File(userLoginPath);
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
							manager.username = props.getProperty(ScanManager.getBssid() + "username", null);
							manager.password = props.getProperty(ScanManager.getBssid() + "userpassward", null);
							// The login mode read here replaces the one loadSavedCredentials set,
							// defaulting to empty.
							RouterConfig.setDefaultInfo(props.getProperty(ScanManager.getBssid() + "loginmode", ""));
							// A missing key closes the spinner and reports connected false,
							// secured true.
							if (manager.password == null || manager.username == null) {
								
								manager.progressDialog.dismiss();
								RouterInfo2 info = new RouterInfo2();
								info.connected = false;
								info.secured = true;
								info.ssid = ScanManager.getBssid();
								info.bssid = ScanManager.getSsid().replaceAll("\"", "");
								info.passwordText = null;
								manager.resultCallback.onLoginResult(info);
							} else {
							
								// Each PeerProfile carries a key in address and its value in
								// groupName, for example CPELoginID with the username. The 1001
								// reply returns to this listener.
								ArrayList<PeerProfile> profileList = new ArrayList<PeerProfile>();
								PeerProfile profile = new PeerProfile();
								profile.address = "CPELoginID";
								profile.groupName = manager.username;
								profileList.add(profile);
								profile = new PeerProfile();
								profile.address = "CPELoginPW";
								profile.groupName = manager.password;
								profileList.add(profile);
								// 发送登陆命令
								CommandDispatcher.getInstance().sendItemCommand(null, 1001, profileList,
										manager.cpeListener);
							
							}
							
						} catch (IOException e) {
							// A read failure closes both dialogs and reports connected false,
							// secured true.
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
							e.printStackTrace();
						}
					}
				} else {
					ArrayList<PeerProfile> profileList = new ArrayList<PeerProfile>();
					PeerProfile profile = new PeerProfile();
					profile.address = "CPELoginID";
					profile.groupName = manager.username;
					profileList.add(profile);
					
					profile = new PeerProfile();
					profile.address = "CPELoginPW";
					profile.groupName = manager.password;
					profileList.add(profile);
					// 发送登陆命令
					CommandDispatcher.getInstance().sendItemCommand(null, 1001, profileList,
							manager.cpeListener);
				}

			} else {
				
				// Disabled 1000 reply. Sequence 10022 only shows a toast before the shared report
				// at the end of this branch.
				if(param.sequence == 10022){
					AppUtil.showShortToast("其他用户已登录，请查看！");
				} else {
					
					// 10104 sets router status 4, which makes the next check true and takes the
					// early not-secured exit.
					if(param.sequence == 10104){
						NetAPP.getInstance().setRouterStatus(4);
					}
					
					if (!RouterConfig.needInit || NetAPP.getInstance().getRouterStatus() == 0
							|| NetAPP.getInstance().getRouterStatus() == 4) {
						manager.progressDialog.dismiss();
						if (manager.loginDialog != null) {
							manager.loginDialog.dismiss();
							manager.loginDialog = null;
						}
						RouterInfo2 info = new RouterInfo2();
						info.connected = false;
						info.secured = false;
						info.ssid = ScanManager.getBssid();
						info.bssid = ScanManager.getSsid().replaceAll("\"", "");
						info.passwordText = null;
						manager.resultCallback.onLoginResult(info);
						ConnectionMode.setCpeMode(false);
						return;
					}
					// No early exit: shows the generic toast and falls through to the shared
					// report below.
					AppUtil.showShortToast("未知错误导致登录失败，请您检测路由连接状态！");
				}
				

				// Reached for 10022 and for non-exit cases; closes the dialogs and reports
				// connected false, secured true.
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
			break;

		// Login reply; param.enabled marks success.
		case 1001:
			if (param == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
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

			if (param.enabled) {// 登录成功
				// A pair typed into the dialog is saved; a pair loaded from the file is not
				// rewritten.
				if (!manager.hasSavedCredentials) {
					manager.saveLoginInfo();
				}
				NetAPP.getInstance().setLoggedIn(true);
				DeviceManager.getInstance().ready = true;
				// 保存用户名密码
				NetAPP.getInstance().setLoginUsername(manager.username);
				NetAPP.getInstance().setLoginBssid(ScanManager.getBssid());
				NetAPP.getInstance().setLoginPassword(manager.password);
				// Item 1102 fetches the Wi-Fi records; its reply comes back to this listener.
				CommandDispatcher.getInstance().sendItemCommand(null, 1102
						,null, manager.cpeListener);
			} else {

				// Each failed 1001 reply closes the spinner and files report 8 with router type,
				// version and login mode before the per-sequence handling.
				manager.progressDialog.dismiss();
				
				RouterInfo2 info = new RouterInfo2();
				// 上报问题
				ExceptionReporter reporter = new ExceptionReporter();
				HashMap<String, String> extraInfoMap = new HashMap<String, String>();
				extraInfoMap.put("device_type:", RouterConfig.getNetType());
				extraInfoMap.put("device_version:", RouterConfig.getNerVersion());
				extraInfoMap.put("router_loginmode:",RouterConfig.getDefaultInfo());
				reporter.report(8,
						extraInfoMap);
				
				
				
				// sequence picks the toast and whether CPE mode is turned off. Each case closes
				// the login dialog if open and reports connected false, secured true.
				switch (param.sequence) {
				case 10101:
					if (manager.loginDialog != null) {
						manager.loginDialog.dismiss();
						manager.loginDialog = null;
					}
					info.connected = false;
					info.secured = true;
					info.ssid = ScanManager.getBssid();
					if(ScanManager.getSsid() != null){
						info.bssid = ScanManager.getSsid().replaceAll("\"", "");
					}
					info.passwordText = null;
					manager.resultCallback.onLoginResult(info);
					AppUtil.showShortToast("用户名或密码错误，请重新输入！");
					break;

				case 10107:
					if (manager.loginDialog != null) {
						manager.loginDialog.dismiss();
						manager.loginDialog = null;
						// The toast appears only when a login dialog was open.
						AppUtil.showShortToast("模版下载失败，请您检查网络连接！");
					}
					ConnectionMode.setCpeMode(false);
					
					//下载模版失败情况上报数据
					reporter = new ExceptionReporter();
					extraInfoMap.put("device_type:", RouterConfig.getNetType());
					extraInfoMap.put("device_version:", RouterConfig.getNerVersion());
					extraInfoMap.put("router_loginmode:",RouterConfig.getDefaultInfo());
					reporter.report(3, extraInfoMap);
					info.connected = false;
					info.secured = true;
					info.ssid = ScanManager.getBssid();
					info.bssid = ScanManager.getSsid().replaceAll("\"", "");
					info.passwordText = null;
					manager.resultCallback.onLoginResult(info);
					break;
					
					//模版加载失败
				case 10103:
					if (manager.loginDialog != null) {
						manager.loginDialog.dismiss();
						manager.loginDialog = null;
						AppUtil.showShortToast("模版加载失败，我们正在努力为您配置！");
					}
					
					//加载模版失败情况上报数据
					reporter = new ExceptionReporter();
					extraInfoMap.put("device_type:", RouterConfig.getNetType());
					extraInfoMap.put("device_version:", RouterConfig.getNerVersion());
					extraInfoMap.put("router_loginmode:",RouterConfig.getDefaultInfo());
					// Reports code 7; this case keeps CPE mode on.
					reporter.report(7, extraInfoMap);
					info.connected = false;
					info.secured = true;
					info.ssid = ScanManager.getBssid();
					info.bssid = ScanManager.getSsid().replaceAll("\"", "");
					info.passwordText = null;
					manager.resultCallback.onLoginResult(info);
					break;
					
					//路由器暂不支持，满足条件时提示启用智能匹配
				case 10105:
					if(manager.loginDialog != null) manager.loginDialog.dismiss();
					manager.loginDialog = null;
					// The prompt appears only when RouterConfig accepts the version page and
					// manufacturer and isErrorFrequent(0) is false. Otherwise CPE mode ends and
					// code 4 is reported.
					if(RouterConfig.isValidRouterPage(RouterConfig.getNerVersion()) 
							&& RouterConfig.isBrandSupported(RouterConfig.getManufacturer())
							&& !FuzzyMatchCollector.getInstance().isErrorFrequent(0)){
						manager.smartMatchDialog = new Dialog(manager.context);
						View v = LayoutInflater.from(manager.context).inflate(R.layout.home_gateway_login_dialog, null);
						// requestFeature has to come before setContentView.
						manager.smartMatchDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
						manager.smartMatchDialog.getWindow().setGravity(Gravity.CENTER);
						manager.smartMatchDialog.setContentView(v);
						manager.smartMatchDialog.setCanceledOnTouchOutside(true);
						manager.smartMatchDialog.show();
						
						TextView lab1 = (TextView)v.findViewById(R.id.home_gateway_login_tip1);
						TextView lab2 = (TextView)v.findViewById(R.id.home_gateway_login_tip2);
						lab1.setText("温馨提示");
						lab2.setText("您的路由器我们暂不支持，您现在需要启用智能匹配吗？");
						// Yes starts smart matching through SmartMatchClickListener; No only
						// dismisses the prompt.
						Button ok = (Button)v.findViewById(R.id.home_device_adddevice_handadddevice_btn);
						ok.setOnClickListener(new SmartMatchClickListener(RouterResultListener.this));
						Button cancel = (Button)v.findViewById(R.id.home_device_adddevice_cancel_btn);
						cancel.setOnClickListener(new DismissClickListener(RouterResultListener.this));
					}
					else{
						// When RouterConfig.isBlockedUrl accepts the router type, the current
						// BSSID is saved as non-supported.
						if(RouterConfig.getNetType()!= null && RouterConfig.isBlockedUrl(RouterConfig.getNetType())){
							RouterConfig.saveNonSupportRouter(ScanManager.getBssid());
						}
						ConnectionMode.setCpeMode(false);
						reporter = new ExceptionReporter();
						HashMap<String, String> map = new HashMap<String, String>();  
						map.put("device_type:", RouterConfig.getNetType());  
						map.put("device_version:", RouterConfig.getNerVersion());
						map.put("router_loginmode:", RouterConfig.getDefaultInfo());
						reporter.report(4,map);
					}
					info.connected = false;
					info.secured = true;
					info.ssid = ScanManager.getBssid();
					info.bssid = ScanManager.getSsid().replaceAll("\"", "");
					info.passwordText = null;
					manager.resultCallback.onLoginResult(info);
					break;
					
				case 10106:
					if(manager.loginDialog != null) {
						manager.loginDialog.dismiss();
						manager.loginDialog = null;
		
						AppUtil.showShortToast("请求服务器信息失败，请检查网络连接！");
					}
					ConnectionMode.setCpeMode(false);
					
					//请求服务器失败情况上报数据
					reporter = new ExceptionReporter();
					extraInfoMap.put("device_type:", RouterConfig.getNetType());
					extraInfoMap.put("device_version:", RouterConfig.getNerVersion());
					extraInfoMap.put("router_loginmode:",RouterConfig.getDefaultInfo());
					// Reports code 5 after leaving CPE mode.
					reporter.report(5, extraInfoMap);
					info.connected = false;
					info.secured = true;
					info.ssid = ScanManager.getBssid();
					info.bssid = ScanManager.getSsid().replaceAll("\"", "");
					info.passwordText = null;
					manager.resultCallback.onLoginResult(info);
					break;
					
				case 10102:
					if (manager.loginDialog != null) {
						manager.loginDialog.dismiss();
						manager.loginDialog = null;
					}
					// 10102 leaves CPE mode without a toast or report.
					ConnectionMode.setCpeMode(false);
					info.connected = false;
					info.secured = true;
					info.ssid = ScanManager.getBssid();
					info.bssid = ScanManager.getSsid().replaceAll("\"", "");
					info.passwordText = null;
					manager.resultCallback.onLoginResult(info);
					break;
					
				default:
					if (manager.loginDialog != null) {
						manager.loginDialog.dismiss();
						manager.loginDialog = null;
					}
					
					info.connected = false;
					info.secured = true;
					info.ssid = ScanManager.getBssid();
					info.bssid = ScanManager.getSsid().replaceAll("\"", "");
					info.passwordText = null;
					manager.resultCallback.onLoginResult(info);
					
					AppUtil.showShortToast("未知错误导致登录失败，请您检测路由连接状态！");
					break;
				}
			}
			break;

		// Wi-Fi record reply after a successful login.
		case 1102:
			if (param == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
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

			if (param.enabled) {
				// Records are numbered from 1 to count and each pass overwrites SSID, which holds
				// the pskSecret label, and wifiSecType, so the last record wins. A count of 0
				// leaves both null.
				int count = param.getRecordCount();
				String SSID = null;
				String wifiSecType = null;
				for (int i = 1; i <= count; i++) {
					HashMap<String, TxtRecord> record = param.getRecords(i);
					TxtRecord password1 = record.get("pskSecret");
					SSID = password1.getLabel();
					TxtRecord wifiSecType1 = record.get("secType");
					wifiSecType = wifiSecType1.getLabel();
				}

				// "reset" sets the reset flag and is then treated like "0", giving an empty
				// password. Any other value, null included, stores SSID; secType 2 stores the
				// label, 0 stores empty.
				if ("reset".equals(wifiSecType)) {
					NetAPP.getInstance().setWifiSecurityReset(true);
					wifiSecType = "0";
				} else {
					NetAPP.getInstance().setWifiSecurityReset(false);
				}
				if (!"0".equals(wifiSecType)) {
					NetAPP.getInstance().setWifiPassword(SSID);
				} else {
					NetAPP.getInstance().setWifiPassword("");
				}

				// Both outcomes report connected true; passwordText is null on failure.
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

			if (manager.loginDialog != null) {
				manager.loginDialog.dismiss();
				manager.loginDialog = null;
			}

			// The toast and spinner dismissal follow either outcome.
			AppUtil.showShortToast("登录成功");
			manager.progressDialog.dismiss();
			break;

		default:
			// Any other code closes the dialogs and reports connected true with no password.
			manager.progressDialog.dismiss();
			if (manager.loginDialog != null) {
				manager.loginDialog.dismiss();
				manager.loginDialog = null;
			}
			
			RouterInfo2 info = new RouterInfo2();
			info.connected = true;
			info.secured = true;
			info.ssid = ScanManager.getBssid();
			info.bssid = ScanManager.getSsid().replaceAll("\"", "");
			info.passwordText = null;
			manager.resultCallback.onLoginResult(info);
			break;
		}	
	}
}
