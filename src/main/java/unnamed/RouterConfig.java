/*
 * Holds the app's router state in static fields and a shared string map, and loads the device
 * template that the rest of the code reads through DeviceRegistry. loadConfigFile finds an
 * encrypted file, or else a plain version file, parses it with XmlConfigLoader and deletes any
 * file that fails to parse; hasConfigFile and isIndexOff call it again when a section is missing.
 * Net type and version for a router type are kept in two properties files under the app files
 * directory and read back into the map. The version-flag helpers read feature flags from template
 * file names, and downloadRouterJar builds those files from basic and feature XML pieces. All
 * state is static, so every caller shares the same values.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Handler;

import com.zensatra.os.NetAPP;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.w3c.dom.Document;

/**
 * 
 * 路由器的相关配置与信息的存储及解析，存储模板目录、路由器型号列表等
 */
public class RouterConfig {

	// --------------是否强制登陆---------------------//
	public static boolean isLoginRequired() {
		return loginRequired;
	}

	public static void setLoginRequired(boolean loginRequired) {
		RouterConfig.loginRequired = loginRequired;
	}

	/**
	 * Gets an empty message with what 0 after removeNonSupportRouter rewrites its properties file;
	 * while it is null, no message is sent.
	 */
	private static android.os.Handler handler = null;

	public static void setHandler(android.os.Handler handler) {
		RouterConfig.handler = handler;
	}

	/**
	 * Shared values under fixed keys such as NETYPE, NERVERSION, MANUFACTURY and IPADDRESS; a
	 * getter returns null for a key never put, and an empty string after clearInfo for a key that
	 * already existed.
	 */
	private static HashMap<String, String> infoMap = new HashMap<String, String>();
	
	/**
	 * 用来标识模板文件是否正在下载
	 */
	public static int loadCount = 0;

	/**
	 * 存储本地XML网关基本配置文件的目录
	 */
	public static final String basicDir = NetAPP.getInstance().getFilesDir().getAbsolutePath()
			+ File.separator + "homenet" + File.separator + "basic";
	/**
	 * 存储本地XML实时速率配置文件的目录
	 */
	public static final String rtSpeedDir = NetAPP.getInstance().getFilesDir()
			.getAbsolutePath()
			+ File.separator + "homenet" + File.separator + "rtSpeed";
	/**
	 * 存储本地XML限速配置文件的目录
	 */
	public static final String speedCtrlDir = NetAPP.getInstance().getFilesDir()
			.getAbsolutePath()
			+ File.separator + "homenet" + File.separator + "speedCtrl";
	/**
	 * 存储本地XML WAN设置配置文件的目录
	 */
	public static final String wanSetDir = NetAPP.getInstance().getFilesDir()
			.getAbsolutePath()
			+ File.separator + "homenet" + File.separator + "wanSet";

	/**
	 * 是否已经获取路由器的Cookie
	 */
	public static boolean cookieReady = false;

	/**
	 * 是否命中了黑名单中需要特殊处理的页面
	 */
	public static boolean specialPageFound = false;

	/**
	 * 标志是否需要重新初始化页面的url
	 */
	public static boolean needInit = true;

	/**
	 * Read back by isChecked and reset to an empty string by clearInfo.
	 */
	private static String pendingType = "";

	// ---------------- 检查更新---------------------------------//

	private static String pendingVersion = "";
	/**
	 * 检查路由器是否需要更新模板
	 */
	public static boolean updateNeeded = false;
	private static boolean updateFlag = false;
	/**
	 * 判断本地路由器配置模板文件是否加载成功
	 */
	public static boolean loadedFlag = false;
	/**
	 * 用来标识从路由器根目录搜索特定文件的次数
	 */
	public static int retryTimes = 0;
	/**
	 * 标志路由器是否需要登录
	 */
	public static boolean loginRequired = false;
	/**
	 * 路由器的型号
	 */
	public static String routerModel = "";

	/**
	 * 存储路由器的名称	
	 */
	public static String routerName = "";

	/**
	 * 用来标识实时速率页面是否已经成功验证
	 */
	private static boolean checkedFlag = false;
	
	private static String routerUrl = "";

	private static String routerHost = "";

	/*
	 * ---------- 常用路由器型号 -----------------
	 */

	private static String[] dirModels = { "DIR615", "ZXHNH118Na" , "TENDA" , "Tenda" };

	/**
	 * Each model list is matched with exact, case-sensitive equals in its is...Model method, so a
	 * model with extra text or other letter case does not match.
	 */
	private static String[] supportedModels = { "WR742N", "WR845N", "MW305R",
			"FW150R", "MW310", "FW300R", "MW300R", "WR841N", "MW150R" };

	private static String[] wr842Models = { "WR842N" };

	/*
	 * ---------- 支持的路由器品牌 --------------
	 */
	private static String[] brandNames = { "TPLINK", "TENDA", "NETCORE",
			"PHICOMM", "FIR", "HIWIFI", "FX", "DD_WRT", "ZTE" };

	/*
	 * ---------- 常见页面的格式黑名单，忽略这些请求 --------------
	 */
	private static String[] blockedUrls = { "weibo.com", "NETGEARJWNR2000v3",
			"login.asp", "/cgi_bin/webproc", "确认提交前请记住并妥善保管该密码",
			"advance.asp", "enterDown", "user", "800", "need_relogin", "&#",
			"http://www.dlink.com.cn", "wizard_step0_start.htm", "DIR_615",
			"X_UA_Compatible", "FWR_604H", "FWR_614N", "FWR_624ND", "FWR_634N",
			"AJ1000_N", "FWR_714N", "FWR_734N", "FWR_724ND", "FWR_601H",
			"FWR_701", "FWR_601M", "FWR_703", "FWR_705" };

	/**
	 * 给路由器网址赋值
	 * 
	 * @param url
	 */
	public static void setRouterUrl(String url) {
		routerUrl = url;
	}

	/**
	 * 给路由器主机赋值
	 * 
	 * @param host
	 */
	public static void setRouterHost(String host) {
		routerHost = host;
	}

	/**
	 * 获取路由器网址
	 * 
	 * @return routerUrl
	 */
	public static String getRouterUrl() {
		return routerUrl;
	}

	/**
	 * 获取路由器主机
	 * 
	 * @return routerHost
	 */
	public static String getRouterHost() {
		return routerHost;
	}

	/**
	 * 判断品牌是否支持
	 * 
	 * @param brand
	 * @return true 或者false
	 */
	public static boolean isBrandSupported(String brand) {
		// Null and empty brands are rejected before the loop; otherwise only an exact,
		// case-sensitive match with brandNames gives true.
		if (brand != null && !"".equals(brand)) {
			for (int i = 0; i < brandNames.length; i++) {
				if (brandNames[i].equals(brand)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断路由器型号是否是WR842N
	 * 
	 * @param model
	 * @return true 或者false
	 */
	public static boolean isWr842Model(String model) {
		// Null gives false; an empty model matches no entry and also gives false.
		if (model != null) {
			for (int i = 0; i < wr842Models.length; i++) {
				if (wr842Models[i].equals(model)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断路由器的型号是否为支持的型号
	 * 
	 * @param model
	 * @return true 或者false
	 */
	public static boolean isSupportedModel(String model) {
		if (model != null) {
			for (int i = 0; i < supportedModels.length; i++) {
				if (supportedModels[i].equals(model)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断型号是否为dir
	 * 
	 * @param model
	 * @return true 或者false
	 */
	public static boolean isDirModel(String model) {
		if (model != null) {
			for (int i = 0; i < dirModels.length; i++) {
				if (dirModels[i].equals(model)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断请求地址是否在黑名单内
	 * 
	 * @param url
	 * @return true 或者false
	 */
	public static boolean isBlockedUrl(String url) {
		if (url != null && !"".equals(url)) {
			// A url that is a key in DeviceRegistry.devices counts as blocked before the list is
			// checked.
			if (DeviceRegistry.devices.containsKey(url)) {
				return true;
			}
			// Entries are compared with the whole url by equals, not as substrings; only the &#
			// rule below is a substring test.
			for (int i = 0; i < blockedUrls.length; i++) {
				if (blockedUrls[i].equals(url)) {
					// Indexes above 13 run from X_UA_Compatible to the end of the list; a match
					// there also raises specialPageFound, which this method never resets.
					if (i > 13) {
						specialPageFound = true;
					}
					return true;
				} else if (url.contains("&#")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断给定的ConfigType是否存在内存中
	 * 
	 * @param type
	 * @return true 或者false
	 */
	public static boolean hasConfigFile(int type) {
		// Looks up the device for the current net type and its section keyed by the type number as
		// text, so type 3 looks up section "3". If either is missing, it reloads the version
		// template once and retries; any exception gives false.
		try {
			RouterConfig2 routerConfig = DeviceRegistry
					.findDevice(getNetType());
			WanProfile settings = null;
			if (routerConfig != null) {
				settings = routerConfig.getSection(Integer.toString(type));
			}
			if (routerConfig == null || settings == null) {
				// When a file is found, loadConfigFile clears DeviceRegistry.devices before
				// parsing, so a failed reload can leave the registry empty for later lookups.
				if (!loadConfigFile(false)) {
					return false;
				}
				routerConfig = DeviceRegistry.findDevice(getNetType());
				settings = null;
				if (routerConfig != null) {
					settings = routerConfig.getSection(Integer.toString(type));
				}
				if (settings == null) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 判断给定的ConfigType的内容是否正常
	 * 
	 * @param type
	 * @return true 或者false
	 */
	public static boolean isIndexOff(int type) {
		// Follows hasConfigFile but reverses the missing case: no loadable template or no section
		// gives true, as does a section whose getConnected value is true in any letter case; a
		// section with another value, or an exception, gives false.
		try {
			RouterConfig2 routerConfig = DeviceRegistry
					.findDevice(getNetType());
			WanProfile settings = null;
			if (routerConfig != null) {
				settings = routerConfig.getSection(Integer.toString(type));
			}
			if (routerConfig == null || settings == null) {
				if (!loadConfigFile(false)) {
					return true;
				}
				routerConfig = DeviceRegistry.findDevice(getNetType());
				settings = null;
				if (routerConfig != null) {
					settings = routerConfig.getSection(Integer.toString(type));
				}
				if (settings == null) {
					return true;
				}
			}
			if (settings.getConnected().equalsIgnoreCase("true")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断模板文件是否加载成功
	 * 
	 * @param fromInit
	 * @return true 或者false
	 */
	public static boolean loadConfigFile(boolean fromInit) {
		// Tries the encrypted file first, found by findInitFile when fromInit is set and by
		// findVersionFile(true) otherwise, and decrypts it from the files directory using only its
		// name. The plain version file is tried only when fromInit is false and the encrypted step
		// did not return true.
		try {
			File file = null;
			if (fromInit){
				file = VersionedFileTask.findInitFile();
			} else {
				file = VersionedFileTask.findVersionFile(true);
			}
			DesStreamCipher de = null;
			
			if (file != null) {
				de = new DesStreamCipher();
				
				InputStream input = de
						.openDecryptedFile(NetAPP.getInstance().getFilesDir()
								.getAbsolutePath()
								+ File.separator
								+ file.getName());

				// The registry is emptied before each parse so that entries from an earlier
				// template do not mix with the new one.
				DeviceRegistry.devices.clear();
				XmlConfigLoader xml = new XmlConfigLoader(input);
				if (xml.load()) {		
					return true;
				} else {
					// A file that fails to parse is deleted so that the next call does not pick it
					// up again.
					if (fromInit){
						VersionedFileTask.deleteInitFiles();
					} else {
						VersionedFileTask.deleteVersionFiles(true);
					}
				}
			}

			/*
			 * 否则去读取私有目录中的明文版本文件
			 */
			if (!fromInit){
				// The plain file is opened directly, with no decryption.
				file = VersionedFileTask.findVersionFile(false);
				
				if (file != null){
					FileInputStream input = new FileInputStream(file);
					DeviceRegistry.devices.clear();
					XmlConfigLoader xml = new XmlConfigLoader(input);
					if (xml.load()){
						return true;
					}else {
						VersionedFileTask.deleteVersionFiles(false);
					}
				}
			}
							
        } catch (Exception e) {
	     e.printStackTrace();
        }
		return false;
	}

	/**
	 * 将Cookie值设置到infoMap中
	 * 
	 * @param strCookie
	 */
	public static void setDlinkCookie(String strCookie) {
		infoMap.put("DLINKCOOKIE", strCookie);
	}

	/**
	 * 从infoMap中获取DlinkCookie值
	 * 
	 * @return strCookie
	 */
	public static String getDlinkCookie() {
		return infoMap.get("DLINKCOOKIE");
	}

	/** Keeps the session id that the router's page gave (sessionid=...) in infoMap. */
	public static void setSessionId(String sessionId) {
		infoMap.put("SESSIONID", sessionId);
	}

	/**
	 * 在infoMap中加入给定的k-v对
	 * 
	 * @param k
	 * @param v
	 */
	public static void putInfo(String k, String v) {
		infoMap.put(k, v);
	}

	/**
	 * 根据k值从infoMap中获取v
	 * 
	 * @param k
	 * @return
	 */
	public static String getInfo(String k) {
		return infoMap.get(k);
	}

	/**
	 * 在infoMap中存储IP地址
	 * 
	 * @param ip
	 */
	public static void setIpAddress(String ip) {
		infoMap.put("IPADDRESS", ip);
	}

	/**
	 * 从infoMap中获取IP地址
	 * 
	 * @return ipAddress
	 */
	public static String getIpAddress() {
		return infoMap.get("IPADDRESS");
	}

	/**
	 * 在infoMap中存储网络的类型
	 * 
	 * @param type
	 */
	public static void setNetType(String type) {
		infoMap.put("NETYPE", type);
	}

	/**
	 * 从infoMap中获取网络类型
	 * 
	 * @return
	 */
	public static String getNetType() {
		return infoMap.get("NETYPE");
	}

	/**
	 * 从infoMap中获取路由器的制造商
	 * 
	 * @return
	 */
	public static String getManufacturer() {
		return infoMap.get("MANUFACTURY");
	}

	/**
	 * 在infoMap中存储路由器的制造商
	 * 
	 * @param manufacturer
	 */
	public static void setManufacturer(String manufacturer) {
		infoMap.put("MANUFACTURY", manufacturer);
	}

	/**
	 * 在infoMap中存储版本
	 * 
	 * @param version
	 */
	public static void setNerVersion(String version) {
		infoMap.put("NERVERSION", version);
	}

	/**
	 * 从infoMap中获取版本
	 * 
	 * @return String
	 */
	public static String getNerVersion() {
		return infoMap.get("NERVERSION");
	}

	/**
	 * 以空字符串为键存储信息
	 * 
	 * @param value
	 */
	public static void setDefaultInfo(String value) {
		infoMap.put("", value);
	}

	/**
	 * 获得以空字符串为键存储的信息
	 * 
	 * @return
	 */
	public static String getDefaultInfo() {
		return infoMap.get("");
	}

	/**
	 * 清理常用信息，清理内容为：信息Map、是否需要初始化、模板文件是否加载、路由器型号、重试次数、路由器名称、待定的类型和版本
	 */
	public static void clearInfo() {
		// Values are overwritten with empty strings, not removed, so the keys stay and their
		// getters return an empty string instead of null. Replacing the value of an existing key
		// is not a structural change, so doing it while iterating entrySet does not throw
		// ConcurrentModificationException.
		for (Map.Entry<String, String> entry : infoMap.entrySet()) {
			Object key = entry.getKey();
			infoMap.put(key.toString(), "");
		}
		needInit = true;
		loadedFlag = false;
		routerModel = "";
		retryTimes = 0;
		routerName = "";
		// cookieReady, specialPageFound, updateNeeded and loginRequired are left unchanged.
		setPendingType("");
		setPendingVersion("");
	}

	/**
	 * 获取待定的路由器类型
	 * 
	 * @return
	 */
	public static String isChecked() {
		return pendingType;
	}

	/**
	 * 设置待定的路由器类型
	 * 
	 * @param pendingType
	 */
	public static void setPendingType(String pendingType) {
		RouterConfig.pendingType = pendingType;
	}

	/**
	 * 获得路由器版本号
	 * 
	 * @return
	 */
	public static String getPendingType() {
		return pendingVersion;
	}

	/**
	 * 设置路由器版本号
	 * 
	 * @param pendingVersion
	 */
	public static void setPendingVersion(String pendingVersion) {
		RouterConfig.pendingVersion = pendingVersion;
	}

	/**
	 * 从非支持型号的属性文件中移除指定的网关
	 * 
	 * @param routerType
	 *            ：路由器类型
	 */
	public static void removeNonSupportRouter(String routerType) {
		// Deletes the keys routerType+NeType and routerType+NeVersion from
		// nonsupportrouter.properties and rewrites the whole file; when the file or the files
		// directory is missing, nothing happens and no flag or message is set.
		Properties configFile = new Properties();
		File file = NetAPP.getInstance().getFilesDir();
		if (file != null) {
			String fileName = file.getAbsolutePath()
					+ "/nonsupportrouter.properties";
			File f = new File(fileName);
			if (f.exists()) {
				try {
					FileInputStream input = new FileInputStream(f);
					configFile.load(input);
					input.close();
					configFile.remove(routerType + "NeType");
					configFile.remove(routerType + "NeVersion");
					FileOutputStream output = new FileOutputStream(fileName);
					configFile.store(output, "info");
					output.close();
					// Reached only after a successful rewrite: the ConnectionMode flag is set true
					// and the handler, if any, gets message 0. An IOException skips both.
					ConnectionMode.setFlag(true);
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 加载非支持型号网关，完成路由器类型和版本信息的持久化
	 * 
	 * @param routerType
	 *            ：路由器类型
	 * @return boolean:如果加载成功，返回true；否则返回false
	 */
	public static boolean loadNonSupportRouter(String routerType) {
		// Restores net type and version into infoMap from the pair saved for routerType. The
		// ConnectionMode flag is set false only when both keys exist; a missing file, a missing
		// key or an IOException set it true and return false.
		Properties configFile = new Properties();
		File file = NetAPP.getInstance().getFilesDir();
		if (file != null) {
			String fileName = file.getAbsolutePath()
					+ "/nonsupportrouter.properties";
			File f = new File(fileName);
			if (!f.exists()) {
				ConnectionMode.setFlag(true);
				return false;
			} else {
				try {
					FileInputStream input = new FileInputStream(f);
					configFile.load(input);
					input.close();
					String routerTypeNe = configFile.getProperty(routerType
							+ "NeType", null);
					String neVersion = configFile.getProperty(routerType
							+ "NeVersion", null);
					if (routerTypeNe != null && neVersion != null) {
						RouterConfig.setNetType(routerTypeNe);
						RouterConfig.setNerVersion(neVersion);
						ConnectionMode.setFlag(false);
						return true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				ConnectionMode.setFlag(true);
				return false;
			}
		}
		return false;
	}

	/**
	 * 保存非支持型号网关的类型和版本号
	 * 
	 * @param routerType
	 *            ：路由器类型
	 */
	public static void saveNonSupportRouter(String routerType) {
		// Creates the file when it is absent, then loads, updates and rewrites it. Net type and
		// version must be set before the call, because Properties.setProperty throws
		// NullPointerException for a null value.
		Properties configFile = new Properties();
		File file = NetAPP.getInstance().getFilesDir();
		if (file != null) {
			String fileName = file.getAbsolutePath()
					+ "/nonsupportrouter.properties";
			File f = new File(fileName);
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileInputStream input;
			try {
				input = new FileInputStream(f);
				configFile.load(input);
				input.close();
				configFile.setProperty(routerType + "NeType",
						RouterConfig.getNetType());
				configFile.setProperty(routerType + "NeVersion",
						RouterConfig.getNerVersion());
				FileOutputStream output = new FileOutputStream(fileName);
				configFile.store(output, "info");
				output.close();
				// The flag is set false only when the write completes.
				ConnectionMode.setFlag(false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取HttpEntity的内容
	 * 
	 * @param entity
	 *            : HttpEntity
	 * @param charset
	 *            : 字符集格式
	 * @return 输出信息
	 */
	public static String readEntity(HttpEntity entity, String charset) {
		// Reads the entity content in 1024-byte chunks into memory and decodes it with charset, or
		// with the platform default when charset is null; a null entity gives null.
		if (entity == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		InputStream is;
		try {
			is = entity.getContent();

			int len = 0;
			while ((len = is.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			byte[] result = baos.toByteArray();
			baos.close();
			is.close();
	        return charset == null ? new String(result) : new String(result, charset);

		} catch (Throwable exp) {
			// Any failure, including IOException or an unsupported charset, is rethrown unchanged
			// through sneakyThrow, so callers get a checked exception without a throws clause.
			throw sneakyThrow(exp);
		}
	}

	/**
	 * Builds a 10-character string from 62 digits and letters; Math.random is in [0,1), so index
	 * stays in 0..61 and each substring is one character.
	 */
	public static String randomString() {
		String result = "";
		String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		for (int i = 0; i < 10; i++) {
			int index = (int) Math.floor(Math.random() * chars.length());
			result += chars.substring(index, index + 1);
		}
		return result;
	}

	public static void setUpdateFlag(boolean updateFlag) {
		RouterConfig.updateFlag = updateFlag;
	}


	/**
	 * 获得路由器模板文件名中版本标志的第i位
	 * 
	 * @param i
	 *            :第几位版本标志
	 * @return
	 */
	public static String getVersionChar(int i) {
		// Returns one character of the flag segment in a template file name of the form
		// type-version-flags-suffix, or an empty string when no such file or position exists.
		String nType = RouterConfig.getNetType();
		String nVersion = RouterConfig.getNerVersion();
		String typeTmp = "";
		// An empty type or version marks the app as not logged in and gives an empty string.
		if (AppUtils.isEmpty(nType) || AppUtils.isEmpty(nVersion)) {
			NetAPP.getInstance().setLoggedIn(false); 
			return "";
		}
		if (!NetAPP.getInstance().builtInTemplates) {
			// Dashes inside type and version become underscores so that only the three separators
			// split the file name.
			nType = nType.replace("-", "_");
			nVersion = nVersion.replace("-", "_");
			String searchStr = nType + "-" + nVersion;
			String rootPath = NetAPP.getInstance().getFilesDir().getAbsolutePath();
			File root = new File(rootPath);

			File[] file = root.listFiles(new NameContainsFilter(searchStr));
			for (File f : file) {
				// Example: type A-B and version 1.0 give search string A_B-1.0, and a file
				// A_B-1.0-0110-v1.jar splits into four parts, so the flags are 0110 and i = 1
				// gives 1.
				if (f.getName().split("-").length == 4) {
					typeTmp = f.getName().split("-")[2];
					break;
				}
			}
			if (!("").equals(typeTmp)) {
				// An index past the end of the flags gives an empty string instead of throwing.
				if (typeTmp.length() <= i) {
					return "";
				}

				return new String(typeTmp.substring(i, i + 1));
			} else
				return "";
		} else {

			// Built-in templates are searched among the asset names at the asset root, with type
			// and version as stored and no dash replacement.
			AssetManager am = NetAPP.getInstance().getAssets();
			String[] list;
			try {
				list = am.list("");

				String searchStr = RouterConfig.getNetType() + "-"
						+ RouterConfig.getNerVersion();
				String result = null;

				for (int j = 0; j < list.length; j++) {
					if (list[j] != null && list[j].contains(searchStr)) {
						if (list[j].split("-").length == 4) {
							result = list[j].split("-")[2];
							break;
						}
					}
				}
				if (result == null || ("").equals(result)) {
					return "";
				}
				// An index past the end of the flags throws inside the try and falls through to
				// the empty-string return below.
				return new String(result.substring(i, i + 1));

			} catch (Exception e) {
			}
		}
		return "";

	}


	/**
	 * 判断第几位版本是否为0
	 * 
	 * @param i
	 *            :第几位版本标志
	 * @return boolean:不为0时返回true，否则返回false
	 */
	public static boolean checkVersionDigit(int i) {
		
		// When isCpeRouter is true, every flag reads as unset.
		if(NetAPP.getInstance().isCpeRouter()){
			return false;
		}
		String nType = RouterConfig.getNetType();
		String nVersion = RouterConfig.getNerVersion();
		String typeTmp = "";
		// Unlike getVersionChar, an empty type or version also shows a toast asking the user to
		// log in to the router again.
		if (AppUtils.isEmpty(nType) || AppUtils.isEmpty(nVersion)) {
			AppUtil.showShortToast("麻烦您重新登录路由器");
			NetAPP.getInstance().setLoggedIn(false);
			return false;
		}
		nType = nType.replace("-", "_");
		nVersion = nVersion.replace("-", "_");
		String searchStr = nType + "-" + nVersion;
		if (!NetAPP.getInstance().builtInTemplates) {
			String rootPath = NetAPP.getInstance().getFilesDir().getAbsolutePath();
			File root = new File(rootPath);

			File[] file = root.listFiles(new NameContainsFilter(searchStr));
			boolean existsFactoryTmp = false;

			for (File f : file) {
				if (f.getName().split("-").length == 4) {
					existsFactoryTmp = true;
					typeTmp = f.getName().split("-")[2];
					break;
				}
			}
			// In the files branch only positions 4, 5 and 6 are tested; any other i gives false.
			switch (i) {
			case 4:
				// Position 4 is also true when no four-part name exists but a matching three-part
				// name, one with no flags segment, does.
				if (!existsFactoryTmp) {
					boolean exists = false;

					for (File f : file) {
						if (f.getName().split("-").length == 3) {
							exists = true;
							break;
						}
					}
					if (exists) {
						return true;
					}
				}
				if (!("").equals(typeTmp) && typeTmp.length() > i
						&& !"0".equals(typeTmp.substring(i, i + 1))) {
					return true;
				}
				break;
			// Position 5 falls through to the same test as 6.
			case 5:

			case 6:
				if (!("").equals(typeTmp) && typeTmp.length() > i
						&& !"0".equals(typeTmp.substring(i, i + 1))) {
					return true;
				}

				break;
			}
		} else {

			// In the asset branch any position is tested; one past the end of the flags throws and
			// ends as false through the catch.
			AssetManager am = NetAPP.getInstance().getAssets();
			String[] list;
			try {
				list = am.list("");

				searchStr = RouterConfig.getNetType() + "-"
						+ RouterConfig.getNerVersion();
				String result = null;
				for (int j = 0; j < list.length; j++) {
					if (list[j] != null && list[j].contains(searchStr)) {
						if (list[j].split("-").length == 4) {
							result = list[j].split("-")[2];
							break;
						}
					}
				}
				if (result != null && !result.equals("")) {
					if (!"0".equals(result.substring(i, i + 1))) {
						return true;
					}
				}

			} catch (Exception e) {
			}
		}
		return false;

	}

	
	/**
	 * Same as removeNonSupportRouter but for smartsupportrouter.properties, and without touching
	 * ConnectionMode or the handler.
	 */
	public static void removeSmartRouter(String routerType) {
		Properties configFile = new Properties();
		File file = NetAPP.getInstance().getFilesDir();
		if (file != null) {
			String fileName = file.getAbsolutePath() + "/smartsupportrouter.properties";
			File f = new File(fileName);
			if (f.exists()) {
				try {
					FileInputStream input = new FileInputStream(f);
					configFile.load(input);
					input.close();
					configFile.remove(routerType + "NeType");
					configFile.remove(routerType + "NeVersion");
					FileOutputStream output = new FileOutputStream(fileName);
					configFile.store(output, "info");
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same lookup as loadNonSupportRouter against smartsupportrouter.properties, but
	 * ConnectionMode is left unchanged; a missing file or key just returns false.
	 */
	public static boolean loadSmartRouter(String routerType) {
		Properties configFile = new Properties();
		File file = NetAPP.getInstance().getFilesDir();
		if (file != null) {
			String fileName = file.getAbsolutePath()
					+ "/smartsupportrouter.properties";
			File f = new File(fileName);
			if (f.exists()) {
				try {
					FileInputStream input = new FileInputStream(f);
					configFile.load(input);
					input.close();
					String routerTypeNe = configFile.getProperty(routerType + "NeType", null);
					String neVersion = configFile.getProperty(routerType + "NeVersion", null);
					if (routerTypeNe != null && neVersion != null) {
						RouterConfig.setNetType(routerTypeNe);
						RouterConfig.setNerVersion(neVersion);
						return true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * 比对页面所使用的路由器何路由器型号所使用的路由品牌是否相同
	 * 
	 * @param routerPage	页面信息
	 * @return	是否相同
	 */
	public static boolean isValidRouterPage(String routerPage){
		boolean valid = true;
		
		if (routerPage == null || "".equals(routerPage)){
			return false;
		}
		
		// parseRouterType gives NOVALUE for a null or unknown manufacturer, and NOVALUE matches no
		// case, so any non-empty page is then valid.
		RouterType routerType = RouterType.parseRouterType(RouterConfig.getManufacturer());
		switch (routerType){
		case TPLINK:
			// The page must contain both Build and Rel.
			if (!routerPage.contains("Build") || !routerPage.contains("Rel")){
				valid = false;
			}
			break;
		case TENDA:
			if (!routerPage.contains("V") || (!routerPage.contains("cn") && !routerPage.contains("CN"))){
				valid = false;
			}
			break;
		case NETCORE:
			// All tests are case-sensitive, except the brand word, which is accepted in all lower
			// case or all upper case.
			if ((!routerPage.contains("netcore") && !routerPage.contains("NETCORE")) || !routerPage.contains("CN") || !routerPage.contains("V")){
				valid = false;
			}
			break;
		case GAOKE:	
			if (!routerPage.contains("V") || !routerPage.contains(".")){
				valid = false;
			}
			break;
		
		}
		return valid;
	}
	
	public static String getRouterJarName() {
		// Opens the asset databases, queries the template number for the current type and version,
		// and closes all databases before returning.
		AssetDatabaseManager.init(NetAPP.getInstance());
		String result = AssetDatabaseManager.getInstance().queryTemplateNo(getNetType(), getNerVersion());
		
		
		AssetDatabaseManager.closeAllDatabases();
		return result;
	}
	
	public static void downloadRouterJar() {
		ArrayList<String> list = null;											//定义一个list
		
		AssetDatabaseManager.init(NetAPP.getInstance());									//初始化
		// For this one net type the five entries are fixed instead of queried.
		if(!"QWIFI".equals(getNetType())){										//如果当前路由器类型不是QWIFI
			list = AssetDatabaseManager.getInstance().queryDeviceMapList(getNetType(), getNerVersion());
			AssetDatabaseManager.closeAllDatabases();							//关闭
		} else {
			System.out.println("---YF---QWIFI Coming");							//日志
			list = new ArrayList<String>();
			list.add(0,"QF01-v1.jar");
			list.add(1,"QF0-v1.jar");
			list.add(2,"QF0-v1.jar");
			list.add(3,"QF0-v1.jar");
			list.add(4,"QF01000");
		}
		for(int i = 0 ;i<list.size();i++) {
			System.out.println("---YF---tempno:" + i + list.get(i));
		}
		
		// Entries 0 to 3 name the basic, speed-control, real-time-speed and WAN-setting files, and
		// entry 4 is the flags segment of the output name; an entry that contains 0 marks that
		// feature absent. With the fixed list, entries 1 to 3 all contain 0, so QF01-v1.jar is
		// copied to type-version-QF01000-v1.jar. Any size other than 5 does nothing.
		if(list!=null && list.size()==5) {
			try {
				// Adding -v1.jar gives the four dash-separated parts that getVersionChar and
				// checkVersionDigit parse, with entry 4 as the flags.
				String newZipFileName = getNetType() + "-"+ getNerVersion() + "-" + list.get(4);
				
				// With no feature piece, the basic file is copied unchanged into the files
				// directory under the output name.
				if (list.get(1).contains("0")&&list.get(2).contains("0")&&list.get(3).contains("0")) {	//如果计算不到任何功能模板，则直接复制基础模板
					InputStream inStream = new FileInputStream(basicDir + File.separator + list.get(0));
					OutputStream fout = new FileOutputStream(NetAPP.getInstance().getFilesDir().getAbsolutePath() + File.separator + newZipFileName + "-v1.jar");	
					if (inStream != null) {					
						byte[] tempbytes = new byte[2048];
						int byteread = 0;		
						while ((byteread = inStream.read(tempbytes)) != -1) {
							fout.write(tempbytes, 0, byteread);
						}
						if (fout != null) {
							fout.close();
						}
						if (inStream != null) {
							inStream.close();
						}
					}
				} else {															//如果可计算到任意功能模板，则需要进行拼装
					Document doc = null;
					// When the speed-control piece is present it starts the merge, and real-time
					// speed and then WAN setting are added in that order.
					if (!list.get(1).contains("0")) {								//如果计算到限速模板
						doc = XmlMergeUtil.mergeXmlDocuments(basicDir + File.separator  + list.get(0), speedCtrlDir + File.separator  + list.get(1));
						if (!list.get(2).contains("0")) {							//如果有实时速率模板，则拼装实时速率模板
							doc = XmlMergeUtil.mergeXmlIntoDocument(doc, rtSpeedDir + File.separator  + list.get(2));
						}
						if (!list.get(3).contains("0")) {							//如果WAN拨号设置不为空，则拼装WAN设置模板
							doc = XmlMergeUtil.mergeXmlIntoDocument(doc, wanSetDir + File.separator  + list.get(3));
						}							
					} else {														//如果不可计算到限速模板
						// With entries 1 and 2 both absent, entry 3 must be present, because the
						// all-absent case was handled above, so the WAN piece is merged without a
						// check.
						if (list.get(2).contains("0")) {							//如果无实时速率模板，则拼装WAN设置模板
							doc = XmlMergeUtil.mergeXmlDocuments(basicDir + File.separator  + list.get(0), wanSetDir + File.separator  + list.get(3));
						} else {													//如果有实时速率模板，则进行拼装
							doc = XmlMergeUtil.mergeXmlDocuments(basicDir + File.separator  + list.get(0), rtSpeedDir + File.separator  + list.get(2));
							
							if (!list.get(3).contains("0")) {						//如果有上网方式，则进行拼装
								doc = XmlMergeUtil.mergeXmlIntoDocument(doc, wanSetDir + File.separator  + list.get(3));
							}
						}						
					}
					// The merged XML is saved in plain form and then encrypted to the -v1.jar
					// name; the plain file is deleted either way, and the jar is also deleted when
					// encryption fails.
					XmlMergeUtil.saveDocument(doc, NetAPP.getInstance().getFilesDir().getAbsolutePath() + File.separator  + newZipFileName);				
					String sourcePath = TemplateUtils.buildLocalPath(newZipFileName);					
					DesStreamCipher de = new DesStreamCipher();
					if(de.encryptFile(sourcePath, sourcePath + "-v1.jar")) {
						FileUtils.deleteFile(sourcePath);
					} else {
						FileUtils.deleteFile(sourcePath);
						FileUtils.deleteFile(sourcePath + "-v1.jar");
					}
				}
								
				
			} catch (Exception e) {
				// Failures are only printed, so callers cannot tell whether a template was
				// produced.
				e.printStackTrace();
			}
		}
		
	}
	
	
	public static boolean isChecked2() {
		return checkedFlag;
	}
	
	public static void setCheckedFlag(boolean checkedFlag) {
		RouterConfig.checkedFlag = checkedFlag;
	}
	
	/**
	 * 不经声明地抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original Throwable is thrown unchanged; the return type only lets callers write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}
	
}
