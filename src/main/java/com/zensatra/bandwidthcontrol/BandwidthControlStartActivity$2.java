/*
 * Turns replies to commands 1127, 1128 and 1129 into shared state on the RouterManager singleton.
 * A 1128 reply fills the MAC-to-IP binding list and starts the activity's fetch thread. A 1127
 * reply fills the rule list in a format chosen by router type, redraws the list, then requests
 * 1129, whose reply closes the progress dialog and stores the DHCP range's last octets. A null
 * reply closes the dialog, shows a toast and marks the network disconnected. Both lists are only
 * appended to, so callers clear them first, as loadData does.
 */
package com.zensatra.bandwidthcontrol;

import android.text.TextUtils;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.BindingEntry;
import unnamed.CommandDispatcher;
import unnamed.DeviceInfo2;
import unnamed.AppUtil;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.RouterManager;
import unnamed.RuleEntry;
import unnamed.TxtRecord;

class BandwidthControlStartActivity$2 implements ResultListener {
	final BandwidthControlStartActivity activity;

	BandwidthControlStartActivity$2(BandwidthControlStartActivity activity) {
		this.activity = activity;
	}

		@Override
		public void onResult(int event, DeviceInfo2 data) {
			switch (event) {
			case 1127:
				//-----------限速列表--------
				if (data == null) {
					 // The dialog is dismissed only while the activity is still alive, and the
					 // field is nulled so no later branch dismisses it a second time.
					 if(activity.progressDialog!=null && AppUtil.isActivityAlive(activity)){
		                    activity.progressDialog.dismiss();
		                    activity.progressDialog =null;
		             }
		             AppUtil.showShortToast("请先检查网络连接,并登录设备！");
		             //表示网络无连接
		             NetAPP.getInstance().setConnected(false);
		             RouterConfig.setUpdateFlag(false);	
				} else {
					// Only an enabled reply is parsed; for any other reply the dialog just closes
					// and 1129 is never requested.
					if (data.enabled) {
						int len = data.getRecordCount();
						// Records are read with 1-based indexes, from 1 through getRecordCount()
						// inclusive.
						for (int i = 1; i <= len; i++) {
							HashMap<String, TxtRecord> records = data
									.getRecords(i);
							
							// The default-info check is tested before the net type. After it,
							// "TENDA" and "Tenda" pick different branches because equals is
							// case-sensitive, and any other type falls to the last branch.
							if ("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())) {//TOTAL_BANDWIDTH
								TxtRecord tr_startIp = records.get("startIP");//StartIP
								TxtRecord tr_endIp = records.get("endIP");//EndIP
								TxtRecord tr_minDownSpeed = records.get("MinDownBandWidth");//MinDownBandWidth
								TxtRecord tr_maxDownSpeed = records.get("MaxDownBandWidth");//MaxDownBandWidth
								TxtRecord tr_MaxSpeed = records.get("TotalbandWidth");//最大网速
								if (tr_startIp != null) {
									// endIP, MinDownBandWidth and MaxDownBandWidth are read at the
									// same index j, so they must hold at least as many values as
									// startIP.
									for (int j=0; j<tr_startIp.getValues().size(); j++) {
										//start ip
										String tmpStartIp = RouterManager.getInstance().numberToIp(tr_startIp.getValues().get(j));
										String startIp = tmpStartIp.substring(tmpStartIp.lastIndexOf(".") + 1);
										//end ip
										String tmpEndIp = RouterManager.getInstance().numberToIp(tr_endIp.getValues().get(j));
										String endIp = tmpEndIp.substring(tmpEndIp.lastIndexOf(".") + 1);
										
										String mode = RouterManager.getInstance().validateCode100000(tr_minDownSpeed.getValues().get(j),
												tr_maxDownSpeed.getValues().get(j));
										float speed = 0;
										//限制的速度
										try {
											// Mode "1" uses the max-down value and any other mode
											// the min-down value. Integer division happens before
											// widening to float, so "1001" gives 125 and is stored
											// as "125.0", and a parse failure leaves "0.0".
											speed = "1".equals(mode) ? Integer.parseInt(tr_maxDownSpeed.getValues().get(j))/8  : 
											Integer.parseInt(tr_minDownSpeed.getValues().get(j))/8;
										} catch (Exception e) {
											e.printStackTrace();
										}
										String speedStr=""+speed;
										
										RuleEntry rule = new RuleEntry(
												startIp,
												endIp,
												mode,
												speedStr);
										RouterManager.getInstance().getRules().add(rule);
									}
								}
								// Without a TotalbandWidth label the value falls back to "100000";
								// it is set again for every record, so the last record's value is
								// the one kept.
								if(tr_MaxSpeed != null && tr_MaxSpeed.getLabel()!=null){
									RouterManager.getInstance().setRouterSsid((tr_MaxSpeed.getLabel()));
								}else{
									RouterManager.getInstance().setRouterSsid("100000");
								}
							}
							else if("TENDA".equals(RouterConfig.getNetType())){
								// Unlike the branch above, these keys are capitalised and the IPs
								// and speeds are stored as given, with no octet trimming and no
								// division by 8.
								TxtRecord tr_startIp = records.get("StartIP");
								TxtRecord tr_endIp = records.get("EndIP");
								TxtRecord tr_minDownSpeed = records.get("MinDownBandWidth");
								TxtRecord tr_maxDownSpeed = records.get("MaxDownBandWidth");//最大网速
								
								RouterManager.getInstance().setRouterSsid("102400");

								if (tr_startIp != null) {
									for (int j=0; j<tr_startIp.getValues().size(); j++) {
										int speed = 0;
										//start ip
										String startIp = tr_startIp.getValues().get(j);
										//end ip
										String endIp = tr_endIp.getValues().get(j);
										String mode = RouterManager.getInstance().validateCode12800(tr_minDownSpeed.getValues().get(j),
												tr_maxDownSpeed.getValues().get(j));
										//限制的下载速度
										try {
											speed = "1".equals(mode) ? Integer.parseInt(tr_maxDownSpeed.getValues().get(j))  : 
											Integer.parseInt(tr_minDownSpeed.getValues().get(j));
										} catch (Exception e) {
											e.printStackTrace();
										}
										String speedStr=""+speed;
										
										RuleEntry rule = new RuleEntry(
												startIp,
												endIp,
												mode,
												speedStr);
										RouterManager.getInstance().getRules().add(rule);
									}

								}
							}
							//Tenda的限速
							else if("Tenda".equals(RouterConfig.getNetType())){
								// In this branch the rule's start, end and mode slots all receive
								// the same value from the MAC record, and resolveTendaStatus later
								// reads the start slot as a MAC.
								String startMac = null;
								String endMac = null;
								//设备MAC
								String devMac = null;
								//限制的速度
								String speed = "";
								int speedValue = 0;
								
								RouterManager.getInstance().setRouterSsid("102400");
								// This branch sets counter to 3, while the IP-based branches below
								// set 0, 1 or 2.
								RouterManager.getInstance().counter = 3;
								
								TxtRecord tr_startMac = records.get("MAC");
								TxtRecord tr_endMac = records.get("MAC");
								TxtRecord tr_speed = records.get("BandWidth");
								if (tr_startMac != null) {
									for (int j=0; j<tr_startMac.getValues().size(); j++) {
										//start mac
										startMac = tr_startMac.getValues().get(j);
										endMac = tr_endMac.getValues().get(j);
										devMac = tr_endMac.getValues().get(j);
										
										speed = tr_speed.getValues().get(j);
										//跳过301.00的记录
										if(speed.equals("301.00"))
											continue;
										//换算速度单位
										try {
											// Scales by 1024/8 and truncates, so "2.5" becomes
											// 320; if parsing fails, speedValue keeps the previous
											// record's value, or 0 for the first one.
											speedValue = (int) (Float.parseFloat(speed)*1024f/8f);
										} catch (Exception e) {
											e.printStackTrace();
										}
										speed = speedValue+"";
										
										RuleEntry rule = new RuleEntry(
												startMac,
												endMac,
												devMac,
												speed);
										RouterManager.getInstance().getRules().add(rule);
									}
								}
							}
							else {
								// A Mode record means per-rule start and end IPs; without it
								// RuleIP ranges are parsed, and with neither only the TPLINK check
								// can change counter.
								TxtRecord tr_mode = records.get("Mode");
								TxtRecord tr_totalWidth = records.get("TotalbandWidth"); 
								if(tr_totalWidth!=null){
									RouterManager.getInstance().setRouterSsid((tr_totalWidth.getLabel()));
								}
								if (tr_mode != null) {
									RouterManager.getInstance().counter = 0;
									TxtRecord tr_bandWitch = records.get("BandWidth");
									TxtRecord tr_startIp = records.get("StartIP");
									TxtRecord tr_endIp = records.get("EndIP");
									for (int j=0; j<tr_startIp.getValues().size(); j++) {
										String startIp = tr_startIp.getValues().get(j);
										String endIp = tr_endIp.getValues().get(j);
										String mode = tr_mode.getValues().get(j);
										String speed = tr_bandWitch.getValues().get(j);
										try {
											// Integer division comes first, so "100" becomes
											// "12.0"; a non-numeric speed is kept unchanged
											// because the catch does nothing.
											float speedValue = Integer.parseInt(speed)/8;
											speed = ""+speedValue;
										} catch(NumberFormatException e) {
										}
										RuleEntry rule = new RuleEntry(
												startIp,
												endIp,
												mode,
												speed);
										RouterManager.getInstance().getRules().add(rule);
									}
								}
								else {
									TxtRecord tr_ruleIp = records.get("RuleIP");
									TxtRecord tr_minDown = records.get("MinDownBandWidth");
									TxtRecord tr_maxDown = records.get("MaxDownBandWidth");
									
									TxtRecord tr_minUp = records.get("MinUpBandWidth");
									TxtRecord tr_maxUp = records.get("MaxUpBandWidth");
									if (tr_ruleIp != null) {
										// counter becomes 1 for RuleIP data and is raised to 2 as
										// soon as any range contains a slash, whose suffix is
										// dropped before splitting.
										RouterManager.getInstance().counter = 1;
										for (int j=0; j<tr_ruleIp.getValues().size(); j++) {
											String ipRange = tr_ruleIp.getValues().get(j);
											if (ipRange.contains("/")) {
												RouterManager.getInstance().counter = 2;
												ipRange = ipRange.substring(0, ipRange.indexOf("/"));
											}
											ArrayList<String> rangeList = RouterManager.getInstance().splitSuffixPair(ipRange);
											if (rangeList != null) {
												String startIp = rangeList.get(0);
												String endIp = rangeList.get(1);
												// The mode is derived from all four up and down
												// limits, but only a down value is kept as the
												// speed: max-down for mode "1", min-down otherwise.
												String mode = RouterManager.getInstance().checkDhcpFlag(
														tr_minUp.getValues().get(j),
														tr_maxUp.getValues().get(j),
														tr_minDown.getValues().get(j),
														tr_maxDown.getValues().get(j)
												);
												
												String speed = "1".equals(mode) ? tr_maxDown.getValues().get(j) : 
													tr_minDown.getValues().get(j);
												
												try {
													float speedValue = Integer.parseInt(speed)/8;
													speed = ""+speedValue;
												} catch(NumberFormatException e) {
													
												}
												
												RuleEntry rule = new RuleEntry(
														startIp,
														endIp,
														mode,
														speed);
												RouterManager.getInstance().getRules().add(rule);
											}
										}
									}
									else {
										// Without Mode or RuleIP data no rules are added; counter
										// only becomes 2 when the manufacturer is TPLINK and
										// readFileChar(4) returns "2".
										String info=RouterManager.getInstance().readFileChar(4);
	                                    if("TPLINK".equals(RouterConfig.getManufacturer())&& !TextUtils.isEmpty(info)){
	                                       if ("2".equals(info)) {
	                                           RouterManager.getInstance().counter = 2;
	                                       }
	                                    }
									}
								}
							}
							
							// The list is redrawn after each record, using all rules collected so
							// far.
							activity.refreshList();
						}
						
						// Requested once after all records; the progress dialog stays open until
						// the 1129 reply closes it.
						CommandDispatcher.getInstance().sendItemCommand(null,
								1129, null, activity.dataCallback);
					}
					else{
							 if(activity.progressDialog!=null && AppUtil.isActivityAlive(activity)){
			                    activity.progressDialog.dismiss();
			                    activity.progressDialog =null;
			                 }
					}

				}

				break;
			case 1128:
				if (data == null) {
					 if(activity.progressDialog!=null && AppUtil.isActivityAlive(activity)){
		                    activity.progressDialog.dismiss();
		                    activity.progressDialog =null;
		             }
		             AppUtil.showShortToast("请先检查网络连接,并登录设备！");
		             //表示网络无连接
		             NetAPP.getInstance().setConnected(false);
		             RouterConfig.setUpdateFlag(false);	
				} else {
					if (data.enabled) {
						int len = data.getRecordCount();
						for (int i = 1; i <= len; i++) {
							HashMap<String, TxtRecord> records = data
									.getRecords(i);
							//设备mac
							TxtRecord tr_terminalMac = records
									.get("TerminalMAC");
							//绑定的静态IP
							TxtRecord tr_ip = records.get("TerminalIP");
							if (tr_terminalMac != null) {
								for (int j=0; j<tr_terminalMac.getValues().size(); j++) {
									String mac = tr_terminalMac.getValues().get(j);
									// MACs are normalised to upper-case colon form with a fixed
									// locale, so aa-bb-cc-dd-ee-ff becomes AA:BB:CC:DD:EE:FF and
									// matches exact-string lookups.
									mac=mac.replaceAll("-", ":").toUpperCase(Locale.US);
									String ip = tr_ip.getValues().get(j);
									BindingEntry binding = new BindingEntry(mac, ip);
									RouterManager.getInstance().getPairs().add(binding);
								}
							}
						
						}
						// The fetch thread starts only after every binding is stored; the dialog
						// is not closed on this path.
						activity.startFetchThread();
					}
					else{
						 if(activity.progressDialog!=null && AppUtil.isActivityAlive(activity)){
		                    activity.progressDialog.dismiss();
		                    activity.progressDialog =null;
		                 }
					}
				}

				break;
			case 1129:
				 // The dialog closes before anything else is checked, so every 1129 reply ends the
				 // loading state.
				 if(activity.progressDialog!=null && AppUtil.isActivityAlive(activity)){
	                    activity.progressDialog.dismiss();
	                    activity.progressDialog =null;
	             }
				if (data == null) {
		   	             AppUtil.showShortToast("请先检查网络连接,并登录设备！");
		   	             //表示网络无连接
		   	             NetAPP.getInstance().setConnected(false);
		   	             RouterConfig.setUpdateFlag(false);	
				} else {
					//获取DHCP地址范围
					if(data.enabled){
						HashMap<String, TxtRecord> records = data
								.getRecords(1);
						
						if(records != null){
							TxtRecord tv_dhcpstartip = records.get("dhcpstartip");
							TxtRecord tv_dhcpendip = records.get("dhcpendip");
							if (tv_dhcpstartip != null && tv_dhcpendip != null) {
								String dhcpstartip = tv_dhcpstartip.getLabel().substring(tv_dhcpstartip.getLabel().lastIndexOf(".") + 1);
								String dhcpendip = tv_dhcpendip.getLabel().substring(tv_dhcpendip.getLabel().lastIndexOf(".") + 1);
								RouterManager.getInstance().setCredentials(dhcpstartip, dhcpendip);
							}
						}
					}
				}

				break;
			default:
				break;
			}
		}
	
}
