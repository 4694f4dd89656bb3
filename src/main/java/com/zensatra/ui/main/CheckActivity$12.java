/*
 * Runs the step-by-step router check. Each reply arrives here tagged with its command code and
 * updates the activity's shared score, ratings, labels and progress bar, then sends the next
 * command with activity.dnsCallback. The order is 5009 (WiFi password and encryption), then the
 * login-password rating after the switch, then 5011 (SSID hiding), 5021 (firewall level) and 5517
 * (external access), which saves the result. The WiFi step sets progressValue to a base score,
 * later steps only subtract from it, and dnsState counts finished steps. A null reply marks the
 * app logged out and ends the chain, and most steps do nothing while activity.isRebooting is set.
 */
package com.zensatra.ui.main;

import android.graphics.Color;
import android.view.View;

import com.zensatra.os.NetAPP;

import java.util.HashMap;

import unnamed.AppUtil;
import unnamed.RouterConfig;
import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.MapCallback;
import unnamed.LoginManager;

class CheckActivity$12 implements MapCallback
{
	/**
	 * The activity whose views and score fields every step reads and writes.
	 */
	final CheckActivity activity;

	CheckActivity$12(CheckActivity checkActivity)
	{
		activity = checkActivity;
	}

	public void onResult(int failFlag, CommandResult mapInfo)
	{
		// Only case 2 and the normal paths of case 5009 leave by break and reach the
		// login-password step below. Every other case returns, so each of those branches must send
		// the next command itself.
		switch (failFlag)
		{

			// Code 2 does nothing of its own and goes straight to the login-password rating and
			// the 5011 request after the switch.
			case 2:
				break;
			case 5009: //WIFI密码 获取密码
				// With no reply the session is treated as lost: the login state and update flag
				// are cleared and the chain stops here without reaching 5011.
				if (mapInfo == null)
				{
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				
				if (mapInfo.success)
				{
					// Only the first row is read; it holds both the WiFi password and the
					// encryption type.
					HashMap<String, String> r = mapInfo.rows.get(0);
					activity.passwordText = r.get("PassWord");
					String pattern = r.get("EncryptionType");
					if(!activity.isRebooting){
						// An open network (EncryptionType None) gets rating 0 and the lowest base
						// score, 88.
						if (pattern != null
								&& pattern.equals("None"))
						{
							activity.speedRating.setRating(0);
							activity.speedRating.setVisibility(View.VISIBLE);
							activity.progressValue = 88;
						}
						else if (null != activity.passwordText) 
						{
							// A result of 0 from passwordStrength means the strongest password. 0
							// gives base 100, 1 gives 97 and any other value gives 91.
							int powerId = activity
									.passwordStrength(activity.passwordText);
							if (powerId == 0)
							{
								activity.speedRating.setRating(5);
								activity.speedRating.setVisibility(View.VISIBLE);
								activity.progressValue = 100;
							}
							else if (1 == powerId)
							{
								activity.speedRating.setRating(3);
								activity.speedRating.setVisibility(View.VISIBLE);
								activity.progressValue = 97;
							}
							else
							{
								activity.speedRating.setRating(1);
								activity.speedRating.setVisibility(View.VISIBLE);
								activity.progressValue = 91;
							}
						}
						else 
						{
							// When the password is missing no base score is set, so progressValue
							// keeps whatever value it had before this step.
							AppUtil.showShortToast("获取密码失败，请检查连接重新体检！");
						}
						activity.scoreText.setText(activity.progressValue + "");
						activity.dnsState++;
						// Progress bar marks are 15 after this step, 30 after the login password,
						// 45 after the SSID, 60 after the firewall and 100 at the end.
						activity.scoreProgressBar.setProgress(15);
					}
				}
				else
				{
					System.out.println("--YF--errorcode:" + mapInfo.resultCode);
					System.out.println("--YF--errorstring:" + mapInfo.message);
					// A login timeout (9701) or a lost login (9702) stops the chain. Other
					// errors fall through to the login-password rating and continue.
					if (mapInfo.resultCode == 9701 || mapInfo.resultCode == 9702)
					{
						AppUtil.showShortToast(mapInfo.resultCode == 9701 ? "登录超时，请重新登录！" : "请先登录路由器！");
						NetAPP.getInstance().setLoggedIn(false);
						RouterConfig.setUpdateFlag(false);

						// The test state and buttons are reset before auto-login starts again, so
						// the user can run a fresh check once logged in.
						activity.progressValue = 100;
						activity.scoreText.setText(activity.progressValue + "");

						activity.isTesting = false;
						activity.lastTestText.setText("本次体检结果");
						activity.startButton.setText("体检");

						if(activity.wifiHelper != null)
							activity.wifiHelper = null;
						activity.wifiHelper = new LoginManager(activity, null);
						activity.wifiHelper.checkAutoLogin();
					}
					else
					{
						// Any other error still sets the base to 100, shows the WiFi warning label
						// and lets the chain go on to the login-password step.
						activity.progressValue = 100;
						activity.dnsLabel.setVisibility(View.VISIBLE);
						activity.scoreText.setText(activity.progressValue + "");
						activity.dnsState++;
						activity.scoreProgressBar.setProgress(15);
						AppUtil.showShortToast("获取密码失败，请检查连接重新体检！");
					}
					// Returning here keeps a timed-out or lost session from sending 5011.
					if (mapInfo.resultCode == 9701 || mapInfo.resultCode == 9702)
						return;
				}
				break;
			case 5011:
				if (!activity.isRebooting){
					if (mapInfo == null)
					{
						AppUtil.showShortToast("请先检查网络连接,并登录设备！");
						NetAPP.getInstance().setLoggedIn(false);
						RouterConfig.setUpdateFlag(false);
						return;
					}
					if (mapInfo.success)
					{
						boolean isHide;
						HashMap<String, String> r = mapInfo.rows.get(0);
						// An SSIDHide of 0 means the SSID is broadcast. That sets isSpeedDone,
						// shows the red label and costs 4 points.
						if (r.get("SSIDHide").equals("0"))
							isHide = true;
						else
							isHide = false;
						activity.isSpeedDone = isHide;

						if (!activity.isSpeedDone)
						{
							activity.latencyLabel.setText("隐藏");
							activity.latencyLabel.setTextColor(Color.BLACK);
							activity.latencyLabel.setVisibility(View.VISIBLE);
						}
						else
						{
							activity.latencyLabel.setText("显示");
							activity.latencyLabel.setTextColor(Color.RED);
							activity.latencyLabel.setVisibility(View.VISIBLE);
							activity.progressValue -= 4;
						}
						activity.scoreProgressBar.setProgress(45);
						activity.scoreText.setText(activity.progressValue + "");
						activity.dnsState++;
						CommandDispatcher.getInstance().sendMapCommand(activity, 5021, null, activity.dnsCallback);
					}
					else
					{
						// When the reply fails, the SSID step makes no deduction, but the chain
						// still moves on to 5021.
						activity.gatewayLabel.setVisibility(View.VISIBLE);
						activity.scoreProgressBar.setProgress(45);
						activity.scoreText.setText(activity.progressValue + "");
						activity.dnsState++;
						CommandDispatcher.getInstance().sendMapCommand(activity, 5021, null, activity.dnsCallback);
						AppUtil.showShortToast("获取SSID信息失败，请检查网络连接重新体检！");
					}
				}
				return;
			case 5021:
				if (!activity.isRebooting){
					if (mapInfo == null)
					{
						AppUtil.showShortToast("请先检查网络连接,并登录设备！");
						NetAPP.getInstance().setLoggedIn(false);
						RouterConfig.setUpdateFlag(false);
						return;
					}
					if (mapInfo.success)
					{
						HashMap<String, String> r = mapInfo.rows.get(0);
						String errorInfo = r.get("FirewallConf");
						if (errorInfo != null)
						{
							// Only a single digit is parsed. 3 costs nothing, 2 costs 3, 1 costs 6
							// and 0 costs 9 (ratings 5, 3, 1, 0). Digits 4 to 9 change nothing yet
							// still advance to 5517.
							if (errorInfo.length() == 1 && Character.isDigit(errorInfo.charAt(0)))
							{
								int state = Integer.parseInt(errorInfo);
								if (state == 3)
								{
									activity.stabilityRating.setRating(5);
									activity.stabilityRating.setVisibility(View.VISIBLE);
								}
								else if (state == 2)
								{
									activity.stabilityRating.setRating(3);
									activity.stabilityRating.setVisibility(View.VISIBLE);
									activity.progressValue -= 3;
								}
								else if (state == 1)
								{
									activity.stabilityRating.setRating(1);
									activity.stabilityRating.setVisibility(View.VISIBLE);
									activity.progressValue -= 6;
								}
								else if (state == 0)
								{
									activity.stabilityRating.setRating(0);
									activity.stabilityRating.setVisibility(View.VISIBLE);
									activity.progressValue -= 9;
								}
								activity.scoreText.setText(activity.progressValue + "");
								activity.dnsState++;
								activity.scoreProgressBar.setProgress(60);
								CommandDispatcher.getInstance().sendMapCommand(activity, 5517, null, activity.dnsCallback);
							}
							else
							{
								// A non-digit value, a missing value or a failed reply shows the
								// firewall warning label with no deduction, and the chain still
								// continues.
								activity.wifiLabel.setVisibility(View.VISIBLE);
								activity.scoreText.setText(activity.progressValue + "");
								activity.dnsState++;
								activity.scoreProgressBar.setProgress(60);
								CommandDispatcher.getInstance().sendMapCommand(activity, 5517, null, activity.dnsCallback);
								AppUtil.showShortToast("获取防火墙信息失败，请检测网络连接重新进行体检！");
							}
						}
						else
						{
							activity.wifiLabel.setVisibility(View.VISIBLE);
							activity.scoreText.setText(activity.progressValue + "");
							activity.dnsState++;
							activity.scoreProgressBar.setProgress(60);
							CommandDispatcher.getInstance().sendMapCommand(activity, 5517, null, activity.dnsCallback);
							AppUtil.showShortToast("获取防火墙信息失败，请检测网络连接重新进行体检！");
						}
					}
					else
					{
						activity.wifiLabel.setVisibility(View.VISIBLE);
						activity.scoreText.setText(activity.progressValue + "");
						activity.dnsState++;
						activity.scoreProgressBar.setProgress(60);
						CommandDispatcher.getInstance().sendMapCommand(activity, 5517, null, activity.dnsCallback);
						AppUtil.showShortToast("获取防火墙信息失败，请检测网络连接重新进行体检！");
					}
				}
				return;
				
			case 5517:
				if (!activity.isRebooting){
					if (mapInfo == null)
					{
						AppUtil.showShortToast("请先检查网络连接,并登录设备！");
						NetAPP.getInstance().setLoggedIn(false);
						RouterConfig.setUpdateFlag(false);
						return;
					}
					if (mapInfo.success)
					{
						HashMap<String, String> r = mapInfo.rows.get(0);
						String networkStatus = r.get("Enable");
						int state;
						// Only an Enable of exactly 0 gives state 0 (access blocked, no
						// deduction). A missing or any other value counts as 1, allowed, and costs
						// 3 points.
						if (networkStatus != null && networkStatus.equals("0"))
						{
							state = Integer.parseInt(r.get("Enable"));
						}
						else
						{
							state = 1;
						}
						if (state == 1)
						{
							activity.isLatencyDone = true;
						}
						else
						{
							activity.isLatencyDone = false;
						}
						if (activity.isLatencyDone)
						{
							activity.accessStatusText.setText("允许");
							activity.accessStatusText.setTextColor(Color.RED);
							activity.accessStatusText.setVisibility(View.VISIBLE);
							activity.progressValue -= 3;
						}
						else
						{
							activity.accessStatusText.setText("禁止");
							activity.accessStatusText.setTextColor(Color.BLACK);
							activity.accessStatusText.setVisibility(View.VISIBLE);
						}
						activity.scoreProgressBar.setProgress(100);
						// The result is saved only while a test is running. Otherwise the user is
						// told something went wrong and nothing is stored.
						if (activity.isTesting)
						{
							activity.scoreText.setText(activity.progressValue + "");
							activity.dnsState++;
							// testScore must hold the final score before saveTestResult runs.
							activity.testScore = activity.progressValue;

							activity.saveTestResult();

							activity.isTesting = false;
							activity.lastTestText.setText("本次体检结果");
							if (activity.isResumed)
							{
								activity.startButton.setText("重新体检");
							}
							else
							{
								activity.startButton.setText("体检");
							}
						}
						else
						{
							AppUtil.showShortToast("体检中出现一些问题！");
						}
					}
					else
					{
						activity.externalAccessLabel.setVisibility(View.VISIBLE);
						activity.scoreProgressBar.setProgress(100);
						if (activity.isTesting)
						{
							activity.scoreText.setText(activity.progressValue + "");
							activity.dnsState++;
							activity.testScore = activity.progressValue;

							activity.saveTestResult();

							activity.isTesting = false;
							activity.lastTestText.setText("本次体检结果");
							if (activity.isResumed)
								activity.startButton.setText("重新体检");
							else
								activity.startButton.setText("体检");
							AppUtil.showShortToast("获取外网权限失败，请检测网络连接重新体检！");
						}
						else
						{
							AppUtil.showShortToast("体检中出现一些问题！");
						}
					}
				}
				return;
			default:
				return;
		}

		// Rate the login password, then query the SSID
		if (!activity.isRebooting){
			// Login password: 0 costs nothing, 1 costs 3 and anything else costs 9. For example, a
			// strong WiFi password gives 100, then a level-1 login password leaves 97, a broadcast
			// SSID 93, firewall level 2 gives 90 and allowed external access ends at 87.
			int powerId = activity.passwordStrength(NetAPP.getInstance().getLoginPassword());
			if (powerId == 0)
			{
				activity.latencyRating.setRating(5);
				activity.latencyRating.setVisibility(View.VISIBLE);
			}
			else if (1 == powerId)
			{
				activity.latencyRating.setRating(3);
				activity.latencyRating.setVisibility(View.VISIBLE);
				activity.progressValue-=3;
			}
			else
			{
				activity.latencyRating.setRating(1);
				activity.latencyRating.setVisibility(View.VISIBLE);
				activity.progressValue-=9;
			}
			activity.scoreText.setText(activity.progressValue + "");
			activity.dnsState++;

			activity.scoreProgressBar.setProgress(30);
			// Sending 5011 continues the chain, whose reply is handled by case 5011 above.
			CommandDispatcher.getInstance().sendMapCommand(activity, 5011, null, activity.dnsCallback);
		}
	}
}
