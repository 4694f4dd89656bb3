/*
 * Handles the results of the activity's router-setting commands. For each result code it closes
 * the progress dialog, shows the outcome in a toast and, once retryCount has reached that check's
 * threshold, moves the running score, a rating bar or a value label. A null result clears the
 * logged-in flags in NetAPP and DeviceInfo2. A failed result prints its error code, and for 9701
 * or 9702 it also starts a new LoginManager held in firewallCheck. All state lives in fields of
 * the owning CheckActivity, so flags such as wifiChecked, firewallState or passedCount must be set
 * before the request whose result lands here.
 */
package com.zensatra;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.util.HashMap;

import unnamed.CommandResult;
import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.MapCallback;
import unnamed.CommandDispatcher;
import unnamed.ToastUtil;
import unnamed.WifiCipher;
import unnamed.ConnectTask;

/**
 * Keeps only a reference to the activity and changes that activity's views directly, so Android
 * requires it to run on the thread that owns those views.
 */
final class CheckActivity$20 implements MapCallback
{


	CheckActivity$20(CheckActivity checkActivity)
	{

		activity = checkActivity;
	}

	@Override
	public final void onResult(int code, final CommandResult response) {

		switch (code){

		case 5001: // 重新登录结果
			// No null check here, because this branch relies on progressDialog already being set;
			// the 5004 success branch opens it just before sending request 5001. On failure or a
			// null response no toast is shown.
			activity.progressDialog.dismiss();
			if (response != null && response.success) {
				ToastUtil.show("重新登录成功！");
			}
			break;

		case 5004: // 修改管理员密码
			if (response == null) {
				ToastUtil.show("请先检查网络连接,并登录设备！");
				// Both login flags are cleared and the method returns, so the success and error
				// handling below is skipped.
				NetAPP.getInstance().setLoggedIn(false);
				DeviceInfo2.setLoggedIn(false);
				return;
			} else {
				if (response.success) {
					activity.progressDialog = ProgressDialog.show(activity, "修改密码重新登录", "请耐心等待...");
					activity.progressDialog.show();

					// routerGateway becomes the stored login password and is also sent below as
					// CPELoginPW, so the re-login uses the password that was just set.
					// LoginManager.reset() runs before that request goes out.
					NetAPP.getInstance().setLoginPassword(activity.routerGateway);
					LoginManager.reset();

					// The score change is the difference between level weights 0, -3 and -9 for
					// levels 0, 1 and 2, from the previous level passedCount to the new level
					// firewallState. The rating becomes 5, 3 or 1. For example, passedCount 2 to
					// firewallState 0 gives 0-(-9) = +9, and 2 to 1 gives +6. Equal levels change
					// nothing, and passedCount itself is not updated here.
					if(activity.firewallState == 0){
						// The score only moves once retryCount is at least 2; below that, only the
						// dialog, the password store and the re-login happen.
						if(activity.retryCount>=2){
							if(activity.passedCount == 1)
							{
								activity.ratingBar2.setRating(5);
								activity.score += 3;
								activity.scoreText.setText(activity.score+"");
							}else if(activity.passedCount == 2)
							{
								activity.ratingBar2.setRating(5);
								activity.score += 9;
								activity.scoreText.setText(activity.score+"");
							}
						}
					}else if (activity.firewallState == 1){
						if(activity.retryCount>=2){
							if(activity.passedCount == 0){
								activity.ratingBar2.setRating(3);
								activity.score -= 3;
								activity.scoreText.setText(activity.score+"");
							}else if(activity.passedCount == 2)
							{
								activity.ratingBar2.setRating(3);
								activity.score += 6;
								activity.scoreText.setText(activity.score+"");
							}
						}
					}
					else{
						if(activity.retryCount>=2){
							if(activity.passedCount == 0)
							{
								activity.ratingBar2.setRating(1);
								activity.score -= 9;
								activity.scoreText.setText(activity.score+"");
							}else if(activity.passedCount == 1)
							{
								activity.ratingBar2.setRating(1);
								activity.score -= 6;
								activity.scoreText.setText(activity.score+"");
							}
						}
					}
					// The re-login request 5001 carries the app's login id and the new password.
					// It is sent with a null context, and its result goes to firewallListener.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("CPELoginID", activity.app.getLoginId());
					map.put("CPELoginPW", activity.routerGateway);
					CommandDispatcher.getInstance().sendRequest(null,
							5001, map,activity.firewallListener);

				} else {
					// The error code and message go to standard output before the code-specific
					// handling.
					System.out.println("--YF--errorcode:"+response.errorCode);
					System.out.println("--YF--errorstring:"+response.errorMessage);
					// 9701 and 9702 differ only in their toast. Both clear the login flags and
					// start a fresh LoginManager. Any other code only reports the failure.
					switch (response.errorCode) {
					case 9701: // reLogin

						ToastUtil.show("登录超时，请重新登录！");
						NetAPP.getInstance().setLoggedIn(false);
						DeviceInfo2.setLoggedIn(false);

						if (activity.firewallCheck != null) {
							activity.firewallCheck = null;
						}
						// Any earlier LoginManager reference in firewallCheck is simply
						// overwritten by this new one, which is started at once.
						activity.firewallCheck = new LoginManager(activity, null);
						activity.firewallCheck.start();
						break;
					case 9702: // reLogin
						ToastUtil.show("请先登录路由器！");
						NetAPP.getInstance().setLoggedIn(false);
						DeviceInfo2.setLoggedIn(false);

						if (activity.firewallCheck != null) {
							activity.firewallCheck = null;
						}
						activity.firewallCheck = new LoginManager(activity, null);
						activity.firewallCheck.start();
						break;
					default:
						ToastUtil.show("修改管理员密码失败！");
						break;
					}
				}
			}
			break;

		case 5012: // 隐藏/显示无线网络名
			// progressDialog may be null when this result arrives, so it is dismissed only if it
			// is set.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}

			if (response == null) {
				ToastUtil.show("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				DeviceInfo2.setLoggedIn(false);
			} else {
				if (response.success) {
					// A false wifiChecked means the name was hidden. The score moves only when
					// retryCount is at least 3 and rebooting matches the new state. Hiding with
					// rebooting true gives +4 and a black label; showing with rebooting false
					// gives -4 and a red label. The success toast appears either way.
					if(!activity.wifiChecked){
						if((activity.retryCount>=3)&&(activity.rebooting==true)){
							activity.valueText3.setText("隐藏");
							activity.valueText3.setTextColor(Color.BLACK);
							activity.score += 4;
							activity.scoreText.setText(activity.score+"");
						}
						ToastUtil.show("无线网络名隐藏设置成功！");
					}else{
						if((activity.retryCount>=3)&&(activity.rebooting==false)){
							activity.valueText3.setText("显示");
							activity.valueText3.setTextColor(Color.RED);
							activity.score -= 4;
							activity.scoreText.setText(activity.score+"");
						}
						ToastUtil.show("无线网络名显示设置成功！");
					}


					// Each success builds a fresh rebootDialog from the ssidinfo layout.
					// requestFeature has to be called before setContentView, or Android throws.
					activity.rebootDialog = new Dialog(activity);
					final View ssiddetail = LayoutInflater.from(activity).inflate(R.layout.ssidinfo, null);
					activity.rebootDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					activity.rebootDialog.getWindow().setGravity(Gravity.CENTER);
					activity.rebootDialog.setContentView(ssiddetail);
					activity.rebootDialog.setCanceledOnTouchOutside(true);
					activity.rebootDialog.show();

					final TextView ssidInfo = (TextView) ssiddetail.findViewById(R.id.changessidinfo);
					// The message warns that the WiFi change may drop the connection and asks the
					// user to reconnect from the WiFi settings.
					ssidInfo.setText("WiFi操作成功，可能会断开连接 ，请您跳转到WiFi设置页面重新连接！");

					Button ssidokBtn = (Button) ssiddetail.findViewById(R.id.ssidinfodialog_ok);
					ssidokBtn.setOnClickListener(new CheckActivity$20$1(this));

					Button ssidcancel = (Button) ssiddetail.findViewById(R.id.ssidinfodialog_exit);
					ssidcancel.setOnClickListener(new CheckActivity$20$2(this));

					Button exitBtn = (Button) ssiddetail.findViewById(R.id.exit);
					exitBtn.setOnClickListener(new CheckActivity$20$3(this));
				} else {
					System.out.println("--YF--errorcode:"+response.errorCode);
					System.out.println("--YF--errorstring:"+response.errorMessage);
					switch (response.errorCode) {
					case 9701: // reLogin

						ToastUtil.show("登录超时，请重新登录！");
						NetAPP.getInstance().setLoggedIn(false);
						DeviceInfo2.setLoggedIn(false);

						if (activity.firewallCheck != null) {
							activity.firewallCheck = null;
						}
						activity.firewallCheck = new LoginManager(activity, null);
						activity.firewallCheck.start();
						break;
					case 9702: // reLogin
						ToastUtil.show("请先登录路由器！");
						NetAPP.getInstance().setLoggedIn(false);
						DeviceInfo2.setLoggedIn(false);

						if (activity.firewallCheck != null) {
							activity.firewallCheck = null;
						}
						activity.firewallCheck = new LoginManager(activity, null);
						activity.firewallCheck.start();
						break;
					default:
						ToastUtil.show("SSID操作失败！");
						break;
					}
				}
			}
			// routerChecking is cleared after every 5012 result, whether null, success or failure.
			activity.routerChecking = false;
			break;

				case 5022: // 防火墙防护级别
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}

					if (response == null) {
						ToastUtil.show("请先检查网络连接,并登录设备！");
						NetAPP.getInstance().setLoggedIn(false);
						DeviceInfo2.setLoggedIn(false);
					} else {
						if (response.success) {
							// ssidHideState is the new protection level from 0 to 3, shown as
							// rating 0, 1, 3 or 5. stepIndex is the previous level, and the score
							// changes by 3 times (ssidHideState - stepIndex). For example,
							// stepIndex 1 to ssidHideState 3 gives +6, and 3 to 0 gives -9. A
							// level outside 0 to 3 shows no toast and scores nothing.
							if(activity.ssidHideState == 0){
								// Scoring for this check starts only once retryCount has reached
								// 4.
								if((activity.retryCount>=4)){
									if(activity.stepIndex==1){
										activity.ratingBar4.setRating(0);
										activity.score -= 3;
										activity.scoreText.setText(activity.score+"");
									}else if(activity.stepIndex==2){
										activity.ratingBar4.setRating(0);
										activity.score -= 6;
										activity.scoreText.setText(activity.score+"");
									}else if(activity.stepIndex==3){
										activity.ratingBar4.setRating(0);
										activity.score -= 9;
										activity.scoreText.setText(activity.score+"");
									}
								}
								ToastUtil.show("开启无级别防护");
							}
							else if(activity.ssidHideState == 1){
								if((activity.retryCount>=4)){
									if(activity.stepIndex==0){
										activity.ratingBar4.setRating(1);
										activity.score += 3;
										activity.scoreText.setText(activity.score+"");
									}else if(activity.stepIndex==2){
										activity.ratingBar4.setRating(1);
										activity.score -= 3;
										activity.scoreText.setText(activity.score+"");
									}else if(activity.stepIndex==3){
										activity.ratingBar4.setRating(1);
										activity.score -= 6;
										activity.scoreText.setText(activity.score+"");
									}
								}
								ToastUtil.show("开启低级别防护");
							}
							else if(activity.ssidHideState == 2){
								if((activity.retryCount>=4)){
									if(activity.stepIndex==0){
										activity.ratingBar4.setRating(3);
										activity.score += 6;
										activity.scoreText.setText(activity.score+"");
									}else if(activity.stepIndex==1){
										activity.ratingBar4.setRating(3);
										activity.score += 3;
										activity.scoreText.setText(activity.score+"");
									}else if(activity.stepIndex==3){
										activity.ratingBar4.setRating(3);
										activity.score -= 3;
										activity.scoreText.setText(activity.score+"");
									}
								}
								ToastUtil.show("开启中级别防护");
							}
							else if(activity.ssidHideState == 3){
								if((activity.retryCount>=4)){
									if(activity.stepIndex==0){
										activity.ratingBar4.setRating(5);
										activity.score += 9;
										activity.scoreText.setText(activity.score+"");
									}else if(activity.stepIndex==1){
										activity.ratingBar4.setRating(5);
										activity.score += 6;
										activity.scoreText.setText(activity.score+"");
									}else if(activity.stepIndex==2){
										activity.ratingBar4.setRating(5);
										activity.score += 3;
										activity.scoreText.setText(activity.score+"");
									}
								}
								ToastUtil.show("开启高级别防护");
							}

						} else {
							System.out.println("--YF--errorcode:"+response.errorCode);
							System.out.println("--YF--errorstring:"+response.errorMessage);
							switch (response.errorCode) {
							case 9701: // reLogin

								ToastUtil.show("登录超时，请重新登录！");
								NetAPP.getInstance().setLoggedIn(false);
								DeviceInfo2.setLoggedIn(false);

								if (activity.firewallCheck != null) {
									activity.firewallCheck = null;
								}
								activity.firewallCheck = new LoginManager(activity, null);
								activity.firewallCheck.start();
								break;
							case 9702: // reLogin
								ToastUtil.show("请先登录路由器！");
								NetAPP.getInstance().setLoggedIn(false);
								DeviceInfo2.setLoggedIn(false);

								if (activity.firewallCheck != null) {
									activity.firewallCheck = null;
								}
								activity.firewallCheck = new LoginManager(activity, null);
								activity.firewallCheck.start();
								break;
							default:
								ToastUtil.show("防火墙设置失败！");
								break;
							}
						}
					}
					// As with 5012, routerChecking is reset whatever the outcome.
					activity.routerChecking = false;

					break;



					case 5518: // 外网访问权限
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
						}

						if (response == null) {
							ToastUtil.show("请先检查网络连接,并登录设备！");
							NetAPP.getInstance().setLoggedIn(false);
							DeviceInfo2.setLoggedIn(false);
						} else {
							if (response.success) {

								// A false outLoginChecked means external access was forbidden.
								// This check compares retryCount > 4 strictly, so 5 or more is
								// needed. Forbidding with loginRequired true gives +3 and a black
								// label; allowing with loginRequired false gives -3 and a red
								// label.
								if(!activity.outLoginChecked){
									if((activity.retryCount>4)&&(activity.loginRequired==true)){
										activity.valueText7.setText("禁止");
										activity.valueText7.setTextColor(Color.BLACK);
										activity.score += 3;
										activity.scoreText.setText(activity.score+"");
									}
									ToastUtil.show("禁止外网访问设置成功！");
								}else{
									if((activity.retryCount>4)&&(activity.loginRequired==false)){
										activity.valueText7.setText("允许");
										activity.valueText7.setTextColor(Color.RED);
										activity.score -= 3;
										activity.scoreText.setText(activity.score+"");
									}
									ToastUtil.show("允许外网访问设置成功！");
								}

							} else {
								System.out.println("--YF--errorcode:"+response.errorCode);
								System.out.println("--YF--errorstring:"+response.errorMessage);
								switch (response.errorCode) {
								case 9701: // reLogin

									ToastUtil.show("登录超时，请重新登录！");
									NetAPP.getInstance().setLoggedIn(false);
									DeviceInfo2.setLoggedIn(false);

									if (activity.firewallCheck != null) {
										activity.firewallCheck = null;
									}
									activity.firewallCheck = new LoginManager(activity, null);
									activity.firewallCheck.start();
									break;
								case 9702: // reLogin
									ToastUtil.show("请先登录路由器！");
									NetAPP.getInstance().setLoggedIn(false);
									DeviceInfo2.setLoggedIn(false);

									if (activity.firewallCheck != null) {
										activity.firewallCheck = null;
									}
									activity.firewallCheck = new LoginManager(activity, null);
									activity.firewallCheck.start();
									break;
								default:
									ToastUtil.show("外网访问权限设置失败！");
									break;
								}
							}
						}
						activity.routerChecking = false;

						break;

					case 5522: // 修改WiFi密码
						if (activity.progressDialog != null)
							activity.progressDialog.dismiss();
						if (response == null) {
							ToastUtil.show("请先检查网络连接,并登录设备！");
							NetAPP.getInstance().setLoggedIn(false);
							DeviceInfo2.setLoggedIn(false);
						} else {
							if (response.success) {
									// routerVersion is saved as the WiFi password before the
									// scoring below.
									NetAPP.getInstance().setWifiPassword(activity.routerVersion);
									// When routerRebootDone is not true, failedCount is forced to
									// 4, which selects the failedCount == 4 cases below.
									if(activity.routerRebootDone != true)
										activity.failedCount = 4;

								// outLoginState 0, 1 or other maps to level weights 0, -3 and -9
								// and to rating 5, 3 or 1. failedCount weighs 0, -3, -9 or -12 for
								// 0, 1, 2 or 4. The score changes by the new weight minus the
								// failedCount weight. For example, failedCount 4 with
								// outLoginState 1 gives -3+12 = +9. The strength toast is shown
								// even when retryCount is 0.
								if(activity.outLoginState==0){
									if(activity.retryCount>0){
										if(activity.failedCount == 1){
											activity.ratingBar1.setRating(5);
											activity.score += 3;
											activity.scoreText.setText(activity.score+"");
										}else if(activity.failedCount == 2){
											activity.ratingBar1.setRating(5);
											activity.score += 9;
											activity.scoreText.setText(activity.score+"");
										}else if(activity.failedCount == 4){
											activity.ratingBar1.setRating(5);
											activity.score += 12;
											activity.scoreText.setText(activity.score+"");
										}
									}
											ToastUtil.show("密码强度强");
								}else if(activity.outLoginState==1){
									if(activity.retryCount>0){
										if(activity.failedCount == 0){
											activity.ratingBar1.setRating(3);
											activity.score -= 3;
											activity.scoreText.setText(activity.score+"");
										}else if(activity.failedCount == 2){
											activity.ratingBar1.setRating(3);
											activity.score += 6;
											activity.scoreText.setText(activity.score+"");
										}else if(activity.failedCount == 4){
											activity.ratingBar1.setRating(3);
											activity.score += 9;
											activity.scoreText.setText(activity.score+"");
										}
									}
											ToastUtil.show("密码强度中");
								}else{
									if(activity.retryCount>0){
										if(activity.failedCount == 0){
											activity.ratingBar1.setRating(1);
											activity.score -= 9;
											activity.scoreText.setText(activity.score+"");
										}else if(activity.failedCount == 1){
											activity.ratingBar1.setRating(1);
											activity.score -= 6;
											activity.scoreText.setText(activity.score+"");
										}else if(activity.failedCount == 4){
											activity.ratingBar1.setRating(1);
											activity.score += 3;
											activity.scoreText.setText(activity.score+"");
										}
									}
											ToastUtil.show("密码强度差");
								}
									NetAPP.getInstance().setWifiPassword(activity.routerVersion);
									// The password-changed flag is set before the reconnect, so
									// NetAPP already holds the new password when getWifiPassword
									// is read next.
									NetAPP.getInstance().setPasswordChanged(true);

									// 有密码时按WPA加密重连，否则按无密码重连
									if (NetAPP.getInstance().getWifiPassword() != null && !"".equals(NetAPP.getInstance().getWifiPassword()) ) {
										activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
										// The ConnectTask reconnects using lastError as the
										// network name, with the stored password and the chosen
										// cipher.
										activity.wifiInfoHolder = new ConnectTask(activity, activity.lastError, NetAPP.getInstance().getWifiPassword(), activity.wifiCipher, false);

										activity.wifiInfoHolder.execute();
									} else {
										// A null or empty password selects the no-password cipher,
										// and the same (possibly empty) value is still passed to
										// ConnectTask.
										activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
										activity.wifiInfoHolder = new ConnectTask(activity, activity.lastError, NetAPP.getInstance().getWifiPassword(), activity.wifiCipher, false);

										activity.wifiInfoHolder.execute();
									}
							} else {
								System.out.println("--YF--errorcode:"+response.errorCode);
								System.out.println("--YF--errorstring:"+response.errorMessage);
								switch (response.errorCode) {
								case 9701: // reLogin

									ToastUtil.show("登录超时，请重新登录！");
									NetAPP.getInstance().setLoggedIn(false);
									DeviceInfo2.setLoggedIn(false);

									if (activity.firewallCheck != null) {
										activity.firewallCheck = null;
									}
									activity.firewallCheck = new LoginManager(activity, null);
									activity.firewallCheck.start();
									break;
								case 9702: // reLogin
									ToastUtil.show("请先登录路由器！");
									NetAPP.getInstance().setLoggedIn(false);
									DeviceInfo2.setLoggedIn(false);

									if (activity.firewallCheck != null) {
										activity.firewallCheck = null;
									}
									activity.firewallCheck = new LoginManager(activity, null);
									activity.firewallCheck.start();
									break;
								default:
									ToastUtil.show("WiFi密码更改失败！");
									break;
								}


							}
						}
						// routerChecking is cleared here too, after null, success and failure
						// alike.
						activity.routerChecking = false;
						break;
					}
				}

	/**
	 * The owning activity is set once in the constructor, and every branch reads and writes its
	 * state through it.
	 */
	final CheckActivity activity;


}
