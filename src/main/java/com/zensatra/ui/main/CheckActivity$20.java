/*
 * Handles the results of router commands started from the check screen, with taskId choosing the
 * branch and unknown ids ignored. Most branches first close the activity's progress dialog if one
 * exists. A null result is treated as no connection: the logged-in state and the update flag are
 * cleared. A successful result updates the activity's ratings and its running score in
 * progressValue, which is written back to scoreText after every change. Failure codes 9701 and
 * 9702 log the session out and start a fresh LoginManager auto-login, and any other code shows a
 * toast for that command. The 5004 success path sends a login command, 5001, through
 * activity.loginCallback.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.ConnectTask;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;
import unnamed.RouterConfig;
import unnamed.WifiCipher;

class CheckActivity$20 implements MapCallback {
	CheckActivity$20(final CheckActivity activity) {
		this.activity = activity;
	}

	/**
	 * All state read and changed here lives on the captured activity, and nothing is kept in this
	 * object between calls.
	 */
	@Override
	public void onResult(final int taskId, final CommandResult result) {
		switch (taskId) {
			case 5001:
				// Unlike the other branches there is no null check here, so a 5001 result must
				// only arrive once progressDialog has been created, as the 5004 success path does
				// before it sends 5001.
				activity.progressDialog.dismiss();
				// Only a successful result gives feedback; a null or failed result just closes the
				// dialog.
				if (result != null && result.success) {
					AppUtil.showShortToast("\u91cd\u65b0\u767b\u5f55\u6210\u529f\uff01");
				}
				break;
			case 5004:
				// A null result means no response came back, so the session is marked logged out
				// instead of reading fields from the result.
				if (result == null) {
					AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				
				} else if (result.success) {
					// This dialog is left open while the relogin below runs; nothing in this
					// branch closes it.
					activity.progressDialog = ProgressDialog.show(activity, "\u4fee\u6539\u5bc6\u7801\u91cd\u65b0\u767b\u5f55", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
					activity.progressDialog.show();
					// The new password in resultText is stored and saved before the relogin, so
					// the stored value matches the CPELoginPW sent below.
					NetAPP.getInstance().setLoginPassword(activity.resultText);
					LoginManager.saveUserLoginInfo();
					
					// stabilityValue is the new level (0, 1, or any other value treated as 2) and
					// latencyState the level the score currently holds. The change is the
					// difference of the weights 9, 6 and 0 for levels 0, 1 and 2. For example,
					// latencyState 2 with stabilityValue 0 adds 9 - 0 = 9 and sets the rating to
					// 5. When both levels are equal no case matches, so neither rating nor score
					// changes.
					if (activity.stabilityValue == 0) {
						// 密码强弱对安全评分的影响
						if (activity.dnsState >= 2) {
							switch (activity.latencyState) {
								case 1:
									activity.latencyRating.setRating(5);
									activity.progressValue += 3;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 2:
									activity.latencyRating.setRating(5);
									activity.progressValue += 9;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								default:
									break;
							}
						}
					} else if (activity.stabilityValue == 1) {
						if (activity.dnsState >= 2) {
							switch (activity.latencyState) {
								case 0:
									activity.latencyRating.setRating(3);
									activity.progressValue -= 3;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 2:
									activity.latencyRating.setRating(3);
									activity.progressValue += 6;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								default:
									break;
							}
						}
					} else {
						if (activity.dnsState >= 2) {
							switch (activity.latencyState) {
								case 0:
									activity.latencyRating.setRating(1);
									activity.progressValue -= 9;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 1:
									activity.latencyRating.setRating(1);
									activity.progressValue -= 6;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								default:
									break;
							}
						}
					}
					
					// The relogin sends the app's login id with the new password under task id
					// 5001 and no context, and its result is delivered to activity.loginCallback.
					HashMap<String, String> urlData = new HashMap<String, String>();
					urlData.put("CPELoginID", activity.app.getLoginId());
					urlData.put("CPELoginPW", activity.resultText);
					CommandDispatcher.getInstance().sendMapCommand(null, 5001, urlData, activity.loginCallback);
				} else {
					// Both the code and the message are printed before the code is examined.
					System.out.println("--YF--errorcode:"+result.resultCode);
					System.out.println("--YF--errorstring:"+result.message);
					// 9701 and 9702 differ only in their toast: both clear the login state and
					// update flag and start an auto-login, while every other code only shows the
					// failure toast.
					switch (result.resultCode) {
						case 9701:
							AppUtil.showShortToast("\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (activity.wifiHelper != null) {
								activity.wifiHelper = null;
							}
							// A new LoginManager replaces whatever was stored in wifiHelper, and
							// checkAutoLogin is called on it at once.
							activity.wifiHelper = new LoginManager(activity, null);
							activity.wifiHelper.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("\u8bf7\u5148\u767b\u5f55\u8def\u7531\u5668\uff01");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (activity.wifiHelper != null) {
								activity.wifiHelper = null;
							}
							activity.wifiHelper = new LoginManager(activity, null);
							activity.wifiHelper.checkAutoLogin();
							break;
						default:
							AppUtil.showShortToast("\u4fee\u6539\u7ba1\u7406\u5458\u5bc6\u7801\u5931\u8d25\uff01");
							break;
					}
				}
				break;
			case 5012:
				// The null check is needed here because this result can come without a progress
				// dialog having been created.
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				if (result == null) {
					AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					// This flag is cleared again after the if/else, so every 5012 outcome leaves
					// it false.
					activity.isExternalAccessChecking = false;
				} else if (result.success) {
					// CheckActivity$21$1 sets isSpeedDone to false when it sends SSIDHide with "1"
					// and to true when it sends "0", so this branch follows that request's
					// direction.
					if (activity.isSpeedDone == false) {
						// 4 points are added only when dnsState is at least 3 and isDnsChecked is
						// true. The other branch subtracts the same 4 only when isDnsChecked is
						// false, so each branch undoes the other's change.
						if ((activity.dnsState >= 3) && (activity.isDnsChecked == true)) {
							activity.latencyLabel.setText("\u9690\u85cf");
							activity.latencyLabel.setTextColor(Color.BLACK);
							activity.progressValue += 4;
							activity.scoreText.setText(""+activity.progressValue);
						}
						// The success toast is shown whether or not the score changed.
						AppUtil.showShortToast("\u65e0\u7ebf\u7f51\u7edc\u540d\u9690\u85cf\u8bbe\u7f6e\u6210\u529f\uff01");
					} else {
						if ((activity.dnsState >= 3) && (activity.isDnsChecked == false)) {
							activity.latencyLabel.setText("\u663e\u793a");
							activity.latencyLabel.setTextColor(Color.RED);
							activity.progressValue -= 4;
							activity.scoreText.setText(""+activity.progressValue);
						}
						AppUtil.showShortToast("\u65e0\u7ebf\u7f51\u7edc\u540d\u663e\u793a\u8bbe\u7f6e\u6210\u529f\uff01");
					}
					
					// After either direction succeeds, a dialog built from dialog_text is shown
					// with three buttons.
					activity.restartDialog = new Dialog(activity);
					LayoutInflater inflater = LayoutInflater.from(activity);
					View v = inflater.inflate(R.layout.dialog_text, null);
					// requestFeature must be called before setContentView, as Android rejects
					// window features requested after content has been added.
					activity.restartDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					activity.restartDialog.getWindow().setGravity(Gravity.CENTER);
					activity.restartDialog.setContentView(v);
					// Touching outside the dialog closes it without running any of the button
					// handlers.
					activity.restartDialog.setCanceledOnTouchOutside(true);
		            activity.restartDialog.show();
		            TextView outerMessage = (TextView) v.findViewById(R.id.outer_message);
		            outerMessage.setText("WiFi\u64cd\u4f5c\u6210\u529f\uff0c\u53ef\u80fd\u4f1a\u65ad\u5f00\u8fde\u63a5 \uff0c\u8bf7\u60a8\u8df3\u8f6c\u5230WiFi\u8bbe\u7f6e\u9875\u9762\u91cd\u65b0\u8fde\u63a5\uff01");
		            Button messageOK = (Button) v.findViewById(R.id.outer_OK);
		            // The handler reads activity.restartDialog when clicked, so it dismisses
		            // whatever dialog that field holds at that moment; the settings screen is
		            // started before the dismiss.
		            messageOK.setOnClickListener(new View.OnClickListener() {
							
						@Override
						public void onClick(View v) {
							// 跳转WIFI设置页面
							Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							activity.startActivity(intent);
							activity.restartDialog.dismiss();
							
						}
					});
		            Button messageCancel = (Button) v.findViewById(R.id.outer_cancel);
		            messageCancel.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							activity.restartDialog.dismiss();
							
						}
					});
		            // This button calls activity.exit() directly and leaves the dialog to whatever
		            // exit does.
		            Button outerAccessExit = (Button) v.findViewById(R.id.outer_access_exit);
		            outerAccessExit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.exit();
							
						}
					});
					
				} else {
					System.out.println("--YF--errorcode:"+result.resultCode);
					System.out.println("--YF--errorstring:"+result.message);
					switch (result.resultCode) {
						case 9701:
							AppUtil.showShortToast("\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (activity.wifiHelper != null) {
								activity.wifiHelper = null;
							}
							activity.wifiHelper = new LoginManager(activity, null);
							activity.wifiHelper.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("\u8bf7\u5148\u767b\u5f55\u8def\u7531\u5668\uff01");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (activity.wifiHelper != null) {
								activity.wifiHelper = null;
							}
							activity.wifiHelper = new LoginManager(activity, null);
							activity.wifiHelper.checkAutoLogin();
							break;
						default:
							// This default toast is the only failure message specific to the SSID
							// command.
							AppUtil.showShortToast("SSID\u64cd\u4f5c\u5931\u8d25\uff01");
							break;
					}
				}
				// This runs after every 5012 outcome, so the flag is always false once the branch
				// ends.
				activity.isExternalAccessChecking = false;
				break;
			// 5022 moves the rating from speedState to the new level speedValue (0 to 3) with
			// weights 0, 3, 6 and 9, so the score changes by 3 × (speedValue − speedState). For
			// example, speedState 1 and speedValue 3 adds 6 and sets the rating to 5. The score
			// moves only when dnsState is at least 4.
			case 5022:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				if (result == null) {
					AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					activity.isExternalAccessChecking = false;
				} else if (result.success) {
					// The four speedValue checks are separate ifs, but nothing between them
					// changes speedValue, so at most one runs. A value outside 0 to 3 gives no
					// score change and no toast.
					if (activity.speedValue == 0) {
						if (activity.dnsState >= 4) {
							switch (activity.speedState) {
								case 1:
									activity.stabilityRating.setRating(0);
									activity.progressValue -= 3;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 2:
									activity.stabilityRating.setRating(0);
									activity.progressValue -= 6;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 3:
									activity.stabilityRating.setRating(0);
									activity.progressValue -= 9;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								default:
									break;
							}
						}
						// The toast for each level is shown even when dnsState is below 4 and the
						// score is unchanged.
						AppUtil.showShortToast("\u5f00\u542f\u65e0\u7ea7\u522b\u9632\u62a4");
					}
					
					if (activity.speedValue == 1) {
						if (activity.dnsState >= 4) {
							switch (activity.speedState) {
								case 0:
									activity.stabilityRating.setRating(1);
									activity.progressValue += 3;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 2:
									activity.stabilityRating.setRating(1);
									activity.progressValue -= 3;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 3:
									activity.stabilityRating.setRating(1);
									activity.progressValue -= 6;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								default:
									break;
							}
						}
						AppUtil.showShortToast("\u5f00\u542f\u4f4e\u7ea7\u522b\u9632\u62a4");	
					}
					
					if (activity.speedValue == 2) {
						if (activity.dnsState >= 4) {
							switch (activity.speedState) {
								case 0:
									activity.stabilityRating.setRating(3);
									activity.progressValue += 6;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 1:
									activity.stabilityRating.setRating(3);
									activity.progressValue += 3;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 3:
									activity.stabilityRating.setRating(3);
									activity.progressValue -= 3;
									activity.scoreText.setText(""+activity.progressValue);
								default:
									break;
							}
						}
						AppUtil.showShortToast("\u5f00\u542f\u4e2d\u7ea7\u522b\u9632\u62a4");	
					}
					
					if (activity.speedValue == 3) {
						if (activity.dnsState >= 4) {
							switch (activity.speedState) {
								case 0:
									activity.stabilityRating.setRating(5);
									activity.progressValue += 9;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 1:
									activity.stabilityRating.setRating(5);
									activity.progressValue += 6;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 2:
									activity.stabilityRating.setRating(5);
									activity.progressValue += 3;
									activity.scoreText.setText(""+activity.progressValue);
								default:
									break;
							}
						}
						AppUtil.showShortToast("\u5f00\u542f\u9ad8\u7ea7\u522b\u9632\u62a4");	
					}
					
				} else {
					System.out.println("--YF--errorcode:"+result.resultCode);
					System.out.println("--YF--errorstring:"+result.message);
					switch (result.resultCode) {
						case 9701:
							AppUtil.showShortToast("\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (activity.wifiHelper != null) {
								activity.wifiHelper = null;
							}
							activity.wifiHelper = new LoginManager(activity, null);
							activity.wifiHelper.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("\u8bf7\u5148\u767b\u5f55\u8def\u7531\u5668\uff01");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (activity.wifiHelper != null) {
								activity.wifiHelper = null;
							}
							activity.wifiHelper = new LoginManager(activity, null);
							activity.wifiHelper.checkAutoLogin();
							break;
						default:
							AppUtil.showShortToast("\u9632\u706b\u5899\u8bbe\u7f6e\u5931\u8d25\uff01");
							break;
					}
				}
				activity.isExternalAccessChecking = false;
				break;		
			
			// In 5518, isLatencyDone picks the direction. The allow branch subtracts 3 only when
			// isDhcpChecked is false, and the deny branch adds 3 only when it is true. Both
			// require dnsState strictly above 4, unlike the at-least checks in the other branches.
			case 5518:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				if (result == null) {
					AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					activity.isExternalAccessChecking = false;
				} else if (result.success) {
					if (activity.isLatencyDone == true) {
						if ((activity.dnsState > 4) && (activity.isDhcpChecked == false)) {
							activity.accessStatusText.setText("\u5141\u8bb8");
							activity.accessStatusText.setTextColor(Color.RED);
							activity.progressValue -= 3;
							activity.scoreText.setText(""+activity.progressValue);
						}
						// The toast is shown whatever the score check decided.
						AppUtil.showShortToast("\u5141\u8bb8\u5916\u7f51\u8bbf\u95ee\u8bbe\u7f6e\u6210\u529f\uff01");
					} else {
						if ((activity.dnsState > 4) && (activity.isDhcpChecked == true)) {
							activity.accessStatusText.setText("\u7981\u6b62");
							activity.accessStatusText.setTextColor(Color.BLACK);
							activity.progressValue += 3;
							activity.scoreText.setText(""+activity.progressValue);
						}
						AppUtil.showShortToast("\u7981\u6b62\u5916\u7f51\u8bbf\u95ee\u8bbe\u7f6e\u6210\u529f\uff01");
					}
					
				} else {
					System.out.println("--YF--errorcode:"+result.resultCode);
					System.out.println("--YF--errorstring:"+result.message);
					switch (result.resultCode) {
						case 9701:
							AppUtil.showShortToast("\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (activity.wifiHelper != null) {
								activity.wifiHelper = null;
							}
							activity.wifiHelper = new LoginManager(activity, null);
							activity.wifiHelper.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("\u8bf7\u5148\u767b\u5f55\u8def\u7531\u5668\uff01");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (activity.wifiHelper != null) {
								activity.wifiHelper = null;
							}
							activity.wifiHelper = new LoginManager(activity, null);
							activity.wifiHelper.checkAutoLogin();
							break;
						default:
							AppUtil.showShortToast("\u5916\u7f51\u8bbf\u95ee\u6743\u9650\u8bbe\u7f6e\u5931\u8d25\uff01");
							break;
					}
				}
				activity.isExternalAccessChecking = false;
				break;	
			case 5522:	
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				if (result == null) {
					AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					activity.isExternalAccessChecking = false;
				} else if (result.success) {
					// The new WiFi password in tipText is stored as soon as the router reports
					// success.
					NetAPP.getInstance().setWifiPassword(activity.tipText);
					
					// When isChecking is false, stabilityState becomes 4, a level with weight 0 in
					// the switch below, so the full weight of the new level is added.
					if (activity.isChecking == false) {
						activity.stabilityState = 4;
					}
					
					// latencyValue is the new password level (0, 1, or any other value treated as
					// 2) and stabilityState the current one. Weights are 12, 9, 3 and 0 for levels
					// 0, 1, 2 and 4, and the score changes by new minus old. For example,
					// stabilityState 4 and latencyValue 1 adds 9 − 0 = 9 and sets the rating to 3.
					// The score moves only when dnsState is at least 1.
					if (activity.latencyValue == 0) {
						if (activity.dnsState >= 1) {
							switch (activity.stabilityState) {
								case 1:
									activity.speedRating.setRating(5);
									activity.progressValue += 3;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 2:
									activity.speedRating.setRating(5);
									activity.progressValue += 9;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 4:
									activity.speedRating.setRating(5);
									activity.progressValue += 12;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								default:
									break;
							}
						}
						// This strength toast is shown even when dnsState is 0 and the score is
						// unchanged.
						AppUtil.showShortToast("\u5bc6\u7801\u5f3a\u5ea6\u5f3a");
					} else if (activity.latencyValue == 1) {
						if (activity.dnsState >= 1) {
							switch (activity.stabilityState) {
								case 0:
									activity.speedRating.setRating(3);
									activity.progressValue -= 3;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 2:
									activity.speedRating.setRating(3);
									activity.progressValue += 6;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 4:
									activity.speedRating.setRating(3);
									activity.progressValue += 9;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								default:
									break;
							}
						}
						AppUtil.showShortToast("\u5bc6\u7801\u5f3a\u5ea6\u4e2d");
					} else {
						if (activity.dnsState >= 1) {
							switch (activity.stabilityState) {
								case 0:
									activity.speedRating.setRating(1);
									activity.progressValue -= 9;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 1:
									activity.speedRating.setRating(1);
									activity.progressValue -= 6;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								case 4:
									activity.speedRating.setRating(1);
									activity.progressValue += 3;
									activity.scoreText.setText(""+activity.progressValue);
									break;
								default:
									break;
							}
						}
						AppUtil.showShortToast("\u5bc6\u7801\u5f3a\u5ea6\u5dee");
					}
					
					// The reconnect below reads the password back through getWifiPassword, so it
					// has to be stored before the cipher is chosen.
					NetAPP.getInstance().setWifiPassword(activity.tipText);
					NetAPP.getInstance().setWifiChanged(true);
					
					// The cipher follows NetAPP.getInstance().getWifiPassword(). It is WIFICIPHER_NOPASS when there is no
					// value and WIFICIPHER_WPA otherwise. Both paths reconnect to routerMac
					// through a new ConnectTask.
					if (NetAPP.getInstance().getWifiPassword() == null || NetAPP.getInstance().getWifiPassword() == "") {
						activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
						activity.routerInfo = new ConnectTask(activity, activity.routerMac, NetAPP.getInstance().getWifiPassword(), activity.wifiCipher, false);
						// routerMac is set by CheckActivity$21$1 from ScanManager.getSsid(), so
						// the reconnect targets the network that was current when the switch was
						// used.
						activity.routerInfo.execute();
					} else {
						activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
						activity.routerInfo = new ConnectTask(activity, activity.routerMac, NetAPP.getInstance().getWifiPassword(), activity.wifiCipher, false);
						activity.routerInfo.execute();
					}
					
				} else {
					System.out.println("--YF--errorcode:"+result.resultCode);
					System.out.println("--YF--errorstring:"+result.message);
					switch (result.resultCode) {
						case 9701:
							AppUtil.showShortToast("\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (activity.wifiHelper != null) {
								activity.wifiHelper = null;
							}
							activity.wifiHelper = new LoginManager(activity, null);
							activity.wifiHelper.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("\u8bf7\u5148\u767b\u5f55\u8def\u7531\u5668\uff01");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (activity.wifiHelper != null) {
								activity.wifiHelper = null;
							}
							activity.wifiHelper = new LoginManager(activity, null);
							activity.wifiHelper.checkAutoLogin();
							break;
						default:
							// Only this default toast is specific to the WiFi password command;
							// 9701 and 9702 follow the same re-login path as the other branches.
							AppUtil.showShortToast("WiFi\u5bc6\u7801\u66f4\u6539\u5931\u8d25\uff01");
							break;
					}
				}
					// Cleared after every 5522 outcome, matching the other branches.
					activity.isExternalAccessChecking = false;
				break;		
			default:
				break;
		}
	}
	/**
	 * Set once in the constructor; every branch works on this activity's fields and views.
	 */
	final CheckActivity activity;
}
