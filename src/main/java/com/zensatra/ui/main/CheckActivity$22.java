/*
 * Applies the router's replies to setting changes made from the security check screen, updating
 * that screen's score, labels, star ratings and dialogs. onResult switches on the command id and
 * reads the reply's enabled, active and sequence fields. It shares state with the CheckActivity it
 * was built with: it reads and writes that activity's fields, including progressValue, the total
 * shown in scoreText, and the flags that say which setting was just sent. It also writes app-wide
 * state on NetAPP, RouterConfig and FuzzyMatchCollector, and may send follow-up work to the
 * activity's handler, runnable or CommandDispatcher.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActionDialog;
import unnamed.ConnectTask;
import unnamed.CommandDispatcher;
import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.WifiCipher;

/**
 * Handles the results of the router commands sent from the security check screen
 * and updates the score and ratings accordingly.
 */
class CheckActivity$22 implements ResultListener {
	/**
	 * The owning screen; every score, label, rating, dialog and flag this listener touches is a
	 * field on it, so changes here are seen by the activity directly.
	 */
	final CheckActivity activity;
	
	/**
	 * Binds the listener to one activity instance; the reference is kept for the listener's whole
	 * life, so it should not outlive that screen.
	 */
	CheckActivity$22(CheckActivity checkActivity) {
		this.activity=checkActivity;}
	/**
	 * Dispatches one router reply; a null resultData is treated as lost connection or login, and
	 * ids with no case are ignored by the default branch.
	 */
	@Override
	public void onResult(int CmdID, DeviceInfo2 resultData) {
		// Apart from 1008, 1305 and 1004, each case first closes progressDialog if it is present,
		// so the wait spinner shown while the command ran is closed before any toast or new dialog
		// appears.
		switch (CmdID) {
		case 1201:
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
			}
			// The update flag is cleared before anything else, so it is already false on the early
			// null-data exit as well.
			RouterConfig.setUpdateFlag(false);
			// A null reply marks the app as logged out and clears isExternalAccessChecking before
			// leaving, so the screen does not stay stuck waiting on this result.
			if(resultData == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				activity.isExternalAccessChecking=false;
				break;
			} else {
				// A reply that is not enabled is still handled as a success when its sequence is
				// 10003; the branch under it repeats this logic in full.
				if (resultData.enabled) {
					// isSpeedDone picks the direction: false means the network name was hidden,
					// true means it was shown again, as the toasts in each branch report.
					if (!activity.isSpeedDone) {
						// The score moves only when dnsState is at least 3 and isDnsChecked
						// matches the direction, e.g. a score of 80 becomes 84 after hiding, and
						// showing again takes it back to 80.
						if (activity.dnsState >= 3 && activity.isDnsChecked) {
							activity.latencyLabel.setText("隐藏");
							activity.latencyLabel.setTextColor(Color.BLACK);
							activity.progressValue += 4;
							activity.scoreText.setText(activity.progressValue+"");
						}
						AppUtil.showShortToast("无线网络名隐藏设置成功！");
					} else {
						if (activity.dnsState >= 3 && !activity.isDnsChecked) {
							activity.latencyLabel.setText("显示");
							activity.latencyLabel.setTextColor(Color.RED);
							activity.progressValue -= 4;
							activity.scoreText.setText(activity.progressValue+"");
						}
						AppUtil.showShortToast("无线网络名显示设置成功！");
					}
					// When the router says the change needs a restart, only the reboot flag, a
					// toast and message 0 to the activity's handler are sent; the reconnect dialog
					// below is built only in the other case.
					if (resultData.active) {
						NetAPP.getInstance().setNeedReboot(true);
						AppUtil.showShortToast("此操作需要重启路由器才能生效！");
						// A new Message is built here rather than taken from a pool; only its what
						// field of 0 is set, so the handler must not expect an object or args.
						Message message = new Message();
						message.what = 0;
						activity.handler.sendMessage(message);
					} else {
						// A fresh dialog is created on every such reply and stored in
						// restartDialog, which the three button listeners below read when clicked.
						activity.restartDialog = new Dialog(activity);
						LayoutInflater inflater = LayoutInflater
								.from(activity);
						final View resultView = inflater.inflate(
								R.layout.layout_login_submit, null);
						// requestFeature has to run before setContentView, because Android rejects
						// window features once content is attached.
						activity.restartDialog.getWindow().requestFeature(
								Window.FEATURE_NO_TITLE);
						activity.restartDialog.getWindow().setGravity(
								Gravity.CENTER);
						activity.restartDialog.setContentView(resultView);
						activity.restartDialog
								.setCanceledOnTouchOutside(true);
						activity.restartDialog.show();
						TextView title = (TextView) resultView
								.findViewById(R.id.login_result_text_top1);
						title
								.setText("WiFi操作成功，可能会断开连接 ，请您跳转到WiFi设置页面重新连接！");
						Button okButton = (Button) resultView
								.findViewById(R.id.login_restart_router_btn);
						okButton
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										activity.restartDialog.dismiss();
										// With isAutoCheck the activity's runnable runs at once on
										// the click thread; otherwise it is posted on the handler
										// with a 2000 ms delay.
										if (activity.isAutoCheck) {
											activity.runnable.run();
										} else {
											activity.handler.postDelayed(
													activity.runnable, 2000);
										}

									}
								});
						Button cancleButton = (Button) resultView
								.findViewById(R.id.login_restart_router_btn_cancel);
						cancleButton
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										activity.restartDialog.cancel();
										// mSettingsDialog is created only once, on first use, and
										// then reused, so its three texts are fixed at that first
										// creation.
										if (activity.mSettingsDialog == null) {
											activity.mSettingsDialog = new ActionDialog(
													activity,
													activity.getText(
															R.string.check_ok)
															.toString(),
													activity
															.getText(
																	R.string.cancel)
															.toString(),
													activity
															.getText(
																	R.string.check_router_msg)
															.toString());
										}

										activity.mSettingsDialog.show();
									}
								});
						Button closeButton = (Button) resultView
								.findViewById(R.id.login_btn_cancel);
						// The close button only cancels the dialog and starts no follow-up, unlike
						// the OK button.
						closeButton
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										activity.restartDialog.cancel();
									}
								});
					}
				} else {
					// Mirror of the enabled branch above: sequence 10003 gets the same score,
					// toast, reboot and dialog handling, so changes to one must be copied to the
					// other.
					if (resultData.sequence == 10003) {
						if (!activity.isSpeedDone) {
							if (activity.dnsState >= 3
									&& activity.isDnsChecked) {
								activity.latencyLabel.setText("隐藏");
								activity.latencyLabel.setTextColor(Color.BLACK);
								activity.progressValue += 4;
								activity.scoreText.setText(activity.progressValue+"");
							}
							AppUtil.showShortToast("无线网络名隐藏设置成功！");
						} else {
							if (activity.dnsState >= 3
									&& !activity.isDnsChecked) {
								activity.latencyLabel.setText("显示");
								activity.latencyLabel.setTextColor(Color.RED);
								activity.progressValue -= 4;
								activity.scoreText.setText(activity.progressValue+"");
							}
							AppUtil.showShortToast("无线网络名显示设置成功！");
						}
						if (resultData.active) {
							NetAPP.getInstance().setNeedReboot(true);
							AppUtil.showShortToast("此操作需要重启路由器才能生效！");
							Message message = new Message();
							message.what = 0;
							activity.handler.sendMessage(message);
						} else {
							activity.restartDialog = new Dialog(activity);
							LayoutInflater inflater = LayoutInflater
									.from(activity);
							final View resultView = inflater.inflate(
									R.layout.layout_login_submit, null);
							activity.restartDialog.getWindow().requestFeature(
									Window.FEATURE_NO_TITLE);
							activity.restartDialog.getWindow().setGravity(
									Gravity.CENTER);
							activity.restartDialog.setContentView(resultView);
							activity.restartDialog
									.setCanceledOnTouchOutside(true);
							activity.restartDialog.show();
							TextView title = (TextView) resultView
									.findViewById(R.id.login_result_text_top1);
							title
									.setText("WiFi操作成功，可能会断开连接 ，请您跳转到WiFi设置页面重新连接！");
							Button okButton = (Button) resultView
									.findViewById(R.id.login_restart_router_btn);
							okButton
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											activity.restartDialog.dismiss();
											if (activity.isAutoCheck) {
												activity.runnable.run();
											} else {
												activity.handler
														.postDelayed(
																activity.runnable,
																2000);
											}

										}
									});
							Button cancleButton = (Button) resultView
									.findViewById(R.id.login_restart_router_btn_cancel);
							cancleButton
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											activity.restartDialog.cancel();
											if (activity.mSettingsDialog == null) {
												activity.mSettingsDialog = new ActionDialog(
														activity,
														activity.getText(
																R.string.check_ok)
																.toString(),
														activity
																.getText(
																		R.string.cancel)
																.toString(),
														activity
																.getText(
																		R.string.check_router_msg)
																.toString());
											}
										    
											activity.mSettingsDialog.show();
										}
									});
							Button closeButton = (Button) resultView
									.findViewById(R.id.login_btn_cancel);
							closeButton
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											activity.restartDialog.cancel();
										}
									});
						}
					} else {
						// Any other failure shows a toast and sends an exception report with the
						// router type, version and login mode under fixed keys, including the
						// trailing colon in each key.
						AppUtil.showShortToast("SSID操作失败！");
						ExceptionReporter repter = new ExceptionReporter();
						HashMap<String,String> exceptionLog=new HashMap<String,String>();
						exceptionLog.put("device_type:",RouterConfig.getNetType());
						exceptionLog.put("device_version:",RouterConfig.getNerVersion());
						exceptionLog.put("router_loginmode:", RouterConfig.getDefaultInfo());
						// The integer passed to report tells this failure apart from those in the
						// other cases, which pass 22, 11, 20 and 13.
						repter.report(18,exceptionLog);
					}

				}
			}
			// Cleared on every non-null path of this case, after all UI work, so a new check may
			// begin only once this reply is fully handled.
			activity.isExternalAccessChecking=false;
			break;
		// Both ids share one handler, so the reply cannot show which of the two commands was sent;
		// the screen's isLatencyDone flag picks the direction instead.
		case 1210:
		case 1410:
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();	
			}
		    RouterConfig.setUpdateFlag(false);
			if(resultData == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				activity.isExternalAccessChecking=false;
				break;
			}
			if (resultData.enabled) {
				// isLatencyDone true means outside access was just allowed; the score loses 3 only
				// when dnsState is above 4 and isDhcpChecked is false, e.g. 84 drops to 81.
				if (activity.isLatencyDone) {
					if(activity.dnsState > 4&& !activity.isDhcpChecked){
						activity.accessStatusText
								.setText("允许");
						activity.accessStatusText
								.setTextColor(Color.RED);
						activity.progressValue -= 3;
						activity.scoreText.setText(activity.progressValue+"");
					}
					AppUtil.showShortToast("允许外网访问设置成功！");
				} else {
					// The forbid direction adds the same 3 points back under the opposite
					// isDhcpChecked condition, so an allow then forbid pair leaves the score where
					// it started.
					if(activity.dnsState > 4&& activity.isDhcpChecked){
						activity.accessStatusText
								.setText("禁止");
						activity.accessStatusText
								.setTextColor(Color.BLACK);
						activity.progressValue += 3;
						activity.scoreText.setText(activity.progressValue+"");
					}
					AppUtil.showShortToast("禁止外网访问设置成功！");
				}
			} else {
				AppUtil.showShortToast("外网访问权限设置失败！");
		        ExceptionReporter repter = new ExceptionReporter();
		        HashMap<String,String> exceptionLog=new HashMap<String,String>();
		        exceptionLog.put("device_type:",RouterConfig.getNetType());
		        exceptionLog.put("device_version:",RouterConfig.getNerVersion());
		        exceptionLog.put("router_loginmode:", RouterConfig.getDefaultInfo());
		        repter.report(22, exceptionLog);
			}
			// Unlike the 1201 case, the restart check here runs after failures as well as
			// successes, so a failed reply that still sets active also asks for a reboot.
			if(resultData.active){
				NetAPP.getInstance().setNeedReboot(true);
				AppUtil.showShortToast("此操作需要重启路由器才能生效！");
				Message message = new Message();
				message.what = 0;
				activity.handler.sendMessage(message);
			}
			activity.isExternalAccessChecking=false;
			break;
		// These two ids share the Wi-Fi password handling; latencyValue holds the new strength
		// level and stabilityState the old one.
		case 1214:
		case 1220:
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();	
			}
			RouterConfig.setUpdateFlag(false);
			if(resultData == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				activity.isExternalAccessChecking=false;
				break;
			}
			if (resultData.enabled) {
				// Records a success marker under key 2; the failure path below records "E" under
				// the same key.
				FuzzyMatchCollector.getInstance().saveData(2,"Y");
				// The new password text from tipText is stored before scoring, then stored again
				// in both branches after the switch.
				NetAPP.getInstance().setWifiPassword(activity.tipText);
				// When no check is running, the old level is forced to 4, which counts as zero
				// points, so the new level's full value is added.
				if(!activity.isChecking){
					activity.stabilityState=4;
				}
				// adjust the score by the step between the previous and the new password strength
				switch (activity.latencyValue) {
				// Working the deltas back, each level is worth a fixed number of points: strong
				// 12, medium 9, weak 3, and state 4 is worth 0. For example, going from weak (2)
				// to strong adds 12 minus 3, which is 9.
				case 0: {
					if(activity.dnsState >= 1){
						switch (activity.stabilityState) {
						case 1:
							activity.speedRating.setRating(5);
							activity.progressValue += 3;
							activity.scoreText.setText(activity.progressValue+"");
							break;
						case 2:
							activity.speedRating.setRating(5);
							activity.progressValue += 9;
							activity.scoreText.setText(activity.progressValue+"");
							break;
						// If the old level equals the new one, e.g. 0 and 0, no case matches, so
						// both the rating and the score stay as they are.
						case 4:
							activity.speedRating.setRating(5);
							activity.progressValue += 12;
							activity.scoreText.setText(activity.progressValue+"");
							break;
						}
					}
					AppUtil.showShortToast("密码强度强");
					break;
				}
				// Medium sets 3 stars; going from strong (0) to medium subtracts 3, from weak (2)
				// adds 6.
				case 1: {
					if(activity.dnsState >= 1){
						switch (activity.stabilityState) {
						case 0:
							activity.speedRating.setRating(3);
							activity.progressValue -= 3;
							activity.scoreText.setText(activity.progressValue+"");
							break;
						case 2:
							activity.speedRating.setRating(3);
							activity.progressValue += 6;
							activity.scoreText.setText(activity.progressValue+"");
							break;
						case 4:
							activity.speedRating.setRating(3);
							activity.progressValue += 9;
							activity.scoreText.setText(activity.progressValue+"");
							break;

						}
					}
					AppUtil.showShortToast("密码强度中");
					break;
				}
				// Any latencyValue other than 0 or 1 counts as weak with 1 star; e.g. from level 4
				// it adds 3, which makes weak worth 3 points.
				default: {
					if(activity.dnsState >= 1){
						switch (activity.stabilityState) {
						case 0:
							activity.speedRating.setRating(1);
							activity.progressValue -= 9;
							activity.scoreText.setText(activity.progressValue+"");
							break;
						case 1:
							activity.speedRating.setRating(1);
							activity.progressValue -= 6;
							activity.scoreText.setText(activity.progressValue+"");
							break;
						case 4:
							activity.speedRating.setRating(1);
							activity.progressValue += 3;
							activity.scoreText.setText(activity.progressValue+"");
							break;

						}
					}
					AppUtil.showShortToast("密码强度差");
				}
					break;
				}
				// With active set, only the reboot is requested and no reconnect is started, since
				// the new password is not yet in force on the router.
				if(resultData.active){
					NetAPP.getInstance().setNeedReboot(true);
					AppUtil.showShortToast("此操作需要重启路由器才能生效！");
					NetAPP.getInstance().setWifiPassword(activity.tipText);
					Message message = new Message();
					message.what = 0;
					activity.handler.sendMessage(message);
				}else{
					NetAPP.getInstance().setWifiPassword(activity.tipText);
					NetAPP.getInstance().setWifiChanged(true);
					// The password that passes this test is joined with the WPA cipher; otherwise
					// the no-password cipher is used, with the same stored value still passed on.
					if (NetAPP.getInstance().getWifiPassword() != null && NetAPP.getInstance().getWifiPassword() != "") {
			            activity.wifiCipher=WifiCipher.WIFICIPHER_WPA;
			            activity.routerInfo=new ConnectTask(activity,activity.routerMac, NetAPP.getInstance().getWifiPassword(), activity.wifiCipher, false);
			            activity.routerInfo.execute();
					}else{
						activity.wifiCipher=WifiCipher.WIFICIPHER_NOPASS;          
						activity.routerInfo=new ConnectTask(activity,activity.routerMac, NetAPP.getInstance().getWifiPassword(), activity.wifiCipher, false);
						activity.routerInfo.execute();
					}
				}
			} else {
				// Sequence 10003 reaches the same scoring and reconnect steps as a success, except
				// that the password is not stored before the switch; the two copies must be kept
				// in step.
				if(resultData.sequence==10003){
					FuzzyMatchCollector.getInstance().saveData(2,"Y");
					if(!activity.isChecking){
						activity.stabilityState=4;
					}
					switch (activity.latencyValue) {
					case 0: {
						if(activity.dnsState >= 1){
							switch (activity.stabilityState) {
							case 1:
								activity.speedRating.setRating(5);
								activity.progressValue += 3;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							case 2:
								activity.speedRating.setRating(5);
								activity.progressValue += 9;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							case 4:
								activity.speedRating.setRating(5);
								activity.progressValue += 12;
								activity.scoreText.setText(activity.progressValue+"");
								break;
	
							}
						}
						AppUtil.showShortToast("密码强度强");
						break;
					}
					case 1: {
						if(activity.dnsState >= 1){
							switch (activity.stabilityState) {
							case 0:
								activity.speedRating.setRating(3);
								activity.progressValue -= 3;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							case 2:
								activity.speedRating.setRating(3);
								activity.progressValue += 6;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							case 4:
								activity.speedRating.setRating(3);
								activity.progressValue += 9;
								activity.scoreText.setText(activity.progressValue+"");
								break;
	
							}
						}
						AppUtil.showShortToast("密码强度中");
						break;
					}
					default: {
						if(activity.dnsState >= 1){
							switch (activity.stabilityState) {
							case 0:
								activity.speedRating.setRating(1);
								activity.progressValue -= 9;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							case 1:
								activity.speedRating.setRating(1);
								activity.progressValue -= 6;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							case 4:
								activity.speedRating.setRating(1);
								activity.progressValue += 3;
								activity.scoreText.setText(activity.progressValue+"");
								break;
	
							}
						}
						AppUtil.showShortToast("密码强度差");
					}
						break;
					}
					if(resultData.active){
						NetAPP.getInstance().setNeedReboot(true);
						AppUtil.showShortToast("此操作需要重启路由器才能生效！");
						NetAPP.getInstance().setWifiPassword(activity.tipText);
						Message message = new Message();
						message.what = 0;
						activity.handler.sendMessage(message);
					}else{
						NetAPP.getInstance().setWifiPassword(activity.tipText);
						NetAPP.getInstance().setWifiChanged(true);
						if (NetAPP.getInstance().getWifiPassword() != null && NetAPP.getInstance().getWifiPassword() != "") {
				            activity.wifiCipher=WifiCipher.WIFICIPHER_WPA;
				            activity.routerInfo=new ConnectTask(activity, activity.routerMac,NetAPP.getInstance().getWifiPassword(), activity.wifiCipher, false);
				            activity.routerInfo.execute();
						}else{
							activity.wifiCipher=WifiCipher.WIFICIPHER_NOPASS;          
							activity.routerInfo=new ConnectTask(activity, activity.routerMac,NetAPP.getInstance().getWifiPassword(), activity.wifiCipher, false);
							activity.routerInfo.execute();
						}
					}
				}else{
					// Only this path records the "E" marker and reports failure code 11; the score
					// is left untouched.
					AppUtil.showShortToast("WiFi密码更改失败！");
					FuzzyMatchCollector.getInstance().saveData(2,"E");
					ExceptionReporter repter = new ExceptionReporter();
					HashMap<String,String> exceptionLog=new HashMap<String,String>();
					exceptionLog.put("device_type:",RouterConfig.getNetType());
					exceptionLog.put("device_version:",RouterConfig.getNerVersion());
					exceptionLog.put("router_loginmode:", RouterConfig.getDefaultInfo());
					repter.report(11,exceptionLog);
				}
			}
			activity.isExternalAccessChecking=false;
			break;
		// Firewall level change: speedValue is the new level 0 to 3, speedState the old one, and
		// scoring happens only when dnsState is at least 4.
		case 1206:
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();	
			}
			RouterConfig.setUpdateFlag(false);
			if(resultData==null){
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				activity.isExternalAccessChecking=false;
				break;
			}
			if(resultData.enabled){
				// adjust the score by the step between the previous and the new firewall level
				switch(activity.speedValue){
					// Each level is worth three times its number in points, with ratings 0, 1, 3
					// and 5; e.g. going from level 1 to level 3 adds 6 and sets 5 stars.
					case 0:{
						if(activity.dnsState >= 4){
							switch (activity.speedState) {
							case 1:
								activity.stabilityRating.setRating(0);
								activity.progressValue -=3;
							    activity.scoreText.setText(activity.progressValue+"");
								break;
							case 2:
								activity.stabilityRating.setRating(0);
								activity.progressValue -=6;
							    activity.scoreText.setText(activity.progressValue+"");
								break;
								
							// From the highest old level down to none, the full 9 points are taken
							// off.
							case 3:
								activity.stabilityRating.setRating(0);
								activity.progressValue -=9;
							    activity.scoreText.setText(activity.progressValue+"");
								break;
							}
						}
						AppUtil.showShortToast("开启无级别防护");
						break;
					}
					case 1:{
						if(activity.dnsState >= 4){
							switch (activity.speedState) {
							case 0:
								activity.stabilityRating.setRating(1);
								activity.progressValue +=3;
							    activity.scoreText.setText(activity.progressValue+"");
							    break;
							case 2:
								activity.stabilityRating.setRating(1);
								activity.progressValue -=3;
							    activity.scoreText.setText(activity.progressValue+"");
							    break;
							case 3:
								activity.stabilityRating.setRating(1);
								activity.progressValue -=6;
							    activity.scoreText.setText(activity.progressValue+"");
							    break;
							}
						}
						AppUtil.showShortToast("开启低级别防护");
						break;
					}
					case 2:{
						if(activity.dnsState >= 4){
							switch (activity.speedState) {
							case 0:
								activity.stabilityRating.setRating(3);
								activity.progressValue +=6;
							    activity.scoreText.setText(activity.progressValue+"");
							    break;
							case 1:
								activity.stabilityRating.setRating(3);
								activity.progressValue +=3;
							    activity.scoreText.setText(activity.progressValue+"");
							    break;
							case 3:
								activity.stabilityRating.setRating(3);
								activity.progressValue -=3;
							    activity.scoreText.setText(activity.progressValue+"");
							    break;
							}
						}
						AppUtil.showShortToast("开启中级别防护");
						break;
					}
					case 3:{
						if(activity.dnsState >= 4){
							switch (activity.speedState) {
							case 0:
								activity.stabilityRating.setRating(5);
								activity.progressValue +=9;
							    activity.scoreText.setText(activity.progressValue+"");
							    break;
							case 1:
								activity.stabilityRating.setRating(5);
								activity.progressValue +=6;
							    activity.scoreText.setText(activity.progressValue+"");
							    break;
							case 2:
								activity.stabilityRating.setRating(5);
								activity.progressValue +=3;
							    activity.scoreText.setText(activity.progressValue+"");
							    break;
							}	
						}
						AppUtil.showShortToast("开启高级别防护");
						break;
					}
				}
			}else{
				AppUtil.showShortToast("防火墙设置失败！");
		        ExceptionReporter repter = new ExceptionReporter();
		        HashMap<String,String> exceptionLog=new HashMap<String,String>();
		        exceptionLog.put("device_type:",RouterConfig.getNetType());
		        exceptionLog.put("device_version:",RouterConfig.getNerVersion());
		        exceptionLog.put("router_loginmode:", RouterConfig.getDefaultInfo());
		        repter.report(20, exceptionLog);
			}
			// As in the outside-access case, the restart request is checked whatever the outcome.
			if(resultData.active){
				NetAPP.getInstance().setNeedReboot(true);
				AppUtil.showShortToast("此操作需要重启路由器才能生效！");
				Message message = new Message();
				message.what = 0;
				activity.handler.sendMessage(message);
			}
			activity.isExternalAccessChecking=false;
			break;
		// Closes both dialogs and sets them to null so later null checks skip them, then resets
		// login and reboot flags; resultData is not read, so a null reply is harmless here.
		case 1008:
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
				activity.progressDialog=null;
			}
			if(activity.resultDialog!=null){
				activity.resultDialog.dismiss();
				activity.resultDialog=null;
			}                    
			NetAPP.getInstance().setLoggedIn(false);
			NetAPP.getInstance().setNeedReboot(false);
			RouterConfig.setUpdateFlag(false);
			break;
		// Adding a URL only shows a toast and may request a reboot; it closes no progress dialog
		// and leaves isExternalAccessChecking unchanged.
		case 1305:
			RouterConfig.setUpdateFlag(false);
			if(resultData == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				break;
			} else {
				if (resultData.enabled) {
					AppUtil.showShortToast("添加网址成功！");
				} 
                else{
                	AppUtil.showShortToast("添加网址失败！");
                }
				if (resultData.active) {
					NetAPP.getInstance().setNeedReboot(true);
					AppUtil.showShortToast("此操作需要重启路由器才能生效！");
					Message message = new Message();
					message.what = 0;
					activity.handler.sendMessage(message);
				} 
			}
			break;
	    // Reply to a re-login command; its success or failure is recorded under key 3 of
	    // FuzzyMatchCollector.
	    case 1001:
	    	if(activity.progressDialog != null){
	            activity.progressDialog.dismiss();
	        }
	        RouterConfig.setUpdateFlag(false);
	        // The null branch does not break early, but nothing follows the if-else, so control
	        // still reaches the case's break.
	        if(resultData == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
	            NetAPP.getInstance().setLoggedIn(false);
	            RouterConfig.setUpdateFlag(false);
	            
	        } else {
	            if (resultData.enabled) {
	                FuzzyMatchCollector.getInstance().saveData(3,"Y");
	                AppUtil.showShortToast("重新登录成功！");
	            } else {
	            	FuzzyMatchCollector.getInstance().saveData(3,"E");
	            }
	        }
			break;
		// Admin password change; unlike most cases it does not close progressDialog first, and on
		// success it opens a new one.
		case 1004:
		  
			RouterConfig.setUpdateFlag(false);
			if(resultData == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				break;
			} else {
				if (resultData.enabled) {
					// Unless the re-login below is skipped, this dialog stays up until a later
					// result or the 1008 path closes it.
					activity.progressDialog = ProgressDialog.show(activity, "修改密码重新登录",
							"请耐心等待...");
					// The dialog is stored on the activity so that the one router type below and
					// the 1008 path can close it.
					activity.progressDialog.show();
					// For one router type, the login id is first replaced from statusText, so the
					// re-login below sends that new id.
					if (RouterConfig.getNetType() != null
							&& RouterConfig.getNetType().equals("NI360")) {
						activity.app.setLoginId(activity.statusText);
					}
					// The new admin password is saved and LoginManager is reset before scoring or
					// re-login, so the later login uses the new credentials.
					NetAPP.getInstance().setAdminPassword(activity.resultText);
					LoginManager.reset();

					// stabilityValue is the new strength and latencyState the old; the deltas give
					// 9, 6 and 0 points for levels 0, 1 and 2, e.g. going from level 2 to level 1
					// adds 6.
					if (activity.stabilityValue == 0) {
						if (activity.dnsState >= 2) {
							switch (activity.latencyState) {
							case 1:
								activity.latencyRating.setRating(5);
								activity.progressValue += 3;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							case 2:
								activity.latencyRating.setRating(5);
								activity.progressValue += 9;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							}
						}
					} else if (activity.stabilityValue == 1) {
						if (activity.dnsState >= 2) {
							switch (activity.latencyState) {
							case 0:
								activity.latencyRating.setRating(3);
								activity.progressValue -= 3;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							case 2:
								activity.latencyRating.setRating(3);
								activity.progressValue += 6;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							}
						}

					} else {
						// Any new level other than 0 or 1 gets 1 star; it subtracts 9 from level 0
						// and 6 from level 1.
						if (activity.dnsState >= 2) {
							switch (activity.latencyState) {
							case 0:
								activity.latencyRating.setRating(1);
								activity.progressValue -= 9;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							case 1:
								activity.latencyRating.setRating(1);
								activity.progressValue -= 6;
								activity.scoreText.setText(activity.progressValue+"");
								break;
							}
						}
					}
					// For this single type and version pair no re-login is sent; the dialog is
					// closed at once and success is reported.
					if ("DIR_600A".equals(RouterConfig.getNetType())&&"v1.01CN".equals(RouterConfig.getNerVersion())) {
							activity.progressDialog.dismiss();
							AppUtil.showShortToast("修改密码成功！");
					}else{
						// The re-login command 1001 takes its login id and new password as two
						// PeerProfile entries, keyed by address with the value in groupName.
						ArrayList<PeerProfile> loginProfiles = new ArrayList<PeerProfile>();
					    PeerProfile pp=new PeerProfile();
					    pp.address="CPELoginID";	 	    
					    pp.groupName=activity.app.getLoginId();
					    loginProfiles.add(pp);
					    PeerProfile pp1=new PeerProfile();
					    pp1.address="CPELoginPW";
					    pp1.groupName=activity.resultText;
					    loginProfiles.add(pp1);	
				        // The reply to this re-login goes to the activity's rebootCallback rather
				        // than to this listener.
				        CommandDispatcher.getInstance().sendItemCommand(null,1001,loginProfiles,activity.rebootCallback);

					}
					
				} else {
					// The failure branches differ by sequence: 10023 and 10008 give a specific
					// toast and send no report; any other value reports code 13.
					int code = resultData.sequence;
					if (resultData.sequence == 10023) {
						// The toast includes the current router type and says that on it the
						// password must contain digits and both upper and lower case letters, with
						// at least 6 characters.
						AppUtil.showShortToast("此"+RouterConfig.getNetType()+"型号路由器修改密码需密码至少应该包含0-9之间的数字，大小写字母并且至少6位才能生效!");
					} else if(resultData.sequence == 10008) {
						AppUtil.showShortToast("旧密码有误，请重新输入！");
					}else{
						AppUtil.showShortToast("修改管理员密码失败！");
						ExceptionReporter repter = new ExceptionReporter();
						HashMap<String,String> exceptionLog=new HashMap<String,String>();
						exceptionLog.put("device_type:",RouterConfig.getNetType());
						exceptionLog.put("device_version:",RouterConfig.getNerVersion());
						exceptionLog.put("router_loginmode:", RouterConfig.getDefaultInfo());
						repter.report(13,exceptionLog);
					}
				}
				// This check runs after success and failure alike, so a failed change that still
				// sets active also asks for a reboot.
				if (resultData.active) {
					NetAPP.getInstance().setNeedReboot(true);
					AppUtil.showShortToast("此操作需要重启路由器才能生效！");
					Message message = new Message();
					message.what = 0;
					activity.handler.sendMessage(message);
				}
			}
			break;
		// Other command ids are ignored, leaving dialogs and flags as they were.
		default:
			break;

		}
	}
}
