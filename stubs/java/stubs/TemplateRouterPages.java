package stubs;

/**
 * Stands in for the admin web pages of the one template router model the project ships (model HR100 in
 * src/main/res/raw/routerlist.xml): the home page naming the model, the login form, the Wi-Fi page,
 * saving and restoring a configuration backup, the MAC filter mode and its white list (kept as
 * OBJ_MACFILTER: IGD TerminalStatus, IGD.WLn MAC), the PPPoE account (kept as the WAN connection
 * OBJ_ETHWANCPPP_ID IGD.WD1.WCD1.WCPPP1), the status page (WAN and LAN address, firmware, firewall, channel).
 * Answered from RouterStandIn's settings (admin account, Wi-Fi name and password) while the stand-in is
 * in template mode (RouterStandIn.setTemplateModel(true)).
 */
final class TemplateRouterPages {
	static final String FIRMWARE = "V1.0.2";

	private TemplateRouterPages() {
	}

	static ServerStandIn.Reply handle(ServerStandIn.Request request) {
		if (!RouterStandIn.templateModel()) {
			return ServerStandIn.Reply.status(404);
		}
		switch (request.path) {
			case "/":
				return page("var vendor=\"ZTE\";var model=\"" + RouterStandIn.templateModelName() + "\";var firmware=\"" + FIRMWARE + "\";var status=\"ready\";");
			case "/login.cgi": {
				if (!"POST".equals(request.method)) {
					return ServerStandIn.Reply.status(405);
				}
				boolean ok = RouterStandIn.login(request.param("username"), request.param("password"));
				return page("var result=\"" + (ok ? "LoginOK" : "BadPassword") + "\";");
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
			default:
				return ServerStandIn.Reply.status(404);
		}
	}

	private static ServerStandIn.Reply page(String script) {
		return ServerStandIn.Reply.html("<html><head><title>" + RouterStandIn.templateModelName() + "</title><script>\n" + script + "\n</script></head><body></body></html>");
	}

	private static String js(String s) {
		return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
