/*
 * Handles router command responses for NetworkActivity_new, chosen by command id. Id 5016 loads
 * the prohibited MACs into DeviceManager and the blacklist switch into prohibitStatus, then marks
 * the list as done. Id 5043 writes current download rates to the local rate view and to online
 * devices, and keeps a one-second refresh going through the activity's timer. A null response for
 * either id marks the app as logged out.
 */
package com.zensatra;

import com.zensatra.os.NetAPP;

import java.util.HashMap;
import java.util.Locale;

import unnamed.CommandResult;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.DeviceNetInfo;
import unnamed.MapCallback;
import unnamed.ToastUtil;

final class NetworkActivity_new$10  implements MapCallback {
	private NetworkActivity_new activity;
	
	NetworkActivity_new$10(NetworkActivity_new activity) {
		 this.activity = activity;
	 }

	 @Override
	 public final void onResponse(int id, CommandResult response)
	 {
		 switch (id)
		 {
		 	//禁用列表查询接口
			 case 5016:
				 if (response == null) {
						NetAPP.getInstance().setLoggedIn(false);
						return;
					}
				 if (response.success) {
						System.out.println("----WLT----get prohibited list success");

						int size = response.dataList.size();

						for (int i = 0; i < size; i++) {
							HashMap<String, String> map = response.dataList.get(i);
							String macprohibited = null;

							// MACs are upper-cased with Locale.US so the result does not depend on
							// the device locale; empty MACs are skipped.
							if (map.get("TerminalMAC") != null) {
								macprohibited = map.get("TerminalMAC")
										.toUpperCase(Locale.US);

								if (!macprohibited.equals("")) {
									System.out
											.println("----WLT----macprohibited mac="
													+ macprohibited);
									// 将获取的MAC添加到记录中
									DeviceManager.getInstance().prohibitedMacs.add(macprohibited);
								}
							}

							// Each row with an Enable field overwrites prohibitStatus, so the last
							// such row decides between 10 and 00.
							if (map.get("Enable") != null) {
								if (map.get("Enable").equals("1")) {
									// 开启黑名单功能
									activity.prohibitStatus = "10";
								} else {
									// 关闭黑名单功能
									activity.prohibitStatus = "00";
								}
								System.out
										.println("-----WLT----prohibitStatus="
												+ activity.prohibitStatus);
							}
						}
					} else {
						System.out.println("--ZR--errorcode:" + response.errorCode);
						System.out.println("--ZR--errorstring:" + response.errorMessage);
						// Codes 9701 and 9702 tell the user to log in again and clear the login
						// flag; other codes are only logged.
						switch (response.errorCode) {
						// 超时登录，重新登录
						case 9701:
							ToastUtil.showToast("登录超时，请重新登录！");
							NetAPP.getInstance().setLoggedIn(false);
							break;
						// 说明当前没有登录过路由器
						case 9702:
							ToastUtil.showToast("请先登录路由器！");
							NetAPP.getInstance().setLoggedIn(false);
							break;
						default:
							break;
						}
					}
				 	System.out.println("----WLT---get prohibit list listisdone=true");
					// Set after success and failure alike, but not on a null response, which
					// returns earlier.
					DeviceManager.getInstance().prohibitedListDone = true;
				 break;
			 
			 //最新设备上下行查询接口
			 case 5043:
				 int i;
				 String currentDownValule;
				 if (response == null) {
						NetAPP.getInstance().setLoggedIn(false);
						return;
					}
				 if (!response.success) {
						return;
					}

					// 此时不更新上下行，计数清零
					if (NetAPP.getInstance().loginChanging || activity.needRefresh) {
						activity.refreshCounter = 0;
						return;
					}


					// 先更新本机的上下行信息
					String macValue = DeviceNetInfo.getLocalMac();
					if (macValue != null) {
						// Rates are read from the first data row, keyed by MAC address.
						currentDownValule = response.dataList.get(0).get(macValue);
						if (currentDownValule != null) {
							activity.wanRateView.setText(currentDownValule
									+ " Kb/s");
						} else {
							activity.wanRateView.setText("0 Kb/s");
						}
					}

					// 更新其余设备的上下行信息 update currentDown status
					for (i = 0; i < DeviceManager.getInstance().getDevices()
							.size(); i++) {
						if (DeviceManager.getInstance().getDevices().get(i) == null) {
							continue;
						}

						// The loop stops at the first device that is not online, so only the
						// devices before it get new rates.
						if (!ToastUtil.STATUS_ONLINE
								.equals(((DeviceInfo) DeviceManager.getInstance()
										.getDevices().get(i)).onlineStatus)) {
							// 到达不在线的设备
							break;
						}
						if (response.dataList.get(0) != null) {
							currentDownValule = response.dataList
									.get(0)
									.get(((DeviceInfo) DeviceManager.getInstance().getDevices().get(i)).mac.toString());
							if (currentDownValule != null) {
								((DeviceInfo) DeviceManager.getInstance().getDevices().get(i)).downRate = currentDownValule;
							}
						}
					}

					// The next poll is posted 1000 ms later only when rate refresh is enabled and
					// an adapter exists, so clearing either one stops the cycle.
					if (NetAPP.getInstance().rateRefreshEnabled) {
						if (activity.deviceAdapter != null) {
							activity.deviceAdapter.notifyDataSetChanged();
							activity.timerHandler.postDelayed(activity.timerRunnable, 1000);
						}
					}
				 
				 break;
		 }
	 }
 }
