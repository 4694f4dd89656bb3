/*
 * Renders the router's bandwidth-limit entries as list rows and deletes one of them through a
 * chain of asynchronous router commands. getView binds each DeviceEntry from the shared
 * RouterManager device list and wires its icon to a confirm dialog. Confirming either deletes one
 * rule through applyRule or clears all rules through queryBandwidth. responseListener receives
 * each reply, rebuilds the rule-derived device list with checkRuleConflict, then sends a follow-up
 * command for this phone's MAC and IP and may offer a reboot. currentIp, selectedIndex,
 * conflictFound and progressDialog carry state from one callback to the next, so each step depends
 * on what the previous one set.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

public class BandwidthAdapter extends BaseAdapter{
	Context context = null;
	Activity activity = null;
	private LayoutInflater inflater = null;
	/**
	 * Row label meaning "limit maximum bandwidth"; getView shows it for any mode other than "0",
	 * and always for the mixed-case net type.
	 */
	private final String limitMaxLabel = "限制最大带宽";
	/**
	 * Row label meaning "guarantee minimum bandwidth"; getView shows it for mode "0" or a null
	 * mode.
	 */
	private final String guaranteeMinLabel = "保障最小带宽";
	/**
	 * Address of the device whose pair is cleared after a delete. It holds a bare suffix on the
	 * single-rule path and a pair key or local IP on the bulk path. It is read when building the
	 * 0x594 follow-up and the pair removal, and set back to null when that reply arrives.
	 */
	String currentIp = null;
	/**
	 * Progress dialog kept open while a delete or reboot is pending; each reply branch that ends
	 * the chain dismisses it and sets it to null.
	 */
	ProgressDialog progressDialog = null;
	protected ConfirmDialog deleteDialog;
	protected LoginManager modePanel;
	/**
	 * Position in the rule list of the rule being deleted, copied from the tapped DeviceEntry's
	 * index; -1 until a row is confirmed, then read by the 0x57d reply handler.
	 */
	int selectedIndex = -1;
	/**
	 * Label meaning "everyone except me"; checkRuleConflict returns it when the rules together
	 * cover every host suffix except this phone's, and the rebuild then marks RouterManager as
	 * connected.
	 */
	private final String everyoneExceptMeLabel = "除我以外所有人";
	/**
	 * Set by the first "everyone except me" match during a rebuild, so later matches come back as
	 * "hasfound" and are left out of the device list; reset to false before each rebuild loop.
	 */
	boolean conflictFound = false;
	
	/**
	 * The context must be an Activity, because it is cast here and later used for dialogs and
	 * finishing checks. Copying the scanned gateway IP into NetAPP lets checkRuleConflict read it
	 * from NetAPP first.
	 */
	public BandwidthAdapter(Context context){
		this.context = context;
		activity = (Activity)context;
		inflater = LayoutInflater.from(this.context);
		NetAPP.getInstance().setGatewayIp(ScanManager.getGatewayIp());
	}
	
	/**
	 * Count and items are read live from the shared RouterManager device list, so any change to
	 * that list needs notifyDataSetChanged, which the reply handler calls after each rebuild.
	 */
	public int getCount() {
		return RouterManager.getInstance().getDevices().size();
	}

	public Object getItem(int position) {
		return RouterManager.getInstance().getDevices().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the row through the ViewHolder tag and fills in name, address, mode label and
	 * bandwidth. The icon listener is set again on every bind, so it captures the current
	 * position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_auto_allocate_list,null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.item_autoallocate_nametext);
			holder.addressView = (TextView) convertView.findViewById(R.id.item_autoallocate_ipaddress);
			holder.modeView = (TextView) convertView.findViewById(R.id.item_autoallocate_model);
			holder.bandwidthView = (TextView) convertView.findViewById(R.id.item_autoallocate_max_bandwidth);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_autoallocate_low_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry returns the row untouched, so a recycled view keeps whatever it showed
		// before.
		DeviceEntry item = RouterManager.getInstance().getDevices().get(position);
		if (item == null) {
			return convertView;
		}
		holder.nameView.setText(item.name);
		holder.addressView.setText(item.address);
		// Mode "0" and a missing mode both show the guarantee label; any other value shows the
		// limit label.
		if(item.mode!=null){
    		if(item.mode.equals("0")){
    			holder.modeView.setText(guaranteeMinLabel);
    		}else{
    			holder.modeView.setText(limitMaxLabel);
    		}
    	}else{
    		holder.modeView.setText(guaranteeMinLabel);
    	}
		// For this mixed-case net type the limit label replaces whatever the mode check set.
		if("Tenda".equals(RouterConfig.getNetType())){
			holder.modeView.setText(limitMaxLabel);
		}
		// Only the part before the first dot is shown, so "12.50" becomes "12"; empty or null
		// values are set as they are.
		if (!TextUtils.isEmpty(item.bandwidth)) {
			if (item.bandwidth.contains(".")) {
				holder.bandwidthView.setText(item.bandwidth.substring(0,item.bandwidth.indexOf(".")));
			} else {
				holder.bandwidthView.setText(item.bandwidth);
			}
		} else {
			holder.bandwidthView.setText(item.bandwidth);
		}
		holder.iconView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// If the router differs from the one the list was loaded from, no delete happens
				// and LoginManager's auto login starts instead.
				if (RouterManager.getInstance().isRouterSame()) {
					// Without hasConfigFile(1305), only a toast asking whether the router was
					// switched is shown.
					if(RouterConfig.hasConfigFile(1305)){
						deleteDialog = new ConfirmDialog(activity, "温馨提示", "您确定删除该数据吗？")
							.setConfirmListener(new android.view.View.OnClickListener() {
								public void onClick(View view) {
									// This progress dialog stays up across the asynchronous chain
									// and is closed by responseListener, or right below when the
									// position is stale.
									progressDialog = ProgressDialog.show(context, "正在删除限速规则", "请耐心等待...");
									progressDialog.show();
									// When RouterManager reports connected, which the rebuild sets
									// for the "everyone except me" case, every rule is cleared
									// through queryBandwidth instead of deleting one. currentIp is
									// first taken from the key of the pair whose value is this
									// phone's Wi-Fi MAC, using the matchIndex read right after a
									// successful selectPairByValue.
									if(RouterManager.getInstance().connected){
										if(RouterManager.getInstance().selectPairByValue(ScanManager.getWifiMac())){
											currentIp = RouterManager.getInstance().getPairs().get(RouterManager.getInstance().matchIndex).key;
										}
										queryBandwidth();
									}else{
										// The position is checked against the current device list
										// because the list may have been rebuilt since this row
										// was bound; a stale position shows an error toast and
										// sends nothing.
										if(RouterManager.getInstance().getDevices().size()>position){
											// selectedIndex is stored before applyRule so the
											// 0x57d reply can remove the same rule from
											// RouterManager.
											selectedIndex = RouterManager.getInstance().getDevices().get(position).index;
											applyRule(
													RouterManager.getInstance().getRules().get(selectedIndex).startIp, 
													RouterManager.getInstance().getRules().get(selectedIndex).endIp, 
													RouterManager.getInstance().getDevices().get(position).mode,
													RouterManager.getInstance().getDevices().get(position).bandwidth);
									    }else{
									    	if (progressDialog != null) {
									    		progressDialog.dismiss();
									    		progressDialog = null;
									    	}
									    	AppUtil.showShortToast("数据错误，麻烦您重新进入本页面刷新数据！");
									    }
									}
									// The confirm dialog is closed and released whichever branch
									// ran.
									if (deleteDialog != null) {
										deleteDialog.dismiss();
									}
									deleteDialog = null;
								}
							})
							.setCancelListener(new android.view.View.OnClickListener() {
								public void onClick(View view) {
									if (deleteDialog != null) {
										deleteDialog.dismiss();
									}
									deleteDialog = null;
								}
							});
						// A tap outside does not cancel the dialog. show is skipped when the
						// activity is missing or finishing, so no dialog is attached to a window
						// that is going away.
						deleteDialog.setCanceledOnTouchOutside(false);
						if (activity != null && !activity.isFinishing()){
							deleteDialog.show();
						}
					}else {
						AppUtil.showShortToast("请检查您是否切换了路由器！");
					}
				} else {
					// Each tap on a different router builds a fresh LoginManager in place of any
					// earlier one.
					if(modePanel!=null){
						modePanel = null;
					}
					modePanel = new LoginManager(context, null);
					modePanel.checkAutoLogin();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the five row views in the view tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
	    TextView nameView;
	    TextView addressView;
	    TextView modeView;
	    TextView bandwidthView;
	    ImageView iconView;
	}
	
	/**
	 * Sends command 0x57e through CommandDispatcher, and the reply arrives in responseListener.
	 * With counter 0 the request carries one entry named TotalbandWidth holding the router SSID;
	 * otherwise it carries no parameters.
	 */
	final void queryBandwidth() {
    	if(RouterManager.getInstance().counter==0){
    		ArrayList<PeerProfile> params = new ArrayList<PeerProfile>();
        	PeerProfile item = new PeerProfile();
            item.address = "TotalbandWidth";
            item.groupName = RouterManager.getInstance().getRouterSsid();
            params.add(item);
        	CommandDispatcher.getInstance().sendItemCommand(null, 0x57e, params, responseListener);
        }else{
        	CommandDispatcher.getInstance().sendItemCommand(null, 0x57e, null, responseListener);
        }
	}
	
	/**
	 * One callback for every command this adapter sends, chosen by the item key. Both delete paths
	 * end in case 0x594, and a reboot started from there ends in case 0x3f0.
	 */
	ResultListener responseListener = new ResultListener() {
		public void onResult(int itemKey, DeviceInfo2 response) {
			switch(itemKey){
			// Reply to the reboot request: hides progress and clears NetAPP's login, connection,
			// config and token state, so the app must reconnect.
			case 0x3f0:
				if (progressDialog != null) {
			        progressDialog.dismiss();
			        progressDialog = null;
			    }
				NetAPP.getInstance().setLoggedIn(false);
				NetAPP.getInstance().setRouterConnected(false);
				NetAPP.getInstance().setConfigLoaded(false);
				NetAPP.getInstance().setRouterToken("");
				break;
			// Reply to a single-rule delete. Success, or a failure reply with sequence 10004,
			// removes the rule and rebuilds the list. Any other failure reports code 39 and shows
			// a toast. A null reply clears the login state.
			case 0x57d:
				if(response!=null){
					if(response.enabled){
							// If the deleted rule covered a single suffix, that suffix becomes
							// currentIp so its pair can be cleared afterwards; otherwise currentIp
							// keeps its earlier value, which may be null.
							if(RouterManager.getInstance().getRules().size()>selectedIndex &&
									RouterManager.getInstance().getRules().get(selectedIndex).startIp.equals(RouterManager.getInstance().getRules().get(selectedIndex).endIp)){
								currentIp = RouterManager.getInstance().getRules().get(selectedIndex).startIp;
							}
							// Removes the rule at selectedIndex, then rebuilds the whole device
							// list from the remaining rules, giving each new DeviceEntry the
							// rule's new position i.
							RouterManager.getInstance().removeRuleAt(selectedIndex);
							RouterManager.getInstance().getDevices().clear();
							// conflictFound and connected are cleared before the loop so each
							// rebuild works them out again; only the first rule matching the
							// "everyone except me" pattern keeps that label.
							conflictFound = false;
							RouterManager.getInstance().connected = false;
							for(int i=0; i<RouterManager.getInstance().getRules().size(); i++){
								ArrayList<String> devAndMac = checkRuleConflict(
										RouterManager.getInstance().getRules().get(i).startIp, 
										RouterManager.getInstance().getRules().get(i).endIp);
								// A match stores the rule's start as the router address and marks
								// connected, which sends a later delete tap to queryBandwidth.
								if (everyoneExceptMeLabel.equals(devAndMac.get(0))) {
        							RouterManager.getInstance().setRouterAddress(RouterManager.getInstance().getRules().get(i).startIp);
        							RouterManager.getInstance().connected = true;
                                }
								// Entries labelled "hasfound" repeat an "everyone except me" group
								// that is already listed, so they are not added.
								if(!"hasfound".equals(devAndMac.get(0))){
									DeviceEntry item = new DeviceEntry(devAndMac.get(0), devAndMac.get(1), 
											RouterManager.getInstance().getRules().get(i).bandwidth, 
											RouterManager.getInstance().getRules().get(i).startIp, i);
									RouterManager.getInstance().getDevices().add(item);
								}
							}
							notifyDataSetChanged();
							// The MAC for currentIp is looked up under prefix plus suffix; the
							// follow-up is sent only when currentIp is non-empty and the MAC is
							// not an empty string.
							String macAddress = RouterManager.getInstance().getPairValue(
									RouterManager.getInstance().getNetPrefix()+currentIp);
							if(currentIp != null && !"".equals(currentIp) && !"".equals(macAddress)){
								ArrayList<PeerProfile> params = new ArrayList<PeerProfile>();
								// The shape of the 0x594 follow-up depends on the router: login
								// mode "3" or "14" sends the MAC alone, the upper-case net type
								// sends one semicolon-joined string, and all others send the MAC
								// with dashes plus the full IP.
								if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())){
									PeerProfile item = new PeerProfile();
						            item.address = "TerminalMAC";
						            item.groupName = macAddress;
						            params.add(item);
								}else if("TENDA".equals(RouterConfig.getNetType())){
									String groupName = ";"+RouterManager.getInstance().getNetPrefix()+currentIp+";"+macAddress+";1;86400";
									PeerProfile item = new PeerProfile();
						            item.address = "TerminalMAC";
						            item.groupName = groupName;
						            params.add(item);
								}else {
									PeerProfile item = new PeerProfile();
						            item.address = "TerminalMAC";
						            // Colons become dashes, so "AA:BB:CC" is sent as "AA-BB-CC".
						            item.groupName = macAddress.replaceAll(":", "-");
						            params.add(item);
						            PeerProfile item2 = new PeerProfile();
						            item2.address = "TerminalIP";
						            item2.groupName = RouterManager.getInstance().getNetPrefix()+currentIp;
						            params.add(item2);
								}
								CommandDispatcher.getInstance().sendItemCommand(null, 0x594, params, responseListener);
							}else{
								if (progressDialog != null) {
							        progressDialog.dismiss();
							        progressDialog = null;
							    }
							}	
					}else{
						// Sequence 10004 gets the same rule removal, rebuild and follow-up as a
						// success reply.
						if(10004 == response.sequence){
							if(RouterManager.getInstance().getRules().get(selectedIndex).startIp.equals(RouterManager.getInstance().getRules().get(selectedIndex).endIp)){
								currentIp = RouterManager.getInstance().getRules().get(selectedIndex).startIp;
							}
							RouterManager.getInstance().removeRuleAt(selectedIndex);
							RouterManager.getInstance().getDevices().clear();
							conflictFound = false;
							RouterManager.getInstance().connected = false;
							for(int i=0; i<RouterManager.getInstance().getRules().size(); i++){
								ArrayList<String> devAndMac = checkRuleConflict(
										RouterManager.getInstance().getRules().get(i).startIp, 
										RouterManager.getInstance().getRules().get(i).endIp);
								if (everyoneExceptMeLabel.equals(devAndMac.get(0))) {
        							RouterManager.getInstance().setRouterAddress(RouterManager.getInstance().getRules().get(i).startIp);
        							RouterManager.getInstance().connected = true;
                                }
								if(!"hasfound".equals(devAndMac.get(0))){
									DeviceEntry item = new DeviceEntry(devAndMac.get(0), devAndMac.get(1), 
											RouterManager.getInstance().getRules().get(i).bandwidth, 
											RouterManager.getInstance().getRules().get(i).startIp, i);
									RouterManager.getInstance().getDevices().add(item);
								}
							}
							notifyDataSetChanged();
							String macAddress = RouterManager.getInstance().getPairValue(
									RouterManager.getInstance().getNetPrefix()+currentIp);
							if(currentIp != null && !"".equals(currentIp) && !"".equals(macAddress)){	
								ArrayList<PeerProfile> params = new ArrayList<PeerProfile>();
								if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())){
									PeerProfile item = new PeerProfile();
						            item.address = "TerminalMAC";
						            item.groupName = macAddress;
						            params.add(item);
								}else if("TENDA".equals(RouterConfig.getNetType())){
									String groupName = ";"+currentIp+";"+macAddress+";1;86400";
									PeerProfile item = new PeerProfile();
						            item.address = "TerminalMAC";
						            item.groupName = groupName;
						            params.add(item);
								}else {
									PeerProfile item = new PeerProfile();
						            item.address = "TerminalMAC";
						            item.groupName = macAddress.replaceAll(":", "-");
						            params.add(item);
						            PeerProfile item2 = new PeerProfile();
						            item2.address = "TerminalIP";
						            item2.groupName = RouterManager.getInstance().getNetPrefix()+currentIp;
						            params.add(item2);
								}
								CommandDispatcher.getInstance().sendItemCommand(null, 0x594, params, responseListener);
							}else{
								if (progressDialog != null) {
							        progressDialog.dismiss();
							        progressDialog = null;
							    }
							}	
						}else{
							if (progressDialog != null) {
						        progressDialog.dismiss();
						        progressDialog = null;
						    }
							// Failure: the progress dialog closes, ExceptionReporter receives code
							// 39 with net type, version and login mode, and a toast asks the user
							// to retry.
							ExceptionReporter errReporter = null;
							errReporter = new ExceptionReporter();
							HashMap<String, String> info = new HashMap<String, String>();
					      	info.put("device_type:", RouterConfig.getNetType());
					      	info.put("device_version:", RouterConfig.getNerVersion());
					      	info.put("router_loginmode:", RouterConfig.getDefaultInfo());
					        errReporter.report(39, info);
							AppUtil.showShortToast("删除规则失败，请稍候尝试！");
						}
					}
				}else{
					if (progressDialog != null) {
				        progressDialog.dismiss();
				        progressDialog = null;
				    }
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				}
				break;
			// Reply to the bulk clear from queryBandwidth. On success all local rules, tasks and
			// devices are dropped and the router address is cleared, and the list is refreshed
			// before the follow-up is sent.
			case 0x57e:
				if(response!=null){
					if(response.enabled){
						RouterManager.getInstance().getRules().clear();
						RouterManager.getInstance().resetAllTasks();
						RouterManager.getInstance().getDevices().clear();
						RouterManager.getInstance().connected = false;
						RouterManager.getInstance().setRouterAddress("");
						notifyDataSetChanged();
						// This phone's address comes from the pair whose value is its Wi-Fi MAC.
						// An empty result falls back to the local IP from ScanManager.
						currentIp = RouterManager.getInstance().getPairKey(ScanManager.getWifiMac());
						if("".equals(currentIp)){
							currentIp = ScanManager.getLocalIp();
						}
						// This follow-up uses the phone's own Wi-Fi MAC instead of a pair lookup;
						// without an IP or a MAC the chain ends here.
						String wifiMac = ScanManager.getWifiMac();
						if(currentIp != null && !"".equals(currentIp) && wifiMac!=null) {
							ArrayList<PeerProfile> params = new ArrayList<PeerProfile>();
							if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())){
								PeerProfile item = new PeerProfile();
					            item.address = "TerminalMAC";
					            item.groupName = wifiMac;
					            params.add(item);
							}else if("TENDA".equals(RouterConfig.getNetType())){
								String groupName = ";"+currentIp+";"+wifiMac+";1;86400";
								PeerProfile item = new PeerProfile();
					            item.address = "TerminalMAC";
					            item.groupName = groupName;
					            params.add(item);
							}else {
								PeerProfile item = new PeerProfile();
					            item.address = "TerminalMAC";
					            item.groupName = wifiMac.replaceAll(":", "-");
					            params.add(item);
					            PeerProfile item2 = new PeerProfile();
					            item2.address = "TerminalIP";
					            item2.groupName = currentIp;
					            params.add(item2);
							}
							CommandDispatcher.getInstance().sendItemCommand(null, 0x594, params, responseListener);
						}else{
							if (progressDialog != null) {
						        progressDialog.dismiss();
						        progressDialog = null;
						    }
						}
					}else{
						if (progressDialog != null) {
					        progressDialog.dismiss();
					        progressDialog = null;
					    }
						// Failure reports code 36 and shows a long toast.
						ExceptionReporter errReporter = null;
						errReporter = new ExceptionReporter();
						HashMap<String, String> info = new HashMap<String, String>();
				      	info.put("device_type:", RouterConfig.getNetType());
				      	info.put("device_version:", RouterConfig.getNerVersion());
				      	info.put("router_loginmode:", RouterConfig.getDefaultInfo());
				      	errReporter.report(36, info);
						AppUtil.showLongToast("删除带宽信息失败，请您稍后重新尝试！");
					}
				}else{
					if (progressDialog != null) {
				        progressDialog.dismiss();
				        progressDialog = null;
				    }
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				}
				break;
			// Last step of either delete path: the success toast appears and progress closes
			// before the reply is checked.
			case 0x594:
				AppUtil.showShortToast("规则删除成功！");
				if (progressDialog != null) {
			        progressDialog.dismiss();
			        progressDialog = null;
			    }
				if(response!=null){
					if(response.enabled){
						// On success the pair keyed by currentIp is removed from RouterManager's
						// pairs if it is present.
						int index = RouterManager.getInstance().indexOfPair(currentIp);
						if(index!=-1){
							RouterManager.getInstance().removePairAt(index);
						}
						// When RouterConfig.isIndexOff(0x594) holds, a dialog offers a reboot.
						// Confirming opens a progress dialog and sends 0x3f0, whose reply is
						// handled in the first case; Continue only closes the dialog.
						if(RouterConfig.isIndexOff(0x594)){
							rebootDialog = new ContinueDialog(activity,"温馨提示","您的设置需要重启才能生效，点击\"确定\"重启路由器，如果需要继续设置，请点击\"继续\"")
			                .setPositiveListener(new View.OnClickListener() {
								public void onClick(View view) {
									progressDialog = ProgressDialog.show(context, "正在重启路由器", "请耐心等待...");
									progressDialog.show();
					            	CommandDispatcher.getInstance().sendItemCommand(null, 0x3f0, null, responseListener);
					            	rebootDialog.dismiss();
					            	rebootDialog = null;
								}
							})
							.setContinueListener(new View.OnClickListener() {
									public void onClick(View view) {
										rebootDialog.dismiss();
										rebootDialog = null;
									}
								});
							rebootDialog.setCanceledOnTouchOutside(false);
							if (activity != null && !activity.isFinishing()){
								rebootDialog.show();
							}
						}
					}
					// currentIp is cleared on every 0x594 reply, so the next delete starts without
					// an old address.
					currentIp = null;
					notifyDataSetChanged();
				}else{
					currentIp = null;
					notifyDataSetChanged();
				}
				break;
			}
		}
	};
	/**
	 * Reboot prompt created by the 0x594 handler; each of its buttons dismisses it and sets it to
	 * null.
	 */
	protected ContinueDialog rebootDialog;

	/**
	 * Builds the delete request for one rule and sends it as 0x57d, and the reply arrives in
	 * responseListener. startSuffix and endSuffix are the last parts of the rule's addresses, and
	 * each branch fills params in the form one router type expects.
	 */
	public void applyRule(String startSuffix, String endSuffix, String mode, String bandwidth) {
		ArrayList<PeerProfile> params = new ArrayList<PeerProfile>();
		// Login mode "3" or "14": only the start address is sent, as the full IP converted by
		// ipToNumberString.
		if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())){
			String startIp = RouterManager.getInstance().getNetPrefix()+startSuffix;
			String ipNum = RouterManager.getInstance().ipToNumberString(startIp);
			PeerProfile item = new PeerProfile();
            item.address = "startIP";
            item.groupName = ipNum;
            params.add(item);
		}else if("TENDA".equals(RouterConfig.getNetType())){
			// Upper-case net type builds "80,start,end,1,max,min,1,1". By default max is the
			// parsed bandwidth and min is 12800; mode "1" sets min to the bandwidth and max to 1.
			// Example: bandwidth "500", mode "1", range 10–20 gives "80,10,20,1,1,500,1,1". A
			// parse failure leaves max 1 and min 12800.
			int minBandwidth = 12800;
			int maxBandwidth = 1;
			try{
				maxBandwidth = Integer.parseInt(bandwidth);
				if("1".equals(mode)){
					minBandwidth = maxBandwidth;
					maxBandwidth = 1;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			String groupName = "80,"+startSuffix+","+endSuffix+",1,"
						+maxBandwidth+","+minBandwidth+",1,1";
			PeerProfile item = new PeerProfile();
            item.address = "TerminalMAC";
            item.groupName = groupName;
            params.add(item);
		}else if("Tenda".equals(RouterConfig.getNetType())){
			//带宽最大值，
			int lowLimit = 0;
			try {
				// The bandwidth is divided by 1024, multiplied by 8 and truncated, so "2048" gives
				// 16; a non-numeric or null value leaves 0.
				lowLimit = (int) ((Float.parseFloat(bandwidth)/1024)*8);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			PeerProfile item = new PeerProfile();
            item.address = "MAC";
            // The start suffix is sent as it stands under the MAC key.
            item.groupName = startSuffix;
            params.add(item);
            PeerProfile item2 = new PeerProfile();
            item2.address = "BandWidth";
            item2.groupName = String.valueOf(lowLimit);
            params.add(item2);
		}else{
    		// Other types depend on RouterManager.counter: 0 sends six named fields, 2 sends the
    		// qualified range with "/1-65534" appended, and any other value sends the qualified
    		// range alone.
    		if(RouterManager.getInstance().counter==0){
    			int value = 0;
    			try {
    				// The bandwidth is multiplied by 8 and truncated, so "2.5" becomes "20". A
    				// non-numeric string is sent unchanged and a null one becomes "0".
    				value = (int) (Float.parseFloat(bandwidth)*8);
    				bandwidth = value+"";
    			} catch (NumberFormatException nfe) {
    				nfe.printStackTrace();
    			} catch (NullPointerException npe){
    				bandwidth = "0";
    				npe.printStackTrace();
    			}
    			PeerProfile item = new PeerProfile();
                item.address = "StartIP";
                item.groupName = startSuffix;
                params.add(item);
                PeerProfile item2 = new PeerProfile();
                item2.address = "EndIP";
                item2.groupName = endSuffix;
                params.add(item2);
                PeerProfile item3 = new PeerProfile();
                item3.address = "Mode";
                item3.groupName = mode;
                params.add(item3);
                PeerProfile item4 = new PeerProfile();
                item4.address = "BandWidth";
                item4.groupName = bandwidth;
                params.add(item4);
                PeerProfile item5 = new PeerProfile();
                item5.address = "Detail";
                item5.groupName = "";
                params.add(item5);
                PeerProfile item6 = new PeerProfile();
                item6.address = "State";
                item6.groupName = "1";
                params.add(item6);
    		}else if(RouterManager.getInstance().counter==2){
    			String value = RouterManager.getInstance().qualifyName(startSuffix, endSuffix);
    			PeerProfile item = new PeerProfile();
                item.address = "RuleIP";
                item.groupName = value+"/1-65534";
                params.add(item);
    		}else {
    			PeerProfile item = new PeerProfile();
                item.address = "RuleIP";
                item.groupName = RouterManager.getInstance().qualifyName(startSuffix, endSuffix);
                params.add(item);
    		}
		}
        CommandDispatcher.getInstance().sendItemCommand(null, 0x57d, params, responseListener);
	}
	
	// Returns a display label and a vendor note for a rule range; "hasfound" marks a repeated "everyone but me" match.
	final ArrayList<String> checkRuleConflict(String startSuffix, String endSuffix) {
        // Order of checks: a null start or end gives two empty strings. Otherwise the "everyone
        // except me" patterns are tried first and return early. After that a single-address rule
        // is named from the pairs and a range is shown as two addresses.
        ArrayList<String> list = new ArrayList<String>();
        if (startSuffix != null && endSuffix != null) {
            // NetAPP values take precedence; ScanManager supplies each one only when NetAPP returns
            // null.
            String gatewayIp = NetAPP.getInstance().getGatewayIp();
            if(gatewayIp == null){
            	gatewayIp = ScanManager.getGatewayIp();
            }
            String localMac = NetAPP.getInstance().getWifiMac();
            if(localMac == null){
            	localMac = ScanManager.getWifiMac();
            }
            String localIp = NetAPP.getInstance().getLocalIp();
            if(localIp==null){
            	localIp = ScanManager.getLocalIp();
            }
            if(localIp!=null){
            	localIp = localIp.substring(localIp.lastIndexOf(".")+1);
            }
            String routerSuffix = "";
            if(gatewayIp!=null){
            	routerSuffix = gatewayIp.substring(gatewayIp.lastIndexOf(".")+1);
            	gatewayIp = gatewayIp.substring(0, gatewayIp.lastIndexOf(".")+1);
            }
            // The coverage checks run only when this phone's MAC is found among the known pairs.
            if (RouterManager.getInstance().selectPairByValue(localMac)) {
            	int localSuffixAdd = 0;
            	int localSuffixMinus = 0;
            	// Suffixes on either side of the local one; if the local suffix is not a number,
            	// both stay 0.
            	try {
            		localSuffixAdd = Integer.parseInt(localIp)+1;
            		localSuffixMinus = Integer.parseInt(localIp)-1;
				} catch (Exception e) {
					e.printStackTrace();
				}
            	// With a known gateway suffix, the layout expected depends on where the router
            	// sits. Without one, only the two-rule split around the local suffix is checked: 2
            	// to local-1 and local+1 to 254.
            	if(!routerSuffix.equals("")){
            		int routerSuffixNum = Integer.parseInt(routerSuffix);
            		switch(routerSuffixNum){
            		// Router at .1: local .2 needs the single rule 3–254 and local .254 needs the
            		// single rule 2–253. Any other local suffix needs one rule from 2 to local-1
            		// and another from local+1 to 254; local 37 matches rules 2–36 and 38–254.
            		case 1:
            			if(localIp.equals("2")){
            				if (RouterManager.getInstance().getRules().size() == 1 && RouterManager.getInstance().getRules().get(0).startIp.equals("3") && 
    								RouterManager.getInstance().getRules().get(0).endIp.equals("254")) {
    	            			list.add(everyoneExceptMeLabel);
    	                        list.add("");
    	                        return list;
    	            		}
            			}else if(localIp.equals("254")){
            				if (RouterManager.getInstance().getRules().size() == 1 && RouterManager.getInstance().getRules().get(0).startIp.equals("2") && 
            						RouterManager.getInstance().getRules().get(0).endIp.equals("253")) {
    	            			list.add(everyoneExceptMeLabel);
    	                        list.add("");
    	                        return list;
    	            		}
            			}else{
            				for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
    	            			if (RouterManager.getInstance().getRules().get(i).endIp.equals(String.valueOf(localSuffixMinus)) && 
    	            					RouterManager.getInstance().getRules().get(i).startIp.equals("2")) {
    	            				for(int j=0; j<RouterManager.getInstance().getRules().size(); j++){
    	            					if(i != j && RouterManager.getInstance().getRules().get(j).startIp.equals(String.valueOf(localSuffixAdd)) && 
    	    	            					RouterManager.getInstance().getRules().get(j).endIp.equals("254")){
    	            						// The first match sets conflictFound and returns the
    	            						// label; later calls in the same rebuild return
    	            						// "hasfound", so the group is listed once.
    	            						if(conflictFound){
    	            							list.add("hasfound");
    	            							list.add("");
    	            							return list;
    	            						}
    	            						conflictFound = true;
    	    	    	            		list.add(everyoneExceptMeLabel);
    	    	    	                    list.add("");
    	    	    	                    return list;
    	            					}
    	            				}
    	            			}
    	            		}
            			}
            			break;
            		// Router at .254: the same checks moved down by one, with bounds 1 and 253.
            		// Local .1 needs 2–253, local .253 needs 1–252, and any other local suffix
            		// needs 1 to local-1 and local+1 to 253.
            		case 254:
            			if(localIp.equals("1")){
            				if (RouterManager.getInstance().getRules().size() == 1 && RouterManager.getInstance().getRules().get(0).startIp.equals("2") && 
    								RouterManager.getInstance().getRules().get(0).endIp.equals("253")) {
    	            			list.add(everyoneExceptMeLabel);
    	                        list.add("");
    	                        return list;
    	            		}
            			}else if(localIp.equals("253")){
            				if (RouterManager.getInstance().getRules().size() == 1 && RouterManager.getInstance().getRules().get(0).startIp.equals("1") && 
    								RouterManager.getInstance().getRules().get(0).endIp.equals("252")) {
    	            			list.add(everyoneExceptMeLabel);
    	                        list.add("");
    	                        return list;
    	            		}
            			}else {
            				for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
    	            			if (RouterManager.getInstance().getRules().get(i).endIp.equals(String.valueOf(localSuffixMinus)) && 
    	            					RouterManager.getInstance().getRules().get(i).startIp.equals("1")) {
    	            				for(int j=0; j<RouterManager.getInstance().getRules().size(); j++){
    	            					if(i != j && RouterManager.getInstance().getRules().get(j).startIp.equals(String.valueOf(localSuffixAdd)) && 
    	    	            					RouterManager.getInstance().getRules().get(j).endIp.equals("253")){
    	            						if(conflictFound){
    	            							list.add("hasfound");
    	            							list.add("");
    	            							return list;
    	            						}
    	            						conflictFound = true;
    	    	    	            		list.add(everyoneExceptMeLabel);
    	    	    	                    list.add("");
    	    	    	                    return list;
    	            					}
    	            				}
    	            			}
    	            		}
            			}
            			break;
            		// Router elsewhere: the rules must cover 1–254 except the local and router
            		// suffixes, in ascending order. With three rules, router 100 and local 50 need
            		// 1–49, 51–99 and 101–254; router 20 and local 50 need 1–19, 21–49 and 51–254.
            		default :
            			int localSuffix = localSuffixAdd-1;
            			int routerSuffixMinus = routerSuffixNum-1;
            			int routerSuffixnumAdd = routerSuffixNum+1;
            			if(RouterManager.getInstance().getRules().size()==3){
            				if(routerSuffixNum < localSuffix){
            					if(RouterManager.getInstance().getRules().get(0).startIp.equals("1") && 
            							RouterManager.getInstance().getRules().get(0).endIp.equals(String.valueOf(routerSuffixMinus)) && 
            							RouterManager.getInstance().getRules().get(1).startIp.equals(String.valueOf(routerSuffixnumAdd)) && 
            							RouterManager.getInstance().getRules().get(1).endIp.equals(String.valueOf(localSuffixMinus)) && 
            							RouterManager.getInstance().getRules().get(2).startIp.equals(String.valueOf(localSuffixAdd)) && 
            							RouterManager.getInstance().getRules().get(2).endIp.equals("254")){
            						if(conflictFound){
            							list.add("hasfound");
            							list.add("");
            							return list;
            						}
            						conflictFound = true;
    	    	            		list.add(everyoneExceptMeLabel);
    	    	                    list.add("");
    	    	                    return list;
            					}
            				}else{
            					if(RouterManager.getInstance().getRules().get(0).startIp.equals("1") && 
                						RouterManager.getInstance().getRules().get(0).endIp.equals(String.valueOf(localSuffixMinus)) && 
                						RouterManager.getInstance().getRules().get(1).startIp.equals(String.valueOf(localSuffixAdd)) && 
                						RouterManager.getInstance().getRules().get(1).endIp.equals(String.valueOf(routerSuffixMinus)) && 
                						RouterManager.getInstance().getRules().get(2).startIp.equals(String.valueOf(routerSuffixnumAdd)) && 
                						RouterManager.getInstance().getRules().get(2).endIp.equals("254")){
                					if(conflictFound){
            							list.add("hasfound");
            							list.add("");
            							return list;
            						}
                					conflictFound = true;
    	    	            		list.add(everyoneExceptMeLabel);
    	    	                    list.add("");
    	    	                    return list;
            					}
            				}
            			}else if(RouterManager.getInstance().getRules().size()==2 && (routerSuffixNum == localSuffixAdd || routerSuffixNum == localSuffixMinus)){
            				if(routerSuffixNum < localSuffix){
            					if(RouterManager.getInstance().getRules().get(0).startIp.equals("1") && 
            							RouterManager.getInstance().getRules().get(0).endIp.equals(String.valueOf(routerSuffixMinus)) && 
            							RouterManager.getInstance().getRules().get(1).startIp.equals(String.valueOf(localSuffixAdd)) && 
            							RouterManager.getInstance().getRules().get(1).endIp.equals("254")){
            						if(conflictFound){
            							list.add("hasfound");
            							list.add("");
            							return list;
            						}
            						conflictFound = true;
    	    	            		list.add(everyoneExceptMeLabel);
    	    	                    list.add("");
    	    	                    return list;
            					}
            				}else{
            					if(RouterManager.getInstance().getRules().get(0).startIp.equals("1") && 
                						RouterManager.getInstance().getRules().get(0).endIp.equals(String.valueOf(localSuffixMinus)) && 
                						RouterManager.getInstance().getRules().get(1).startIp.equals(String.valueOf(routerSuffixnumAdd)) && 
                						RouterManager.getInstance().getRules().get(1).endIp.equals("254")){
                					if(conflictFound){
            							list.add("hasfound");
            							list.add("");
            							return list;
            						}
                					conflictFound = true;
    	    	            		list.add(everyoneExceptMeLabel);
    	    	                    list.add("");
    	    	                    return list;
            					}
            				}
            			}
            			break;
            		}
            	}else{
            		for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
            			if (RouterManager.getInstance().getRules().get(i).endIp.equals(String.valueOf(localSuffixMinus)) && 
            					RouterManager.getInstance().getRules().get(i).startIp.equals("2")) {
            				for(int j=0; j<RouterManager.getInstance().getRules().size(); j++){
            					if(i != j && RouterManager.getInstance().getRules().get(j).startIp.equals(String.valueOf(localSuffixAdd)) && 
    	            					RouterManager.getInstance().getRules().get(j).endIp.equals("254")){
    	            					if(conflictFound){
    	        							list.add("hasfound");
    	        							list.add("");
    	        							return list;
    	        						}
    	        						conflictFound = true;
        	    	            		list.add(everyoneExceptMeLabel);
        	    	                    list.add("");
        	    	                    return list;
            					}
            				}
            			}
            		}
            	}
                
            }
            // Single-address rule: the full IP is the gateway prefix plus the suffix, and its MAC
            // and vendor come from the pairs and ScanManager.
            if(startSuffix.equals(endSuffix)){
            	String deviceIp = gatewayIp + startSuffix;
            	String macAddress = RouterManager.getInstance().getPairValue(deviceIp);
            	String manufacturer = ScanManager.getInstance().getVendorByMac(macAddress);
            	// The first pair with this MAC gives the label: its name, or the IP when the name
            	// is null. The second entry is the vendor in parentheses, or empty.
            	if(macAddress!=null && !macAddress.equals("")){
            		for (int i = 0; i < RouterManager.getInstance().getPairs().size(); i++) {
                        if (macAddress.equals(RouterManager.getInstance().getPairs().get(i).value)) {
                        	if (RouterManager.getInstance().getPairs().get(i).name != null) {
                        		if (manufacturer != null) {
                                	list.add(RouterManager.getInstance().getPairs().get(i).name);
                                	list.add("("+manufacturer+")");
                                } else {
                                	list.add(RouterManager.getInstance().getPairs().get(i).name);
                                	list.add("");
                                }
                            } else {
                        		list.add(gatewayIp + startSuffix);
                        		if (manufacturer != null) {
                        			list.add("("+manufacturer+")");
                        		} else {
                        			list.add("");
                        		}
                            }
                        	return list;
                        }
                    }
            	}
            	// When no pair matches, the IP is the label, followed by the vendor in parentheses
            	// when it is known.
            	if (manufacturer != null) {
					list.add(deviceIp);
					list.add("("+manufacturer+")");
				}else if (deviceIp == null) {
					list.clear();
					list.add(gatewayIp + startSuffix);
					list.add("");
				}else {
					list.add(deviceIp);
					list.add("");
				}
            }else {
            	if(gatewayIp!=null){
            		list.add(gatewayIp + startSuffix + "-");
                    list.add(gatewayIp + endSuffix);
            	}
            }
        } else {
        	list.add("");
            list.add("");
        }
        return list;
	}
	
	
}
