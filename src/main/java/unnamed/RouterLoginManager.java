/*
 * Holds the state of one router login attempt and starts it. startLogin clears cached login data
 * when checkRouterChanged returns false. It then reports an existing login at once, or shows a
 * spinner and sends map command 5000, whose reply goes to routerListener. The listener fields and
 * the click listeners read and write the package-private dialogs, fields and credentials here
 * directly. Credentials and router details persist in userlogin.properties under the app's files
 * directory, each key prefixed with ScanManager's BSSID, so several routers share one file.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public class RouterLoginManager {
	/**
	 * Current login dialog; listeners dismiss it and set it to null, so null means none is open.
	 */
	Dialog loginDialog = null;
	/**
	 * Prompt offering smart matching, created by RouterResultListener on failure 10105.
	 */
	Dialog smartMatchDialog;
	Context context = null;
	/**
	 * Uppercased BSSID from checkBssid; it is only tested for null there.
	 */
	private String bssid = null;
	private WifiInfo wifiInfo = null;
	String username = null;
	String password = null;
	EditText usernameField = null;
	EditText passwordField = null;
	ProgressDialog progressDialog = null;
	/**
	 * Set when loadSavedCredentials found a stored pair; success handlers then skip saveLoginInfo.
	 */
	boolean hasSavedCredentials = false;

	/**
	 * Receives the RouterInfo2 results produced here and by the listeners.
	 */
	LoginResultCallback resultCallback;

	public RouterLoginManager(Context context, LoginResultCallback resultCallback) {
		this.context = context;
		this.resultCallback = resultCallback;
	}

	/**
	 * Field initializers run before the constructor body, so both listeners hold this manager from
	 * construction on.
	 */
	MapCallback routerListener = new CpeLoginCallback(RouterLoginManager.this);

	ResultListener cpeListener = new RouterResultListener(RouterLoginManager.this);

	public void startLogin(){
		loginDialog = null;

		// checkRouterChanged returns false for a null, new or changed BSSID. In that case CPE mode
		// is turned on and the cached Wi-Fi password and login BSSID and password are cleared.
		if (!checkRouterChanged()) {			
			ConnectionMode.setCpeMode(true);
			NetAPP.getInstance().setWifiPassword(null);	
			NetAPP.getInstance().setLoginBssid(null);
			NetAPP.getInstance().setLoginPassword(null);
		}
		
		// Already logged in: reports connected and secured with the cached Wi-Fi password and
		// sends no command.
		if (NetAPP.getInstance().isRouterLoggedIn()) {
			  // 已经登录
			RouterInfo2 info = new RouterInfo2();
			info.connected = true;
			info.secured = true;
			info.ssid = ScanManager.getBssid();
			String ssid = ScanManager.getSsid();
			// getSsid may return null here; quotes are stripped, so "Home" in quotes becomes Home.
			if(null != ssid) {
				info.bssid = ssid.replaceAll("\"", "");
			}
			
			// 获取ssid的密码
			info.passwordText = NetAPP.getInstance().getWifiPassword();
			resultCallback.onLoginResult(info);
			
		} else {
			// 没有登录
			progressDialog = ProgressDialog.show(context, "正在获取设备信息",
					"请耐心等待...");
			progressDialog.show();
			
			// 判断是不是CPE设备
			CommandDispatcher.getInstance().sendMapCommand(null,5000,null,routerListener);
		}
		
	}

	/**
	 * Prefills the login fields with admin, then with the saved pair when the file exists,
	 * defaulting each missing key to admin. It also overwrites username and password, and requires
	 * both field references to be set.
	 */
	final void loadLoginFields() {
		usernameField.setText("admin");
		try {
			Properties props = new Properties();

			File userLoginDir = NetAPP.getInstance().getFilesDir();

			String userLoginPath = userLoginDir.getAbsolutePath()
					+ "/userlogin.properties";
			File mUserLoginFile = new File(userLoginPath);
			if (mUserLoginFile.exists()) {
				FileInputStream s = new FileInputStream(mUserLoginFile);
				try {
					props.load(s);
				} finally {
					s.close();
				}
				username = props.getProperty(ScanManager.getBssid() + "username",
						"admin");
				password = props.getProperty(ScanManager.getBssid() + "userpassward",
						"admin");
				usernameField.setText(username);
				passwordField.setText(password);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Merges the current pair into the file under this BSSID, plus RouterConfig's login mode,
	 * router name and version when they are non-empty. Loading the whole file first keeps the
	 * entries of other BSSIDs.
	 */
	final void saveLoginInfo() {
		
		Properties props = new Properties();

		File userLoginDir = NetAPP.getInstance().getFilesDir();
		
		String userLoginPath = userLoginDir.getAbsolutePath() + "/userlogin.properties";
		File mUserLoginFile = new File(userLoginPath);
		if (!mUserLoginFile.exists()) {
			try {
				// Creates an empty file so the load below has something to read.
				mUserLoginFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			FileInputStream s = new FileInputStream(mUserLoginFile);
			try {
				props.load(s);
			} finally {
				s.close();
			}
			// Properties rejects null values with a NullPointerException, so username and password
			// must be set before this call.
			props.setProperty(ScanManager.getBssid() + "username", username);
			props.setProperty(ScanManager.getBssid() + "userpassward", password);
			
			String bssid = ScanManager.getBssid();
			
			//保存登录方式
			if(RouterConfig.getDefaultInfo() != null && !"".equals(RouterConfig.getDefaultInfo())){
				props.setProperty(bssid + "loginmode", RouterConfig.getDefaultInfo());
			}
			
			//保存路由器型号及版本
			if(RouterConfig.getNetType() != null && !"".equals(RouterConfig.getNetType())){
				props.setProperty(bssid + "routername", RouterConfig.getNetType());
			}
			if(RouterConfig.getNerVersion() != null && !"".equals(RouterConfig.getNerVersion())){
				props.setProperty(bssid + "routerversion", RouterConfig.getNerVersion());
			}
			
			// Rewrites the whole file from the merged properties.
			FileOutputStream f = new FileOutputStream(userLoginPath);
			try {
				props.store(f, "info");
			} finally {
				f.close();
			}
			// Requires the dialog fields; both callers run this only after the login dialog was
			// built.
			usernameField.setText(username);
			passwordField.setText(password);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加载保存的用户名和密码
	 * */
	public boolean loadSavedCredentials() {
		// Returns true only when checkBssid passes, the file exists and both keys exist for this
		// BSSID. As side effects it sets username and password, and sets RouterConfig's login
		// mode, name and version, each defaulting to empty.
		boolean ret = false;
		if (checkBssid()) {
			Properties props = new Properties();
			File userLoginDir = NetAPP.getInstance().getFilesDir();
			String userLoginPath = userLoginDir.getAbsolutePath()
					+ "/userlogin.properties";
			File mUserLoginFile = new File(userLoginPath);
			if (mUserLoginFile.exists()) {
				try {
					FileInputStream s = new FileInputStream(mUserLoginFile);
					try {
						props.load(s);
					} finally {
						s.close();
					}
					username = props.getProperty(ScanManager.getBssid() + "username",
							null);
					password = props.getProperty(ScanManager.getBssid() + "userpassward",
							null);
					
					//读取登录方式、路由器型号及版本
					String bssid = ScanManager.getBssid();
					RouterConfig.setDefaultInfo(props.getProperty(bssid + "loginmode",""));
					RouterConfig.setNetType(props.getProperty(bssid + "routername",""));
					RouterConfig.setNerVersion(props.getProperty(bssid + "routerversion",""));
					
					if (password != null && username != null) {
						ret = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return ret;
	}

	/**
	 * True when Wi-Fi is connected and a BSSID can be read; a null BSSID shows a toast and returns
	 * false.
	 */
	public boolean checkBssid() {
		boolean ret = false;
		WifiManager wm = (WifiManager) NetAPP.getInstance().getSystemService(Context.WIFI_SERVICE);
		if (!isWifiConnected()) {
			ret = false;
		} else {
			wifiInfo = wm.getConnectionInfo();
			String rawBssid = wifiInfo.getBSSID();
			// Locale.US keeps uppercasing independent of the device locale.
			bssid = rawBssid == null ? null : rawBssid.toUpperCase(Locale.US);
			if (null == bssid) {
				System.out.println("----XQ----获取网关的MAC地址失败");
				AppUtil.showShortToast("请用户检查WiFi网络");
				ret = false;
			} else {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Counts Wi-Fi as connected when it is enabled and the address is nonzero; a null WifiInfo
	 * counts as address 0.
	 */
	public boolean isWifiConnected() {
		WifiManager wm = (WifiManager) NetAPP.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = wm.getConnectionInfo();
		int ipAddress = mWifiInfo == null ? 0 : mWifiInfo.getIpAddress();
		return wm.isWifiEnabled() && ipAddress != 0;
	}

	/**
	 * 判断路由器是否发生变化
	 * */
	private boolean checkRouterChanged() {
		// With a saved BSSID, returns true if it equals the current one, and otherwise marks the
		// app logged out, records the current BSSID and returns false. Without one, returns true
		// only if the current BSSID matches the one recorded before, so the first visit returns
		// false. A null BSSID returns false after a toast.
		boolean ret = false;
		if (ScanManager.getBssid() == null) {
			AppUtil.showShortToast("请检查网络连接！");
		} else {
			if (NetAPP.getInstance().getSavedBssid() != null && NetAPP.getInstance().getSavedBssid() != ""
					|| ScanManager.getBssid() == null) {
				if (NetAPP.getInstance().getSavedBssid() != null && ScanManager.getBssid() != null
						&& !NetAPP.getInstance().getSavedBssid().equals(ScanManager.getBssid())) {
					System.out
							.println("-----XQ-----刷新，路由器与登陆的路由器不一致");
					AppUtil.showShortToast("您切换了WiFi，请登录！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					NetAPP.getInstance().setCurrentBssid(ScanManager.getBssid());
				} else {
					ret = true;
				}
			} else {
				if (!ScanManager.getBssid().equals(NetAPP.getInstance().getCurrentBssid())) {
					NetAPP.getInstance().setCurrentBssid(ScanManager.getBssid());
				} else {
					NetAPP.getInstance().setCurrentBssid(ScanManager.getBssid());
					ret = true;
				}
			}
		}
		return ret;
	}
	
}
