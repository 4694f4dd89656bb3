/*
 * Manages per-device bandwidth limits on the router through one shared instance. It reads the
 * router's rule, binding and DHCP tables, adds or replaces a limit for one device, deletes limits,
 * and copies the results onto the scanned device list. Each router request goes through
 * CommandDispatcher.sendItemCommand with a numeric command and a list of PeerProfile key/value
 * pairs. The reply reaches one of three ResultListener fields (loadCallback, addCallback,
 * deleteCallback), which switch on the command number and often send the next command, so each
 * operation is a chain of requests. Request and parse formats branch on RouterConfig's net type
 * and login mode and on RouterManager.counter, which the load chain sets. Fields such as context,
 * device, progressDialog, selectedIndex, deleteIndex and targetIp carry state from a method to the
 * callbacks it triggers, so beginLimit or confirmDelete must run before those callbacks read them.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Rule lists, bindings, counter and the connected flag live in RouterManager; this class holds
 * only the state of the operation in progress, so starting a new limit or delete overwrites the
 * context, device and dialogs of an unfinished one.
 */
public class SpeedLimitManager {
	/**
	 * Created by getInstance on its first call; the public constructor can still make separate
	 * instances that do not share this state.
	 */
	private static SpeedLimitManager instance = null;

	/**
	 * Raised by reloadRules and cleared when the load chain stops or finishes; isBusy exposes it
	 * to callers waiting for the load.
	 */
	boolean busy = false;
	Context context = null;
	ProgressDialog progressDialog = null;
	/**
	 * Limit value for the next sendDeviceRule, set through setBandwidth. The 1305 reply copies it
	 * into the device's remark, and confirmDelete passes it into the 1405 request.
	 */
	String bandwidth = "";
	/**
	 * Target device of the current limit or delete, set by beginLimit or confirmDelete and read
	 * later by the callbacks.
	 */
	DeviceInfo device = null;
	/**
	 * Confirmation or restart prompt currently shown; each click handler dismisses it and sets it
	 * back to null.
	 */
	ContinueDialog dialog = null;
	/**
	 * Index into RouterManager's rules of the existing rule that covers the device, set by
	 * applyLimit and read by addCallback's 1405 case to remove that rule locally.
	 */
	int selectedIndex = -1;
	/**
	 * Mode sent with a new rule: "1" selects the max-bandwidth form in sendDeviceRule, any other
	 * value the min-bandwidth form.
	 */
	String mode = "1";
	/**
	 * Delete confirmation from confirmDelete, held apart from dialog, which the restart prompts
	 * use.
	 */
	protected ContinueDialog confirmDialog = null;
	/**
	 * Rule index chosen in confirmDelete; deleteCallback's 1405 case reads the rule at this index
	 * and removes it.
	 */
	int deleteIndex = -1;
	/**
	 * Address whose binding the delete chain removes with 1428: a rule's last octet after a single
	 * rule delete, or a full IP after a clear-all. Reset to null when 1428 answers.
	 */
	String targetIp = null;
	/**
	 * Reset before each rebuild of the rule summaries; findConflictOwner sets it on the first rule
	 * of an everyone-except-me set so that later matching rules come back as "hasfound" and are
	 * left out.
	 */
	boolean conflictFound = false;
	/**
	 * Display label, meaning everyone except me, for a rule set that limits every address except
	 * the local host; deleteCallback compares returned names against it.
	 */
	private final String everyoneExceptMeLabel = "除我以外所有人";

	/**
	 * List adapter refreshed by notifyListChanged; null until setAdapter is called, and then
	 * refreshes are skipped.
	 */
	private DeviceListAdapter adapter = null;

	public SpeedLimitManager() {
	}

	/**
	 * Call before beginLimit: sendDeviceRule parses this value, and an unparsable one such as the
	 * initial empty string leaves the sent limit at 0.
	 */
	public void setBandwidth(String bandwidth) {
		this.bandwidth = bandwidth;
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterward.
	 */
	public static SpeedLimitManager getInstance() {
		if (instance == null) {
			instance = new SpeedLimitManager();
		}
		return instance;
	}

	public boolean isBusy() {
		return busy;
	}

	/**
	 * Empties RouterManager's rules, bindings, rule summaries, address and SSID and clears
	 * connected before any request, so a chain that fails leaves empty state instead of old
	 * entries. The mixed-case net type has no binding step and starts at 1127; other types start
	 * at 1128, whose reply requests 1127, whose reply in turn requests 1129.
	 */
	public void reloadRules() {
		RouterManager.getInstance().getRules().clear();
		RouterManager.getInstance().getPairs().clear();
		RouterManager.getInstance().getDevices().clear();
		RouterManager.getInstance().setRouterAddress("");
		RouterManager.getInstance().setRouterSsid("");
		RouterManager.getInstance().connected = false;
		// Set before sending, so isBusy reports the load as running from here until loadCallback
		// clears it.
		busy = true;
		if("Tenda".equals(RouterConfig.getNetType())){
			CommandDispatcher.getInstance().sendItemCommand(null, 1127, null, loadCallback);//下行带宽设置
		}else{
			CommandDispatcher.getInstance().sendItemCommand(null , 1128 , null, loadCallback);//分配的IP
		}
	}
	/**
	 * Parses each reply of the load chain and sends the next command: 1128 fills the binding
	 * pairs, 1127 fills the rule list and sets SSID and counter, 1129 stores the DHCP pool bounds.
	 * A null or disabled result stops the chain and clears busy.
	 */
	ResultListener loadCallback = new ResultListener() {
		@Override
		public void onResult(int sequence, DeviceInfo2 result) {
			switch (sequence) {
			case 1128:
				// A null result means no reply arrived; the chain stops here.
				if (result == null) {
					busy = false;
					return;
				}
				if (result.enabled) {
					int count = result.getRecordCount();
					// Record sets are numbered from 1 to getRecordCount inclusive.
					for (int i = 1; i <= count; i++) {
						HashMap<String, TxtRecord> map = result
								.getRecords(i);
						TxtRecord mac = map.get("TerminalMAC");
						TxtRecord ip = map.get("TerminalIP");
						if (mac != null) {
							// The MAC and IP lists are parallel: index j of TerminalMAC pairs with
							// index j of TerminalIP.
							for (int j = 0; j < mac.getValues().size(); j++) {
								// MACs are stored colon-separated in upper case, e.g.
								// aa-bb-cc-dd-ee-ff becomes AA:BB:CC:DD:EE:FF.
								String macValue = mac.getValues().get(j).replaceAll("-", ":").toUpperCase(Locale.US);;
								String ipValue = ip.getValues().get(j) ;
								BindingEntry pair = new BindingEntry(macValue, ipValue);
								RouterManager.getInstance().getPairs().add(pair);
							}
						}
					}
				}else{
					busy = false;
					return;
				}
				// Bindings are complete before the rule request goes out with the same listener.
				CommandDispatcher.getInstance().sendItemCommand(null, 1127,
						null, loadCallback);
				break;
			case 1127://下行带宽设置
				if (result == null) {
					busy = false;
					return;
				}
				if (result.enabled) {
					int count = result.getRecordCount();
					for (int i = 1; i <= count; i++) {
						HashMap<String, TxtRecord> map = result
								.getRecords(i);
						// A missing record set clears busy but only breaks the loop; the code
						// after the loop still runs and may request 1129.
						if (map == null) {
							busy = false;
							break;
						}
						// Login modes 3 and 14 report start and end as numeric IPs; each is
						// converted to dotted form and cut to its last octet, so a rule is stored
						// as, for example, 10 to 20.
						if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())){
							TxtRecord startIp = map.get("startIP");
							TxtRecord endIp = map.get("endIP");
							TxtRecord mindw = map.get("MinDownBandWidth");
							TxtRecord maxdw = map.get("MaxDownBandWidth");
							TxtRecord total = map.get("TotalbandWidth");
							if (startIp != null) {
								for (int j = 0; j < startIp.getValues().size(); j++) {
									String start = startIp.getValues().get(j);
									start = RouterManager.getInstance().numberToIp(start);
									start = start.substring(start.lastIndexOf(".") + 1);
									
									String end = endIp.getValues().get(j);
									end = RouterManager.getInstance().numberToIp(end);
									end = end.substring(end.lastIndexOf(".") + 1);
									
									// validateCode100000 picks the mode from min and max. Mode "1"
									// keeps the max value, any other the min, each divided by 8 in
									// integer arithmetic before widening to float: "1000" gives
									// 125.0 and the stored string "125.0".
									String mode = RouterManager.getInstance().validateCode100000(mindw.getValues().get(j), maxdw.getValues().get(j));
									float speed = 0;
									try{
										if("1".equals(mode))
										{
											speed = Integer.parseInt(maxdw.getValues().get(j)) / 8 ;
										}
										else
										{
											speed = Integer.parseInt(mindw.getValues().get(j)) / 8 ;
										}
									}catch(Exception e){
										e.printStackTrace();
									}
									String bandwidth =""+speed;
									RuleEntry rule = new RuleEntry(start, end, mode, bandwidth );
									RouterManager.getInstance().getRules().add(rule);
								}
							}
							// The total bandwidth label is kept in the router SSID field; when the
							// router sends none, "100000" is stored.
							if(total != null && total.getLabel() != null)
							{
								RouterManager.getInstance().setRouterSsid(total.getLabel());
							}
							else
							{
								RouterManager.getInstance().setRouterSsid("100000");
							}
						}
						else if("Tenda".equals(RouterConfig.getNetType())){
							// This net type keys rules by MAC: SSID is fixed to "102400", counter
							// to 3, and both start and end of each rule are the MAC string.
							RouterManager.getInstance().setRouterSsid("102400");
							RouterManager.getInstance().counter = 3;
							TxtRecord mac = map.get("MAC");
							TxtRecord macCopy = map.get("MAC");
							TxtRecord bandWidth = map.get("BandWidth");
							if (mac != null) {
								int speed = 0;
								for (int j = 0; j < mac.getValues().size(); j++) {
									String start = mac.getValues().get(j);
									String end = macCopy.getValues().get(j);
									String limit = macCopy.getValues().get(j);
									String value = bandWidth.getValues().get(j);
									// Entries whose bandwidth is exactly "301.00" are skipped;
									// others are converted by *1024/8 and truncated, e.g. "2.00"
									// gives 256. A failed parse keeps the previous entry's speed,
									// since speed is declared outside the loop.
									if (!value.equals("301.00")) {
										try {
											speed = (int) (Float.parseFloat(value) * 1024 / 8);
										} catch (Exception e) {
											e.printStackTrace();
										}
										String bandwidth = String.valueOf(speed);
										RuleEntry rule = new RuleEntry(start, end, limit, bandwidth);
										RouterManager.getInstance().getRules().add(rule);
									}
								}
							}
						}
						else if("TENDA".equals(RouterConfig.getNetType())){
							// The all-caps net type keeps start and end as reported and stores the
							// chosen min or max value without dividing by 8.
							TxtRecord startIp = map.get("StartIP");
							TxtRecord endIp = map.get("EndIP");
							TxtRecord mindw = map.get("MinDownBandWidth");
							TxtRecord maxdw = map.get("MaxDownBandWidth");
							RouterManager.getInstance().setRouterSsid("102400");
							if (startIp != null) {
								for (int j = 0; j < startIp.getValues().size(); j++) {
									String start = startIp.getValues().get(j);
									String end = endIp.getValues().get(j);
									
									String mode = RouterManager.getInstance().validateCode100000(mindw.getValues().get(j), maxdw.getValues().get(j));
									int speed = 0;
									try{
										if("1".equals(mode))
										{
											speed = Integer.parseInt(maxdw.getValues().get(j)) ;
											
										}
										else
										{
											speed = Integer.parseInt(mindw.getValues().get(j));
										}
									}catch(Exception e){
										e.printStackTrace();
									}
									String bandwidth =""+speed;
									RuleEntry rule = new RuleEntry(start, end, mode, bandwidth );
									RouterManager.getInstance().getRules().add(rule);
								}
							}
						}
						else
						{
							// Remaining net types come in two layouts: one with a Mode column
							// (counter 0) and one with RuleIP strings (counter 1 or 2). counter
							// later selects the request format in applyRule and sendDeviceRule.
							TxtRecord mode = map.get("Mode");
							TxtRecord freeRD = map.get("BandWidth");
							TxtRecord startip = map.get("StartIP");
							TxtRecord endIp = map.get("EndIP");
							TxtRecord total = map.get("TotalbandWidth");
							// Unlike the login mode 3/14 branch, no default SSID is set when
							// TotalbandWidth is missing.
							if(total != null)
							{
								RouterManager.getInstance().setRouterSsid(total.getLabel());
							}
							
							if (mode != null) {
								RouterManager.getInstance().counter = 0;
								// Loop length comes from StartIP; EndIP, Mode and BandWidth are
								// read at the same index.
								for (int j = 0; j < startip.getValues().size(); j++) {
									String start = startip.getValues().get(j);
									String end = endIp.getValues().get(j);
									String limit = mode.getValues().get(j);
									String bandwidth = freeRD.getValues().get(j);
									try {
										// BandWidth is divided by 8 as in the other branches; a
										// non-integer such as "12.5" fails to parse and is stored
										// unchanged.
										float bd = Integer.parseInt(bandwidth) / 8;
										bandwidth = "" + bd;
									} catch (NumberFormatException e) {
									}
									RuleEntry rule = new RuleEntry(start, end,
											limit, bandwidth);
									RouterManager.getInstance().getRules()
											.add(rule);
								}
							}
							else{
								TxtRecord ruleIp = map.get("RuleIP");
								TxtRecord min = map.get("MinDownBandWidth");
								TxtRecord max = map.get("MaxDownBandWidth");
								TxtRecord minup = map.get("MinUpBandWidth");
								TxtRecord maxup = map.get("MaxUpBandWidth");
								if(ruleIp != null){
									RouterManager.getInstance().counter = 1;
									for (int j = 0; j < ruleIp.getValues().size(); j++) {
										String rule = ruleIp.getValues().get(j);
										// A RuleIP with a slash sets counter to 2 and keeps only
										// the part before the slash; for counter 2 applyRule
										// appends "/1-65534" again.
										if(rule.contains("/"))
										{
											RouterManager.getInstance().counter = 2;
											rule = rule.substring(0, rule.indexOf("/"));
										}
										// A null result from splitSuffixPair skips the entry;
										// otherwise elements 0 and 1 are used as start and end.
										ArrayList<String> ips = RouterManager.getInstance().splitSuffixPair(rule);
										if(ips != null){
											String start = ips.get(0);
											String end = ips.get(1);
											// checkDhcpFlag chooses the mode from the four up/down
											// values; mode "1" stores the max down value, any
											// other the min, then divides by 8.
											String ruleMode = RouterManager.getInstance().checkDhcpFlag(minup.getValues().get(j), maxup.getValues().get(j),min.getValues().get(j), max.getValues().get(j));
											String bandwidth = "";
											if("1".equals(ruleMode))
											{
												bandwidth = max.getValues().get(j);
											}
											else
											{
												bandwidth = min.getValues().get(j);
											}
											try {
												float bd = Integer.parseInt(bandwidth) / 8;
												bandwidth = "" + bd;
											} catch (NumberFormatException e) {
											}
											RuleEntry ruleEntry = new RuleEntry(start, end,ruleMode, bandwidth);
											RouterManager.getInstance().getRules().add(ruleEntry);
										}
									}
								}
								else{
									// With no RuleIP column, counter keeps its earlier value
									// unless the manufacturer check and readFileChar(4) returning
									// "2" set it to 2.
									String indexString = RouterManager.getInstance().readFileChar(4);
									if("TPLINK".equals(RouterConfig.getManufacturer()) && !TextUtils.isEmpty(indexString) && "2".equals(indexString))
									{
										RouterManager.getInstance().counter = 2;
									}
								}
							}
						}
					}
				}else{
					busy = false;
					return;
				}
				// For the mixed-case net type the chain ends after the rules; other types go on to
				// request 1129 for the DHCP pool.
				if("Tenda".equals(RouterConfig.getNetType())){
					busy = false;
					return;
				}
				CommandDispatcher.getInstance().sendItemCommand(null, 1129,
						null, loadCallback);
				break;
			case 1129:
				if (result == null) {
					busy = false;
					return;
				}
				if (result.enabled) {
					// Only record set 1 is read.
					HashMap<String, TxtRecord> map = result.getRecords(1);
					if (map == null) {
						busy = false;
						return;
					}
					TxtRecord start = map.get("dhcpstartip");
					TxtRecord end = map.get("dhcpendip");
					if (start != null && end != null) {
						String fromStr = start.getLabel();
						fromStr = fromStr.substring(fromStr.lastIndexOf(".") + 1);
						String toStr = end.getLabel();
						toStr = toStr.substring(toStr.lastIndexOf(".") + 1);
						RouterManager.getInstance().setCredentials(fromStr, toStr);
					}
				}
				// The full load chain ends here.
				busy = false;
				break;
			default:
				busy = false;
				break;
			}
		}
	};

	/**
	 * Sends 1330 with the given total as TotalbandWidth and empty StartIP, EndIP, Mode, BandWidth,
	 * Detail and State fields; the reply goes to the caller's listener, not to this class's
	 * callbacks.
	 */
	public void queryBandwidth(String local, ResultListener listener) {
		ArrayList<PeerProfile> inputs = new ArrayList<PeerProfile>();
		PeerProfile p1 = new PeerProfile();
		p1.address = "TotalbandWidth";
		p1.groupName = local;
		inputs.add(p1);
		PeerProfile p2 = new PeerProfile();
		p2.address = "StartIP";
		p2.groupName = "";
		inputs.add(p2);
		PeerProfile p3 = new PeerProfile();
		p3.address = "EndIP";
		p3.groupName = "";
		inputs.add(p3);
		PeerProfile p4 = new PeerProfile();
		p4.address = "Mode";
		p4.groupName = "";
		inputs.add(p4);
		PeerProfile p5 = new PeerProfile();
		p5.address = "BandWidth";
		p5.groupName = "";
		inputs.add(p5);
		PeerProfile p6 = new PeerProfile();
		p6.address = "Detail";
		p6.groupName = "";
		inputs.add(p6);
		PeerProfile p7 = new PeerProfile();
		p7.address = "State";
		p7.groupName = "";
		inputs.add(p7);
		CommandDispatcher.getInstance().sendItemCommand(null, 1330, inputs,
				listener);
	}

	/**
	 * Copies each rule's mode and bandwidth into the extra and remark of matching scanned devices.
	 * Single-host rules match by full IP (gateway prefix plus suffix) against the device name, or
	 * for the mixed-case net type by dashed MAC. Range rules match when the device name's last
	 * octet is between start and end inclusive. A later rule overwrites an earlier one on the same
	 * device.
	 */
	public void applyRulesToDevices() {
		System.out.println("---dev---更新数据界面");
		String gateway = ScanManager.getGatewayIp();
		String prefix = gateway;
		if(gateway != null){
			prefix = gateway.substring(0,gateway.lastIndexOf(".")+1);
		}
		
		for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
			if (RouterManager.getInstance().getRules().get(i).startIp.equals(RouterManager.getInstance().getRules().get(i).endIp)) {
				String startIp  = RouterManager.getInstance().getRules().get(i).startIp ;
				if("Tenda".equals(RouterConfig.getNetType()))
				{
					startIp = RouterManager.getInstance().getRules().get(i).startIp ;
				}
				else{
					startIp = prefix + RouterManager.getInstance().getRules().get(i).startIp ;
				}
				for (int j = 0; j < DeviceManager.getInstance().getDevices().size(); j++) {
					if("Tenda".equals(RouterConfig.getNetType())){
						// For this net type the rule start holds the MAC in dashed form, so the
						// device MAC is converted from colons before comparing.
						if (startIp.equals(DeviceManager.getInstance().getDevices().get(j).getMac().replace(":", "-"))) {
							System.out.println("---dev---startip与MAC相等");
							DeviceManager.getInstance().getDevices().get(j).setExtra(RouterManager.getInstance().getRules().get(i).mode);
							DeviceManager.getInstance().getDevices().get(j).setRemark(RouterManager.getInstance().getRules().get(i).bandwidth);
						}
					}
					else{
						if (startIp.equals(DeviceManager.getInstance().getDevices().get(j).getName())) {
							DeviceManager.getInstance().getDevices().get(j).setExtra(RouterManager.getInstance().getRules().get(i).mode);
							DeviceManager.getInstance().getDevices().get(j).setRemark(RouterManager.getInstance().getRules().get(i).bandwidth);
						}
					}
				}
			} else {
				for (int j = 0; j < DeviceManager.getInstance().getDevices().size(); j++) {
					if(DeviceManager.getInstance().getDevices().get(j).getName() != null){
						String name = DeviceManager.getInstance().getDevices().get(j).getName();
						name = name.substring(name.lastIndexOf(".") + 1);
						try{
							int n = Integer.parseInt(name);
							int s = Integer.parseInt(RouterManager.getInstance().getRules().get(i).startIp);
							int e = Integer.parseInt(RouterManager.getInstance().getRules().get(i).endIp);
							if (n < s || n> e) {
								continue;
							}
						}catch(NumberFormatException e){
							continue;
						}
						 
						DeviceManager.getInstance().getDevices().get(j).setExtra(RouterManager.getInstance().getRules().get(i).mode);
						DeviceManager.getInstance().getDevices().get(j).setRemark(RouterManager.getInstance().getRules().get(i).bandwidth);
					}
				}
			}
		}
	}

	/**
	 * Starts a limit for one device: stores context and device for the callbacks and shows a
	 * progress dialog. A device whose MAC has no binding first gets a free static IP, except under
	 * the mixed-case net type, which limits by MAC; otherwise it goes straight to applyLimit.
	 */
	public void beginLimit(Context context, DeviceInfo device) {
		this.context = context;
		this.device = device;
		if (this.device == null) {
			AppUtil.showShortToast("请重新扫描，并对设备进行限速！");
			return;
		}
		progressDialog = ProgressDialog.show(this.context, "正在设置网速配置信息", "请耐心等待...");
		progressDialog.show();
		
		if ("".equals(RouterManager.getInstance().getPairKey(this.device.getMac())) && !"Tenda".equals(RouterConfig.getNetType())) {
			bindFreeIp();
		} else {
			applyLimit();
		}
	}
	
	/**
	 * Finds an address outside the DHCP pool that no binding uses and asks the router with 1228 to
	 * bind the device's MAC to it. addCallback then reloads bindings with 1128 and goes on to
	 * applyLimit. Pool bounds come from the 1129 reply through getCredentials.
	 */
	private void bindFreeIp()
	{
		// When isIndexOff(1228) holds, pending is raised, so a successful 1305 offers to restart
		// the router.
		if (RouterConfig.isIndexOff(1228)) {
			RouterManager.getInstance().pending = true;
		}
		
		String gateway = ScanManager.getGatewayIp();
		String ip4 = "";
		// ip4 becomes the gateway's last octet and gateway its prefix with the trailing dot.
		if (gateway != null) {
			ip4 = gateway.substring(gateway.lastIndexOf(".") + 1);
			gateway = gateway.substring(0, gateway.lastIndexOf(".") + 1);
		}
		
		int fromNum = 0;
		int toNum = 0;
		int gatewayNum = 0;
		// Any unparsable bound or gateway octet, including the empty ip4 when no gateway is known,
		// ends the attempt with a toast and closes the progress dialog.
		try {
			fromNum = Integer.parseInt(RouterManager.getInstance().getCredentials().user);
			toNum = Integer.parseInt(RouterManager.getInstance().getCredentials().password);
			gatewayNum = Integer.parseInt(ip4);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.showShortToast("规则获取失败，请稍后尝试");
			progressDialog.dismiss();
			return;
		}
		// diff is the pool size, and 252 usable host numbers minus the pool must cover the
		// bindings. Example: pool 100–199 gives diff 100, so 152 bindings pass and 153 fail.
		int diff = ((toNum - fromNum) + 1) ;
		if ((252 - diff) < RouterManager.getInstance().getPairs().size()) {
			AppUtil.showShortToast("没有多余的IP用于绑定您的设备，请登录路由器手动删除一些静态绑定的IP");
			progressDialog.dismiss();
			return;
		}
		String target = null;
		int index = -1;
		// Searches below the pool first, from .2 up to fromNum-1, skipping the gateway, and takes
		// the first address with no binding; e.g. gateway .1 and pool 100–199 tries .2 to .99.
		for (int j = 2; j < fromNum; j++) {
			if(j == gatewayNum)
			{
				continue;
			}
			target = gateway + j;
			if (RouterManager.getInstance().indexOfPair(target) == -1) {
				index = j;
				break;
			}
		}
		if(index == -1)
		{
			// If nothing is free below, searches above the pool from .254 down to toNum+1, e.g.
			// .254 to .200.
			for (int j = 254; j > toNum; j--) {
				if(j == gatewayNum)
				{
					continue;
				}
				target = gateway + j;
				if (RouterManager.getInstance().indexOfPair(target) == -1) {
					index = j;
					break;
				}
			}
		}
		if (index == -1) {
			AppUtil.showShortToast("没有多余的IP用于绑定您的设备，请登录路由器手动删除一些静态绑定的IP");
			progressDialog.dismiss();
			return;
		}
		target = gateway + index;
		ArrayList<PeerProfile> inputs = new ArrayList<PeerProfile>();
		// Request shape per router type: login modes 3/14 send MAC and IP separately with the MAC
		// as stored, the all-caps net type sends one ;ip;mac;1;86400 string, and others send a
		// dashed MAC plus the IP.
		if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo()))
		{
			PeerProfile p1 = new PeerProfile();
			p1.address = "TerminalMAC";
			p1.groupName = device.getMac();
			inputs.add(p1);
			PeerProfile p2 = new PeerProfile();
			p2.address = "TerminalIP";
			p2.groupName = target;
			inputs.add(p2);
		}
		else if("TENDA".equals(RouterConfig.getNetType()))
		{
			String bindValue = ";" + target + ";" + device.getMac() + ";" + "1;86400";
			PeerProfile p1 = new PeerProfile();
			p1.address = "TerminalMAC";
			p1.groupName = bindValue;
			inputs.add(p1);
		}
		else
		{
			PeerProfile p1 = new PeerProfile();
			p1.address = "TerminalMAC";
			p1.groupName = device.getMac().replaceAll(":", "-");
			inputs.add(p1);
			PeerProfile p2 = new PeerProfile();
			p2.address = "TerminalIP";
			p2.groupName = target;
			inputs.add(p2);
		}
		CommandDispatcher.getInstance().sendItemCommand(null, 1228, inputs, addCallback);
	}

	/**
	 * If a rule already covers the device, asks the user to confirm replacing it. With connected
	 * set (an everyone-except-me set was detected) all rules are cleared with 1406; otherwise the
	 * covering rule is sent with 1405. Either reply in addCallback then continues to the new rule.
	 * With no covering rule, sendDeviceRule sends the new rule directly.
	 */
	public void applyLimit() {
		selectedIndex = findRuleIndexByIp();
		if (selectedIndex != -1) {
			// The progress dialog is closed while the prompt waits; the positive button opens a
			// new one.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			dialog = new ContinueDialog((Activity) context, "温馨提示", "您网速设置数据已经更改，如果您希望生效请点击确定，否则请点击取消！");
			dialog.setPositiveListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDialog = ProgressDialog.show(context, "正在设置网速配置信息", "请耐心等待...");
					progressDialog.show();
					if (RouterManager.getInstance().connected) {
						resetBandwidthLimit();
					} else {
						// The index is checked again at click time, since the rule list may have
						// changed after applyLimit computed it.
						if (selectedIndex >= 0 && selectedIndex < RouterManager.getInstance().getRules().size()) {
							applyRule(RouterManager.getInstance().getRules().get(selectedIndex).startIp, RouterManager.getInstance().getRules().get(selectedIndex).endIp, RouterManager.getInstance().getRules().get(selectedIndex).mode,
									RouterManager.getInstance().getRules().get(selectedIndex).bandwidth, addCallback);
						}
					}
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				}
			}).setCancelListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				}
			});
			;
			dialog.setCanceledOnTouchOutside(false);
			// The prompt is shown only while the activity is not finishing; context must be an
			// Activity because of the cast.
			if (context != null && !((Activity) context).isFinishing()) {
				dialog.show();
			}
		} else {
			sendDeviceRule();
		}
	}
	/**
	 * For the mixed-case net type rules are keyed by MAC: returns the first rule whose start and
	 * end both equal the device MAC in dashed form, or -1.
	 */
	public int findDeviceRuleIndex() {
		String mac  = device.getMac().replace(":", "-");
		for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
			String startip = RouterManager.getInstance().getRules().get(i).startIp;
			String endip = RouterManager.getInstance().getRules().get(i).endIp;
			if (startip.equals(mac) && endip.equals(mac)) {
				System.out.println("---dev---Tenda删除带宽控制返回删除的位置：" + i);
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the first rule whose range contains the device's last octet, taken from its bound IP
	 * or else from its name, or -1. A rule with non-numeric bounds throws while parsing, which
	 * ends the search with -1. The mixed-case net type always gets -1.
	 */
	public int findRuleIndexByIp() {
		if("Tenda".equals(RouterConfig.getNetType()))
		{
			return -1;
		}
		else{
			int r = -1;
			String ip = null;
			try {
				String contact = RouterManager.getInstance().getPairKey(device.getMac());
				if ("".equals(contact)) {
					ip = device.getName().substring(device.getName().lastIndexOf(".") + 1);
				} else {
					ip = contact.substring(contact.lastIndexOf(".") + 1);
				}
				int num = Integer.parseInt(ip);
				for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
					int from = Integer.parseInt(RouterManager.getInstance().getRules().get(i).startIp);
					int to = Integer.parseInt(RouterManager.getInstance().getRules().get(i).endIp);
					if (from == num && to == num) {
						return i;
					}
					if (from <= num && to >= num) {
						return i;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return r;
		}
	}

	/**
	 * Sends 1406 carrying the total bandwidth that the load chain stored in the SSID field.
	 * addCallback treats success as all rules gone, clears the rules and device marks, and then
	 * applies the new device rule.
	 */
	final void resetBandwidthLimit() {
		String local = RouterManager.getInstance().getRouterSsid();
		ArrayList<PeerProfile> inputs = new ArrayList<PeerProfile>();
		PeerProfile p1 = new PeerProfile();
		p1.address = "TotalbandWidth";
		p1.groupName = local;
		inputs.add(p1);
		CommandDispatcher.getInstance().sendItemCommand(null, 1406, inputs, addCallback);
	}

	/**
	 * Builds a 1405 request for one rule and sends it to the given listener; addCallback and
	 * deleteCallback both treat success as removal of that rule. Login modes 3/14 add a numeric
	 * startIP and then still fall into the net-type branches below, because that check is a
	 * separate if.
	 */
	public void applyRule(String start, String end, String mode, String bandwidth, ResultListener listener) {
		ArrayList<PeerProfile> inputs = new ArrayList<PeerProfile>();
		if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo()))
		{
			String startNumber = RouterManager.getInstance().getNetPrefix() + start;
			startNumber = RouterManager.getInstance().ipToNumberString(startNumber);
			PeerProfile p2 = new PeerProfile();
			p2.address = "startIP";
			p2.groupName = startNumber;
			inputs.add(p2);
		}
		if("TENDA".equals(RouterConfig.getNetType()))
		{
			// The all-caps net type packs one comma string 80,start,end,1,limit,bw,1,1. Mode "1"
			// sends limit 1 and the bandwidth as bw; other modes send the bandwidth as limit and
			// 12800 as bw. Example: start 10, end 10, mode 2, bandwidth 500 gives
			// 80,10,10,1,500,12800,1,1.
			String name = "80" + "," + start + "," + end + "," + "1" ;
			int bw = 0;
			int limit = 0;
			try{
				bw = Integer.parseInt(bandwidth);
				if("1".equals(mode))
				{
					limit = 1;
				}
				else
				{
					limit = bw;
					bw = 12800;
				}
			}catch(Exception e){
				e.printStackTrace();
				bw = 12800;
				limit = 1;
			}
			
			name += "," + limit+ "," + bw + "," + "1" + "," + "1";
			PeerProfile p1 = new PeerProfile();
			p1.address = "TerminalMAC";
			p1.groupName = name;
			inputs.add(p1);
		}
		else if("Tenda".equals(RouterConfig.getNetType()))
		{
			System.out.println("---dev---Tenda删除带宽控制");
			int speed = 0 ;
			try {
				// Converts back from the stored *1024/8 form and truncates: "256" gives 256/1024*8
				// = 2.
				speed = (int) ((Float.parseFloat(bandwidth)/1024)*8);
			} catch (Exception e) {
				e.printStackTrace();
			}
			PeerProfile p1 = new PeerProfile();
			p1.address = "MAC";
			p1.groupName = start;
			inputs.add(p1);
			PeerProfile p2 = new PeerProfile();
			p2.address = "BandWidth";
			p2.groupName = String.valueOf(speed);
			inputs.add(p2);
		}
		else{
			// counter from the load picks the format: 0 sends the Mode-column fields with
			// bandwidth multiplied back by 8 ("125.0" gives 1000), 2 sends RuleIP with "/1-65534"
			// appended, and other values send a bare RuleIP.
			if(RouterManager.getInstance().counter == 0)
			{
				try{
					int bw = (int) (Float.parseFloat(bandwidth) * 8);
					bandwidth = "" + bw;
				}catch(NumberFormatException e){
				}
				PeerProfile p4 = new PeerProfile();
				p4.address = "StartIP";
				p4.groupName = start;
				inputs.add(p4);
				PeerProfile p5 = new PeerProfile();
				p5.address = "EndIP";
				p5.groupName = end;
				inputs.add(p5);
				PeerProfile p3 = new PeerProfile();
				p3.address = "Mode";
				p3.groupName = mode;
				inputs.add(p3);
				PeerProfile p6 = new PeerProfile();
				p6.address = "BandWidth";
				p6.groupName = bandwidth;
				inputs.add(p6);
				PeerProfile p7 = new PeerProfile();
				p7.address = "Detail";
				p7.groupName = "";
				inputs.add(p7);
				PeerProfile p8 = new PeerProfile();
				p8.address = "State";
				p8.groupName = "1";
				inputs.add(p8);
			}
			else if (RouterManager.getInstance().counter == 2) {
				String from = RouterManager.getInstance().qualifyName(start, end);
				PeerProfile p2 = new PeerProfile();
				p2.address = "RuleIP";
				p2.groupName = from + "/" + "1-65534";
				inputs.add(p2);
			}
			else
			{
				PeerProfile p2 = new PeerProfile();
				p2.address = "RuleIP";
				p2.groupName = RouterManager.getInstance().qualifyName(start, end);
				inputs.add(p2);
			}
		}
		CommandDispatcher.getInstance().sendItemCommand(null, 1405, inputs, listener);
	}

	/**
	 * Sends 1305 to add a limit for the current device from the mode and bandwidth fields, with
	 * addCallback handling the reply. The device address is its bound IP when one exists, else its
	 * name; most formats use only the last octet.
	 */
	public void sendDeviceRule() {
		ArrayList<PeerProfile> inputs = new ArrayList<PeerProfile>();
		if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo()))
		{
			// Start and end are the same numeric IP built from the net prefix and the octet.
			// Bandwidth is multiplied by 8, e.g. "125" gives 1000; mode "1" then sends
			// BandWidthOne 1 and BandWidthTwo 1000, other modes BandWidthOne 1000 and BandWidthTwo
			// 100000. An unparsable bandwidth sends 0.
			long stid = 0;
			long edid = 0;
			int limit = 0;
			
			String ips = RouterManager.getInstance().getPairKey(device.getMac());
			String ip;
			if("".equals(ips))
			{
				ip = device.getName();
				ip = ip.substring(ip.lastIndexOf(".") + 1);
			}
			else
			{
				ip = ips.substring(ips.lastIndexOf(".") + 1);
			}
			
			stid = RouterManager.getInstance().ipToNumber(RouterManager.getInstance().getNetPrefix() + ip);
			edid = RouterManager.getInstance().ipToNumber(RouterManager.getInstance().getNetPrefix() + ip);
			String bandwidthOne = "";
			String bandwidthTwo = "";
			try {
				limit = (int) (Float.parseFloat(bandwidth) * 8);
			} catch (NumberFormatException e) {
			}
			if ("1".equals(mode)) {
				bandwidthTwo = limit + "";
				bandwidthOne = "1";
			} else {
				bandwidthOne = limit + "";
				bandwidthTwo = "100000";
			}
			PeerProfile p2 = new PeerProfile();
			p2.address = "StartIP";
			p2.groupName = String.valueOf(stid);
			inputs.add(p2);
			PeerProfile p5 = new PeerProfile();
			p5.address = "EndIP";
			p5.groupName = String.valueOf(edid);
			inputs.add(p5);
			PeerProfile p3 = new PeerProfile();
			p3.address = "BandWidthOne";
			p3.groupName = bandwidthOne + "";
			inputs.add(p3);
			PeerProfile p4 = new PeerProfile();
			p4.address = "BandWidthTwo";
			p4.groupName = bandwidthTwo + "";
			inputs.add(p4);
		}
		else if("TENDA".equals(RouterConfig.getNetType()))
		{
			String ips = RouterManager.getInstance().getPairKey(device.getMac());
			String name = null;
			if(!"".equals(ips))
			{
				name = ips.substring(ips.lastIndexOf(".") + 1);
			}
			else{
				name = device.getName().substring(device.getName().lastIndexOf(".") + 1);
			}
			int bw = 0;
			int limit = 0;
			try {
				bw = Integer.parseInt(bandwidth);
				if("1".equals(mode))
				{
					limit = 1;
				}
				else
				{
					limit = bw;
					bw = 12800;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bw = 12800;
				limit = 1;
			}
			// Same comma layout as in applyRule for this type, with start and end both set to the
			// device's last octet.
			String message = "80" + "," + name + "," + name + "," + "1" + "," + limit + "," + bw + "," + "1" + "," + "1";
			PeerProfile p1 = new PeerProfile();
			p1.address = "TerminalMAC";
			p1.groupName = message;
			inputs.add(p1);
		}
		else if("Tenda".equals(RouterConfig.getNetType())){
			System.out.println("---dev---startip:" + device.getMac());
			String startip = device.getMac().replace(":", "-");
			float speed = 0;
			try {
				// Bandwidth must be an integer string here: "256" becomes 256/1024*8 = 2.0 and is
				// sent as "2.0"; a parse failure sends "0.0".
				speed = Float.parseFloat(String.valueOf((((float)Integer.parseInt(bandwidth)/1024)*8)));
				System.out.println("---dev--带宽设置的数值：" + speed);
			} catch (Exception e) {
				e.printStackTrace();
			}
			PeerProfile p1 = new PeerProfile();
			p1.address = "MAC";
			p1.groupName = startip;
			inputs.add(p1);
			PeerProfile p2 = new PeerProfile();
			p2.address = "BandWidth";
			p2.groupName = String.valueOf(speed);
			inputs.add(p2);
		}
		else
		{
			PeerProfile p3 = new PeerProfile();
			p3.address = "Mode";
			p3.groupName = mode;
			inputs.add(p3);
			String name = RouterManager.getInstance().getPairKey(device.getMac());
			// counter 0 sends last-octet start and end plus State 1; other counters send the whole
			// bound IP, or the name, as both start and end.
			if(RouterManager.getInstance().counter == 0)
			{
				if("".equals(name))
				{
					name = device.getName();
					name = name.substring(name.lastIndexOf(".") + 1);
				}
				else{
					name = name.substring(name.lastIndexOf(".") + 1);
				}
				
				PeerProfile p4 = new PeerProfile();
				p4.address = "StartIP";
				p4.groupName = name;
				inputs.add(p4);
				PeerProfile p5 = new PeerProfile();
				p5.address = "EndIP";
				p5.groupName = name;
				inputs.add(p5);
				PeerProfile p8 = new PeerProfile();
				p8.address = "State";
				p8.groupName = "1";
				inputs.add(p8);
			}
			else
			{
				if("".equals(name))
				{
					name = device.getName();
				}
				
				PeerProfile p4 = new PeerProfile();
				p4.address = "StartIP";
				p4.groupName = name;
				inputs.add(p4);
				PeerProfile p5 = new PeerProfile();
				p5.address = "EndIP";
				p5.groupName = name;
				inputs.add(p5);
			}
			// For the remaining types bandwidth is multiplied back by 8 and truncated: "125.0"
			// gives 1000, and an unparsable value gives 0.
			int bw = 0;
			try{
				bw = (int) (Float.parseFloat(bandwidth) * 8);
			}catch(NumberFormatException e){
			}
			PeerProfile p6 = new PeerProfile();
			p6.address = "BandWidth";
			p6.groupName = bw +"";
			inputs.add(p6);
		}
		CommandDispatcher.getInstance().sendItemCommand(null, 1305, inputs, addCallback);
	}

	/**
	 * Sends the new rule when the device MAC is already bound, otherwise binds a free IP first;
	 * called after an old rule was removed.
	 */
	public void applyDeviceRule() {
		if (RouterManager.getInstance().selectPairByValue(device.getMac())) {
			sendDeviceRule();
		} else {
			bindFreeIpForDevice();
		}
	}

	/**
	 * Same free-address search and 1228 request as bindFreeIp; the 1228 reply reloads bindings and
	 * enters applyLimit again.
	 */
	private void bindFreeIpForDevice() {
		if (RouterConfig.isIndexOff(1228)) {
			RouterManager.getInstance().pending = true;
		}
		String gateway = ScanManager.getGatewayIp();
		String ip4 = "";
		if (gateway != null) {
			ip4 = gateway.substring(gateway.lastIndexOf(".") + 1);
			gateway = gateway.substring(0, gateway.lastIndexOf(".") + 1);
		}
		
		int fromNum = 0;
		int toNum = 0;
		int gatewayNum = 0;
		try {
			fromNum = Integer.parseInt(RouterManager.getInstance().getCredentials().user);
			toNum = Integer.parseInt(RouterManager.getInstance().getCredentials().password);
			gatewayNum = Integer.parseInt(ip4);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.showShortToast("规则获取失败，请稍后尝试");
			progressDialog.dismiss();
			return;
		}
		int diff = ((toNum - fromNum) + 1) ;
		if ((252 - diff) < RouterManager.getInstance().getPairs().size()) {
			AppUtil.showShortToast("没有多余的IP用于绑定您的设备，请登录路由器手动删除一些静态绑定的IP");
			progressDialog.dismiss();
			return;
		}
		String target = null;
		int index = -1;
		for (int j = 2; j < fromNum; j++) {
			if(j == gatewayNum)
			{
				continue;
			}
			target = gateway + j;
			if (RouterManager.getInstance().indexOfPair(target) == -1) {
				index = j;
				break;
			}
		}
		if(index == -1)
		{
			for (int j = 254; j > toNum; j--) {
				if(j == gatewayNum)
				{
					continue;
				}
				target = gateway + j;
				if (RouterManager.getInstance().indexOfPair(target) == -1) {
					index = j;
					break;
				}
			}
		}
		if (index == -1) {
			AppUtil.showShortToast("没有多余的IP用于绑定您的设备，请登录路由器手动删除一些静态绑定的IP");
			progressDialog.dismiss();
			return;
		}
		target = gateway + index;
		ArrayList<PeerProfile> inputs = new ArrayList<PeerProfile>();
		if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo()))
		{
			PeerProfile p1 = new PeerProfile();
			p1.address = "TerminalMAC";
			p1.groupName = device.getMac();
			inputs.add(p1);
			PeerProfile p2 = new PeerProfile();
			p2.address = "TerminalIP";
			p2.groupName = target;
			inputs.add(p2);
		}
		else if("TENDA".equals(RouterConfig.getNetType()))
		{
			String bindValue = ";" + target + ";" + device.getMac() + ";" + "1;86400";
			PeerProfile p1 = new PeerProfile();
			p1.address = "TerminalMAC";
			p1.groupName = bindValue;
			inputs.add(p1);
		}
		else
		{
			PeerProfile p1 = new PeerProfile();
			p1.address = "TerminalMAC";
			p1.groupName = device.getMac().replaceAll(":", "-");
			inputs.add(p1);
			PeerProfile p2 = new PeerProfile();
			p2.address = "TerminalIP";
			p2.groupName = target;
			inputs.add(p2);
		}
		CommandDispatcher.getInstance().sendItemCommand(null, 1228, inputs, addCallback);
	}

	/**
	 * Handles replies while adding a limit: 1228 chains to 1128, 1128 refreshes bindings and calls
	 * applyLimit, 1405 and 1406 continue with applyDeviceRule after clearing the removed rules,
	 * 1305 records the new rule, and 1008 clears connection flags after a restart. A null result
	 * is handled as a lost session by clearing the login and update flags.
	 */
	ResultListener addCallback = new ResultListener() {
		@Override
		public void onResult(int sequence, DeviceInfo2 result) {
			switch (sequence) {
			case 1228:
				if (result == null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				if (result.enabled) {
					CommandDispatcher.getInstance().sendItemCommand(null, 1128,
							null, addCallback);
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}

					// Result sequence 10004 gets its own toast; other failures are reported with
					// net type, version and login mode.
					if (result.sequence == 10004) {
						AppUtil.showShortToast("该命令不存在，请稍候尝试！");
					} else {
						ExceptionReporter reporter = new ExceptionReporter();
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("device_type:", RouterConfig.getNetType());
						params.put("device_version:", RouterConfig.getNerVersion());
						params.put("router_loginmode:", RouterConfig.getDefaultInfo());
						reporter.report(0x23, params);
						AppUtil.showShortToast("IP地址绑定失败，请稍候尝试！");
					}
				}
				break;
			case 1305:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (result == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				if (result.enabled) {
					System.out.println("---dev---设置带宽控制成功");
					FuzzyMatchCollector.getInstance().saveData(9, "Y");
					// The new mode and bandwidth are stored on the device and added to
					// RouterManager as a single-host rule keyed by the last octet, so
					// findRuleIndexByIp finds it without another load.
					device.setExtra(mode);
					device.setRemark(bandwidth);
					
					String host = RouterManager.getInstance().getPairKey(device.getMac());//获取IP
					if ("".equals(host)) {
						host = device.getName();
					}
					host = host.substring(host.lastIndexOf(".") + 1);
					
					RouterManager.getInstance().addRule(host, host, device.getExtra(), device.getRemark());
					AppUtil.showShortToast("添加规则成功！");
					// pending was raised by the binding step; the user can restart now with 1008
					// or continue.
					if (RouterManager.getInstance().pending) {
						dialog = new ContinueDialog((Activity) context, "温馨提示", "您的设置需要重启才能生效，点击\"确定\"重启路由器，如果需要继续设置，请点击\"继续\"");
						dialog.setPositiveListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								progressDialog = ProgressDialog.show(context, "正在重启路由器", "请耐心等待...");
								progressDialog.show();
								CommandDispatcher.getInstance().sendItemCommand(null, 1008, null, addCallback);
								if (dialog != null) {
									dialog.dismiss();
									dialog = null;
								}
							}
						}).setContinueListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dialog != null) {
									dialog.dismiss();
									dialog = null;
								}
							}
						});
						;
						dialog.setCanceledOnTouchOutside(false);
						if (context != null && !((Activity) context).isFinishing()) {
							dialog.show();
						}
					}
				} else {
					// 10003 counts as a possible success: it records "Y" and may still offer a
					// restart, but no local rule is added.
					if (result.sequence == 10003) {
						AppUtil.showShortToast("设备忙，添加规则可能成功！");
						FuzzyMatchCollector.getInstance().saveData(9, "Y");
						if (RouterManager.getInstance().pending) {
							dialog = new ContinueDialog((Activity) context, "温馨提示", "您的设置需要重启才能生效，点击\"确定\"重启路由器，如果需要继续设置，请点击\"继续\"");
							dialog.setPositiveListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									progressDialog = ProgressDialog.show(context, "正在重启路由器", "请耐心等待...");
									progressDialog.show();
									CommandDispatcher.getInstance().sendItemCommand(null, 1008, null, addCallback);
									if (dialog != null) {
										dialog.dismiss();
										dialog = null;
									}
								}
							}).setContinueListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (dialog != null) {
										dialog.dismiss();
										dialog = null;
									}
								}
							});
							;
							dialog.setCanceledOnTouchOutside(false);
							if (context != null && !((Activity) context).isFinishing()) {
								dialog.show();
							}
						}
						return;
					}
					FuzzyMatchCollector.getInstance().saveData(9, "E");
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("device_type:", RouterConfig.getNetType());
					params.put("device_version:", RouterConfig.getNerVersion());
					params.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(0x25, params);
					AppUtil.showShortToast("添加规则失败，请稍候尝试！");
				}
				break;
			case 1128:
				if (result != null) {
					if (result.enabled) {
						int count = result.getRecordCount();
						for (int i = 1; i <= count; i++) {
							HashMap<String, TxtRecord> map = result
									.getRecords(i);
							TxtRecord mac = map.get("TerminalMAC");
							TxtRecord ip = map.get("TerminalIP");
							if (mac != null) {
								// Each record set with a TerminalMAC column clears the list before
								// adding, so the refreshed bindings replace the old ones; with a
								// null or disabled reply the old bindings stay.
								RouterManager.getInstance().getPairs().clear();
								for (int j = 0; j < mac.getValues().size(); j++) {
									String macValue = mac.getValues().get(j).replaceAll("-", ":").toUpperCase(Locale.US);;
									String ipValue = ip.getValues().get(j) ;
									BindingEntry pair = new BindingEntry(macValue, ipValue);
									RouterManager.getInstance().getPairs().add(pair);
								}
							}
						}
					}
				}
				// Runs whatever the reply was, going on with the bindings now known.
				applyLimit();
				break;
			case 1405:
				if (result == null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				if (result.enabled) {
					// Removes locally the rule the user agreed to replace, refreshes device marks,
					// and for all but the mixed-case net type sends the new rule.
					RouterManager.getInstance().removeRule(RouterManager.getInstance().getRules().get(selectedIndex));
					clearDeviceRules();
					if(!"Tenda".equals(RouterConfig.getNetType()))
					{
						applyDeviceRule();
					}
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("device_type:", RouterConfig.getNetType());
					params.put("device_version:", RouterConfig.getNerVersion());
					params.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(0x27, params);
					AppUtil.showShortToast("删除规则失败，请稍候尝试！");
				}
				break;
			case 1008:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// After a restart the session and router connection are no longer valid, so all
				// four flags are reset.
				NetAPP.getInstance().setLoggedIn(false);
				NetAPP.getInstance().setRouterConnected(false);
				NetAPP.getInstance().setRouterReady(false);
				NetAPP.getInstance().setRouterRoute("");
				RouterManager.getInstance().pending = false;
				break;
			case 1406:
				if (result == null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				if (result.enabled) {
					// 1406 removed every rule, so the local list and all device marks are cleared
					// before sending the new rule.
					RouterManager.getInstance().getRules().clear();
					for (int j = 0; j < DeviceManager.getInstance().getDevices().size(); j++) {
						DeviceManager.getInstance().getDevices().get(j).setExtra("");
						DeviceManager.getInstance().getDevices().get(j).setRemark("");
					}
					applyDeviceRule();
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("device_type:", RouterConfig.getNetType());
					params.put("device_version:", RouterConfig.getNerVersion());
					params.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(0x24, params);
					AppUtil.showShortToast("删除规则失败，请稍候尝试！");
				}
				break;
			case 1428:
				if (result == null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				// On success the binding list is scanned for the device, then applyDeviceRule
				// runs, which binds or sends the rule depending on whether a binding remains.
				if (result.enabled) {
					for (int i = 0; i < RouterManager.getInstance().getPairs().size(); i++) {
						if (device.equals(RouterManager.getInstance().getPairs().get(i).mac)) {
							RouterManager.getInstance().removePair(RouterManager.getInstance().getPairs().get(i));
						}
					}
					applyDeviceRule();
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("device_type:", RouterConfig.getNetType());
					params.put("device_version:", RouterConfig.getNerVersion());
					params.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(0x26, params);
					AppUtil.showShortToast("删除规则失败，请稍候尝试！");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Resets every device's extra and remark, applies the current rule list onto them again and
	 * refreshes the adapter, so device marks follow RouterManager's rules after each change.
	 */
	public void clearDeviceRules() {
		for (int i = 0; i < DeviceManager.getInstance().getDevices().size(); i++) {
			DeviceManager.getInstance().getDevices().get(i).setExtra("");
			DeviceManager.getInstance().getDevices().get(i).setRemark("");
		}
		applyRulesToDevices();
		notifyListChanged();
	}

	/**
	 * Asks before deleting the device's rule. On confirm it finds the rule by MAC for the
	 * mixed-case net type or by address otherwise, and sends 1405 for it to deleteCallback. An
	 * index of -1 or out of range only closes the progress dialog. The bandwidth field, not the
	 * rule's bandwidth, goes into applyRule.
	 */
	public void confirmDelete(Context context, DeviceInfo device) {
		this.context = context;
		this.device = device;
		confirmDialog = new ContinueDialog((Activity) this.context, "温馨提示", "您确定删除该数据吗？");
		confirmDialog.setPositiveListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog = ProgressDialog.show(SpeedLimitManager.this.context, "正在删除限速规则", "请耐心等待...");
				progressDialog.show();
				if("Tenda".equals(RouterConfig.getNetType()))
				{
					deleteIndex = findDeviceRuleIndex();
				}
				else{
					deleteIndex = findRuleIndexByIp();
				}
				if(deleteIndex != -1 && !"Tenda".equals(RouterConfig.getNetType()))
				{
					if(deleteIndex < RouterManager.getInstance().getRules().size())
					{
						applyRule(RouterManager.getInstance().getRules().get(deleteIndex).startIp, RouterManager.getInstance().getRules().get(deleteIndex).endIp, 
								RouterManager.getInstance().getRules().get(deleteIndex).mode, bandwidth, deleteCallback);
					}
					else
					{
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				}
				else if("Tenda".equals(RouterConfig.getNetType()))
				{
					if(deleteIndex < RouterManager.getInstance().getRules().size() && deleteIndex >= 0)
					{
						applyRule(RouterManager.getInstance().getRules().get(deleteIndex).startIp, RouterManager.getInstance().getRules().get(deleteIndex).endIp, 
								RouterManager.getInstance().getRules().get(deleteIndex).mode, bandwidth, deleteCallback);
					}
					else
					{
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				}
				else
				{
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
				if (confirmDialog != null) {
					confirmDialog.dismiss();
					confirmDialog = null;
				}
			}
		}).setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmDialog != null) {
					confirmDialog.dismiss();
					confirmDialog = null;
				}
			}
		});
		confirmDialog.setCanceledOnTouchOutside(false);
		if (this.context != null && !((Activity) this.context).isFinishing()) {
			confirmDialog.show();
		}
	}
	/**
	 * Handles the delete chain: 1405 removes the rule locally, rebuilds the rule summaries and
	 * unbinds the freed address with 1428; 1406 clears everything and unbinds the local host; 1428
	 * removes the local binding and may offer a restart; 1008 clears connection flags.
	 */
	ResultListener deleteCallback = new ResultListener() {
		@Override
		public void onResult(int sequence, DeviceInfo2 result) {
			switch (sequence) {
			case 1405:
				if (result == null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				if (result.enabled) {
					System.out.println("---dev---Tenda删除带宽控制成功");
					// Only a single-host rule gives a target whose binding can be removed; for a
					// range, targetIp keeps the value it had.
					if(RouterManager.getInstance().getRules().get(deleteIndex).startIp.equals(RouterManager.getInstance().getRules().get(deleteIndex).endIp))
					{
						targetIp = RouterManager.getInstance().getRules().get(deleteIndex).startIp;
					}
					RouterManager.getInstance().removeRuleAt(deleteIndex);
					RouterManager.getInstance().getDevices().clear();
					// conflictFound and connected are reset so the rebuild can detect an
					// everyone-except-me set again; on detection that rule's bandwidth is stored
					// as router address and connected becomes true.
					conflictFound = false;
					RouterManager.getInstance().connected = false;
					
					for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
						ArrayList<String> namePair = findConflictOwner(RouterManager.getInstance().getRules().get(i).startIp, RouterManager.getInstance().getRules().get(i).endIp);
						if(everyoneExceptMeLabel.equals(namePair.get(0)))
						{
							RouterManager.getInstance().setRouterAddress(RouterManager.getInstance().getRules().get(i).bandwidth);
							RouterManager.getInstance().connected = true;
						}
						// Rules returned as "hasfound" are not listed, so a matched pair of rules
						// shows as one entry.
						if(!"hasfound".equals(namePair.get(0)))
						{
							DeviceEntry deviceRule = new DeviceEntry(namePair.get(0), namePair.get(1), RouterManager.getInstance().getRules().get(i).mode, RouterManager.getInstance().getRules().get(i).bandwidth, i);
							RouterManager.getInstance().getDevices().add(deviceRule);	
						}
					}
					clearDeviceRules();
					String macString = RouterManager.getInstance().getPairValue(RouterManager.getInstance().getNetPrefix() + targetIp);
					// Stops after the local update when there is no single-host target or no MAC
					// is bound to its address.
					if(targetIp == null || "".equals(targetIp) || "".equals(macString))
					{
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						return;
					}
					
					ArrayList<PeerProfile> inputs = new ArrayList<PeerProfile>();
					// Unbind request per router type: login modes 3/14 send only the MAC, the
					// all-caps net type the ;ip;mac;1;86400 string, others the dashed MAC and full
					// IP.
					if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo()))
					{
						PeerProfile p1 = new PeerProfile();
						p1.address = "TerminalMAC";
						p1.groupName = macString;
						inputs.add(p1);
					}
					else if("TENDA".equals(RouterConfig.getNetType()))
					{
						String bindValue = ";" + RouterManager.getInstance().getNetPrefix() + targetIp + ";" + macString + ";" + "1;86400";
						PeerProfile p1 = new PeerProfile();
						p1.address = "TerminalMAC";
						p1.groupName = bindValue;
						inputs.add(p1);
					}
					else
					{
						PeerProfile p1 = new PeerProfile();
						p1.address = "TerminalMAC";
						p1.groupName = macString.replaceAll(":", "-");
						inputs.add(p1);
						PeerProfile p2 = new PeerProfile();
						p2.address = "TerminalIP";
						p2.groupName = RouterManager.getInstance().getNetPrefix() + targetIp;
						inputs.add(p2);
					}
					CommandDispatcher.getInstance().sendItemCommand(null, 1428,	inputs, deleteCallback);
				} else {
					if (10004 == result.sequence) { // 该命令不存在, 模拟删除
						// Repeats the success branch step for step, using its own local names.
						if(RouterManager.getInstance().getRules().get(deleteIndex).startIp.equals(RouterManager.getInstance().getRules().get(deleteIndex).endIp))
						{
							targetIp = RouterManager.getInstance().getRules().get(deleteIndex).startIp;
						}
						RouterManager.getInstance().removeRuleAt(deleteIndex);
						RouterManager.getInstance().getDevices().clear();
						conflictFound = false;
						RouterManager.getInstance().connected = false;
														
						for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
							ArrayList<String> namePair = findConflictOwner(RouterManager.getInstance().getRules().get(i).startIp, RouterManager.getInstance().getRules().get(i).endIp);
							if(everyoneExceptMeLabel.equals(namePair.get(0)))
							{
								RouterManager.getInstance().setRouterAddress(RouterManager.getInstance().getRules().get(i).bandwidth);
								RouterManager.getInstance().connected = true;
							}
							if(!"hasfound".equals(namePair.get(0)))
							{
								DeviceEntry deviceRule = new DeviceEntry(namePair.get(0), namePair.get(1), RouterManager.getInstance().getRules().get(i).mode, RouterManager.getInstance().getRules().get(i).bandwidth, i);
								RouterManager.getInstance().getDevices().add(deviceRule);	
							}
						}
						clearDeviceRules();
						String macStringTmp = RouterManager.getInstance().getPairValue(RouterManager.getInstance().getNetPrefix() + targetIp);
						if(targetIp == null || "".equals(targetIp) || "".equals(macStringTmp))
						{
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
							return;
						}
						
						ArrayList<PeerProfile> inputsTmp = new ArrayList<PeerProfile>();
						if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo()))
						{
							PeerProfile p1 = new PeerProfile();
							p1.address = "TerminalMAC";
							p1.groupName = macStringTmp;
							inputsTmp.add(p1);
						}
						else if("TENDA".equals(RouterConfig.getNetType()))
						{
							String bindValue = ";" + RouterManager.getInstance().getNetPrefix() + targetIp + ";" + macStringTmp + ";" + "1;86400";
							PeerProfile p1 = new PeerProfile();
							p1.address = "TerminalMAC";
							p1.groupName = bindValue;
							inputsTmp.add(p1);
						}
						else
						{
							PeerProfile p1 = new PeerProfile();
							p1.address = "TerminalMAC";
							p1.groupName = macStringTmp.replaceAll(":", "-");
							inputsTmp.add(p1);
							PeerProfile p2 = new PeerProfile();
							p2.address = "TerminalIP";
							p2.groupName = RouterManager.getInstance().getNetPrefix() + targetIp;
							inputsTmp.add(p2);
						}
						CommandDispatcher.getInstance().sendItemCommand(null, 1428,	inputsTmp, deleteCallback);
					} else {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						ExceptionReporter reporter = new ExceptionReporter();
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("device_type:", RouterConfig.getNetType());
						params.put("device_version:", RouterConfig.getNerVersion());
						params.put("router_loginmode:", RouterConfig.getDefaultInfo());
						reporter.report(0x27, params);
						AppUtil.showShortToast("删除规则失败，请稍候尝试！");
					}
				}
				break;
			case 1406:
				if (result == null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				if (result.enabled) {
					// All rules are gone, so summaries, tasks, address and marks are cleared; then
					// the local host's own binding is targeted, using its bound IP or its current
					// IP when none is bound, and its Wi-Fi MAC.
					RouterManager.getInstance().getRules().clear();
					RouterManager.getInstance().resetAllTasks();
					RouterManager.getInstance().getDevices().clear();
					RouterManager.getInstance().connected = false;
					RouterManager.getInstance().setRouterAddress("");
					clearDeviceRules();
					targetIp = RouterManager.getInstance().getPairKey(ScanManager.getWifiMac());
					if("".equals(targetIp))
					{
						targetIp = ScanManager.getLocalIp();
					}
					String  macString = ScanManager.getWifiMac() ;
					if(targetIp == null || "".equals(targetIp) || macString == null )
					{
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						return;
					}
					
					ArrayList<PeerProfile> inputs = new ArrayList<PeerProfile>();
					if("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo()))
					{
						PeerProfile p1 = new PeerProfile();
						p1.address = "TerminalMAC";
						p1.groupName = macString;
						inputs.add(p1);
					}
					else if("TENDA".equals(RouterConfig.getNetType()))
					{
						String bindValue = ";" + targetIp + ";" + macString + ";" + "1;86400";
						PeerProfile p1 = new PeerProfile();
						p1.address = "TerminalMAC";
						p1.groupName = bindValue;
						inputs.add(p1);
					}
					else
					{
						PeerProfile p1 = new PeerProfile();
						p1.address = "TerminalMAC";
						p1.groupName = macString.replaceAll(":", "-");
						inputs.add(p1);
						PeerProfile p2 = new PeerProfile();
						p2.address = "TerminalIP";
						p2.groupName = targetIp;
						inputs.add(p2);
					}
					CommandDispatcher.getInstance().sendItemCommand(null, 1428, inputs, deleteCallback);
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("device_type:", RouterConfig.getNetType());
					params.put("device_version:", RouterConfig.getNerVersion());
					params.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(0x24, params);
					AppUtil.showLongToast("删除带宽信息失败，请您稍后重新尝试！");
				}
				break;
			// The success toast shows for any reply, including null; only an enabled result
			// removes the local binding and may offer a restart.
			case 1428:
				AppUtil.showShortToast("规则删除成功！");
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if(result == null)
				{
					targetIp = null;
					clearDeviceRules();
					break;
				}
				if (result.enabled) {
					int index = RouterManager.getInstance().indexOfPair(targetIp);
					if (index != -1) {
						RouterManager.getInstance().removePairAt(index);
					}
					// isIndexOff(1428) decides whether unbinding needs a restart prompt.
					if (RouterConfig.isIndexOff(1428)) {
						dialog = new ContinueDialog((Activity) context, "温馨提示", "您的设置需要重启才能生效，点击\"确定\"重启路由器，如果需要继续设置，请点击\"继续\"");
						dialog.setPositiveListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								progressDialog = ProgressDialog.show(context, "正在重启路由器", "请耐心等待...");
								progressDialog.show();
								CommandDispatcher.getInstance().sendItemCommand(null, 1008, null, deleteCallback);
								dialog.dismiss();
								dialog = null;
							}
						}).setContinueListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								dialog = null;
							}
						});
						;
						dialog.setCanceledOnTouchOutside(false);
						if (context != null && !((Activity) context).isFinishing()) {
							dialog.show();
						}
					}
				}
				// targetIp is cleared and device marks rebuilt whatever the result.
				targetIp = null;
				clearDeviceRules();
				break;
			case 1008:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				NetAPP.getInstance().setLoggedIn(false);
				NetAPP.getInstance().setRouterConnected(false);
				NetAPP.getInstance().setRouterReady(false);
				NetAPP.getInstance().setRouterRoute("");
				break;
			}
		}
	};

	/**
	 * Builds the two display strings for a rule, name and detail. When the local Wi-Fi MAC is
	 * bound, it first checks whether the rule list is exactly the complement of the local host
	 * (and gateway), returning the everyone-except-me label for the first such rule and "hasfound"
	 * after it. Otherwise a single host gives the bound name or IP plus the vendor in parentheses,
	 * and a range gives "prefix.start-" and "prefix.end".
	 */
	private ArrayList<String> findConflictOwner(String startIp, String endIp) {
		ArrayList<String> result = new ArrayList<String>();
		if (startIp == null || endIp == null) {
			result.add("");
			result.add("");
			return result;
		}
		// NetAPP values are used first, and ScanManager values fill in where they are null.
		String gateway = NetAPP.getInstance().getGatewayIp();
		if (gateway == null) {
			gateway = ScanManager.getGatewayIp();
		}
		String routerMac = NetAPP.getInstance().getWifiMac();
		if (routerMac == null) {
			routerMac = ScanManager.getWifiMac();
		}
		String localIp = NetAPP.getInstance().getLocalIp();
		if (localIp == null) {
			localIp = ScanManager.getLocalIp();
		}
		if (localIp != null) {
			localIp = localIp.substring(localIp.lastIndexOf(".") + 1);
		}
		// prefix ends up holding the gateway's last octet, while gateway is cut to its dotted
		// prefix.
		String prefix = "";
		if (gateway != null) {
			prefix = gateway.substring(gateway.lastIndexOf(".") + 1);
			gateway = gateway.substring(0, gateway.lastIndexOf(".") + 1);
		}
		
		// The complement checks run only when the local Wi-Fi MAC has a binding.
		if(RouterManager.getInstance().selectPairByValue(routerMac))
		{
			// localUp and localDown are the local host number plus and minus one: local .20
			// gives 21 and 19. A local IP that is not a number leaves both at 0.
			int localUp = 0;
			int localDown = 0;
			try {
				localUp = Integer.parseInt(localIp) + 1;
				localDown = Integer.parseInt(localIp) - 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(!prefix.equals(""))
			{
				int gatewayNum = Integer.parseInt(prefix);
				int gatewayDown = gatewayNum - 1;
				int gatewayUp = gatewayNum + 1;
				
				// Gateway .1: local .2 needs one rule 3–254, local .254 one rule 2–253, and other
				// locals a pair 2–(local-1) and (local+1)–254 of which this rule is one. Example:
				// local .20 needs rules 2–19 and 21–254.
				switch (gatewayNum) {
				case 1:
					if(localIp.equals("2"))
					{
						if(RouterManager.getInstance().getRules().size() == 1 && RouterManager.getInstance().getRules().get(0).startIp.equals("3") && RouterManager.getInstance().getRules().get(0).endIp.equals("254"))
						{
							result.add(everyoneExceptMeLabel);
							result.add("");
							return result;
						}
					}
					else if(localIp.equals("254"))
					{
						if(RouterManager.getInstance().getRules().size() == 1 && RouterManager.getInstance().getRules().get(0).startIp.equals("2") && RouterManager.getInstance().getRules().get(0).endIp.equals("253"))
						{
							result.add(everyoneExceptMeLabel);
							result.add("");
							return result;
						}
					}
					else
					{
						for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
							if(RouterManager.getInstance().getRules().get(i).endIp.equals(String.valueOf(localDown)) && RouterManager.getInstance().getRules().get(i).startIp.equals("2"))
							{
								for (int j = 0; j < RouterManager.getInstance().getRules().size(); j++) {
									if(i != j && RouterManager.getInstance().getRules().get(j).startIp.equals(String.valueOf(localUp)) && RouterManager.getInstance().getRules().get(j).endIp.equals("254")
											&& ((startIp.equals("2") && endIp.equals(String.valueOf(localDown))) || (startIp.equals(String.valueOf(localUp)) && endIp.equals("254"))))
									{
										if(conflictFound)
										{
											result.add("hasfound");
											result.add("");
											return result;
										}
										else
										{
											conflictFound = true;
											result.add(everyoneExceptMeLabel);
											result.add("");
											return result;
										}
									}
								}
							}
						}
					}
					break;
				// Gateway .254 mirrors this within 1–253: local .1 needs 2–253, local .253 needs
				// 1–252, and other locals 1–(local-1) and (local+1)–253.
				case 254:
					if(localIp.equals("1"))
					{
						if(RouterManager.getInstance().getRules().size() == 1 && RouterManager.getInstance().getRules().get(0).startIp.equals("2") && RouterManager.getInstance().getRules().get(0).endIp.equals("253"))
						{
							result.add(everyoneExceptMeLabel);
							result.add("");
							return result;
						}
					}
					else if(localIp.equals("253"))
					{
						if(RouterManager.getInstance().getRules().size() == 1 && RouterManager.getInstance().getRules().get(0).startIp.equals("1") && RouterManager.getInstance().getRules().get(0).endIp.equals("252"))
						{
							result.add(everyoneExceptMeLabel);
							result.add("");
							return result;
						}
					}
					else
					{
						for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
							if(RouterManager.getInstance().getRules().get(i).endIp.equals(String.valueOf(localDown)) && RouterManager.getInstance().getRules().get(i).startIp.equals("1"))
							{
								for (int j = 0; j < RouterManager.getInstance().getRules().size(); j++) {
									if(i != j && RouterManager.getInstance().getRules().get(j).startIp.equals(String.valueOf(localUp)) && RouterManager.getInstance().getRules().get(j).endIp.equals("253")
											&& ((startIp.equals("1") && endIp.equals(String.valueOf(localDown))) || (startIp.equals(String.valueOf(localUp)) && endIp.equals("253"))))
									{
										if(conflictFound)
										{
											result.add("hasfound");
											result.add("");
											return result;
										}
										else
										{
											conflictFound = true;
											result.add(everyoneExceptMeLabel);
											result.add("");
											return result;
										}
									}
								}
							}
						}
					}
					break;
				default:
					// Other gateways need rules, in list order, that skip both gateway and local
					// host. Example with gateway .100: local .50 needs 1–49, 51–99, 101–254; local
					// .150 needs 1–99, 101–149, 151–254. These checks ignore the rule passed in,
					// so the first call after the reset gets the label and later calls "hasfound".
					int localNum = localUp - 1;
					if(RouterManager.getInstance().getRules().size() == 3)
					{
						if(gatewayNum < localNum)
						{
							if(RouterManager.getInstance().getRules().get(0).startIp.equals("1") && RouterManager.getInstance().getRules().get(0).endIp.equals(String.valueOf(gatewayDown))
									&& RouterManager.getInstance().getRules().get(1).startIp.equals(String.valueOf(gatewayUp)) && RouterManager.getInstance().getRules().get(1).endIp.equals(String.valueOf(localDown))
									&& RouterManager.getInstance().getRules().get(2).startIp.equals(String.valueOf(localUp)) && RouterManager.getInstance().getRules().get(2).endIp.equals("254"))
							{
								if(conflictFound)
								{
									result.add("hasfound");
									result.add("");
									return result;
								}
								else
								{
									conflictFound = true;
									result.add(everyoneExceptMeLabel);
									result.add("");
									return result;
								}
							}
						}
						else
						{
							if(RouterManager.getInstance().getRules().get(0).startIp.equals("1") && RouterManager.getInstance().getRules().get(0).endIp.equals(String.valueOf(localDown))
									&& RouterManager.getInstance().getRules().get(1).startIp.equals(String.valueOf(localUp)) && RouterManager.getInstance().getRules().get(1).endIp.equals(String.valueOf(gatewayDown))
									&& RouterManager.getInstance().getRules().get(2).startIp.equals(String.valueOf(gatewayUp)) && RouterManager.getInstance().getRules().get(2).endIp.equals("254"))
							{
								if(conflictFound)
								{
									result.add("hasfound");
									result.add("");
									return result;
								}
								else
								{
									conflictFound = true;
									result.add(everyoneExceptMeLabel);
									result.add("");
									return result;
								}
							}
						}
					}
					else if(RouterManager.getInstance().getRules().size() == 2)
					{
						// With two rules the gateway must sit next to the local host so one gap
						// covers both; e.g. gateway .10 and local .11 need 1–9 and 12–254.
						if(gatewayNum == localUp || gatewayNum == localDown)
						{
							if(gatewayNum < localNum)
							{
								if(RouterManager.getInstance().getRules().get(0).startIp.equals("1") && RouterManager.getInstance().getRules().get(0).endIp.equals(String.valueOf(gatewayDown))
										&& RouterManager.getInstance().getRules().get(1).startIp.equals(String.valueOf(localUp)) && RouterManager.getInstance().getRules().get(1).endIp.equals("254") )
								{
									if(conflictFound)
									{
										result.add("hasfound");
										result.add("");
										return result;
									}
									else
									{
										conflictFound = true;
										result.add(everyoneExceptMeLabel);
										result.add("");
										return result;
									}
								}
							}
							else
							{
								if(RouterManager.getInstance().getRules().get(0).startIp.equals("1") && RouterManager.getInstance().getRules().get(0).endIp.equals(String.valueOf(localDown))
										&& RouterManager.getInstance().getRules().get(1).startIp.equals(String.valueOf(gatewayUp)) && RouterManager.getInstance().getRules().get(1).endIp.equals("254"))
								{
									if(conflictFound)
									{
										result.add("hasfound");
										result.add("");
										return result;
									}
									else
									{
										conflictFound = true;
										result.add(everyoneExceptMeLabel);
										result.add("");
										return result;
									}
								}
							}
						}
					}
					break;
				}
			}
			else
			{
				// With no gateway octet, the gateway .1 pattern is assumed: 2–(local-1) and
				// (local+1)–254.
				for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
					if(RouterManager.getInstance().getRules().get(i).endIp.equals(String.valueOf(localDown)) && RouterManager.getInstance().getRules().get(i).startIp.equals("2"))
					{
						for (int j = 0; j < RouterManager.getInstance().getRules().size(); j++) {
							if(i != j && RouterManager.getInstance().getRules().get(j).startIp.equals(String.valueOf(localUp)) && RouterManager.getInstance().getRules().get(j).endIp.equals("254")
									&& ((startIp.equals("2") && endIp.equals(String.valueOf(localDown))) || (startIp.equals(String.valueOf(localUp)) && endIp.equals("254"))))
							{
								if(conflictFound)
								{
									result.add("hasfound");
									result.add("");
									return result;
								}
								else
								{
									conflictFound = true;
									result.add(everyoneExceptMeLabel);
									result.add("");
									return result;
								}
							}
						}
					}
				}
			}
		}
		

		if (startIp.equals(endIp)) {
			String ip = gateway + startIp;
			String macString = RouterManager.getInstance().getPairValue(ip);
			String company = ScanManager.getInstance().getVendorByMac(macString);
			if (macString != null && !macString.equals("")) {
				for (int i = 0; i < RouterManager.getInstance().getPairs().size(); i++) {
					if (macString.equals(RouterManager.getInstance().getPairs().get(i).mac)) {
						if (RouterManager.getInstance().getPairs().get(i).name != null) {
							if (company != null) {
								result.add(RouterManager.getInstance().getPairs().get(i).name);
								result.add("(" + company + ")");
							} else {
								result.add(RouterManager.getInstance().getPairs().get(i).name);
								result.add("");
							}
						} else {
							result.add(gateway + startIp);
							if (company != null) {
								result.add("(" + company + ")");
							} else {
								result.add("");
							}
						}
						return result;
					}
				}
			}
			if (company != null) {
				result.add(ip);
				result.add("(" + company + ")");
				return result;
			}
			if (ip == null) {
				result.clear();
				result.add(gateway + startIp);
				result.add("");
			} else {
				result.add(ip);
				result.add("");
			}
		} else {
			if (gateway != null) {
				result.add(gateway + startIp + "-");
				result.add(gateway + endIp);
			} else {
				result.add(startIp + "-");
				result.add(endIp);
			}
		}
		return result;
	}

	public void setAdapter(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Safe to call before setAdapter; without an adapter nothing is refreshed.
	 */
	public void notifyListChanged()
	{
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
}
