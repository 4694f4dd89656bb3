package com.zensatra.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import unnamed.DatabaseManager;
import unnamed.FloatViewManager;
import unnamed.LoginManager;

/**
 * The Application: app-wide state that the screens and workers share.
 * Where the code calls one concept by several names, all of them read and write one field.
 */
public class NetAPP extends Application {

	private static NetAPP instance;

	/** The app's settings file (switches, app lock), behind getPreferences()/getAppPreferences(). */
	public static final String PREFS_NAME = "notice_switch";

	public static String serialNum = "";
	public static String imei = "";
	public static String voteId;
	public static String appVersion = "";
	public static int screenWidth;

	public boolean debugFlag;
	public boolean suggestPasswordChange;
	public boolean initialSettingMode;
	public boolean managerOpened;
	public boolean connectedFlag;
	public boolean dbLocked;
	/** the device list waits for a refresh of the group at selectedPosition */
	public boolean refreshPending;
	public int selectedPosition = -1;
	/** the device screen polls the router */
	public boolean timerActive;

	/** login state of the current router */
	private boolean loggedIn;
	/** the router speaks the app's own map commands (CPE) */
	private boolean cpeDevice;
	private boolean needReboot;
	private boolean rebootHandled;
	private boolean wifiChanged;
	private boolean channelChanged;
	private boolean wifiConnecting;
	private boolean wifiSecurityReset;
	private boolean resultConfirmed;
	private boolean systemTimeShown;
	private boolean wifiConfiguring;
	private boolean idle;
	private boolean initialSettingDone;
	private boolean quoteSwapEnabled;
	private long lastActiveTime;
	private int routerStatus;
	private String remoteToken;
	private String wifiPassword;
	private String loginId;
	private String loginPassword;
	private String loginBssid;
	private String ssid;
	private String routerMac;
	private String localMac;
	private String gatewayIp;
	private String localIp;
	private String deviceName;
	private String terminalState;

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private DatabaseManager databaseManager;
	private FloatViewManager floatViewManager;

	public static NetAPP getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId != null) {
			serialNum = androidId;
			imei = androidId;
			voteId = androidId;
		}
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			appVersion = "";
		}
		// the queue the speed tests post their best rates through (SpeedHandler, SpeedResultHandler)
		unnamed.RequestQueueHolder.getInstance().init(this);
	}

	/** Runs the task on the app's background executor. */
	public void runInBackground(Runnable task) {
		executor.execute(task);
	}

	public void execute(Runnable task) {
		runInBackground(task);
	}

	/** An activity came to the front or left: the user is active. */
	public void refresh() {
		idle = false;
		lastActiveTime = System.currentTimeMillis();
	}

	public void onActivityChanged() {
		refresh();
	}

	public void setIdle(boolean idle) {
		this.idle = idle;
	}

	public SharedPreferences getPreferences() {
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public SharedPreferences getAppPreferences() {
		return getPreferences();
	}

	public synchronized DatabaseManager getDatabaseManager() {
		if (databaseManager == null) {
			databaseManager = new DatabaseManager(this);
		}
		return databaseManager;
	}

	public DatabaseManager getDatabaseHelper() {
		return getDatabaseManager();
	}

	public DatabaseManager getDbHelper() {
		return getDatabaseManager();
	}

	public synchronized FloatViewManager getFloatViewConfig() {
		if (floatViewManager == null) {
			floatViewManager = new FloatViewManager();
		}
		return floatViewManager;
	}

	public FloatViewManager getConfig() {
		return getFloatViewConfig();
	}

	public FloatViewManager getSpeedMonitor() {
		return getFloatViewConfig();
	}

	public FloatViewManager getScanCache() {
		return getFloatViewConfig();
	}

	// login state
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isRouterLoggedIn() {
		return loggedIn;
	}

	public boolean isRouterSupported() {
		return loggedIn;
	}

	public boolean isRouterTypeKnown() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setLoginState(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setLoginFlag(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	// the app's own router is connected (found by its device info, 5000); cleared on logout
	public boolean isRouterConnected() {
		return cpeDevice;
	}

	public boolean isConnected() {
		return cpeDevice;
	}

	public void setRouterConnected(boolean connected) {
		this.cpeDevice = connected;
	}

	public void setConnected(boolean connected) {
		this.cpeDevice = connected;
	}

	public void setConnectState(boolean connected) {
		this.cpeDevice = connected;
	}

	public void setRouterOnline(boolean connected) {
		this.cpeDevice = connected;
	}

	// the app's own routers (map commands)
	public void setCpeDevice(boolean cpe) {
		this.cpeDevice = cpe;
	}

	public boolean isCpeRouter() {
		return cpeDevice;
	}

	public boolean usesMapCommands() {
		return cpeDevice;
	}

	public boolean usesMapInterface() {
		return cpeDevice;
	}

	public boolean usesMapProtocol() {
		return cpeDevice;
	}

	public boolean isMapMode() {
		return cpeDevice;
	}

	public boolean isMapCommandMode() {
		return cpeDevice;
	}

	public boolean isMapCommandSupported() {
		return cpeDevice;
	}

	public boolean isNewProtocol() {
		return cpeDevice;
	}

	public boolean isNewFirmware() {
		return cpeDevice;
	}

	public boolean isNewMode() {
		return cpeDevice;
	}

	public boolean isOwnBrandDevice() {
		return cpeDevice;
	}

	public boolean isZteRouter() {
		return cpeDevice;
	}

	public boolean isManagementMode() {
		return cpeDevice;
	}

	// the router is logged in and can be managed: own router (map commands) or a template router
	public boolean isRouterManageable() {
		return loggedIn;
	}

	public boolean supportsTerminalConfig() {
		return cpeDevice;
	}

	public boolean isUserModeSupported() {
		return cpeDevice;
	}

	public boolean isRemoteMode() {
		return cpeDevice;
	}

	// a session on the app's own router (map commands): logged in to a router that is the app's own;
	// ending it logs the app out
	public boolean isRemoteLogin() {
		return loggedIn && cpeDevice;
	}

	public void setRemoteLogin(boolean remote) {
		this.loggedIn = remote;
	}

	public void setRemoteToken(String token) {
		this.remoteToken = token;
	}

	// reboot
	public void setNeedReboot(boolean reboot) {
		this.needReboot = reboot;
	}

	public void setRebootPending(boolean reboot) {
		this.needReboot = reboot;
	}

	public void setRebootRequired(boolean reboot) {
		this.needReboot = reboot;
	}

	public void setRestartPending(boolean reboot) {
		this.needReboot = reboot;
	}

	public void setRouterReady(boolean reboot) {
		this.needReboot = reboot;
	}

	public void setRouterState(boolean reboot) {
		this.needReboot = reboot;
	}

	public void setConfigLoaded(boolean reboot) {
		this.needReboot = reboot;
	}

	public void setRouterInfoLoaded(boolean reboot) {
		this.needReboot = reboot;
	}

	public void setRebootHandled(boolean handled) {
		this.rebootHandled = handled;
	}

	// Wi-Fi password of the router's network
	public String getWifiPassword() {
		return wifiPassword;
	}

	public void setWifiPassword(String password) {
		this.wifiPassword = password;
	}

	public void saveWifiPassword(String password) {
		this.wifiPassword = password;
	}

	public void setSessionId(String password) {
		this.wifiPassword = password;
	}

	public void setSessionToken(String password) {
		this.wifiPassword = password;
	}

	public void setRouterToken(String password) {
		this.wifiPassword = password;
	}

	public void setRouterRoute(String password) {
		this.wifiPassword = password;
	}

	public void setRouterSession(String password) {
		this.wifiPassword = password;
	}

	// login account
	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String id) {
		this.loginId = id;
	}

	public void setLoginUsername(String id) {
		this.loginId = id;
	}

	public void setUserName(String id) {
		this.loginId = id;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public String getRouterPassword() {
		return loginPassword;
	}

	public void setLoginPassword(String password) {
		this.loginPassword = password;
	}

	/** Sets the password and saves the account as the current router's. */
	public void saveLoginPassword(String password) {
		this.loginPassword = password;
		LoginManager.saveUserLoginInfo();
	}

	public void setPassword(String password) {
		this.loginPassword = password;
	}

	public void setAdminPassword(String password) {
		this.loginPassword = password;
	}

	// BSSID of the router logged in to
	public String getLoginBssid() {
		return loginBssid;
	}

	public String getSavedBssid() {
		return loginBssid;
	}


	public void setLoginBssid(String bssid) {
		this.loginBssid = bssid;
	}

	public void setBssid(String bssid) {
		this.loginBssid = bssid;
	}


	// SSID of the router's network
	public String getSsid() {
		return ssid;
	}

	public String getLoginSsid() {
		return ssid;
	}

	public String getScannedSsid() {
		return ssid;
	}

	public String getWifiName() {
		return ssid;
	}

	public String getRouterName() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getCurrentBssid() {
		return routerMac;
	}

	public String getGatewayMac() {
		return routerMac;
	}

	public void setCurrentBssid(String mac) {
		this.routerMac = mac;
	}

	public void setRouterMac(String mac) {
		this.routerMac = mac;
	}

	public String getWifiMac() {
		return localMac;
	}

	public void setLocalMac(String mac) {
		this.localMac = mac;
	}

	public String getGatewayIp() {
		return gatewayIp;
	}

	public void setGatewayIp(String ip) {
		this.gatewayIp = ip;
	}

	public String getLocalIp() {
		return localIp;
	}

	public void setLocalIp(String ip) {
		this.localIp = ip;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String name) {
		this.deviceName = name;
	}

	public int getRouterStatus() {
		return routerStatus;
	}

	public void setRouterStatus(int status) {
		this.routerStatus = status;
	}

	public void setTerminalState(String state) {
		this.terminalState = state;
	}

	public void setWifiChanged(boolean changed) {
		this.wifiChanged = changed;
	}

	public void setChannelChanged(boolean changed) {
		this.channelChanged = changed;
	}

	public void setWifiConnecting(boolean connecting) {
		this.wifiConnecting = connecting;
	}

	public void setWifiConfiguring(boolean configuring) {
		this.wifiConfiguring = configuring;
	}

	public void setWifiSecurityReset(boolean reset) {
		this.wifiSecurityReset = reset;
	}

	public void setResultConfirmed(boolean confirmed) {
		this.resultConfirmed = confirmed;
	}

	public void setSystemTimeShown(boolean shown) {
		this.systemTimeShown = shown;
	}

	/** the router management screen opened the WAN setting (back returns to it) */
	public void setWanSettingEntered(boolean entered) {
		this.managerOpened = entered;
	}

	public boolean isInitialSettingDone() {
		return initialSettingDone;
	}

	public boolean isQuoteSwapEnabled() {
		return quoteSwapEnabled;
	}

	// Wi-Fi share: folder the share folder lives in; empty means external storage
	private String shareRoot;

	public String getShareRoot() {
		return shareRoot;
	}

	// LAN devices screen
	/** the devices screen is open (set in its onCreate, cleared when it is left) */
	public boolean pageOpen;

	public String getRouterBssid() {
		return loginBssid;
	}

	public void setRouterLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	// router management: NI360 routers take a device key with the login data
	private String deviceKey;

	public void setDeviceKey(String key) {
		this.deviceKey = key;
	}

	// router plumbing: templates packaged in the app's assets rather than downloaded to files
	public boolean builtInTemplates;
}
