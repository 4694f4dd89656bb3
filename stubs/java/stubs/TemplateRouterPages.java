package stubs;

/**
 * Stands in for the admin web pages of a template router model: the one the project ships (model HR100
 * in src/main/res/raw/routerlist.xml) and the other models of that family the stand-in can present
 * (RouterStandIn.setTemplateModel(maker, model, firmware)): the home page naming maker, model and
 * firmware, the login form, the logout, the admin account, the Wi-Fi page and its settings (name, hidden,
 * security and key, channel), the reboot, saving and restoring a configuration backup, the MAC filter's mode and list (kept as
 * OBJ_MACFILTER: IGD TerminalStatus, IGD.WLn MAC), the WAN page and its settings (PPPoE account kept as the
 * WAN connection OBJ_ETHWANCPPP_ID IGD.WD1.WCD1.WCPPP1, DHCP or static address as OBJ_ETHWANCIP_ID
 * IGD.WD1.WCD1.WCIP1; its link: no line, up, or failing on the connection set), the LAN address (OBJ_BRGRP_ID
 * IGD.LD1 IPAddr), the status page (WAN address while the Internet is up, LAN address, firmware, firewall,
 * channel), the firewall level (OBJ_FW_SECURITY_ID IGD Level), web access from the WAN side
 * (OBJ_FWSC_ID IGD.FWSC1 Enable, OBJ_FW_SERVPORT_ID ServPort), bandwidth control (on/off and total bandwidth, kept as OBJ_QOS_BANDWITHCTL_ID
 * IGD Enable/UpBandwithTotal/DownBandwithTotal; limit rules OBJ_QOS_BCRULE_ID StartIP/EndIP/Mode/BandWidth; static
 * IP bindings OBJ_IPBIND MAC/IP; DHCP range OBJ_DHCPS IGD.LD1 MinAddress/MaxAddress), the blocked devices (kept as the
 * own router's access-control list OBJ_ACLCFG_ID), the devices on the LAN and their rates (OBJ_ACCESSDEV_ID with
 * OBJ_WLANAD_ID Throughput or OBJ_ETH_ID RealtimeSpeed), the child lock (OBJ_FWBASE_ID IGD PCtrlEnable and the rules
 * OBJ_FWPCTRLUSER_ID MAC/Day/RelTime1/RelTime2).
 * Answered from RouterStandIn's settings (admin account, Wi-Fi name and password) while the stand-in is
 * in template mode (RouterStandIn.setTemplateModel).
 */
final class TemplateRouterPages {
	private static final String PPP = "OBJ_ETHWANCPPP_ID";
	private static final String IP = "OBJ_ETHWANCIP_ID";
	/** the MAC filter: its mode (IGD TerminalStatus) and its list (IGD.WLn MAC) */
	private static final String FILTER = "OBJ_MACFILTER";
	/** the blocked devices, kept as the app's own router keeps its access-control list */
	private static final String BLOCKED = "OBJ_ACLCFG_ID";
	/** the child lock's rules, kept as the app's own router keeps them */
	private static final String RULES = "OBJ_FWPCTRLUSER_ID";

	private TemplateRouterPages() {
	}

	static ServerStandIn.Reply handle(ServerStandIn.Request request) {
		if (!RouterStandIn.templateModel()) {
			return ServerStandIn.Reply.status(404);
		}
		switch (request.path) {
			case "/": {
				String[] device = RouterStandIn.templateDevice();
				return page("var vendor=\"" + device[0] + "\";var model=\"" + device[1] + "\";var firmware=\"" + device[2]
						+ "\";var status=\"ready\";");
			}
			case "/login.cgi": {
				if (!"POST".equals(request.method)) {
					return ServerStandIn.Reply.status(405);
				}
				boolean ok = RouterStandIn.login(request.param("username"), request.param("password"));
				return page("var result=\"" + (ok ? "LoginOK" : "BadPassword") + "\";");
			}
			case "/logout.cgi": { // 1009: ends the session, the next pages ask for the login again
				if (!"POST".equals(request.method)) {
					return ServerStandIn.Reply.status(405);
				}
				RouterStandIn.setLoggedIn(false);
				return page("var result=\"LogoutOK\";");
			}
			case "/wireless.htm": {
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				boolean open = "None".equals(RouterStandIn.get("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "BeaconType"));
				return page("var status=\"ok\";var ssid=\"" + js(RouterStandIn.wifiName()) + "\";var psk=\"" + js(RouterStandIn.wifiPassword())
						+ "\";var sectype=\"" + (open ? "0" : "3") + "\";var hide=\"" + RouterStandIn.get("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "ESSIDHideEnable")
						+ "\";");
			}
			case "/backup.cgi": {
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.backup(request.param("name"));
				return page("var result=\"BackupOK\";");
			}
			case "/restore.cgi": {
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				return page("var result=\"" + (RouterStandIn.restore(request.param("name")) ? "RestoreOK" : "NoBackup") + "\";");
			}
			case "/macfilter.cgi": {
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.put("OBJ_MACFILTER", "IGD", "TerminalStatus", request.param("status"));
				return page("var result=\"OK\";");
			}
			case "/whitelist.cgi": {
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.addInstance(FILTER, "MAC", request.param("mac"));
				return page("var result=\"OK\";");
			}
			case "/macfilter.htm": { // the MAC filter's mode and list (1342)
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				StringBuilder macs = new StringBuilder();
				for (String inst : listed(FILTER)) {
					macs.append("wmac[").append(RouterStandIn.get(FILTER, inst, "MAC")).append("]\n");
				}
				return page("var status=\"ok\";var filter=\"" + js(RouterStandIn.get(FILTER, "IGD", "TerminalStatus")) + "\";\n" + macs);
			}
			case "/macfilterclear.cgi": { // clear the MAC filter's list, setting its mode when one is sent (1343)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				for (String inst : listed(FILTER)) {
					RouterStandIn.remove(FILTER, inst);
				}
				if (request.param("status") != null && !request.param("status").isEmpty()) {
					RouterStandIn.put(FILTER, "IGD", "TerminalStatus", request.param("status"));
				}
				return page("var result=\"OK\";");
			}
			case "/whitelistdel.cgi": // take a MAC off the MAC filter's list (1341)
			case "/blacklistdel.cgi": { // unblock a device (1403)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				String obj = "/whitelistdel.cgi".equals(request.path) ? FILTER : BLOCKED;
				for (String inst : listed(obj)) {
					if (sameMac(request.param("mac"), RouterStandIn.get(obj, inst, obj.equals(FILTER) ? "MAC" : "MACAddress"))) {
						RouterStandIn.remove(obj, inst);
					}
				}
				return page("var result=\"OK\";");
			}
			case "/blacklist.htm": { // the blocked devices, each with its allowed rate (0.00 while blocked), and the filter's mode (1103)
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				StringBuilder macs = new StringBuilder();
				for (String inst : listed(BLOCKED)) {
					macs.append("bmac[").append(RouterStandIn.get(BLOCKED, inst, "MACAddress")).append("]brate[")
							.append("1".equals(RouterStandIn.get(BLOCKED, inst, "Enable")) ? "0.00" : "-").append("]\n");
				}
				return page("var status=\"ok\";var filter=\"" + js(RouterStandIn.get(FILTER, "IGD", "TerminalStatus")) + "\";\n" + macs);
			}
			case "/blacklist.cgi": { // block a device (1303), kept like the app's own router keeps its access-control list
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.addInstance(BLOCKED, "Enable", request.param("status"), "Description", request.param("name"), "MACAddress",
						request.param("mac"), "Interface", "0");
				return page("var result=\"OK\";");
			}
			case "/terminals.htm": { // the devices on the LAN (1109) and their rates in bytes/s (1134)
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				StringBuilder devices = new StringBuilder();
				for (String inst : RouterStandIn.instances("OBJ_ACCESSDEV_ID")) {
					devices.append("tmac[").append(RouterStandIn.get("OBJ_ACCESSDEV_ID", inst, "MACAddress")).append("]tip[")
							.append(RouterStandIn.get("OBJ_ACCESSDEV_ID", inst, "IPAddress")).append("]trate[").append(rate(inst)).append("]\n");
				}
				return page("var status=\"ok\";\n" + devices);
			}
			case "/parental.htm": { // the child lock's switch and rules (1112)
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				StringBuilder rules = new StringBuilder();
				for (String inst : RouterStandIn.instances(RULES)) {
					rules.append("pmac[").append(RouterStandIn.get(RULES, inst, "MAC")).append("]pday[").append(RouterStandIn.get(RULES, inst, "Day"))
							.append("]pstart[").append(RouterStandIn.get(RULES, inst, "RelTime1")).append("]pend[")
							.append(RouterStandIn.get(RULES, inst, "RelTime2")).append("]\n");
				}
				return page("var status=\"ok\";var enable=\"" + RouterStandIn.get("OBJ_FWBASE_ID", "IGD", "PCtrlEnable") + "\";\n" + rules);
			}
			case "/parental.cgi": { // switch the child lock on or off (1213)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.put("OBJ_FWBASE_ID", "IGD", "PCtrlEnable", request.param("enable"));
				return page("var result=\"OK\";");
			}
			case "/parentalrule.cgi": { // add a rule (1312), kept like the app's own router keeps them (Day Sunday first, times in minutes)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.addInstance(RULES, "UserMode", "mac", "UserName", request.param("name"), "MAC", request.param("mac"),
						"Day", request.param("day"), "RelTime1", request.param("start"), "RelTime2", request.param("end"));
				return page("var result=\"OK\";");
			}
			case "/parentalruledel.cgi": // remove a rule (1412)
			case "/parentalruleset.cgi": { // change a rule, found by its old values (1212)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				boolean change = "/parentalruleset.cgi".equals(request.path);
				String[] old = change ? new String[] {request.param("oldmac"), request.param("oldday"), request.param("oldstart"), request.param("oldend")}
						: new String[] {request.param("mac"), request.param("day"), request.param("start"), request.param("end")};
				for (String inst : RouterStandIn.instances(RULES)) {
					if (sameMac(old[0], RouterStandIn.get(RULES, inst, "MAC")) && old[1].equals(RouterStandIn.get(RULES, inst, "Day"))
							&& old[2].equals(RouterStandIn.get(RULES, inst, "RelTime1")) && old[3].equals(RouterStandIn.get(RULES, inst, "RelTime2"))) {
						if (change) {
							copy(request, RULES, inst, "mac", "MAC", "name", "UserName", "day", "Day", "start", "RelTime1", "end", "RelTime2");
						} else {
							RouterStandIn.remove(RULES, inst);
						}
					}
				}
				return page("var result=\"OK\";");
			}
			case "/wan.cgi": { // the WAN connection: PPPoE (1238, 1219), DHCP (1236, 1221) or a static address (1237, 1222)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				String mode = request.param("mode");
				if (mode == null || "pppoe".equals(mode)) {
					// the router dials by PPPoE with this account from now on
					RouterStandIn.put(PPP, "IGD.WD1.WCD1.WCPPP1", "WANCName", "WRT", "UserName", request.param("pppoeuser"),
							"Password", request.param("pppoepass"));
				} else {
					for (String inst : RouterStandIn.instances(PPP)) {
						RouterStandIn.remove(PPP, inst);
					}
					RouterStandIn.put(IP, "IGD.WD1.WCD1.WCIP1", "Addressingtype", "dhcp".equals(mode) ? "DHCP" : "Static");
					copy(request, IP, "IGD.WD1.WCD1.WCIP1", "ip", "IPAddress", "mask", "SubnetMask", "gateway", "GateWay", "dns1", "DNS1",
							"dns2", "DNS2");
				}
				if (request.param("wifikey") != null && !request.param("wifikey").isEmpty()) { // the wizard's Wi-Fi key (1219, 1221)
					RouterStandIn.put("OBJ_WLANPSK_ID", "IGD.LD1.WLAN1.PSK1", "KeyPassphrase", request.param("wifikey"));
				}
				return page("var result=\"OK\";");
			}
			case "/wan.htm": { // the WAN connection (1020, 1120, 1131, 1132, 1136-1139); its type 0 DHCP, 1 PPPoE, 2 static; its link
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				String ppp = "IGD.WD1.WCD1.WCPPP1";
				String ip = "IGD.WD1.WCD1.WCIP1";
				String wanIp = String.valueOf(RouterStandIn.get(IP, ip, "IPAddress"));
				String lanIp = String.valueOf(RouterStandIn.get("OBJ_BRGRP_ID", "IGD.LD1", "IPAddr"));
				// WAN and LAN in one subnet: the router gets no WAN address and reports the conflict (message 2, error 11)
				boolean conflict = wanIp.substring(0, wanIp.lastIndexOf('.') + 1).equals(lanIp.substring(0, lanIp.lastIndexOf('.') + 1));
				String type = !RouterStandIn.instances(PPP).isEmpty() ? "1" : "Static".equals(RouterStandIn.get(IP, ip, "Addressingtype")) ? "2" : "0";
				return page("var status=\"ok\";var wantype=\"" + type + "\";var pppoeuser=\"" + js(RouterStandIn.get(PPP, ppp, "UserName"))
						+ "\";var pppoepass=\"" + js(RouterStandIn.get(PPP, ppp, "Password")) + "\";var ip=\"" + js(RouterStandIn.get(IP, ip, "IPAddress"))
						+ "\";var mask=\"" + js(RouterStandIn.get(IP, ip, "SubnetMask")) + "\";var gateway=\"" + js(RouterStandIn.get(IP, ip, "GateWay"))
						+ "\";var dns1=\"" + js(RouterStandIn.get(IP, ip, "DNS1")) + "\";var dns2=\"" + js(RouterStandIn.get(IP, ip, "DNS2"))
						+ "\";var wanip=\"" + (conflict ? "" : wanIp) + "\";var message=\"" + (conflict ? "2" : "0") + "\";var errorcode=\""
						+ (conflict ? "11" : "0") + "\";var wanlink=\"" + wanLink() + "\";");
			}
			case "/lan.cgi": { // the LAN address (1225)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.put("OBJ_BRGRP_ID", "IGD.LD1", "IPAddr", request.param("lanip"));
				return page("var result=\"OK\";");
			}
			case "/wireless.cgi": { // Wi-Fi name (1200), hidden (1201), security and key (1214, 1220), channel (1216)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				copy(request, "OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "ssid", "ESSID", "hide", "ESSIDHideEnable", "channel", "Channel",
						"auto", "AutoChannelEnabled");
				if (request.param("sectype") != null) { // 0 open, else WPA2 with the key
					RouterStandIn.put("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "BeaconType", "0".equals(request.param("sectype")) ? "None" : "11i");
				}
				copy(request, "OBJ_WLANPSK_ID", "IGD.LD1.WLAN1.PSK1", "psk", "KeyPassphrase");
				return page("var result=\"OK\";");
			}
			case "/account.cgi": { // the admin account (1004, 2005): what the request carries
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				copy(request, "OBJ_USERINFO_ID", "IGD.AU1", "user", "Username", "pass", "Password");
				return page("var result=\"OK\";");
			}
			case "/firewall.cgi": { // firewall level 0-3 and anti-attack (1206)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				copy(request, "OBJ_FW_SECURITY_ID", "IGD", "level", "Level", "anti", "IsAnti");
				return page("var result=\"OK\";");
			}
			case "/remote.htm": { // web access from the WAN side (1110), kept as OBJ_FWSC_ID IGD.FWSC1
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				return page("var status=\"ok\";var enable=\"" + RouterStandIn.get("OBJ_FWSC_ID", "IGD.FWSC1", "Enable") + "\";");
			}
			case "/remote.cgi": { // allow or refuse web access from the WAN side, its port and source address (1210)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				copy(request, "OBJ_FWSC_ID", "IGD.FWSC1", "enable", "Enable", "ip", "MaxSrcIp");
				copy(request, "OBJ_FW_SERVPORT_ID", "IGD.PortControl1", "port", "ServPort");
				return page("var result=\"OK\";");
			}
			case "/ipbinddel.cgi": { // unbind an IP from a MAC (1428)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				for (String inst : RouterStandIn.instances("OBJ_IPBIND")) {
					if (request.param("mac").equals(RouterStandIn.get("OBJ_IPBIND", inst, "MAC"))
							&& request.param("ip").equals(RouterStandIn.get("OBJ_IPBIND", inst, "IP"))) {
						RouterStandIn.remove("OBJ_IPBIND", inst);
					}
				}
				return page("var result=\"OK\";");
			}
			case "/reboot.cgi": { // 1008: restarts, which ends the session
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.reboot();
				return page("var result=\"OK\";");
			}
			case "/status.htm": { // router info (1003), firewall (1106), Wi-Fi channel (1116), its clock (1133)
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				return page("var status=\"ok\";var wanip=\"" + (RouterStandIn.wanUp() ? RouterStandIn.get(IP, "IGD.WD1.WCD1.WCIP1", "IPAddress") : "")
						+ "\";var lanip=\"" + RouterStandIn.get("OBJ_BRGRP_ID", "IGD.LD1", "IPAddr") + "\";var firmware=\"" + RouterStandIn.templateDevice()[2]
						+ "\";var firewall=\"" + firewall()
						+ "\";var channel=\"" + RouterStandIn.get("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "Channel")
						+ "\";var systemtime=\"" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) + "\";");
			}
			case "/qos.htm": { // bandwidth control state (1130), kept as OBJ_QOS_BANDWITHCTL_ID IGD
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				return page("var status=\"ok\";var qos=\"" + RouterStandIn.get("OBJ_QOS_BANDWITHCTL_ID", "IGD", "Enable")
						+ "\";var total=\"" + RouterStandIn.get("OBJ_QOS_BANDWITHCTL_ID", "IGD", "DownBandwithTotal") + "\";");
			}
			case "/qos.cgi": { // switch bandwidth control on/off (1230)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.put("OBJ_QOS_BANDWITHCTL_ID", "IGD", "Enable", request.param("enable"));
				return page("var result=\"OK\";");
			}
			case "/qostotal.cgi": { // total bandwidth (1330)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.put("OBJ_QOS_BANDWITHCTL_ID", "IGD", "DownBandwithTotal", request.param("total"));
				return page("var result=\"OK\";");
			}
			case "/qosrules.htm": { // bandwidth control (on, up, down) and limit rules (1127), kept as OBJ_QOS_BCRULE_ID
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				StringBuilder rules = new StringBuilder();
				for (String inst : RouterStandIn.instances("OBJ_QOS_BCRULE_ID")) {
					rules.append("sip[").append(RouterStandIn.get("OBJ_QOS_BCRULE_ID", inst, "StartIP")).append("]eip[")
							.append(RouterStandIn.get("OBJ_QOS_BCRULE_ID", inst, "EndIP")).append("]mode[")
							.append(RouterStandIn.get("OBJ_QOS_BCRULE_ID", inst, "Mode")).append("]bw[")
							.append(RouterStandIn.get("OBJ_QOS_BCRULE_ID", inst, "BandWidth")).append("]\n");
				}
				return page("var status=\"ok\";var total=\"" + RouterStandIn.get("OBJ_QOS_BANDWITHCTL_ID", "IGD", "DownBandwithTotal")
						+ "\";var QoSCfgSOHOPara=new Array(\"" + RouterStandIn.get("OBJ_QOS_BANDWITHCTL_ID", "IGD", "Enable") + "\",\""
						+ RouterStandIn.get("OBJ_QOS_BANDWITHCTL_ID", "IGD", "UpBandwithTotal") + "\",\""
						+ RouterStandIn.get("OBJ_QOS_BANDWITHCTL_ID", "IGD", "DownBandwithTotal") + "\");\n" + rules);
			}
			case "/qosrule.cgi": { // add a limit rule (1305)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.addInstance("OBJ_QOS_BCRULE_ID", "StartIP", request.param("start"), "EndIP", request.param("end"),
						"Mode", request.param("mode"), "BandWidth", request.param("bw"), "State", request.param("state"));
				return page("var result=\"OK\";");
			}
			case "/qosruledel.cgi": { // delete the rule of an address range (1405)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				for (String inst : RouterStandIn.instances("OBJ_QOS_BCRULE_ID")) {
					if (request.param("start").equals(RouterStandIn.get("OBJ_QOS_BCRULE_ID", inst, "StartIP"))
							&& request.param("end").equals(RouterStandIn.get("OBJ_QOS_BCRULE_ID", inst, "EndIP"))) {
						RouterStandIn.remove("OBJ_QOS_BCRULE_ID", inst);
					}
				}
				return page("var result=\"OK\";");
			}
			case "/qosruleclear.cgi": { // delete every rule (1406)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				for (String inst : RouterStandIn.instances("OBJ_QOS_BCRULE_ID")) {
					RouterStandIn.remove("OBJ_QOS_BCRULE_ID", inst);
				}
				return page("var result=\"OK\";");
			}
			case "/ipbind.htm": { // static IP bindings (1128), kept as OBJ_IPBIND
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				StringBuilder binds = new StringBuilder();
				for (String inst : RouterStandIn.instances("OBJ_IPBIND")) {
					binds.append("mac[").append(RouterStandIn.get("OBJ_IPBIND", inst, "MAC")).append("]ip[")
							.append(RouterStandIn.get("OBJ_IPBIND", inst, "IP")).append("]\n");
				}
				return page("var status=\"ok\";\n" + binds);
			}
			case "/ipbind.cgi": { // bind an IP to a MAC (1228)
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				RouterStandIn.addInstance("OBJ_IPBIND", "MAC", request.param("mac"), "IP", request.param("ip"));
				return page("var result=\"OK\";");
			}
			case "/dhcp.htm": { // DHCP address range (1129), kept as OBJ_DHCPS IGD.LD1 MinAddress/MaxAddress
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				return page("var status=\"ok\";var dhcpstart=\"" + RouterStandIn.get("OBJ_DHCPS", "IGD.LD1", "MinAddress")
						+ "\";var dhcpend=\"" + RouterStandIn.get("OBJ_DHCPS", "IGD.LD1", "MaxAddress") + "\";");
			}
			default:
				return ServerStandIn.Reply.status(404);
		}
	}

	/** The instances of a list kept under obj, without the object's own settings (IGD). */
	private static java.util.List<String> listed(String obj) {
		java.util.List<String> insts = RouterStandIn.instances(obj);
		insts.remove("IGD");
		return insts;
	}

	/** true: two MACs name the same device, whatever their separators and case. */
	private static boolean sameMac(String a, String b) {
		return a != null && b != null && a.replace('-', ':').equalsIgnoreCase(b.replace('-', ':'));
	}

	/** A LAN device's rate as the router measures it: its Wi-Fi throughput, or the rate of the LAN port it is on. */
	private static String rate(String device) {
		String iface = RouterStandIn.get("OBJ_ACCESSDEV_ID", device, "Interface");
		if (!iface.startsWith("WLAN")) {
			return RouterStandIn.get("OBJ_ETH_ID", "IGD.LD1." + iface, "RealtimeSpeed");
		}
		for (String inst : RouterStandIn.instances("OBJ_WLANAD_ID")) {
			if (sameMac(RouterStandIn.get("OBJ_ACCESSDEV_ID", device, "MACAddress"), RouterStandIn.get("OBJ_WLANAD_ID", inst, "ADMACAddress"))) {
				return RouterStandIn.get("OBJ_WLANAD_ID", inst, "Throughput");
			}
		}
		return "0";
	}

	/** The WAN port's link: no line plugged in (the WAN detection's type 2), the Internet up, or a line the connection set fails on. */
	private static String wanLink() {
		return "2".equals(RouterStandIn.get("OBJ_WANDETECT_RE_ID", "IGD", "WanType")) ? "unplugged" : RouterStandIn.wanUp() ? "connected" : "failed";
	}

	/** The firewall: its level 0-3 once one is set (1206), else the factory SPI on or off. */
	private static String firewall() {
		String level = RouterStandIn.get("OBJ_FW_SECURITY_ID", "IGD", "Level");
		return level != null ? level : "1".equals(RouterStandIn.get("OBJ_FW_SECURITY_ID", "IGD", "IsSPI")) ? "SPI" : "off";
	}

	/** Sets the parameters the request carries: copy(request, obj, inst, param1, name1, param2, name2, ...). */
	private static void copy(ServerStandIn.Request request, String obj, String inst, String... paramNames) {
		for (int n = 0; n + 1 < paramNames.length; n += 2) {
			if (request.param(paramNames[n]) != null) {
				RouterStandIn.put(obj, inst, paramNames[n + 1], request.param(paramNames[n]));
			}
		}
	}

	private static ServerStandIn.Reply page(String script) {
		return ServerStandIn.Reply.html("<html><head><title>" + RouterStandIn.templateDevice()[1] + "</title><script>\n" + script
				+ "\n</script></head><body></body></html>");
	}

	private static String js(String s) {
		return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
