package com.zensatra;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.CommandDispatcher;
import unnamed.TxtRecord;
import unnamed.ToastUtil;

/**
 * Receives each router check result and starts the next request, so the checks run as a chain:
 * 1102 or 2, then the login-password rating, then 1101, 1106 (or 1206), and 1110. Progress goes
 * 15, 30, 45, 60, 100.
 */
final  class CheckActivity$23 implements ResultListener {
	private CheckActivity activity;
	
	CheckActivity$23(CheckActivity activity){
		this.activity=activity;
	}
	/**
	 * Only 1102 sets the base score (100, 97, 91 or 88). Every later step only subtracts, so 1102
	 * must finish first. Worst case: 88 - 9 - 4 - 9 - 3 = 63.
	 */
	@Override
	public final void onResult(int requestId, DeviceInfo2 response) {
		switch (requestId) {
			// Nothing to do here. The break leads to the login-password rating after the switch.
			case 2:// 路由器登录密码，评分在switch之后进行
				break;
			case 1101:// SSID隐藏状态
				// While scanning, the chain stops here: the progress bar is hidden and no further
				// request is sent.
				if(activity.scanning){
					activity.progressBar.stop();
					activity.progressBar.setVisibility(View.INVISIBLE);
					return;
				}
				DeviceInfo2.setBusy(false);
				if(response==null){
					ToastUtil.showToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setConnected(false);
					DeviceInfo2.setBusy(false);
				}
				else if (response.success) {
					int pn = response.entries.size();
					boolean hide = false;
					// Records are indexed from 1 to size(). Only the last record decides hide.
					// With no records, hide stays false, so the SSID counts as hidden and nothing
					// is deducted.
					for (int i = 1; i <= pn; i++) {
						HashMap<String, TxtRecord> map = response.getRecord(i);
						if (map.get("SSIDHide").getValue().equals("0"))
							hide = false;
						else
							hide = true;
					}
					if (!hide) {
						activity.wifiChecked=false;
						activity.ssidHideText.setText("隐藏");
						activity.ssidHideText.setTextColor(Color.BLACK);
						activity.passLabelView3
								.setVisibility(View.VISIBLE);
						activity.ssidHideText.setVisibility(TextView.VISIBLE);
					} else {
						// 设置不安全单选
						activity.wifiChecked=true;
						activity.ssidHideText.setText("显示");
						activity.ssidHideText.setTextColor(Color.RED);
						activity.passLabelView3
								.setVisibility(View.VISIBLE);
						activity.ssidHideText.setVisibility(TextView.VISIBLE);
						// A visible SSID costs 4 points.
						activity.score=activity.score-4;
					}
					activity.progressBar.setProgress(45);
					activity.scoreText.setText(activity.score + "");
					activity.retryCount++;
					
					CommandDispatcher.getInstance().sendRequest(activity,
							1106, null,
							activity.resultListener);
					
				} else {
					// On failure the score is left as is, and the chain still moves on to 1106.
					activity.ssidHidePinText.setVisibility(View.VISIBLE);
					activity.progressBar.setProgress(45);
					activity.scoreText.setText(activity.score + "");
					activity.retryCount++;
					CommandDispatcher.getInstance().sendRequest(activity,
							1106, null,
							activity.resultListener);
					
					ToastUtil.showToast("获取SSID信息失败，请检查网络连接重新体检！");
				}
				return;
			case 1102:// 无线密码
				DeviceInfo2.setBusy(false);
				if(response==null){
					ToastUtil.showToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setConnected(false);
					DeviceInfo2.setBusy(false);
					return;
				}
				else if (response.success) {
					String password = null;
					String type = null;
					int pn = response.entries.size();
					// When several records come back, the last one's pskSecret and secType are
					// used.
					for (int i = 1; i <= pn; i++) {
						HashMap<String, TxtRecord> map = response.getRecord(i);
						password = map.get("pskSecret").getValue();
						activity.extraInfo=password;
						type = map.get("secType").getValue();
					}
					// Unlike the other steps, scanning is checked after parsing, so extraInfo is
					// still updated.
					if (activity.scanning) {
						activity.progressBar.stop();
						activity.progressBar.setVisibility(View.INVISIBLE);
						return;
					}
					// secType "0" or "reset" counts as unencrypted. It gets the lowest rating and
					// base score 88, whatever the password is.
					if (!type.equals("0")&&!type.equals("reset")) {
						int passwordValue=activity.passwordStrength(password);
						if(passwordValue==0){
							activity.ratingBar1.setRating(5);
							activity.passLabelView1
									.setVisibility(View.VISIBLE);
							activity.ratingBar1.setVisibility(View.VISIBLE);
							// These are absolute assignments that reset any score left from an
							// earlier run: strength 0, 1 and other give 100, 97 and 91.
							activity.score=100;
						}
						else if(1==passwordValue){
							activity.ratingBar1.setRating(3);
							activity.passLabelView1
									.setVisibility(View.VISIBLE);
							activity.ratingBar1.setVisibility(View.VISIBLE);
							activity.score=97;
						}
						else{
							activity.ratingBar1.setRating(1);
							activity.passLabelView1.setVisibility(View.VISIBLE);
							activity.ratingBar1.setVisibility(View.VISIBLE);
							activity.score=91;
						}
					} else {
						// 设置不安全单选
						activity.ratingBar1.setRating(0);
						activity.passLabelView1
								.setVisibility(View.VISIBLE);
						activity.ratingBar1.setVisibility(View.VISIBLE);
						activity.score=88;
					}
					activity.scoreText.setText(activity.score + "");
					activity.retryCount++;
					activity.progressBar.setProgress(15);
				} else {
					// A failed read is scored as full marks, so it does not lower the result. The
					// chain still continues.
					activity.score = 100;// 获取密码失败时按100分计

					activity.wifiPinText.setVisibility(View.VISIBLE);
					activity.scoreText.setText(activity.score + "");
					activity.retryCount++;
					activity.progressBar.setProgress(15);
					ToastUtil.showToast("获取密码失败，请检查连接重新体检！");
				}
				
				// Break, not return: the login-password rating after the switch runs next and
				// sends 1101.
				break;
			case 1110:// 外网访问权限
				if(activity.scanning){
					activity.progressBar.stop();
					activity.progressBar.setVisibility(View.INVISIBLE);
					return;
				}
				DeviceInfo2.setBusy(false);
				if(response==null){
					ToastUtil.showToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setConnected(false);
					DeviceInfo2.setBusy(false);
				}
				else if(response.success){
					int pn = response.entries.size();
					
					// Stays -1 when no records come back. -1 is then treated like disabled, with
					// no deduction.
					int value = -1;// 没有获取到
					for (int i = 1; i <= pn; i++) {
						HashMap<String, TxtRecord> map = response.getRecord(i);
						String enable = map.get("enable").getValue();
						// DIR_612 counts only "1" as enabled. Other models count anything but "0"
						// as enabled. The last record wins.
						if (DeviceInfo2.getDeviceType() != null && DeviceInfo2.getDeviceType().equals("DIR_612")) {
							if (!enable.equals("1")) {
								value = 0;
								continue;
							}
						} else if (enable.equals("0")) {
							value = 0;
							continue;
						}
						value = 1;
					}
					activity.outLoginChecked = value == 1;
					if(activity.outLoginChecked){
						activity.valueText7.setText("允许");
						activity.valueText7.setTextColor(Color.RED);
						activity.passLabelView7
								.setVisibility(View.VISIBLE);
						activity.valueText7.setVisibility(TextView.VISIBLE);
						// Allowed external access costs 3 points.
						activity.score=activity.score-3;
					}
					else{
						activity.valueText7.setText("禁止");
						activity.valueText7.setTextColor(Color.BLACK);
						activity.passLabelView7
								.setVisibility(View.VISIBLE);
						activity.valueText7.setVisibility(TextView.VISIBLE);
					}
					activity.progressBar.setProgress(100);
					// 1110 is the last step. The result is saved via setData and checkInProgress
					// is cleared, so this block runs once per check.
					if (activity.checkInProgress) {
						activity.progressBar.stop();// 进度条停止
						activity.progressBar.setVisibility(View.INVISIBLE); // 隐藏进度条
						activity.scoreText.setText(activity.score + "");// 显示最终得分
						activity.retryCount++;
						// 结束体检，记录数据
						activity.testScore = activity.score;
						activity.setData();
						activity.checkInProgress=false;// 标记当前体检没有进行中
						activity.lastScoreText.setText("上次体检得分："
								+ activity.testScore);
						activity.lastTimeText.setVisibility(TextView.GONE);
						activity.lastTimeText.setText("上次体检  0分钟 前");
						if(activity.resumed)
							activity.checkButton.setText("重新体检");
						else
							activity.checkButton.setText("体检");
						ToastUtil.showToast("体检结束！");
					} else {
						ToastUtil.showToast("体检中出现一些问题！");
					}
				}
				else{
					// 10004 means the model does not support this item, as the toast says. The
					// item is greyed out, nothing is deducted, and the check still finishes.
					if(response.errorCode==10004){
						ToastUtil.showToast("此"+DeviceInfo2.getDeviceType()+"型号路由器暂不支持此体检项目!");
						activity.passLabelView7.setVisibility(TextView.INVISIBLE);
						activity.outLoginText.setTextColor(Color.GRAY);
						activity.valueText7.setVisibility(TextView.VISIBLE);
						activity.valueText7.setText("不支持");
						activity.valueText7.setTextColor(Color.GRAY);
						activity.progressBar.setProgress(100);
						// 体检结束时，判断是否有体检在进行
						if (activity.checkInProgress) {
							activity.progressBar.stop();// 进度条停止
							activity.progressBar
									.setVisibility(View.INVISIBLE); // 隐藏进度条
							activity.scoreText.setText(activity.score + "");// 显示最终得分
							activity.retryCount++;
							// 结束体检，记录数据
							activity.testScore = activity.score;
							activity.setData();
							activity.checkInProgress=false;// 标记当前体检没有进行中
							activity.lastScoreText.setText("上次体检得分："
									+ activity.testScore);
							activity.lastTimeText.setVisibility(TextView.GONE);
							activity.lastTimeText.setText("上次体检  0分钟 前");
							if(activity.resumed)
								activity.checkButton.setText("重新体检");
							else
								activity.checkButton.setText("体检");
							ToastUtil.showToast("体检结束！");
						} else {
							ToastUtil.showToast("体检中出现一些问题！");
						}
					}
					else{
						// For other failures the check still finishes with the current score, and
						// the failure is reported with device type, version and login mode.
						activity.outLoginPinText.setVisibility(View.VISIBLE);
						activity.progressBar.setProgress(100);
						// 体检结束时，判断是否有体检在进行
						if (activity.checkInProgress) {
							activity.progressBar.stop();// 进度条停止
							activity.progressBar
									.setVisibility(View.INVISIBLE); // 隐藏进度条
							activity.scoreText.setText(activity.score + "");// 显示最终得分
							activity.retryCount++;
							// 结束体检，记录数据
							activity.testScore = activity.score;
							activity.setData();
							activity.checkInProgress=false;// 标记当前体检没有进行中
							activity.lastScoreText.setText("上次体检得分："
									+ activity.testScore);
							activity.lastTimeText.setVisibility(TextView.GONE);
							activity.lastTimeText.setText("上次体检  0分钟 前");
							if(activity.resumed)
								activity.checkButton.setText("重新体检");
							else
								activity.checkButton.setText("体检");
							ToastUtil.showToast("体检结束！");
							ToastUtil.showToast("获取外网权限失败，请检测网络连接重新体检！");
							ExceptionReporter errorReporter=new ExceptionReporter();
							HashMap<String,String> deviceInfo=new HashMap<String,String>();
							deviceInfo.put("device_type:",DeviceInfo2.getDeviceType());
							deviceInfo.put("device_version:", DeviceInfo2.getDeviceVersion());
							deviceInfo.put("router_loginmode:", DeviceInfo2.getLoginMode());
							errorReporter.report(21, deviceInfo);
						} else {
							ToastUtil.showToast("体检中出现一些问题！");
						}
					}
				}
				return;
			case 1106:// 防火墙
				if(activity.scanning){
					activity.progressBar.stop();
					activity.progressBar.setVisibility(View.INVISIBLE);
					return;
				}
				DeviceInfo2.setBusy(false);
				if(response==null){
					ToastUtil.showToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setConnected(false);
					DeviceInfo2.setBusy(false);
				}
				else if (response.success) {
					int pn = response.entries.size();
					String mode = null;
					String FirewallConfOpen = null;
					for (int i = 1; i <= pn; i++) {
						HashMap<String, TxtRecord> map = response.getRecord(i);
						if (map.get("FirewallConfOpen") != null) {
							FirewallConfOpen = map.get("FirewallConfOpen")
									.getValue();
						}
						if (map.get("FirewallConf") != null) {
							mode = map.get("FirewallConf").getValue();
						}
					}

					int intMode = -1;
					// FirewallConfOpen "0" means level 0 whatever FirewallConf says. Without
					// FirewallConfOpen, only FirewallConf is used.
					if (FirewallConfOpen != null) {
						if (FirewallConfOpen.equals("0")) {
							intMode = 0;
						} else {
							if (mode != null) {
								// A single character is parsed as the level. A non-digit gives -1.
								if(mode.length()==1){
									try {
										intMode = Integer.parseInt(mode);
									} catch (NumberFormatException e) {
										intMode = -1;
									}
								}else{
									// 模式值不是单个数字时，将防火墙设为中级并开启防攻击
									ArrayList<PeerProfile> params = new ArrayList<PeerProfile>();
									PeerProfile nameValuePair=new PeerProfile();
									nameValuePair.name = "FirewallConf";
									nameValuePair.value = "2";
									PeerProfile nameValuePair2=new PeerProfile();
									nameValuePair2.name = "AntiAttack";
									nameValuePair2.value = "1";
									params.add(nameValuePair);
									params.add(nameValuePair2);
									// Return without going to 1110. The 1206 result continues the
									// chain and deducts 3 points, as for the medium level.
									CommandDispatcher.getInstance().sendRequest(activity,1206, params, activity.resultListener);
									return;
								}
							}else {
								intMode = -1;
							}
						}
					} else { 
						if (mode != null) {
							if(mode.length()==1){
								intMode = Integer.parseInt(mode);
							}else{
								// 模式值不是单个数字时，将防火墙设为中级并开启防攻击
								ArrayList<PeerProfile> params = new ArrayList<PeerProfile>();
								PeerProfile nameValuePair=new PeerProfile();
								nameValuePair.name = "FirewallConf";
								nameValuePair.value = "2";
								PeerProfile nameValuePair2=new PeerProfile();
								nameValuePair2.name = "AntiAttack";
								nameValuePair2.value = "1";
								params.add(nameValuePair);
								params.add(nameValuePair2);
								CommandDispatcher.getInstance().sendRequest(activity,1206, params, activity.resultListener);
								return;
								
							}
						}else {
							intMode = -1;
						}
					}
					
					// Missing firewall info costs nothing, and the chain moves on to 1110.
					if (-1 == intMode) {
						ToastUtil.showToast("没有获取到防火墙信息！");
						activity.scoreText.setText(activity.score + "");
						activity.retryCount++;
						activity.progressBar.setProgress(60);
						
						CommandDispatcher.getInstance().sendRequest(activity,
								1110, null,
								activity.resultListener);
					} else {
						// Deductions by level: 3 costs 0, 2 costs 3, 1 costs 6, 0 costs 9. Any
						// other single digit shows no rating and deducts nothing.
						if (3 == intMode) {// 高
							activity.ratingBar4.setRating(5);
							activity.passLabelView4
									.setVisibility(View.VISIBLE);
							activity.ratingBar4.setVisibility(View.VISIBLE);
						}else if(2==intMode){//中
							activity.ratingBar4.setRating(3);
							activity.passLabelView4
							.setVisibility(View.VISIBLE);
							activity.ratingBar4.setVisibility(View.VISIBLE);
							activity.score = activity.score - 3;
						} else if(1==intMode){//低
							activity.ratingBar4.setRating(1);
							activity.passLabelView4.setVisibility(View.VISIBLE);
							activity.ratingBar4.setVisibility(View.VISIBLE);
							activity.score = activity.score - 6;
						}else if(0==intMode){
							activity.ratingBar4.setRating(0);
							activity.passLabelView4.setVisibility(View.VISIBLE);
							activity.ratingBar4.setVisibility(View.VISIBLE);
							activity.score = activity.score - 9;
						}
						
						activity.scoreText.setText(activity.score + "");
						activity.retryCount++;
						activity.progressBar.setProgress(60);

						CommandDispatcher.getInstance().sendRequest(activity,
								1110, null,
								activity.resultListener);
					}
				}
				else{
					// Unsupported model: the item is greyed out with no deduction, and the chain
					// continues.
					if(response.errorCode==10004){
						ToastUtil.showToast("此" + DeviceInfo2.getDeviceType()+ "型号路由器暂不支持此体检项目!");
						activity.passLabelView4.setVisibility(TextView.INVISIBLE);
						activity.firewallStatusText.setTextColor(Color.GRAY);
						activity.firewallText.setText("不支持");
						activity.firewallText.setTextColor(Color.GRAY);
						activity.firewallText.setVisibility(TextView.VISIBLE);
						activity.scoreText.setText(activity.score + "");
						activity.retryCount++;
						activity.progressBar.setProgress(60);
						CommandDispatcher.getInstance().sendRequest(activity, 1110, null,
								activity.resultListener);
					} else {
						activity.firewallPinText.setVisibility(View.VISIBLE);
						activity.scoreText.setText(activity.score + "");
						activity.retryCount++;
						activity.progressBar.setProgress(60);

						CommandDispatcher.getInstance().sendRequest(activity,
								1110, null,
								activity.resultListener);

						ToastUtil.showToast("获取防火墙信息失败，请检测网络连接重新进行体检！");
						ExceptionReporter errorReporter=new ExceptionReporter();
						HashMap<String,String> deviceInfo=new HashMap<String,String>();
						deviceInfo.put("device_type:",DeviceInfo2.getDeviceType());
						deviceInfo.put("device_version:", DeviceInfo2.getDeviceVersion());
						deviceInfo.put("router_loginmode:", DeviceInfo2.getLoginMode());
						errorReporter.report(19, deviceInfo);
					}
					
				}
				
				return;
			case 1206:// 设置防火墙级别
				if(activity.scanning){
					activity.progressBar.stop();
					activity.progressBar.setVisibility(View.INVISIBLE);
					return;
				}
				DeviceInfo2.setBusy(false);
				if(response==null){
					ToastUtil.showToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setConnected(false);
					DeviceInfo2.setBusy(false);
				}
				else if(response.success){
					// 防火墙已设为中级，按中级扣3分
					activity.ratingBar4.setRating(3);
					activity.passLabelView4
					.setVisibility(View.VISIBLE);
					activity.ratingBar4.setVisibility(View.VISIBLE);
					activity.score = activity.score - 3;
					
					activity.scoreText.setText(activity.score + "");
					activity.retryCount++;
					activity.progressBar.setProgress(60);
					System.out.println("--ZK--防火墙没有这个模式");

					CommandDispatcher.getInstance().sendRequest(activity,
							1110, null,
							activity.resultListener);
				}
				else if(response.errorCode == 10003){
					activity.ratingBar4.setRating(3);
					activity.passLabelView4.setVisibility(View.VISIBLE);
					activity.ratingBar4.setVisibility(View.VISIBLE);
					activity.score = activity.score - 3;
					activity.scoreText.setText(activity.score + "");
					activity.retryCount++;
					activity.progressBar.setProgress(60);
					System.out.println("--ZK--防火墙没有这个模式,设备忙无响应");

					CommandDispatcher.getInstance().sendRequest(activity,
							1110, null,
							activity.resultListener);
				}
				else{
					// Other failures deduct nothing but still move on to 1110.
					activity.firewallPinText.setVisibility(View.VISIBLE);
					activity.scoreText.setText(activity.score + "");
					activity.retryCount++;
					activity.progressBar.setProgress(60);

					CommandDispatcher.getInstance().sendRequest(activity,
							1110, null,
							activity.resultListener);

					ToastUtil.showToast("获取防火墙信息失败，请检测网络连接重新进行体检！");
				}

				return;
				
			default:
				return;
		}
		// 评估路由器登录密码强度，然后检测SSID隐藏状态
		if (activity.scanning) {
			activity.progressBar.stop();
			activity.progressBar.setVisibility(View.INVISIBLE);
		} else {
			// Rates the stored login password: strength 0 costs nothing, 1 costs 3, anything else
			// costs 9. It then requests 1101.
			int passwordValue = activity.passwordStrength(NetAPP.getInstance().getLoginPassword());
			if (passwordValue == 0) {
				activity.ratingBar2.setRating(5);
				activity.passLabelView2.setVisibility(View.VISIBLE);
				activity.ratingBar2.setVisibility(View.VISIBLE);
			} else if (1 == passwordValue) {
				activity.ratingBar2.setRating(3);
				activity.passLabelView2.setVisibility(View.VISIBLE);
				activity.ratingBar2.setVisibility(View.VISIBLE);
				activity.score = activity.score - 3;
			} else {
				activity.ratingBar2.setRating(1);
				activity.passLabelView2.setVisibility(View.VISIBLE);
				activity.ratingBar2.setVisibility(View.VISIBLE);
				activity.score = activity.score - 9;
			}
			activity.scoreText.setText(activity.score + "");
			activity.retryCount++;
			activity.progressBar.setProgress(30);
			CommandDispatcher.getInstance().sendRequest(activity,
					1101, null,
					activity.resultListener);
		}
	}
}
