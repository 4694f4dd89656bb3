/*
 * Lets the user set one bandwidth limit for the other addresses on the router's subnet and pushes
 * it to the router as numbered item commands through CommandDispatcher, with every reply handled
 * in the single responseListener. The apply button leads to submitRules, which either binds this
 * phone's MAC to a free static IP first (1228, then the binding query 1128) or goes straight on.
 * Existing rules are cleared with 1406 before planRanges sends one 1305 command per address range
 * around the phone and the gateway. The fields tmpIp, pendingTask, queryResult, rangeFailed and
 * ranges carry state from each send to its reply. The text watcher writes each valid value into
 * RouterManager at once, and onBackPressed puts rawBandwidth back unless an apply finished.
 */
package com.zensatra.bandwidthcontrol;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.BindingEntry;
import unnamed.CommandDispatcher;
import unnamed.ContinueDialog;
import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.RouterManager;
import unnamed.RuleSetting;
import unnamed.ScanManager;
import unnamed.TxtRecord;

public class BandwidthControlSetAllActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bandwidth_control_set_all);
		init();
	}

	private void init() {
		bandwidthEditTextView = (EditText) findViewById(R.id.bandwidth_input);
		bandwidthEditTextView.addTextChangedListener(textWatcher);
		

		if (RouterManager.getInstance().getRouterAddress() != null) {
			// setText runs the text watcher, so a stored numeric value within the limit also
			// becomes bandwidth before any typing.
			bandwidthEditTextView.setText(RouterManager.getInstance().getRouterAddress());
			// rawBandwidth keeps the value present at opening, or the last applied one, for onBackPressed.
			rawBandwidth = RouterManager.getInstance().getRouterAddress();
		}
		
		applyButton = (Button) findViewById(R.id.btn_apply);

		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No value typed (null) or one over the limit (""): nothing is sent.
				if (bandwidth == null || bandwidth.equals("")) {
					AppUtil.showShortToast(bandwidth == null ? "内容不能为空" : "数值超限");
					return;
				}
				// When the router differs from the one RouterManager was set up for, only an
				// auto-login is started and nothing is submitted on this click.
				if (RouterManager.getInstance().isRouterSame() == false) {
					if (task != null) {
						task = null;
					}
					task = new LoginManager(
							BandwidthControlSetAllActivity.this, null);
					task.checkAutoLogin();
				} else {
					// Existing rules get replaced, because submitRules ends up sending 1406, which
					// clears them, so the user is asked first. Either button nulls the dialog
					// field, so a later click builds a fresh dialog.
					if (RouterManager.getInstance().getRules().size() > 0) {
						confirmDialog = new ContinueDialog(BandwidthControlSetAllActivity.this, "温馨提示",
								"您的设置与已经存在的限速规则有冲突，您是否设置新的限速规则？")
								.setPositiveListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										submitRules();
										if (confirmDialog != null) {
											confirmDialog.dismiss();
										}
										confirmDialog = null;
									}
								}).setCancelListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (confirmDialog != null) {
											confirmDialog.dismiss();
										}
										confirmDialog = null;
									}
								});
						confirmDialog.setCanceledOnTouchOutside(false);
						confirmDialog.show();
					} else {
						submitRules();
					}
				}
			}
		});
	}

	/**
	 * Chooses a path by the phone's binding. If getPairKey for the Wi-Fi MAC returns anything but
	 * an empty string, it goes straight to clearing or planning rules. An empty string means a
	 * static IP must be bound first via bindTerminalIp, whose replies (1228, then 1128) resume the
	 * same choice between sendTotalBandwidth and planRanges.
	 */
	final void submitRules() {
		if (!"".equals(RouterManager.getInstance().getPairKey(ScanManager.getWifiMac()))) {
			progressDialog = ProgressDialog
					.show(BandwidthControlSetAllActivity.this, "设置网速配置",
							"请耐心等待...");
			progressDialog.show();

			if (RouterManager.getInstance().getRules().size() > 0) {
				sendTotalBandwidth();
			} else {
				planRanges();
			}
		} else {
			// When RouterConfig reports item 1228 as off, binding needs a router restart.
			// Accepting sets RouterManager.pending, which makes a complete 1305 success send
			// restart command 1008 instead of leaving the screen. Cancelling sends nothing.
			if (RouterConfig.isIndexOff(1228)) {
				tipDialog = new ContinueDialog(
						BandwidthControlSetAllActivity.this, "温馨提示",
						"您的设置需要重启才能生效，点击\"确定\"稍后会自动重启路由器，否则请点击\"取消\"").setPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bindTerminalIp();
						RouterManager.getInstance().pending = true;
						if (tipDialog != null) {
							tipDialog.dismiss();
						}
						tipDialog = null;
					}
				}).setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (tipDialog != null) {
							tipDialog.dismiss();
						}
						tipDialog = null;
					}
				});
				tipDialog.setCanceledOnTouchOutside(false);
				tipDialog.show();
			} else {
				bindTerminalIp();
			} 
		}
	}

	/**
	 * Picks a free host number outside the block parsed from the credentials and asks the router
	 * to bind this phone's MAC to that address.
	 */
	final void bindTerminalIp() {
		progressDialog = ProgressDialog.show(BandwidthControlSetAllActivity.this, "设置网速配置",
				"请耐心等待...");
		progressDialog.show();

		String gateWay = ScanManager.getGatewayIp();
		String gateWayNumber = "";
		if (gateWay != null) {
			gateWayNumber = gateWay.substring(gateWay.lastIndexOf(".") + 1);
			gateWay = gateWay.substring(0, gateWay.lastIndexOf(".") + 1);
		}
		
		int start = 0;
		int end = 0;
		int gateWay_i = 0;
		try {
			// The credentials' user and password fields are read as the first and last host
			// numbers of a block. Any non-numeric value ends the method here with the dialog
			// dismissed.
			start = Integer.parseInt(RouterManager.getInstance().getCredentials().user);
			end = Integer.parseInt(RouterManager.getInstance().getCredentials().password);
			gateWay_i = Integer.parseInt(gateWayNumber);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.showShortToast("规则获取失败，请稍后尝试");
			progressDialog.dismiss();
			return;
		}
		// 校验IP可用的数目
		int duo = 252 - (end - start+1);
		int dis = RouterManager.getInstance().getPairs().size();

		if (duo < dis) {
			// 无多余IP
			AppUtil.showShortToast("没有多余的IP用于绑定您的设备，请登录路由器手动删除一些静态绑定的IP");
			progressDialog.dismiss();
			return;
		}		

		
		// 查找前半段可用IP
		int index = 2;
		// Scans upward from 2 to start - 1, skipping the gateway's number, and stops at the first
		// address that indexOfPair does not find. If the loop runs out, index equals start.
		for (index = 2; index < start; index++) {
			if(index == gateWay_i){
				continue;
			}
			
			String newIP = gateWay + index;
			int val = RouterManager.getInstance().indexOfPair(newIP);
			if (val == -1) {
				break;
			}
		}
		// The high side is searched only when the low side is full, going down from 254 to end +
		// 1. index becomes -1 unless a free number turns up.
		if (index >= start) {
			index = -1;
			// 查找后半段
			for (int back = 254; back > end; back--) {
				if(back == gateWay_i){
					continue;
				}
				String newIP = gateWay + back;
				int val = RouterManager.getInstance().indexOfPair(newIP);
				if (val == -1) {
					index = back;
					break;
				}
			}
		}
		if (index == -1) {
			AppUtil.showShortToast("没有多余的IP用于绑定您的设备，请登录路由器手动删除一些静态绑定的IP");
			progressDialog.dismiss();
			return;
		}
		// tmpIp keeps the chosen address so that the 1128 reply can record it as this phone's pair
		// if the router's list lacks it.
		tmpIp = gateWay + index;

		ArrayList<PeerProfile> setting = new ArrayList<PeerProfile>();
		
		// Router families take the binding in different shapes. For default info 3 or 14 the MAC
		// and IP go as separate items, with the MAC as ScanManager reports it. TENDA gets one
		// semicolon-joined string of IP, MAC and two fixed fields. The rest get separate items,
		// with the colons in the MAC turned into dashes.
		if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())){
			PeerProfile item1 = new PeerProfile();
			item1.address = "TerminalMAC";
			item1.groupName = ScanManager.getWifiMac();
			setting.add(item1);

			PeerProfile item2 = new PeerProfile();
			item2.address = "TerminalIP";
			item2.groupName = tmpIp;
			setting.add(item2);
		}
		else if("TENDA".equals(RouterConfig.getNetType())){
			String tmp = ";" + tmpIp + ";" + ScanManager.getWifiMac() + ";1;86400";
			PeerProfile item1 = new PeerProfile();
			item1.address = "TerminalMAC";
			item1.groupName = tmp;
			setting.add(item1);
		} else {
			PeerProfile item1 = new PeerProfile();
			item1.address = "TerminalMAC";
			item1.groupName = ScanManager.getWifiMac().replaceAll(":", "-");
			setting.add(item1);

			PeerProfile item2 = new PeerProfile();
			item2.address = "TerminalIP";
			item2.groupName = tmpIp;
			setting.add(item2);
		}
		
		CommandDispatcher.getInstance().sendItemCommand(null, 1228, setting, responseListener);
	}

	private EditText bandwidthEditTextView = null;
	private Button applyButton = null;
	/**
	 * onTextChanged only shows warnings; afterTextChanged decides what bandwidth holds.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			if (text == null) {
				AppUtil.showShortToast("内容不能为空");
			}
			try {
				int number = Integer.parseInt(text.toString());
				// A parse failure, such as on empty or non-numeric text, is only printed, so no
				// toast appears for it.
				if (number > 100000) {
					AppUtil.showShortToast("数值超限");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text leaves bandwidth at its previous value, so clearing the field does not
			// stop apply from sending the last number.
			if (s != null && !s.toString().equals("")) {
				int number = 0;
				try {
					number = Integer.parseInt(s.toString());
					// A value up to 100000 becomes bandwidth and is written to RouterManager at
					// once, before any apply; e.g. typing 500 stores "500". Above the limit,
					// bandwidth becomes the empty string, which the apply check rejects, and
					// RouterManager keeps its last valid value. Non-numeric text throws before
					// either assignment.
					if (number <= 100000) {
						bandwidth = s.toString();
						try {
							if (!bandwidth.equals("")) {
								RouterManager.getInstance().setRouterAddress(
										bandwidth);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						bandwidth = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Starts as the local IP and is overwritten by bindTerminalIp, planRanges and the 1128 reply;
	 * the 1128 reply falls back to it when recording the phone's pair.
	 */
	String tmpIp = ScanManager.getLocalIp();
	/**
	 * Null until a valid number is typed or restored, and "" after an over-limit entry.
	 */
	String bandwidth = null;
	private String rawBandwidth = "";

	ProgressDialog progressDialog = null;
	/**
	 * pendingTask is the number of 1305 replies planRanges expects (1 to 3). queryResult counts
	 * the replies received and rangeFailed marks any refusal, so success is reported only when
	 * every range was accepted.
	 */
	int pendingTask = 2;
	int queryResult = 0;
	boolean rangeFailed = false;
	/**
	 * Ranges in send order; the 1305 handler matches the nth reply to ranges.get(n).
	 */
	ArrayList<RuleSetting> ranges = new ArrayList<RuleSetting>();

	/**
	 * Sends the TotalbandWidth item, with the value from getRouterSsid, as command 1406. A success
	 * reply clears the stored rules and then runs planRanges.
	 */
	final void sendTotalBandwidth() {
		ArrayList<PeerProfile> setting = new ArrayList<PeerProfile>();

		PeerProfile para = new PeerProfile();
		para.address = "TotalbandWidth";
		para.groupName = RouterManager.getInstance().getRouterSsid();
		setting.add(para);

		CommandDispatcher.getInstance().sendItemCommand(null, 1406, setting, responseListener);
	}

	/**
	 * Splits hosts 1 to 254 into up to three ranges built to leave out this phone's address and
	 * the gateway, and sends one 1305 command for each through addRange.
	 */
	final void planRanges() {
		String gateWayIp = NetAPP.getInstance().getGatewayIp();
		if (gateWayIp == null) {
			gateWayIp = ScanManager.getGatewayIp();
		}
		// The phone's address comes from its stored binding, not the local IP. If that is null or
		// not numeric, the parse below fails, both neighbours stay 0 and the gateway stays 1.
		tmpIp = RouterManager.getInstance().getPairKey(ScanManager.getWifiMac());

		String tmpNumber = "";
		if (tmpIp != null) {
			tmpNumber = tmpIp.substring(tmpIp.lastIndexOf(".") + 1);
		}

		String gateWayNumber = "";
		if (gateWayIp != null) {
			gateWayNumber = gateWayIp
					.substring(gateWayIp.lastIndexOf(".") + 1);
		}

		int tmpIp_i = 0;
		int tmpIp_i_add = 0;
		// gateWay_i stays 1 unless the gateway's last octet parses to another number.
		int gateWay_i = 1;
		try {
			tmpIp_i_add = Integer.parseInt(tmpNumber) + 1;
			tmpIp_i = Integer.parseInt(tmpNumber) - 1;
			if (!"1".equals(gateWayNumber)) {
				gateWay_i = Integer.parseInt(gateWayNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Counters and the range list are reset before any send, so this run's replies are counted
		// from zero.
		queryResult = 0;
		rangeFailed = false;
		ranges.clear();
		switch (gateWay_i) {
		// Gateway at .1: e.g. a phone at .100 gives 2-99 and 101-254, while a phone at .2 needs
		// only 3-254.
		case 1:
			if (tmpIp_i == 1) {
				pendingTask = 1;
				addRange(String.valueOf(tmpIp_i_add), "254");
			} else {
				pendingTask = 2;
				addRange("2", String.valueOf(tmpIp_i));
				addRange(String.valueOf(tmpIp_i_add), "254");
			}
			break;
		// Gateway at .254: e.g. a phone at .100 gives 1-99 and 101-253, while a phone at .253
		// needs only 1-252.
		case 254:
			if (tmpIp_i_add == 254) {
				pendingTask = 1;
				addRange("1", String.valueOf(tmpIp_i));
			} else {
				pendingTask = 2;
				addRange("1", String.valueOf(tmpIp_i));
				addRange(String.valueOf(tmpIp_i_add), "253");
			}
			break;

		default:
			int gateWay_i_add = gateWay_i + 1;
			int gateWay_i_sub = gateWay_i - 1;

			// Gateway below the phone with a gap, e.g. gateway 50 and phone 100 give 1-49, 51-99
			// and 101-254.
			if (gateWay_i < tmpIp_i_add && gateWay_i != tmpIp_i) {
				pendingTask = 3;
				addRange("1", String.valueOf(gateWay_i_sub));
				addRange(String.valueOf(gateWay_i_add), String.valueOf(tmpIp_i));
				addRange(String.valueOf(tmpIp_i_add), "254");
			} else if (gateWay_i == tmpIp_i_add) {
				pendingTask = 2;
				addRange("1", String.valueOf(tmpIp_i));
				addRange(String.valueOf(gateWay_i_add), "254");
			} else if (gateWay_i == tmpIp_i) {
				pendingTask = 2;
				addRange("1", String.valueOf(gateWay_i_sub));
				addRange(String.valueOf(tmpIp_i_add), "254");
			} else {
				pendingTask = 3;
				addRange("1", String.valueOf(tmpIp_i));
				addRange(String.valueOf(tmpIp_i_add), String.valueOf(gateWay_i_sub));
				addRange(String.valueOf(gateWay_i_add), "254");
			}

			break;
		}
	}
	
 

	/**
	 * Records the range, then sends one 1305 command whose items depend on the router family.
	 * Ranges and sends stay in the same order so that the 1305 handler can pair them.
	 */
	private void addRange(String startIp, String endIp) {
		ranges.add(new RuleSetting(BandwidthControlSetAllActivity.this, startIp, endIp));

		ArrayList<PeerProfile> setting = new ArrayList<PeerProfile>();

		// For default info 3 or 14, both ends go as numbers from ipToNumber on the full address,
		// with the limit in BandWidthTwo as bandwidth times 8, e.g. 500 gives 4000. An unparseable
		// bandwidth sends 0.
		if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())){
			String startLongIP = Long.toString(RouterManager.getInstance().ipToNumber(RouterManager.getInstance().getNetPrefix() + startIp));
			String endLongIP = Long.toString(RouterManager.getInstance().ipToNumber(RouterManager.getInstance().getNetPrefix() + endIp));			
			
			int maxBandwidth = 0;
			try {
				maxBandwidth = Integer.parseInt(bandwidth) * 8;
			} catch (NumberFormatException e) {
			}
			PeerProfile para = new PeerProfile();
			para.address = "StartIP";
			para.groupName = startLongIP;
			setting.add(para);

			para = new PeerProfile();
			para.address = "EndIP";
			para.groupName = endLongIP;
			setting.add(para);

			para = new PeerProfile();
			para.address = "BandWidthOne";
			para.groupName = "1";
			setting.add(para);
			
			para = new PeerProfile();
			para.address = "BandWidthTwo";
			para.groupName = maxBandwidth + "";
			setting.add(para);
		}
		else if("TENDA".equals(RouterConfig.getNetType())){
			int maxBandwidth = 12800;
			try {
				maxBandwidth = Integer.parseInt(bandwidth);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String value = "80,"+startIp +","+ endIp+",1,1,"+maxBandwidth+",1,1";
			
			PeerProfile para = new PeerProfile();
			para.address = "TerminalMAC";
			para.groupName = value;
			setting.add(para);
		} else {
			// 不同路由器的兼容问题
			if (RouterManager.getInstance().counter == 0) {
				PeerProfile para = new PeerProfile();
				para.address = "StartIP";
				para.groupName = startIp;
				setting.add(para);

				para = new PeerProfile();
				para.address = "EndIP";
				para.groupName = endIp;
				setting.add(para);

				para = new PeerProfile();
				para.address = "State";
				para.groupName = "1";
				setting.add(para);
			} else {
				PeerProfile para = new PeerProfile();
				para.address = "StartIP";
				para.groupName = RouterManager.getInstance().getNetPrefix() + startIp;
				setting.add(para);

				para = new PeerProfile();
				para.address = "EndIP";
				para.groupName = RouterManager.getInstance().getNetPrefix() + endIp;
				setting.add(para);
			}

			// Both variants send Mode 1 and BandWidth as bandwidth times 8, or 0 if it does not
			// parse.
			int maxBandwidth = 0;
			try {
				maxBandwidth = Integer.parseInt(bandwidth) * 8;
			} catch (NumberFormatException e) {
			}

			PeerProfile para = new PeerProfile();
			para.address = "Mode";
			para.groupName = "1";
			setting.add(para);

			para = new PeerProfile();
			para.address = "BandWidth";
			para.groupName = maxBandwidth + "";
			setting.add(para);
		}
		CommandDispatcher.getInstance().sendItemCommand(null, 1305, setting, responseListener);
	}

	/**
	 * Handles the reply to every command this screen sends, switched on the command number. A null
	 * reply to 1228, 1305 or 1406 dismisses the dialog and clears the login and update flags.
	 */
	ResultListener responseListener = new ResultListener() {

		@Override
		public void onResult(int cmd, DeviceInfo2 response) {
			switch (cmd) {
			// Binding list reply after a successful bind: rebuilds RouterManager's pairs from
			// records 1 to count, turning MACs to upper case with colons and taking the IP at the
			// same position. A null or disabled reply keeps the old list and carries on.
			case 1128:
				if (response != null && response.enabled) {
					int count = response.getRecordCount();
					RouterManager.getInstance().getPairs().clear();
					for (int i = 1; i <= count; i++) {
						HashMap<String, TxtRecord> record = response.getRecords(i);
						TxtRecord mac = record.get("TerminalMAC");
						TxtRecord ip = record.get("TerminalIP");
						if (mac != null) {
							for (int j = 0; j < mac.getValues().size(); j++) {
								String m = mac.getValues().get(j).replaceAll("-", ":").toUpperCase(Locale.US);
								String i_p = ip.getValues().get(j);
								BindingEntry user = new BindingEntry(m, i_p);
								RouterManager.getInstance().getPairs().add(user);
							}
						}
					}
				}
				// If the phone's MAC is still missing, the address chosen in bindTerminalIp is
				// recorded; otherwise the router's address replaces tmpIp. The flow then continues
				// as submitRules does for a bound phone.
				String val = RouterManager.getInstance().getPairKey(ScanManager.getWifiMac());
				if (val == null || "".equals(val)) {
					RouterManager.getInstance().addPair(ScanManager.getWifiMac(), tmpIp);
				} else {
					tmpIp = val;
				}

				if (RouterManager.getInstance().getRules().size() > 0) {
					sendTotalBandwidth();
				} else {
					planRanges();
				}
				break;

			// Bind reply: success queries the binding list with 1128, while a refusal dismisses
			// the dialog and reports event 35 with router type, version and login mode.
			case 1228:
				if (response == null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				} else {
					if (response.enabled) {
						CommandDispatcher.getInstance().sendItemCommand(null, 1128, null, responseListener);
					} else {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						ExceptionReporter mReporter = new ExceptionReporter();
						HashMap<String, String> mMap = new HashMap<String, String>();
						mMap.put("device_type:", RouterConfig.getNetType());
						mMap.put("device_version:", RouterConfig
								.getNerVersion());
						mMap.put("router_loginmode:", RouterConfig
								.getDefaultInfo());
						mReporter.report(35, mMap);

						AppUtil.showLongToast("IP绑定失败，请您稍后重新尝试！");
					}
				}
				break;

			case 1305:
				if (response == null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				} else {
					// Each accepted range is stored with addRule. queryResult is clamped to the
					// last index so that an extra reply cannot read past the list.
					if (response.enabled) {
						FuzzyMatchCollector.getInstance().saveData(8, "Y");
						if (queryResult >= ranges.size()) {
							queryResult = ranges.size() - 1;
						}
						RouterManager.getInstance().addRule(ranges.get(queryResult).address, ranges.get(queryResult).speed, "1", bandwidth);
						queryResult = queryResult + 1;
						// Finishing needs every expected reply to be a success: with pendingTask
						// 3, the third success completes the run, but one refusal sets rangeFailed
						// and no later success completes it.
						if (queryResult == pendingTask && !rangeFailed) {
							RouterManager.getInstance().connected = true;
							if (bandwidth != null) {
								// Setting rawBandwidth to the applied value makes onBackPressed
								// keep it instead of restoring the old one.
								rawBandwidth = bandwidth;
							}
							if (progressDialog != null
									&& isActivityAlive()) {
								progressDialog.dismiss();
								progressDialog = null;
							}
							// After a bind that needed a restart, command 1008 is sent, and
							// leaving the screen waits for its reply.
							if(RouterManager.getInstance().pending){
								progressDialog = ProgressDialog
										.show(BandwidthControlSetAllActivity.this,
												"正在重启路由器", "请耐心等待...");
								progressDialog.show();
								CommandDispatcher.getInstance().sendItemCommand(null, 1008, null, responseListener);
							} else {
								onBackPressed();
							}
							AppUtil.showShortToast("控制规则设置成功！");
						}
					} else {
						RouterManager.getInstance().connected = false;
						queryResult = queryResult + 1;
						rangeFailed = true;
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						
						FuzzyMatchCollector.getInstance().saveData(8, "E");

						ExceptionReporter mReporter = new ExceptionReporter();
						HashMap<String, String> mMap = new HashMap<String, String>();
						mMap.put("device_type:", RouterConfig.getNetType());
						mMap.put("device_version:", RouterConfig
								.getNerVersion());
						mMap.put("router_loginmode:", RouterConfig
								.getDefaultInfo());
						mReporter.report(37, mMap);

						AppUtil.showLongToast("设置网速信息失败，请您稍后重新尝试！");
					}
				}
				break;
			// Restart reply: whatever it contains, the session state in NetAPP is cleared, pending
			// is reset and the screen closes.
			case 1008:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				NetAPP.getInstance().setLoggedIn(false);
				NetAPP.getInstance().setConnected(false);
				NetAPP.getInstance().setRouterReady(false);
				NetAPP.getInstance().setSessionId("");		
				RouterManager.getInstance().pending = false;
				onBackPressed();
				break;
			// Rule-clear reply: success wipes the stored rules and tasks before planRanges sends
			// the new ranges, while a refusal reports event 36.
			case 1406:
				if (response == null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				} else {
					if (response.enabled) {
							RouterManager.getInstance().getRules().clear();
							RouterManager.getInstance().resetAllTasks();
							planRanges();
					} else {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						ExceptionReporter mReporter = new ExceptionReporter();
						HashMap<String, String> mMap = new HashMap<String, String>();
						mMap.put("device_type:", RouterConfig.getNetType());
						mMap.put("device_version:", RouterConfig
								.getNerVersion());
						mMap.put("router_loginmode:", RouterConfig
								.getDefaultInfo());
						mReporter
								.report(36,
										mMap);

						AppUtil.showLongToast("删除网速信息失败，请您稍后重新尝试！");
					}
				}
				break;
			}
		}

	};

	@Override
	public void onBackPressed() {
		// Restores the value held when the screen opened, or last applied, if an edit changed it.
		if (!this.rawBandwidth.equals(bandwidth)) {
			RouterManager.getInstance().setRouterAddress(this.rawBandwidth);
		}
		super.onBackPressed();
	}

	/**
	 * Kept in fields so that their own button listeners can dismiss them; each is nulled after
	 * use.
	 */
	ContinueDialog confirmDialog = null;
	ContinueDialog tipDialog = null;

	protected LoginManager task;
	/**
	 * Goes back through the superclass directly, so unlike the back key it does not restore
	 * rawBandwidth into RouterManager.
	 */
	@Override
	public void btn_goback(View view) {
		super.onBackPressed();
	}

	/**
	 * Returns false once the activity is finishing; the 1305 completion checks it before
	 * dismissing the progress dialog.
	 */
	public boolean isActivityAlive() {
		if (this == null || isFinishing()) {
			return false;
		}
		return true;
	}

}
