package stubs;

import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for the router (a device) at the Wi-Fi gateway: the app's own router, which answers XML-RPC
 * (login, getinst, setinst, querylist, delinst, setmultobjinst, dev_action) at
 * /getpage.lua?pid=1005&&nextpage=rpc.lua from its settings kept in memory (OBJ_* object -> instance ->
 * parameter), and the admin pages of the template router model the project ships, or of another model
 * it is set to present ({@link TemplateRouterPages}), from the same settings. Listens on 127.0.0.2 port 80; tests point the
 * app's DHCP gateway here (StandIns).
 */
public final class RouterStandIn {

	public static final String HOST = "127.0.0.2";
	public static final int PORT = 80;

	/** login answers this code for a wrong user name or password */
	public static final int LOGIN_REFUSED = -842;
	/** IF_ERRORID of a call made before a login ("please log in first") */
	public static final int NOT_LOGGED_IN = 9702;
	/** IF_ERRORID of a call whose session has expired ("login timed out") */
	public static final int SESSION_EXPIRED = 9701;
	/** IF_ERRORID of a call naming an instance that does not exist */
	public static final int NO_INSTANCE = 9003;

	/** object -> instance -> parameter -> value */
	private static final Map<String, Map<String, Map<String, String>>> objects = new LinkedHashMap<String, Map<String, Map<String, String>>>();
	private static String session = "none"; // "none", "in", "expired"
	/** true: the router is the template model (admin pages, no XML-RPC) */
	private static boolean templateModel;
	/** the template model's maker, model and firmware, as its home page names them */
	private static String[] templateDevice;
	private static int reboots;
	/** The provider's line at the WAN port, as what it offers: "PPPoE", "DHCP" or "Static"; null: none plugged in. */
	private static String wanLine;
	private static HttpServer server;

	private RouterStandIn() {
	}

	public static synchronized void start() {
		if (server == null) {
			ServerStandIn.lockMachine();
			reset();
			server = ServerStandIn.listen(HOST, PORT, "stubs.RouterStandIn", request -> {
				if (!templateModel && "/getpage.lua".equals(request.path) && request.query != null && request.query.contains("pid=1005")) {
					return xmlRpc(request.bodyText());
				}
				return TemplateRouterPages.handle(request);
			});
		}
	}

	/** Factory state: admin/admin, Wi-Fi "HomeRouter" with WPA2 "12345678", set up on a DHCP line, nobody logged in. */
	public static synchronized void reset() {
		objects.clear();
		backups.clear();
		session = "none";
		templateModel = false;
		templateDevice = new String[] {"ZTE", "HR100", "V1.0.2"};
		reboots = 0;
		put("OBJ_USERINFO_ID", "IGD.AU1", "Username", "admin", "Password", "admin", "Right", "1");
		put("OBJ_DEVINFO_ID", "IGD", "ModelName", "H108N", "HardwareVer", "V1.0", "SoftwareVer", "V2.0.10");
		put("OBJ_USERIF_ID", "IGD", "IsAutoShowWizard", "0");
		put("OBJ_BRGRP_ID", "IGD.LD1", "BRMAC", "00:11:22:33:44:55", "IPAddr", HOST);
		put("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "ESSID", "HomeRouter", "BeaconType", "11i",
				"11iAuthMode", "PSKAuthentication", "11iEncryptType", "AESEncryption", "ESSIDHideEnable", "0",
				"Channel", "6", "AutoChannelEnabled", "1", "ACLPolicy", "Disabled", "Enable", "1");
		put("OBJ_WLANPSK_ID", "IGD.LD1.WLAN1.PSK1", "KeyPassphrase", "12345678");
		put("OBJ_FWBASE_ID", "IGD", "UrlFilterEnable", "0", "UrlFilterTarget", "0", "PCtrlEnable", "0");
		put("OBJ_FW_SECURITY_ID", "IGD", "IsSPI", "1", "IsPsd", "1", "IsWanPing", "1", "IsAnti", "1");
		put("OBJ_FWSC_ID", "IGD.FWSC1", "Enable", "0", "MinSrcIp", "0.0.0.0", "MaxSrcIp", "0.0.0.0");
		put("OBJ_FW_SERVPORT_ID", "IGD.PortControl1", "ServPort", "80", "ServName", "WEB");
		put("OBJ_QOS_BANDWITHCTL_ID", "IGD", "Enable", "0", "DownBandwithTotal", "0", "UpBandwithTotal", "0", "Mode", "0");
		put("OBJ_ETHWANCIP_ID", "IGD.WD1.WCD1.WCIP1", "WANCName", "WRT", "WANCTYPE", "dhcp/static",
				"Addressingtype", "DHCP", "Enable", "1", "IPAddress", "198.51.100.20", "ConnStatus", "Connected");
		setWanLine("DHCP");
		objects.put("OBJ_ACCESSDEV_ID", new LinkedHashMap<String, Map<String, String>>());
		objects.put("OBJ_QOS_BCRULE_ID", new LinkedHashMap<String, Map<String, String>>());
	}

	// ---- for tests: read and set the router's state ----

	public static synchronized String get(String obj, String inst, String param) {
		Map<String, String> i = instance(obj, inst);
		return i == null ? null : i.get(param);
	}

	/** Sets parameters of an instance (created when missing): put(obj, inst, name1, value1, name2, ...). */
	public static synchronized void put(String obj, String inst, String... nameValues) {
		Map<String, Map<String, String>> insts = objects.computeIfAbsent(obj, k -> new LinkedHashMap<String, Map<String, String>>());
		Map<String, String> i = insts.computeIfAbsent(inst, k -> new LinkedHashMap<String, String>());
		for (int n = 0; n + 1 < nameValues.length; n += 2) {
			i.put(nameValues[n], nameValues[n + 1]);
		}
		PublicSites.follow(wanUp());
	}

	/** Instance ids of an object, in the order they were made. */
	public static synchronized List<String> instances(String obj) {
		Map<String, Map<String, String>> insts = objects.get(obj);
		return insts == null ? new ArrayList<String>() : new ArrayList<String>(insts.keySet());
	}

	public static String adminPassword() {
		return get("OBJ_USERINFO_ID", "IGD.AU1", "Password");
	}

	public static String wifiName() {
		return get("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "ESSID");
	}

	public static void setWifiName(String ssid) {
		put("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "ESSID", ssid);
	}

	public static String wifiPassword() {
		return get("OBJ_WLANPSK_ID", "IGD.LD1.WLAN1.PSK1", "KeyPassphrase");
	}

	/** The router asks for its setup wizard (a factory-new router: no WAN connection set up yet). */
	public static synchronized void setNeedsSetup(boolean needs) {
		put("OBJ_USERIF_ID", "IGD", "IsAutoShowWizard", needs ? "1" : "0");
		if (needs) {
			objects.remove("OBJ_ETHWANCIP_ID");
			objects.remove("OBJ_ETHWANCPPP_ID");
		}
		PublicSites.follow(wanUp());
	}

	/** Plugs a line of that kind ("PPPoE", "DHCP", "Static") into the WAN port, or pulls it (null); the router detects it. */
	public static synchronized void setWanLine(String kind) {
		wanLine = kind;
		detectWan();
	}

	/**
	 * The WAN detection (run when the line changes and when the app asks, 5524): WanStatus 1 (done) and
	 * WanType as the app reads it: 2 no line, 3 DHCP, 4 PPPoE, 1 a line that offers neither (static).
	 */
	private static void detectWan() {
		String type = wanLine == null ? "2" : "DHCP".equals(wanLine) ? "3" : "PPPoE".equals(wanLine) ? "4" : "1";
		put("OBJ_WANDETECT_RE_ID", "IGD", "WanStatus", "1", "WanType", type);
	}

	/** The Internet is up: a line is plugged in and a WAN connection of its kind is set. */
	public static synchronized boolean wanUp() {
		if ("PPPoE".equals(wanLine)) {
			return !instances("OBJ_ETHWANCPPP_ID").isEmpty();
		}
		for (String inst : instances("OBJ_ETHWANCIP_ID")) {
			if (wanLine != null && wanLine.equalsIgnoreCase(get("OBJ_ETHWANCIP_ID", inst, "Addressingtype"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a device on the LAN (wired "LAN1" or wireless "WLAN1" interface), with the record of the port it is
	 * on: its Wi-Fi association (OBJ_WLANAD_ID) or its LAN port (OBJ_ETH_ID, named after the interface).
	 */
	public static synchronized String addDevice(String name, String mac, String ip, String iface) {
		if (iface.startsWith("WLAN")) {
			add("OBJ_WLANAD_ID", params("DeviceName", name, "ADMACAddress", mac, "ADIPAddress", ip, "Throughput", "0"));
		} else {
			put("OBJ_ETH_ID", "IGD.LD1." + iface, "HostName", name, "RealtimeSpeed", "0");
		}
		return add("OBJ_ACCESSDEV_ID", params("HostName", name, "MACAddress", mac, "IPAddress", ip, "Interface", iface));
	}

	/** true: the router is a template model, HR100 unless set otherwise (TemplateRouterPages), false: the app's own router (XML-RPC). */
	public static synchronized void setTemplateModel(boolean template) {
		templateModel = template;
	}

	public static synchronized boolean templateModel() {
		return templateModel;
	}

	/** The router is a template model of this maker, model and firmware (default ZTE HR100 V1.0.2). */
	public static synchronized void setTemplateModel(String maker, String model, String firmware) {
		templateModel = true;
		templateDevice = new String[] {maker, model, firmware};
	}

	static synchronized String[] templateDevice() {
		return templateDevice.clone();
	}

	/** A login with the admin account: opens the session when user and password match. */
	static synchronized boolean login(String user, String password) {
		boolean ok = String.valueOf(user).equals(get("OBJ_USERINFO_ID", "IGD.AU1", "Username"))
				&& String.valueOf(password).equals(adminPassword());
		session = ok ? "in" : "none";
		return ok;
	}

	public static synchronized boolean loggedIn() {
		return "in".equals(session);
	}

	/** Logs the app in (true) or out (false) without a login call. */
	public static synchronized void setLoggedIn(boolean in) {
		session = in ? "in" : "none";
	}

	/** The session times out: the next call is refused with 9701. */
	public static synchronized void expireSession() {
		session = "expired";
	}

	public static synchronized int reboots() {
		return reboots;
	}

	/** Restarts: counted, and the session ends. */
	static synchronized void reboot() {
		reboots++;
		session = "none";
	}

	/** Configuration backups the router keeps (the template model's /backup.cgi), by name. */
	private static final Map<String, Map<String, Map<String, Map<String, String>>>> backups = new LinkedHashMap<String, Map<String, Map<String, Map<String, String>>>>();

	/** Saves a copy of every setting under name. */
	static synchronized void backup(String name) {
		backups.put(name, copy(objects));
	}

	/** Puts every setting back as it was saved under name; false when there is no such backup. */
	static synchronized boolean restore(String name) {
		Map<String, Map<String, Map<String, String>>> saved = backups.get(name);
		if (saved == null) {
			return false;
		}
		objects.clear();
		objects.putAll(copy(saved));
		PublicSites.follow(wanUp());
		return true;
	}

	private static Map<String, Map<String, Map<String, String>>> copy(Map<String, Map<String, Map<String, String>>> from) {
		Map<String, Map<String, Map<String, String>>> to = new LinkedHashMap<String, Map<String, Map<String, String>>>();
		for (Map.Entry<String, Map<String, Map<String, String>>> o : from.entrySet()) {
			Map<String, Map<String, String>> insts = new LinkedHashMap<String, Map<String, String>>();
			for (Map.Entry<String, Map<String, String>> i : o.getValue().entrySet()) {
				insts.put(i.getKey(), new LinkedHashMap<String, String>(i.getValue()));
			}
			to.put(o.getKey(), insts);
		}
		return to;
	}

	// ---- XML-RPC ----

	private static ServerStandIn.Reply xmlRpc(String body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
		String method = doc.getElementsByTagName("methodName").item(0).getTextContent().trim();
		List<Object> args = new ArrayList<Object>();
		Node params = doc.getElementsByTagName("params").item(0);
		if (params != null) {
			for (Element p : children(params)) {
				args.add(parse(children(p).get(0)));
			}
		}
		Object result;
		synchronized (RouterStandIn.class) {
			result = call(method, args);
			PublicSites.follow(wanUp());
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse><params><param>" + write(result)
				+ "</param></params></methodResponse>";
		return new ServerStandIn.Reply(200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private static Object call(String method, List<Object> a) {
		if ("login".equals(method)) {
			Map<String, Object> p = (Map<String, Object>) a.get(1);
			return login(String.valueOf(p.get("Username")), String.valueOf(p.get("Password"))) ? 0 : LOGIN_REFUSED;
		}
		// the device information (model name) and the WAN connections answer before a login: the app asks
		// them to tell its own router and whether that router still needs its setup
		boolean open = "getinst".equals(method) && "OBJ_DEVINFO_ID".equals(a.get(0))
				|| "querylist".equals(method) && "OBJ_ETHWANC_ID".equals(a.get(0));
		if (!open && !"in".equals(session)) {
			return error("expired".equals(session) ? SESSION_EXPIRED : NOT_LOGGED_IN, "login needed");
		}
		if ("getinst".equals(method)) {
			Map<String, String> i = instance((String) a.get(0), (String) a.get(1));
			if (i == null) {
				return error(NO_INSTANCE, "no such instance");
			}
			Map<String, Object> r = ok();
			r.putAll(i);
			if (((String) a.get(0)).startsWith("OBJ_ETHWANC") && !wanUp()) {
				r.put("IPAddress", "0.0.0.0"); // a WAN connection without the Internet has no address
			}
			return r;
		}
		if ("setinst".equals(method) && "OBJ_WANDETECT_RE_ID".equals(a.get(0))) {
			detectWan();
			return ok();
		}
		if ("setinst".equals(method)) {
			return set((String) a.get(0), (String) a.get(1), (Map<String, Object>) a.get(2));
		}
		if ("setmultobjinst".equals(method)) {
			for (Object o : (List<Object>) a.get(0)) {
				Map<String, Object> p = new LinkedHashMap<String, Object>((Map<String, Object>) o);
				Map<String, Object> r = set((String) p.remove("rpc_obj"), (String) p.remove("rpc_inst"), p);
				if (!Integer.valueOf(0).equals(r.get("IF_ERRORID"))) {
					return r;
				}
			}
			return ok();
		}
		if ("querylist".equals(method)) {
			return query((String) a.get(0), (String) a.get(1), a.size() > 2 ? (Map<String, Object>) a.get(2) : null);
		}
		if ("delinst".equals(method)) {
			Map<String, Map<String, String>> insts = objects.get((String) a.get(0));
			if (insts == null || insts.remove((String) a.get(1)) == null) {
				return error(NO_INSTANCE, "no such instance");
			}
			return ok();
		}
		if ("dev_action".equals(method)) {
			Map<String, Object> p = (Map<String, Object>) a.get(0);
			if ("cmd_devrestart".equals(p.get("CmdId"))) {
				reboots++;
				session = "none";
				return ok();
			}
			return error(9004, "unknown action");
		}
		return error(9000, "unknown method " + method);
	}

	private static Map<String, Object> set(String obj, String inst, Map<String, Object> p) {
		if (inst == null || inst.isEmpty()) {
			Map<String, String> values = new LinkedHashMap<String, String>();
			for (Map.Entry<String, Object> e : p.entrySet()) {
				values.put(e.getKey(), String.valueOf(e.getValue()));
			}
			add(obj, values);
			return ok();
		}
		Map<String, String> i = instance(obj, inst);
		if (i == null) {
			return error(NO_INSTANCE, "no such instance");
		}
		for (Map.Entry<String, Object> e : p.entrySet()) {
			i.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return ok();
	}

	/** Instance ids under the parent (or WAN connection records for OBJ_ETHWANC_ID), as "1".."Count". */
	private static Map<String, Object> query(String obj, String parent, Map<String, Object> filter) {
		Map<String, Object> r = ok();
		int n = 0;
		if ("OBJ_ETHWANC_ID".equals(obj)) {
			// the WAN connections: the PPP and the IP ones, each as a record
			for (String o : new String[] {"OBJ_ETHWANCPPP_ID", "OBJ_ETHWANCIP_ID"}) {
				for (Map.Entry<String, Map<String, String>> e : objects.getOrDefault(o, new LinkedHashMap<String, Map<String, String>>()).entrySet()) {
					Map<String, String> v = e.getValue();
					String type = v.containsKey("WANC_TYPE") ? v.get("WANC_TYPE") : v.containsKey("WANCTYPE") ? v.get("WANCTYPE")
							: o.equals("OBJ_ETHWANCPPP_ID") ? "pppoe" : "dhcp/static";
					r.put(String.valueOf(++n), new LinkedHashMap<String, Object>(ServerStandIn.map("InstName", e.getKey(),
							"WANCName", v.getOrDefault("WANCName", ""), "WANCType", type)));
				}
			}
		} else {
			for (Map.Entry<String, Map<String, String>> e : objects.getOrDefault(obj, new LinkedHashMap<String, Map<String, String>>()).entrySet()) {
				if (!"IGD".equals(parent) && !e.getKey().startsWith(parent + ".")) {
					continue;
				}
				boolean match = true;
				if (filter != null) {
					for (Map.Entry<String, Object> f : filter.entrySet()) {
						match &= String.valueOf(f.getValue()).equals(e.getValue().get(f.getKey()));
					}
				}
				if (match) {
					r.put(String.valueOf(++n), e.getKey());
				}
			}
		}
		r.put("Count", n);
		return r;
	}

	/** Adds an instance under the object's own prefix and returns its id. */
	private static String add(String obj, Map<String, String> values) {
		Map<String, Map<String, String>> insts = objects.computeIfAbsent(obj, k -> new LinkedHashMap<String, Map<String, String>>());
		String base = prefix(obj);
		int n = 1;
		while (insts.containsKey(base + n)) {
			n++;
		}
		insts.put(base + n, new LinkedHashMap<String, String>(values));
		return base + n;
	}

	private static String prefix(String obj) {
		switch (obj) {
			case "OBJ_ETHWANCPPP_ID": return "IGD.WD1.WCD1.WCPPP";
			case "OBJ_ETHWANCIP_ID": return "IGD.WD1.WCD1.WCIP";
			case "OBJ_WLANAD_ID": return "IGD.LD1.WLAN1.AD";
			case "OBJ_ETH_ID": return "IGD.LD1.ETH";
			case "OBJ_MACFILTER": return "IGD.WL";
			default: return "IGD." + obj.replace("OBJ_", "").replace("_ID", "").replace("_", "") + "";
		}
	}

	private static Map<String, String> instance(String obj, String inst) {
		Map<String, Map<String, String>> insts = objects.get(obj);
		return insts == null ? null : insts.get(inst);
	}

	private static Map<String, String> params(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> ok() {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("IF_ERRORID", 0);
		r.put("IF_ERRORSTR", "SUCC");
		return r;
	}

	private static Map<String, Object> error(int code, String text) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("IF_ERRORID", code);
		r.put("IF_ERRORSTR", text);
		return r;
	}

	private static List<Element> children(Node n) {
		List<Element> l = new ArrayList<Element>();
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				l.add((Element) c);
			}
		}
		return l;
	}

	/** An XML-RPC &lt;value&gt; as WebdAdapter sends them: string, struct or array. */
	private static Object parse(Element value) {
		List<Element> c = children(value);
		if (c.isEmpty()) {
			return value.getTextContent();
		}
		Element t = c.get(0);
		switch (t.getTagName()) {
			case "struct": {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				for (Element member : children(t)) {
					String name = null;
					Object v = null;
					for (Element x : children(member)) {
						if ("name".equals(x.getTagName())) {
							name = x.getTextContent();
						} else {
							v = parse(x);
						}
					}
					m.put(name, v);
				}
				return m;
			}
			case "array": {
				List<Object> l = new ArrayList<Object>();
				for (Element v : children(children(t).get(0))) {
					l.add(parse(v));
				}
				return l;
			}
			default:
				return t.getTextContent();
		}
	}

	private static String write(Object v) {
		StringBuilder b = new StringBuilder("<value>");
		if (v instanceof Integer) {
			b.append("<i4>").append(v).append("</i4>");
		} else if (v instanceof Map) {
			b.append("<struct>");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append("<member><name>").append(escape(String.valueOf(e.getKey()))).append("</name>").append(write(e.getValue())).append("</member>");
			}
			b.append("</struct>");
		} else {
			b.append("<string>").append(escape(String.valueOf(v))).append("</string>");
		}
		return b.append("</value>").toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Adds an instance under the object's own prefix (the template pages' adds) and returns its id. */
	static synchronized String addInstance(String obj, String... nameValues) {
		return add(obj, params(nameValues));
	}

	/** Removes an instance (the template pages' deletes). */
	static synchronized void remove(String obj, String inst) {
		Map<String, Map<String, String>> insts = objects.get(obj);
		if (insts != null) {
			insts.remove(inst);
		}
	}
}
