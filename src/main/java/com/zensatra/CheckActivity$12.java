/*
 * Handles the router's replies to the health check's chained requests and moves the check one step
 * forward per reply. A 5009 reply sets the base score from the Wi-Fi encryption and password, then
 * the shared tail of the method rates the login password and requests 5011. 5011 rates SSID hiding
 * and requests 5021, 5021 rates the firewall level and requests 5517, and 5517 rates outside login
 * access and finishes the check. Each step changes the activity's score, rating views, progress
 * bar and retryCount, so the replies must arrive in this order. A null reply at any step marks the
 * app logged out and stops the chain.
 */
package com.zensatra;

import com.zensatra.os.NetAPP;

import java.util.HashMap;
import java.util.List;

import unnamed.CommandResult;
import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.CommandDispatcher;
import unnamed.MapCallback;
import unnamed.ToastUtil;

final class CheckActivity$12 implements MapCallback {
	private CheckActivity activity;

	CheckActivity$12(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(int id, CommandResult apiresponse) {

		// Id 2 and the non-returning paths of 5009 break out of this switch into the
		// login-password rating after it. Each other case returns from inside itself, and an
		// unknown id returns at once.
		switch (id) {
		case 2:
			break;

		case 5009:
			HashMap<String,String> map = null;
			String s1 = null;
			if (apiresponse == null) {
				ToastUtil.show("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				DeviceInfo2.setLoggedIn(false);
				return;
			}
			// Only the first row is read. PassWord is kept in extraInfo, and EncryptionType picks
			// the base score for the whole check. Every later step only subtracts from that base.
			if (apiresponse.success) {
				map = apiresponse.rows.get(0);
				activity.extraInfo = map.get("PassWord");
				s1 = map.get("EncryptionType");
				// While scanning is set, the check is cut short: the progress bar stops and is
				// hidden, and the return skips the login-password tail.
				if(!activity.scanning){
					// Base score: an open network (EncryptionType None) gives 88 and zero stars.
					// Otherwise passwordStrength of the Wi-Fi password gives 100, 97 or 91 for
					// results 0, 1 and anything else. With no password the score keeps its
					// previous value and only a toast is shown.
					if (s1 != null && s1.equals("None")) {
					activity.ratingBar1.setRating(0.0F);
					activity.passLabelView1.setVisibility(0);
					activity.ratingBar1.setVisibility(0);
					int i1 = 88;
					activity.score = i1;
					}
					else if (activity.extraInfo != null) {
						int i = activity.passwordStrength(activity.extraInfo);
						if (i == 0) {
							activity.ratingBar1.setRating(5F);
							activity.passLabelView1.setVisibility(0);
							activity.ratingBar1.setVisibility(0);
							int j = 100;
							activity.score = j;
						} else if (1 == i) {
							activity.ratingBar1.setRating(3F);
							activity.passLabelView1.setVisibility(0);
							activity.ratingBar1.setVisibility(0);
							int k = 97;
							activity.score = k;
						} else {
							activity.ratingBar1.setRating(1F);
							activity.passLabelView1.setVisibility(0);
							activity.ratingBar1.setVisibility(0);
							int l = 91;
							activity.score = l;
						}
					} else {
						ToastUtil.show("获取密码失败，请检查连接重新体检！");
					}
					// retryCount goes up once per finished step, here and in every later step.
					activity.scoreText.setText((new StringBuilder()).append(activity.score).toString());
					CheckActivity checkActivity = activity;
					int action_id = checkActivity.retryCount + 1;
					checkActivity.retryCount = action_id;
				activity.progressView.setProgress(15F);
				}
				else
				{
					activity.progressView.stop();
					activity.progressView.setVisibility(4);
					return;
				}
			
			 } 
			else {
			 int j = 0;
			 System.out.println((new StringBuilder()).append("--YF--errorcode:").append(
			 apiresponse.errorCode).toString());
			 System.out.println((new StringBuilder()).append("--YF--errorstring:").append(
			 apiresponse.errorString).toString());
			 j = apiresponse.errorCode;

			 // 9701 and 9702 return after restarting LoginManager. Every other code leaves through
			 // the break below and still goes on to the login-password rating.
			 switch (j) {
			 case 9701:
			 case 9702:
				 	ToastUtil.show(j == 9701 ? "登录超时，请重新登录！" : "请先登录路由器！");
					NetAPP.getInstance().setLoggedIn(false);
					DeviceInfo2.setLoggedIn(false);
					// Both cases reset the score and the check UI to idle before LoginManager
					// restarts.
					activity.score = 100;
					activity.progressView.stop();
					activity.progressView.setVisibility(4);
					activity.scoreText.setText((new StringBuilder()).append(activity.score).toString());
					activity.checkInProgress = false;
					activity.lastScoreText.setText("上次体检得分：" + activity.testScore);
					activity.lastTimeText.setVisibility(8);
					activity.lastTimeText.setText("上次体检  0分钟 前");
					activity.checkButton.setText("体检");
					// The old LoginManager reference is dropped and a fresh one is started, so the
					// user can log in again.
					if (activity.firewallCheck != null)
						activity.firewallCheck = null;

					activity.firewallCheck = new LoginManager(activity, null);
					activity.firewallCheck.start();
					break;

			 default:
				 // Any other error code still starts the check from 100 and shows wifiPinText in
				 // place of the rating, so the rest of the chain can run.
				 activity.score = 100;
				 activity.wifiPinText.setVisibility(0);
				 activity.scoreText.setText((new StringBuilder()).append(activity.score).toString());
				 CheckActivity checkActivity = activity;
				 int action_id = checkActivity.retryCount + 1;
				 checkActivity.retryCount = action_id;
				 activity.progressView.setProgress(15F);	
				 ToastUtil.show("获取密码失败，请检查连接重新体检！");
				 break;
			 }
			 if(j != 9701 && j != 9702){
				 break;
			 }
			 return;
		}
			break;

		case 5011:
			// During a scan the SSID step only stops the progress bar, and the return below ends
			// the chain there.
			if (activity.scanning) {
				activity.progressView.stop();
				activity.progressView.setVisibility(4);
			}
			 else 
			 {
				 if(apiresponse==null)
				 {
					 ToastUtil.show("请先检查网络连接,并登录设备！");
					 NetAPP.getInstance().setLoggedIn(false);
					 DeviceInfo2.setLoggedIn(false);
					 return;
				 }
				 else if(apiresponse.success) 
				 {
					 List<HashMap <String,String>> list1 = apiresponse.rows;
					 HashMap<String,String> map1 = list1.get(0);
					 String s2 = map1.get("SSIDHide");
					 boolean y = false;
					 // wifiChecked is true only when SSIDHide is exactly "0". That case shows 显示
					 // and costs 4 points. Any other value, or a missing key, shows 隐藏 with no
					 // deduction.
					 if (s2 != null && s2.equals("0")) {
						 	y = true;
					 }else {y = false;}
					 
					 activity.wifiChecked = y;
					 if (!activity.wifiChecked) 
					 {
						 activity.valueText3.setText("隐藏");
						 activity.valueText3.setTextColor(-16777216);
						 activity.passLabelView3.setVisibility(0);
						 activity.valueText3.setVisibility(0);
					 } 
					 else 
					 {
						 activity.valueText3.setText("显示");
						 activity.valueText3.setTextColor(-65536);
						 activity.passLabelView3.setVisibility(0);
						 activity.valueText3.setVisibility(0);
						 CheckActivity checkactivity3 = activity;
						 int i = checkactivity3.score;
						 int j = 4;
						 int k = i - j;
						 checkactivity3.score = k;
					 }
					 // Progress 45 marks the SSID step done, and 5021 then queries the firewall.
					 activity.progressView.setProgress(45F);
					 activity.scoreText.setText((new StringBuilder()).append(
							 activity.score).toString());
					 CheckActivity checkactivity4 = activity;
					 checkactivity4.retryCount++;
					 CommandDispatcher.getInstance().request(activity, 5021, null, activity.loginListener);
					 return;
				 } 
				 else 
				 {
					 // A failed reply still moves the chain on to 5021 without changing the score,
					 // and marks the item with ssidHidePinText.
					 activity.ssidHidePinText.setVisibility(0);
					 activity.progressView.setProgress(45F);
					 activity.scoreText.setText((new StringBuilder()).append(
							 activity.score).toString());
					 CheckActivity checkactivity5 = activity;
					 checkactivity5.retryCount++;
					 CommandDispatcher.getInstance().request(activity, 5021, null, activity.loginListener);
					 ToastUtil.show("获取SSID信息失败，请检查网络连接重新体检！");
					 return;

				 }
			}
			 return;
		case 5021:
			// As in 5011, a scan stops the bar and ends the chain without requesting 5517.
			if (activity.scanning) {
				activity.progressView.stop();
				activity.progressView.setVisibility(4);
			}else{
				if(apiresponse==null)
				 {
					 ToastUtil.show("请先检查网络连接,并登录设备！");
					 NetAPP.getInstance().setLoggedIn(false);
					 DeviceInfo2.setLoggedIn(false);
					 return;
				 }
				else if(apiresponse.success)
				{
					List<HashMap <String,String>> list2 = apiresponse.rows;
					HashMap<String,String> map2 = list2.get(0);
					String s2 =  map2.get("FirewallConf");
					if (s2 != null){
						// parseInt runs before the length check; a non-numeric FirewallConf is
						// treated as an unknown level.
						// Levels 3, 2, 1, 0 give 5, 3, 1, 0 stars and subtract 0, 3, 6, 9. Any
						// other single character shows no rating and subtracts nothing.
						int firewall = -1;
						try {
							firewall = Integer.parseInt(s2);
						} catch (NumberFormatException e) {
							firewall = -1;
						}
						// A FirewallConf that is not exactly one character is handled like a
						// missing one: the pin text is shown and the chain moves on to 5517 with
						// no deduction.
						if(s2.length() == 1){
							if(firewall == 3){
								activity.ratingBar4.setRating(5);
								activity.passLabelView4.setVisibility(0);
								activity.ratingBar4.setVisibility(0);
							}else{
								if(firewall == 2){
									activity.ratingBar4.setRating(3);
									activity.passLabelView4.setVisibility(0);
									activity.ratingBar4.setVisibility(0);
									CheckActivity checkactivity7 = activity;
									int i4 = checkactivity7.score;
									int k4 = 3;
									int l4 = i4 - k4;
									checkactivity7.score = l4;
								}else{
									if(firewall == 1){
										activity.ratingBar4.setRating(1);
										activity.passLabelView4.setVisibility(0);
										activity.ratingBar4.setVisibility(0);
										CheckActivity checkactivity9 = activity;
										int m4 = checkactivity9.score;
										int n4 = 6;
										int o4 = m4 - n4;
										checkactivity9.score = o4;
									}else{
										if(firewall == 0){
											activity.ratingBar4.setRating(0);
											activity.passLabelView4.setVisibility(0);
											activity.ratingBar4.setVisibility(0);
											CheckActivity checkactivity11 = activity;
											int p4 = checkactivity11.score;
											int q4 = 9;
											int r4 = p4 - q4;
											checkactivity11.score = r4;
										}
									}
								}
							}
						}else{
							activity.firewallPinText.setVisibility(0);
							activity.scoreText.setText((new StringBuilder()).append(
									activity.score).toString());
							CheckActivity checkactivity12 = activity;
							checkactivity12.retryCount++;
							activity.progressView.setProgress(60F);
							CommandDispatcher.getInstance().request(activity, 5517, null, activity.loginListener);
							ToastUtil.show("获取防火墙信息失败，请检测网络连接重新进行体检！");
							return;
						}
					}else{
						activity.firewallPinText.setVisibility(0);
						activity.scoreText.setText((new StringBuilder()).append(activity.score).toString());
						CheckActivity checkactivity13 = activity;
						checkactivity13.retryCount++;
						activity.progressView.setProgress(60F);
						CommandDispatcher.getInstance().request(activity, 5517, null, activity.loginListener);
						ToastUtil.show("获取防火墙信息失败，请检测网络连接重新进行体检！");
						return;
					}
				// After a rating the new score is shown and 5517 is requested. For example, a
				// score of 88 with FirewallConf "1" shows 82 here.
				activity.scoreText.setText((new StringBuilder()).append(
						activity.score).toString());
				CheckActivity checkactivity14 = activity;
				checkactivity14.retryCount++;
				activity.progressView.setProgress(60F);
				CommandDispatcher.getInstance().request(activity, 5517, null, activity.loginListener);
				}
				else
				{
					// A failed reply takes the same path as a missing FirewallConf.
					activity.firewallPinText.setVisibility(0);
					activity.scoreText.setText((new StringBuilder()).append(activity.score).toString());
					CheckActivity checkactivity13 = activity;
					checkactivity13.retryCount++;
					activity.progressView.setProgress(60F);
					CommandDispatcher.getInstance().request(activity, 5517, null, activity.loginListener);
					ToastUtil.show("获取防火墙信息失败，请检测网络连接重新进行体检！");
					return;
				}
			}
			return;
		case 5517:
			// A scan stops the bar and ends the chain before outside login access is read.
			if (activity.scanning) {
				activity.progressView.stop();
				activity.progressView.setVisibility(4);
				return;
			}else if(apiresponse==null)
			 {
				 ToastUtil.show("请先检查网络连接,并登录设备！");
				 NetAPP.getInstance().setLoggedIn(false);
				 DeviceInfo2.setLoggedIn(false);
				 return;
			}
			else
			{
			boolean y1 = false;
			if(apiresponse.success)
			{
				List<HashMap <String,String>> list3 =  apiresponse.rows;
				HashMap<String,String> map3 = list3.get(0);
				String s3 = map3.get("Enable");
				// Enable "0" parses to 0, so this branch sets outLoginChecked false. Any other
				// value, or no Enable key, sets it true, shows 允许 and costs 3 points.
				if (s3 != null && s3.equals("0")) {
					int w = Integer.parseInt(map3.get("Enable"));
					if(w == 1){
						y1 = true;
					}else{
						y1 = false;
					}
				}else {y1 = true;}
				activity.outLoginChecked = y1;
				if(activity.outLoginChecked)
				{
					activity.valueText7.setText("允许");
					activity.valueText7.setTextColor(-65536);
					activity.passLabelView7.setVisibility(0);
					activity.valueText7.setVisibility(0);
					CheckActivity checkactivity15 = activity;
					checkactivity15.score -= 3;
				}
				else
				{
					activity.valueText7.setText("禁止");
					activity.valueText7.setTextColor(-16777216);
					activity.passLabelView7.setVisibility(0);
					activity.valueText7.setVisibility(0);
				}
			}else
			{
				// On failure only outLoginPinText marks the item, and the score is left as it is.
				activity.outLoginPinText.setVisibility(0);
			}
			
			// Progress 100 ends the chain. Only a run with checkInProgress set is finalized: the
			// score becomes testScore, taskComplete runs, and the button and last-score labels are
			// reset.
			activity.progressView.setProgress(100F);
			if (activity.checkInProgress) {
				
				activity.progressView.stop();
				activity.progressView.setVisibility(4);
				activity.scoreText.setText((new StringBuilder()).append(activity.score).toString());
				CheckActivity checkactivity19 = activity;
				int v = checkactivity19.retryCount + 1;
				checkactivity19.retryCount = v;
				activity.testScore = activity.score;
				activity.taskComplete();
				activity.checkInProgress = false;
				activity.lastScoreText.setText("上次体检得分：" + activity.testScore);
				activity.lastTimeText.setVisibility(8);
				activity.lastTimeText.setText("上次体检  0分钟 前");
				if (activity.resumed) {
					activity.checkButton.setText("重新体检");
				} else {
					activity.checkButton.setText("体检");
				}
				ToastUtil.show("体检结束！");
				// The completion toast is shown even after a failed 5517 reply, followed by a
				// second toast about the failure.
				if (!apiresponse.success) {
					ToastUtil.show("获取外网权限失败，请检测网络连接重新体检！");
				}
				return;
			} else {
				// Without checkInProgress the reply is still applied to the view, but the check is
				// not finalized and only a warning toast is shown.
				ToastUtil.show("体检中出现一些问题！");
			}
			return;
			}
		default:
			return;
		}

		// Rates the router login password, then requests the SSID check.
		if (activity.scanning) {
			activity.progressView.stop();
			activity.progressView.setVisibility(4);
		} else {
			// A login password strength of 0, 1 or anything else costs 0, 3 or 9 points. For
			// example, a 5009 base of 97 with strength 2 drops to 88 before the SSID request.
			int strength = activity.passwordStrength(NetAPP.getInstance().getLoginPassword());
			if (strength == 0) {
				activity.ratingBar2.setRating(5F);
				activity.passLabelView2.setVisibility(0);
				activity.ratingBar2.setVisibility(0);
			} else if (1 == strength) {
				activity.ratingBar2.setRating(3F);
				activity.passLabelView2.setVisibility(0);
				activity.ratingBar2.setVisibility(0);
				activity.score -= 3;
			} else {
				activity.ratingBar2.setRating(1F);
				activity.passLabelView2.setVisibility(0);
				activity.ratingBar2.setVisibility(0);
				activity.score -= 9;
			}
			activity.scoreText.setText((new StringBuilder()).append(activity.score).toString());
			activity.retryCount++;
			activity.progressView.setProgress(30F);
			CommandDispatcher.getInstance().request(activity, 5011, null, activity.loginListener);
		}

	}
}
