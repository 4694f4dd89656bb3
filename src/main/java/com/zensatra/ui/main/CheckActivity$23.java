/*
 * Turns the replies to a chain of router check requests into ratings, labels and a running score
 * kept on the shared CheckActivity. Each step changes progressValue, dnsState, the progress bar
 * and scoreText on that activity, then sends the next request with the same rebootResultCallback.
 * Replies 2 and 1102 both break out to the shared code after the switch, which scores the login
 * password and sends 1101. 1101 sends 1106, 1106 sends 1110 directly or by way of 1206, and 1110
 * ends the check by saving the score. Setting isRebooting on the activity stops the chain at the
 * next reply that checks it.
 */
package com.zensatra.ui.main;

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
import unnamed.AppUtil;
import unnamed.RouterConfig;

/**
 * A ResultListener bound to one CheckActivity; all the state it reads and writes lives on that
 * activity.
 */
final  class CheckActivity$23 implements ResultListener {
	private CheckActivity activity;
	
	CheckActivity$23(CheckActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onResult(int requestId, DeviceInfo2 response) {
		// Cases 2 and 1102 leave the switch by break and reach the login-password scoring below.
		// All other cases return, so the code after the switch does not run for them.
		switch (requestId) {
			case 2:// 路由器登录密码，评分在switch之后进行
				break;
			case 1101:// SSID隐藏状态
				// After a cancel (isRebooting) the chain stops here and no further
				// request is sent.
				if(activity.isRebooting){
					return;
				}
				RouterConfig.setUpdateFlag(false);
				// A null reply means no answer came back. The app is marked logged out and no next
				// request is sent, so the chain stops at this step.
				if(response==null){
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				}
				else if (response.enabled) {
					int pn = response.getRecordCount();
					boolean hide = false;
					// Each pass overwrites hide, so only the last record decides. With no records
					// hide stays false and no points are taken.
					for (int i = 1; i <= pn; i++) {
						HashMap<String, TxtRecord> map = response.getRecords(i);
						if (map.get("SSIDHide").getLabel().equals("0"))
							hide = false;
						else
							hide = true;
					}
					// SSIDHide "0" on the last record keeps the score with a black label. Any
					// other value shows the red label and costs 4 points, e.g. 94 becomes 90.
					if (!hide) {
						activity.isSpeedDone=false;
						activity.latencyLabel.setText("隐藏");
						activity.latencyLabel.setTextColor(Color.BLACK);
						activity.latencyLabel.setVisibility(TextView.VISIBLE);
					} else {
						// 设置不安全单选
						activity.isSpeedDone=true;
						activity.latencyLabel.setText("显示");
						activity.latencyLabel.setTextColor(Color.RED);
						activity.latencyLabel.setVisibility(TextView.VISIBLE);
						activity.progressValue=activity.progressValue-4;
					}
					// The bar moves through 15, 30, 45, 60 and 100 as the steps finish; 45 marks
					// this one.
					activity.scoreProgressBar.setProgress(45);
					activity.scoreText.setText(activity.progressValue + "");
					// dnsState is raised once for each finished step, in each branch that goes on
					// to the next request.
					activity.dnsState++;
					
					// Next step is the firewall query; its reply is routed by
					// rebootResultCallback, the callback every step of the chain passes.
					CommandDispatcher.getInstance().sendItemCommand(activity,
							1106, null,
							activity.rebootResultCallback);
					
				} else {
					// A disabled reply still moves the chain on to 1106 with no deduction, only
					// showing gatewayLabel and a toast.
					activity.gatewayLabel.setVisibility(View.VISIBLE);
					activity.scoreProgressBar.setProgress(45);
					activity.scoreText.setText(activity.progressValue + "");
					activity.dnsState++;
					CommandDispatcher.getInstance().sendItemCommand(activity,
							1106, null,
							activity.rebootResultCallback);
					
					AppUtil.showShortToast("获取SSID信息失败，请检查网络连接重新体检！");
				}
				return;
			case 1102:// 无线密码
				RouterConfig.setUpdateFlag(false);
				if(response==null){
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				else if (response.enabled) {
					// Both values end up taken from the last record, and passwordText is
					// overwritten on each pass.
					String password = null;
					String type = null;
					int pn = response.getRecordCount();
					for (int i = 1; i <= pn; i++) {
						HashMap<String, TxtRecord> map = response.getRecords(i);
						password = map.get("pskSecret").getLabel();
						activity.passwordText=password;
						type = map.get("secType").getLabel();
					}
					// Unlike the other steps, the cancel is checked after parsing, so passwordText is
					// still updated.
					if (activity.isRebooting) {
						return;
					}
					// A missing type, "0" or "reset" counts as unprotected and gets the lowest
					// base of 88. Otherwise passwordStrength results 0, 1 and anything else map to
					// a base of 100, 97 or 91.
					if (type != null && !type.equals("0")&&!type.equals("reset")) {
						int passwordValue=activity.passwordStrength(password);
						if(passwordValue==0){
							activity.speedRating.setRating(5);
							activity.speedRating.setVisibility(View.VISIBLE);
							activity.progressValue=100;
						}
						else if(1==passwordValue){
							activity.speedRating.setRating(3);
							activity.speedRating.setVisibility(View.VISIBLE);
							activity.progressValue=97;
						}
						else{
							activity.speedRating.setRating(1);
							activity.speedRating.setVisibility(View.VISIBLE);
							activity.progressValue=91;
						}
					} else {
						// 设置不安全单选
						activity.speedRating.setRating(0);
						activity.speedRating.setVisibility(View.VISIBLE);
						activity.progressValue=88;
					}
					activity.scoreText.setText(activity.progressValue + "");
					activity.dnsState++;
					// 15 marks the first step of the bar; the later steps subtract from the base
					// set here.
					activity.scoreProgressBar.setProgress(15);
				} else {
					activity.progressValue = 100;// 获取密码失败时按100分计

					activity.dnsLabel.setVisibility(View.VISIBLE);
					activity.scoreText.setText(activity.progressValue + "");
					activity.dnsState++;
					activity.scoreProgressBar.setProgress(15);
					AppUtil.showShortToast("获取密码失败，请检查连接重新体检！");
				}
				
				// Breaking instead of returning lets the login-password scoring after the switch
				// run, which then sends 1101.
				break;
			case 1110:// 外网访问权限
				if(activity.isRebooting){
					return;
				}
				RouterConfig.setUpdateFlag(false);
				if(response==null){
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				}
				else if(response.enabled){
					int pn = response.getRecordCount();
					
					// -1 stays if there are no records and is then read as not allowed.
					int value = -1;// 没有获取到
					for (int i = 1; i <= pn; i++) {
						HashMap<String, TxtRecord> map = response.getRecords(i);
						String enable = map.get("enable").getLabel();
						// On DIR_612 access counts as allowed only when enable is "1"; on other
						// types anything but "0" counts as allowed. Each record overwrites value,
						// so the last record decides.
						if (RouterConfig.getNetType() != null && RouterConfig.getNetType().equals("DIR_612")) {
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
					// Allowed access shows red and costs 3 points, e.g. 87 becomes 84; forbidden
					// access keeps the score.
					activity.isLatencyDone = value == 1;
					if(activity.isLatencyDone){
						activity.accessStatusText.setText("允许");
						activity.accessStatusText.setTextColor(Color.RED);
						activity.accessStatusText.setVisibility(TextView.VISIBLE);
						activity.progressValue=activity.progressValue-3;
					}
					else{
						activity.accessStatusText.setText("禁止");
						activity.accessStatusText.setTextColor(Color.BLACK);
						activity.accessStatusText.setVisibility(TextView.VISIBLE);
					}
					activity.scoreProgressBar.setProgress(100);
					// 1110 is the last step. The result is saved via saveTestResult and isTesting
					// is cleared, so this block runs once per check.
					if (activity.isTesting) {
						activity.scoreText.setText(activity.progressValue + "");// 显示最终得分
						activity.dnsState++;
						// 结束体检，记录数据
						activity.testScore = activity.progressValue;
						activity.saveTestResult();
						activity.isTesting=false;// 标记当前体检没有进行中
						activity.lastTestText.setText("本次体检结果");
						if(activity.isResumed)
							activity.startButton.setText("重新体检");
						else
							activity.startButton.setText("体检");
						AppUtil.showShortToast("体检结束！");
					} else {
						AppUtil.showShortToast("体检中出现一些问题！");
					}
				}
				else{
					// Sequence 10004 marks the item as unsupported by this router model. It is
					// shown greyed as unsupported with no deduction, and the check still ends and
					// is saved.
					if(response.sequence==10004){
						AppUtil.showShortToast("此"+RouterConfig.getNetType()+"型号路由器暂不支持此体检项目!");
						activity.accessTitleText.setTextColor(Color.GRAY);
						activity.accessStatusText.setVisibility(TextView.VISIBLE);
						activity.accessStatusText.setText("不支持");
						activity.accessStatusText.setTextColor(Color.GRAY);
						activity.scoreProgressBar.setProgress(100);
						// 体检结束时，判断是否有体检在进行
						if (activity.isTesting) {
							activity.scoreText.setText(activity.progressValue + "");// 显示最终得分
							activity.dnsState++;
							// 结束体检，记录数据
							activity.testScore = activity.progressValue;
							activity.saveTestResult();
							activity.isTesting=false;// 标记当前体检没有进行中
							activity.lastTestText.setText("本次体检结果");
							if(activity.isResumed)
								activity.startButton.setText("重新体检");
							else
								activity.startButton.setText("体检");
							AppUtil.showShortToast("体检结束！");
						} else {
							AppUtil.showShortToast("体检中出现一些问题！");
						}
					}
					else{
						// Any other failure still ends and saves the check. It also reports code
						// 21 with the router type, version and login mode.
						activity.externalAccessLabel.setVisibility(View.VISIBLE);
						activity.scoreProgressBar.setProgress(100);
						// 体检结束时，判断是否有体检在进行
						if (activity.isTesting) {
							activity.scoreText.setText(activity.progressValue + "");// 显示最终得分
							activity.dnsState++;
							// 结束体检，记录数据
							activity.testScore = activity.progressValue;
							activity.saveTestResult();
							activity.isTesting=false;// 标记当前体检没有进行中
							activity.lastTestText.setText("本次体检结果");
							if(activity.isResumed)
								activity.startButton.setText("重新体检");
							else
								activity.startButton.setText("体检");
							AppUtil.showShortToast("体检结束！");
							AppUtil.showShortToast("获取外网权限失败，请检测网络连接重新体检！");
							ExceptionReporter errorReporter=new ExceptionReporter();
							HashMap<String,String> deviceInfo=new HashMap<String,String>();
							deviceInfo.put("device_type:",RouterConfig.getNetType());
							deviceInfo.put("device_version:", RouterConfig.getNerVersion());
							deviceInfo.put("router_loginmode:", RouterConfig.getDefaultInfo());
							errorReporter.report(21, deviceInfo);
						} else {
							AppUtil.showShortToast("体检中出现一些问题！");
						}
					}
				}
				return;
			case 1106:// 防火墙
				if(activity.isRebooting){
					return;
				}
				RouterConfig.setUpdateFlag(false);
				if(response==null){
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				}
				else if (response.enabled) {
					int pn = response.getRecordCount();
					String mode = null;
					String FirewallConfOpen = null;
					// The last record carrying each key wins. Both keys are checked for null, so
					// records without them leave the earlier value in place.
					for (int i = 1; i <= pn; i++) {
						HashMap<String, TxtRecord> map = response.getRecords(i);
						if (map.get("FirewallConfOpen") != null) {
							FirewallConfOpen = map.get("FirewallConfOpen")
									.getLabel();
						}
						if (map.get("FirewallConf") != null) {
							mode = map.get("FirewallConf").getLabel();
						}
					}

					// -1 means no usable firewall level was found.
					int intMode = -1;
					// FirewallConfOpen "0" counts as the firewall being off, scored as level 0
					// whatever FirewallConf says. Any other value makes the level come from
					// FirewallConf.
					if (FirewallConfOpen != null) {
						if (FirewallConfOpen.equals("0")) {
							intMode = 0;
						} else {
							if (mode != null) {
								// A one-character mode is parsed as the level; a non-digit
								// character gives -1.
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
									nameValuePair.address = "FirewallConf";
									nameValuePair.groupName = "2";
									PeerProfile nameValuePair2=new PeerProfile();
									nameValuePair2.address = "AntiAttack";
									nameValuePair2.groupName = "1";
									params.add(nameValuePair);
									params.add(nameValuePair2);
									CommandDispatcher.getInstance().sendItemCommand(activity,1206, params, activity.rebootResultCallback);
									return;
								}
							}else {
								intMode = -1;
							}
						}
					} else { 
						// Without FirewallConfOpen the level comes from FirewallConf alone, parsed
						// the same way.
						if (mode != null) {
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
								nameValuePair.address = "FirewallConf";
								nameValuePair.groupName = "2";
								PeerProfile nameValuePair2=new PeerProfile();
								nameValuePair2.address = "AntiAttack";
								nameValuePair2.groupName = "1";
								params.add(nameValuePair);
								params.add(nameValuePair2);
								CommandDispatcher.getInstance().sendItemCommand(activity,1206, params, activity.rebootResultCallback);
								return;
								
							}
						}else {
							intMode = -1;
						}
					}
					
					// An unknown level only warns: the score stays as it is and the chain goes on
					// to 1110.
					if (-1 == intMode) {
						AppUtil.showShortToast("没有获取到防火墙信息！");
						activity.scoreText.setText(activity.progressValue + "");
						activity.dnsState++;
						activity.scoreProgressBar.setProgress(60);
						
						CommandDispatcher.getInstance().sendItemCommand(activity,
								1110, null,
								activity.rebootResultCallback);
					} else {
						// Levels 3, 2, 1 and 0 cost 0, 3, 6 and 9 points, e.g. level 1 turns 90
						// into 84. A parsed digit from 4 to 9 matches none and changes neither
						// rating nor score.
						if (3 == intMode) {// 高
							activity.stabilityRating.setRating(5);
							activity.stabilityRating.setVisibility(View.VISIBLE);
						}else if(2==intMode){//中
							activity.stabilityRating.setRating(3);
							activity.stabilityRating.setVisibility(View.VISIBLE);
							activity.progressValue = activity.progressValue - 3;
						} else if(1==intMode){//低
							activity.stabilityRating.setRating(1);
							activity.stabilityRating.setVisibility(View.VISIBLE);
							activity.progressValue = activity.progressValue - 6;
						}else if(0==intMode){
							activity.stabilityRating.setRating(0);
							activity.stabilityRating.setVisibility(View.VISIBLE);
							activity.progressValue = activity.progressValue - 9;
						}
						
						activity.scoreText.setText(activity.progressValue + "");
						activity.dnsState++;
						activity.scoreProgressBar.setProgress(60);

						CommandDispatcher.getInstance().sendItemCommand(activity,
								1110, null,
								activity.rebootResultCallback);
					}
				}
				else{
					// An unsupported firewall item is shown greyed with no deduction, and the
					// chain continues to 1110.
					if(response.sequence==10004){
						AppUtil.showShortToast("此" + RouterConfig.getNetType()+ "型号路由器暂不支持此体检项目!");
						activity.routerNameText.setTextColor(Color.GRAY);
						activity.speedLabel.setText("不支持");
						activity.speedLabel.setTextColor(Color.GRAY);
						activity.speedLabel.setVisibility(TextView.VISIBLE);
						activity.scoreText.setText(activity.progressValue + "");
						activity.dnsState++;
						activity.scoreProgressBar.setProgress(60);
						CommandDispatcher.getInstance().sendItemCommand(activity, 1110, null,
								activity.rebootResultCallback);
					} else {
						// Other failures continue to 1110 without a deduction and report code 19
						// with the router details.
						activity.wifiLabel.setVisibility(View.VISIBLE);
						activity.scoreText.setText(activity.progressValue + "");
						activity.dnsState++;
						activity.scoreProgressBar.setProgress(60);

						CommandDispatcher.getInstance().sendItemCommand(activity,
								1110, null,
								activity.rebootResultCallback);

						AppUtil.showShortToast("获取防火墙信息失败，请检测网络连接重新进行体检！");
						ExceptionReporter errorReporter=new ExceptionReporter();
						HashMap<String,String> deviceInfo=new HashMap<String,String>();
						deviceInfo.put("device_type:",RouterConfig.getNetType());
						deviceInfo.put("device_version:", RouterConfig.getNerVersion());
						deviceInfo.put("router_loginmode:", RouterConfig.getDefaultInfo());
						errorReporter.report(19, deviceInfo);
					}
					
				}
				
				return;
			case 1206:// 设置防火墙级别
				if(activity.isRebooting){
					return;
				}
				RouterConfig.setUpdateFlag(false);
				if(response==null){
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				}
				else if(response.enabled){
					// 防火墙已设为中级，按中级扣3分
					activity.stabilityRating.setRating(3);
					activity.stabilityRating.setVisibility(View.VISIBLE);
					activity.progressValue = activity.progressValue - 3;
					
					activity.scoreText.setText(activity.progressValue + "");
					activity.dnsState++;
					activity.scoreProgressBar.setProgress(60);
					System.out.println("--ZK--防火墙没有这个模式");

					CommandDispatcher.getInstance().sendItemCommand(activity,
							1110, null,
							activity.rebootResultCallback);
				}
				else if(response.sequence == 10003){
					activity.stabilityRating.setRating(3);
					activity.stabilityRating.setVisibility(View.VISIBLE);
					activity.progressValue = activity.progressValue - 3;
					activity.scoreText.setText(activity.progressValue + "");
					activity.dnsState++;
					activity.scoreProgressBar.setProgress(60);
					System.out.println("--ZK--防火墙没有这个模式,设备忙无响应");

					CommandDispatcher.getInstance().sendItemCommand(activity,
							1110, null,
							activity.rebootResultCallback);
				}
				else{
					// Any other failure shows wifiLabel, keeps the score and still moves on to
					// 1110.
					activity.wifiLabel.setVisibility(View.VISIBLE);
					activity.scoreText.setText(activity.progressValue + "");
					activity.dnsState++;
					activity.scoreProgressBar.setProgress(60);

					CommandDispatcher.getInstance().sendItemCommand(activity,
							1110, null,
							activity.rebootResultCallback);

					AppUtil.showShortToast("获取防火墙信息失败，请检测网络连接重新进行体检！");
				}

				return;
				
			// Replies with any other request id are ignored.
			default:
				return;
		}
		// 评估路由器登录密码强度，然后检测SSID隐藏状态
		if (activity.isRebooting) {
		} else {
			// Login password strength 0, 1 and anything else cost 0, 3 and 9 points. For example,
			// a base of 97 with strength 1 gives 94.
			int passwordValue = activity.passwordStrength(NetAPP.getInstance().getLoginPassword());
			if (passwordValue == 0) {
				activity.latencyRating.setRating(5);
				activity.latencyRating.setVisibility(View.VISIBLE);
			} else if (1 == passwordValue) {
				activity.latencyRating.setRating(3);
				activity.latencyRating.setVisibility(View.VISIBLE);
				activity.progressValue = activity.progressValue - 3;
			} else {
				activity.latencyRating.setRating(1);
				activity.latencyRating.setVisibility(View.VISIBLE);
				activity.progressValue = activity.progressValue - 9;
			}
			activity.scoreText.setText(activity.progressValue + "");
			activity.dnsState++;
			activity.scoreProgressBar.setProgress(30);
			// Starts the next step, the SSID hide query, whose reply is handled by case 1101.
			CommandDispatcher.getInstance().sendItemCommand(activity,
					1101, null,
					activity.rebootResultCallback);
		}
	}
}
