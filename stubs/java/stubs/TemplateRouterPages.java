package stubs;

/**
 * Stands in for the admin web pages of the one template router model the project ships (model HR100 in
 * src/main/res/raw/routerlist.xml): the home page naming the model, the login form, the logout, the Wi-Fi page,
 * saving and restoring a configuration backup, the MAC filter mode and its white list (kept as
 * OBJ_MACFILTER: IGD TerminalStatus, IGD.WLn MAC), the PPPoE account (kept as the WAN connection
 * OBJ_ETHWANCPPP_ID IGD.WD1.WCD1.WCPPP1), the status page (WAN and LAN address, firmware, firewall, channel),
 * bandwidth control (on/off and total bandwidth, kept as OBJ_QOS_BANDWITHCTL_ID IGD Enable/DownBandwithTotal;
 * limit rules OBJ_QOS_BCRULE_ID StartIP/EndIP/Mode/BandWidth; static IP bindings OBJ_IPBIND MAC/IP; DHCP range
 * OBJ_DHCPS IGD.LD1 MinAddress/MaxAddress).
 * Answered from RouterStandIn's settings (admin account, Wi-Fi name and password) while the stand-in is
 * in template mode (RouterStandIn.setTemplateModel(true)).
 */
final class TemplateRouterPages {
	static final String MODEL = "HR100";
	static final String FIRMWARE = "V1.0.2";

	private TemplateRouterPages() {
	}

	static ServerStandIn.Reply handle(ServerStandIn.Request request) {
		if (!RouterStandIn.templateModel()) {
			return ServerStandIn.Reply.status(404);
		}
		switch (request.path) {
			case "/":
				return page("var vendor=\"ZTE\";var model=\"" + MODEL + "\";var firmware=\"" + FIRMWARE + "\";var status=\"ready\";");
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
						+ "\";var sectype=\"" + (open ? "0" : "3") + "\";");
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
				RouterStandIn.put("OBJ_MACFILTER", "IGD.WL" + (RouterStandIn.instances("OBJ_MACFILTER").size()), "MAC", request.param("mac"));
				return page("var result=\"OK\";");
			}
			case "/wan.cgi": {
				if (!RouterStandIn.loggedIn()) {
					return page("var result=\"login\";");
				}
				// the router dials by PPPoE with this account from now on
				RouterStandIn.put("OBJ_ETHWANCPPP_ID", "IGD.WD1.WCD1.WCPPP1", "WANCName", "WRT", "UserName", request.param("pppoeuser"),
						"Password", request.param("pppoepass"));
				return page("var result=\"OK\";");
			}
			case "/status.htm": { // router info (1003), firewall (1106), Wi-Fi channel (1116)
				if (!RouterStandIn.loggedIn()) {
					return page("var status=\"login\";");
				}
				return page("var status=\"ok\";var wanip=\"" + RouterStandIn.get("OBJ_ETHWANCIP_ID", "IGD.WD1.WCD1.WCIP1", "IPAddress")
						+ "\";var lanip=\"" + RouterStandIn.get("OBJ_BRGRP_ID", "IGD.LD1", "IPAddr") + "\";var firmware=\"" + FIRMWARE
						+ "\";var firewall=\"" + ("1".equals(RouterStandIn.get("OBJ_FW_SECURITY_ID", "IGD", "IsSPI")) ? "SPI" : "off")
						+ "\";var channel=\"" + RouterStandIn.get("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "Channel") + "\";");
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
			case "/qosrules.htm": { // total bandwidth and limit rules (1127), kept as OBJ_QOS_BCRULE_ID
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
						+ "\";\n" + rules);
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

	private static ServerStandIn.Reply page(String script) {
		return ServerStandIn.Reply.html("<html><head><title>" + MODEL + "</title><script>\n" + script + "\n</script></head><body></body></html>");
	}

	private static String js(String s) {
		return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
