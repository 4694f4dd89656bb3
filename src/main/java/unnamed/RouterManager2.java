package unnamed;

import com.zensatra.os.NetAPP;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Runs the commands of the per-model router templates (XmlConfigLoader's Device and Welcome
 * sections) against the router's admin pages at the gateway: the section's RequestURL with its
 * inputParams, the page read into records by its outputParams tables (HtmlResultParser), and its
 * operationResult deciding success. Command 1000 (Welcome) finds the model; the model's template comes
 * from the downloaded files, else the built-in raw routerlist, else the template server (102/103).
 */
public class RouterManager2 {
	private static final RouterManager2 instance = new RouterManager2();

	/** sequence codes the login screens read */
	static final int WRONG_PASSWORD = 10101;
	static final int TEMPLATE_LOAD_FAILED = 10103;
	static final int NOT_SUPPORTED = 10105;
	static final int SERVER_FAILED = 10106;
	static final int TEMPLATE_DOWNLOAD_FAILED = 10107;

	private final Object templateLock = new Object();
	/** the account of the last login (1001), which a forced login sends again */
	private ArrayList<PeerProfile> lastLogin;

	public static RouterManager2 getInstance() {
		return instance;
	}

	/**
	 * Runs template command cmdNo; params carry the caller's values (address = uiname, groupName =
	 * value). Never null: a failure has enabled false and its sequence code.
	 */
	public DeviceInfo2 sendCommand(String cmdNo, ArrayList<PeerProfile> params) {
		DeviceInfo2 device = new DeviceInfo2();
		if ("1000".equals(cmdNo)) {
			return sendWelcomeCommand(params);
		}
		if ("1001".equals(cmdNo)) {
			lastLogin = params;
		}
		RouterConfig2 config = findTemplate();
		if (config == null) {
			int error = downloadTemplate();
			config = findTemplate();
			if (config == null) {
				device.sequence = error != 0 ? error : TEMPLATE_LOAD_FAILED;
				return device;
			}
		}
		WanProfile section = config.getSection(cmdNo);
		if (section == null) {
			device.sequence = NOT_SUPPORTED;
			return device;
		}
		if (RouterConfig.isLoginRequired() && !"1001".equals(cmdNo) && lastLogin != null && config.getSection("1001") != null) {
			// a forced login (the smart match checks a template it just loaded): log in with it first
			run("1001", config.getSection("1001"), lastLogin);
		}
		return run(cmdNo, section, params);
	}

	/** 1000: tries each Welcome section until one recognises the router's page. */
	private DeviceInfo2 sendWelcomeCommand(ArrayList<PeerProfile> params) {
		DeviceInfo2 device = new DeviceInfo2();
		if (welcomes().isEmpty()) {
			loadBuiltInList();
		}
		for (ConfigStore welcome : welcomes()) {
			WanProfile section = welcome.getSection("1000");
			if (section == null) {
				continue;
			}
			device = run("1000", section, params);
			if (device.enabled) {
				RouterConfig.setDefaultInfo(welcome.getType());
				// a router of a known make answered: it is logged in to next (its template is found by 1001)
				NetAPP.getInstance().setRouterStatus(1);
				return device;
			}
		}
		return device;
	}

	private ArrayList<ConfigStore> welcomes() {
		ArrayList<ConfigStore> list = new ArrayList<ConfigStore>();
		for (Object o : DeviceRegistry.devices.values()) {
			if (o instanceof ConfigStore) {
				list.add((ConfigStore) o);
			}
		}
		return list;
	}

	/** The model's template: downloaded files, else the built-in list, else downloaded now. */
	private RouterConfig2 findTemplate() {
		String model = RouterConfig.getNetType();
		if (AppUtils.isEmpty(model)) {
			return null;
		}
		Object config = DeviceRegistry.devices.get(model);
		if (!(config instanceof RouterConfig2) || config instanceof ConfigStore) {
			if (!loadTemplate(false) || !(DeviceRegistry.devices.get(model) instanceof RouterConfig2)) {
				loadBuiltInList();
			}
			config = DeviceRegistry.devices.get(model);
		}
		return config instanceof RouterConfig2 && !(config instanceof ConfigStore) ? (RouterConfig2) config : null;
	}

	/** Fetches the model's template from the template server (102, then 103): 0, or the failure's code. */
	private int downloadTemplate() {
		if (AppUtils.isEmpty(RouterConfig.getNetType())) {
			return TEMPLATE_LOAD_FAILED;
		}
		synchronized (templateLock) {
			ListResponse check = SvrWorker.execute(102, null);
			if (!check.success) {
				// 3006: the server has no template for the model
				return check.errorCode == 3006 ? NOT_SUPPORTED : SERVER_FAILED;
			}
			if (!SvrWorker.execute(103, null).success) {
				return TEMPLATE_DOWNLOAD_FAILED;
			}
			RouterConfig.loadedFlag = false;
			return 0;
		}
	}

	/** Wakes what waits for a template download (RouterTemplateDownloader, TemplateRefresher report theirs). */
	public void wakeWaiters() {
		synchronized (templateLock) {
			templateLock.notifyAll();
		}
	}

	/** Loads the model's template from the files the template server sent (see RouterConfig). */
	public boolean loadTemplate(boolean fromInit) {
		return RouterConfig.loadConfigFile(fromInit);
	}

	/** Loads a template shipped in the app's assets, in the template file format (DES, as TemplateLoadThread reads them). */
	public boolean loadBuiltInTemplate(String name) {
		try {
			InputStream in = new DesStreamCipher().decryptStream(NetAPP.getInstance().getAssets().open(name));
			boolean loaded = new XmlConfigLoader(in).load();
			in.close();
			return loaded;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Matches the maker's built-in templates to the router (TemplateLoadThread) and waits until it has tried
	 * them: true when one fits, which is then the model's template (TemplateLock.templateName names it).
	 */
	public boolean matchBuiltInTemplate() {
		TemplateLock lock = TemplateLock.getInstance();
		synchronized (lock) {
			lock.templateName = null;
			new TemplateLoadThread().start();
			try {
				lock.wait(); // TemplateLock.notifyWaiters, once the thread has tried them
			} catch (InterruptedException e) {
				return false;
			}
			return lock.templateName != null;
		}
	}

	private void loadBuiltInList() {
		try {
			InputStream in = NetAPP.getInstance().getResources().openRawResource(R.raw.routerlist);
			new XmlConfigLoader(in).load();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** One command: request the page, judge it by operationResult, read its outputParams tables. */
	private DeviceInfo2 run(String cmdNo, WanProfile section, ArrayList<PeerProfile> params) {
		DeviceInfo2 device = new DeviceInfo2();
		String page = request(section, params);
		if (page == null) {
			return device;
		}
		device.label = page; // the page whole, which the smart match's feature checks read (CpeUtils)
		HtmlResultParser parser = new HtmlResultParser();
		boolean isError = parser.saveResult(cmdNo, page, device, section.getGroup());
		device.enabled = !isError && device.sequence != WRONG_PASSWORD;
		if (device.enabled && section.getOptions() != null) {
			for (Map.Entry<String, ArrayList<ConfigItem>> table : section.getOptions().getGroups().entrySet()) {
				HtmlResultParser tableParser = new HtmlResultParser();
				HashMap<String, TxtRecord> records = new HashMap<String, TxtRecord>();
				for (ConfigItem item : table.getValue()) {
					records = tableParser.getSettings(cmdNo, page, item);
				}
				device.putRecords(Integer.parseInt(table.getKey()), records);
			}
		}
		return device;
	}

	/** The section's page at the gateway, or null when the router did not answer. */
	private String request(WanProfile section, ArrayList<PeerProfile> params) {
		StringBuilder form = new StringBuilder();
		if (section.getRules() != null) {
			for (PeerProfile rule : section.getRules()) {
				String value = rule.getGroupName();
				if (params != null) {
					for (PeerProfile p : params) {
						if (p.address != null && p.address.equals(rule.getAddress())) {
							value = p.groupName;
						}
					}
				}
				try {
					form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(rule.getNickname(), "UTF-8"))
							.append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
				} catch (Exception e) {
					return null;
				}
			}
		}
		boolean post = "post".equalsIgnoreCase(section.getGateway());
		String url = "http://" + ScanManager.getGatewayIp() + section.getMask();
		if (!post && form.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + form;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				page.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return page.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The value shown for a raw value read from the page: the conversionRules of command module map
	 * a realValue to its uiValue (an item's own rules are those named like it).
	 */
	public static TxtRecord convertRecord(String module, TxtRecord record, ConfigItem item) {
		ConfigSection rules = null;
		for (ConfigSection s : conversionRules(module)) {
			if (s.getName() != null && s.getName().equals(item.getName())) {
				rules = s;
			}
		}
		if (rules != null && record.getLabel() != null) {
			for (ConfigField f : rules.getFields()) {
				if (record.getLabel().equals(f.getPort())) {
					record.setLabel(f.getHost());
				}
			}
		}
		return record;
	}

	/**
	 * The result code for a value read by an operationResult rule: its uiValue in the command's
	 * conversionRules, null for a value marked realNullValue, else the value itself.
	 */
	public static String convertValue(String module, String value, ServiceGroup group) {
		for (ConfigSection s : conversionRules(module)) {
			for (ConfigField f : s.getFields()) {
				if (value.equals(f.getPort())) {
					return AppUtils.isEmpty(f.getExtra()) ? f.getHost() : null;
				}
			}
		}
		return value;
	}

	private static ArrayList<ConfigSection> conversionRules(String module) {
		ArrayList<ConfigSection> list = new ArrayList<ConfigSection>();
		for (Object o : DeviceRegistry.devices.values()) {
			boolean current = o instanceof ConfigStore || ((RouterConfig2) o).getName() != null
					&& ((RouterConfig2) o).getName().equals(RouterConfig.getNetType());
			WanProfile section = current ? ((RouterConfig2) o).getSection(module) : null;
			if (section != null && section.getList() != null) {
				list.addAll(section.getList().getEntries());
			}
		}
		return list;
	}

	/**
	 * Finds the model (1000) and tries its factory password (raw trytologinlist: model=user,password)
	 * with a login (1001).
	 */
	public RouterResult sendWelcome() {
		RouterResult result = new RouterResult();
		if (!sendCommand("1000", null).enabled) {
			return result;
		}
		try {
			Properties defaults = new Properties();
			InputStream in = NetAPP.getInstance().getResources().openRawResource(R.raw.trytologinlist);
			defaults.load(in);
			in.close();
			String account = defaults.getProperty(RouterConfig.getNetType());
			if (account != null && account.contains(",")) {
				ArrayList<PeerProfile> login = new ArrayList<PeerProfile>();
				PeerProfile id = new PeerProfile();
				id.address = "CPELoginID";
				id.groupName = account.substring(0, account.indexOf(','));
				login.add(id);
				PeerProfile pw = new PeerProfile();
				pw.address = "CPELoginPW";
				pw.groupName = account.substring(account.indexOf(',') + 1);
				login.add(pw);
				result.defaultPasswordUsed = sendCommand("1001", login).enabled;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** True when the router's model and firmware version are known. */
	public static boolean checkDeviceVersion() {
		return !AppUtils.isEmpty(RouterConfig.getNetType()) && !AppUtils.isEmpty(RouterConfig.getNerVersion());
	}
}
