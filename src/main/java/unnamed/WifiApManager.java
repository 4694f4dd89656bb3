/*
 * Controls the device's Wi-Fi hotspot through hidden WifiManager methods and fields reached by
 * reflection. A static block reads the hotspot state constants and broadcast names once, and the
 * constructor registers a receiver that forwards each state broadcast to an optional listener.
 * startAp turns station Wi-Fi off, stops any running hotspot and starts an open one named by
 * setSsid, taking a separate path that writes the hidden profile on devices flagged by AppUtil.
 * stopAp, stopApAndRestoreWifi and close undo this; close also removes saved networks with the
 * app's SSID prefix and unregisters the receiver. getLocalIp looks up a 192.168 IPv4 address on
 * this device.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 类说明：管理AP热点的控制类
 */
public class WifiApManager extends WifiApBase {
	/**
	 * Filled from WifiManager's hidden static fields; if a lookup fails, that field and every
	 * later one keep the default 0 or null.
	 */
	private static int WIFI_AP_STATE_DISABLING;
	private static int WIFI_AP_STATE_DISABLED;
	private static int WIFI_AP_STATE_ENABLING;
	private static int WIFI_AP_STATE_ENABLED;
	private static int WIFI_AP_STATE_FAILED;
	private static String WIFI_AP_STATE_CHANGED_ACTION;
	private static String EXTRA_WIFI_AP_STATE;
	private static String EXTRA_PREVIOUS_WIFI_AP_STATE;

	/**
	 * Public copies fixed when the class loads; STATE_CHANGED_ACTION can be null after a failed
	 * lookup, which is why the constructor and close check it.
	 */
	public static final int AP_STATE_DISABLED;
	public static final int AP_STATE_DISABLING;
	public static final int AP_STATE_ENABLED;
	public static final int AP_STATE_ENABLING;
	public static final int AP_STATE_FAILED;
	public static final String STATE_CHANGED_ACTION;
	public static final String EXTRA_AP_STATE;
	public static final String EXTRA_PREVIOUS_AP_STATE;

	private String ssid;

	WifiApStateListener stateListener;

	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The receiver is registered only when the action is non-empty, so
			// STATE_CHANGED_ACTION is non-null here.
			if (STATE_CHANGED_ACTION.equals(action) && stateListener != null) {
				// A broadcast without the extra is reported as AP_STATE_FAILED.
				int state = intent
						.getIntExtra(EXTRA_AP_STATE, AP_STATE_FAILED);
				stateListener.onStateChanged(state);
			}
		}
	};

	static {
		// The first exception stops the remaining lookups. Passing WifiManager.class as the
		// instance is harmless, because reflection ignores the instance for static fields.
		try {
			WIFI_AP_STATE_DISABLED = WifiManager.class.getField(
					"WIFI_AP_STATE_DISABLED").getInt(WifiManager.class);

			WIFI_AP_STATE_DISABLING = WifiManager.class.getField(
					"WIFI_AP_STATE_DISABLING").getInt(WifiManager.class);

			WIFI_AP_STATE_ENABLED = WifiManager.class.getField(
					"WIFI_AP_STATE_ENABLED").getInt(WifiManager.class);

			WIFI_AP_STATE_ENABLING = WifiManager.class.getField(
					"WIFI_AP_STATE_ENABLING").getInt(WifiManager.class);

			WIFI_AP_STATE_FAILED = WifiManager.class.getField(
					"WIFI_AP_STATE_FAILED").getInt(WifiManager.class);

			WIFI_AP_STATE_CHANGED_ACTION = (String) WifiManager.class.getField(
					"WIFI_AP_STATE_CHANGED_ACTION").get(WifiManager.class);

			EXTRA_WIFI_AP_STATE = (String) WifiManager.class.getField(
					"EXTRA_WIFI_AP_STATE").get(WifiManager.class);

			EXTRA_PREVIOUS_WIFI_AP_STATE = (String) WifiManager.class.getField(
					"EXTRA_PREVIOUS_WIFI_AP_STATE").get(WifiManager.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Assigned after the try, so each final field gets exactly one assignment whatever
		// happened inside it.
		AP_STATE_DISABLED = WIFI_AP_STATE_DISABLED;
		AP_STATE_DISABLING = WIFI_AP_STATE_DISABLING;
		AP_STATE_ENABLED = WIFI_AP_STATE_ENABLED;
		AP_STATE_ENABLING = WIFI_AP_STATE_ENABLING;
		AP_STATE_FAILED = WIFI_AP_STATE_FAILED;

		STATE_CHANGED_ACTION = WIFI_AP_STATE_CHANGED_ACTION;
		EXTRA_AP_STATE = EXTRA_WIFI_AP_STATE;
		EXTRA_PREVIOUS_AP_STATE = EXTRA_PREVIOUS_WIFI_AP_STATE;

	}

	/**
	 * The receiver is registered on the given context, so close must receive that same context to
	 * unregister it.
	 */
	public WifiApManager(Context context) {
		super(context);

		if (!TextUtils.isEmpty(STATE_CHANGED_ACTION)) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(STATE_CHANGED_ACTION);
			context.registerReceiver(stateReceiver, filter);
		}

	}

	public void setStateListener(WifiApStateListener listener) {
		stateListener = listener;
	}

	/**
	 * When enabling, station Wi-Fi is switched off first; returns the result of the hidden
	 * setWifiApEnabled, or false on any failure.
	 */
	private boolean setApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
		boolean result = false;
		try {
			if (enabled) {
				wifiManager.setWifiEnabled(false);
			}
			Method method = wifiManager.getClass().getMethod(
					"setWifiApEnabled", WifiConfiguration.class, boolean.class);
			result = (Boolean) method.invoke(wifiManager, wifiConfig, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null if the hidden getter fails; fillProfileFields does nothing when given null.
	 */
	private WifiConfiguration getApConfiguration() {
		WifiConfiguration wifiConfig = null;
		try {
			Method method = wifiManager.getClass().getMethod(
					"getWifiApConfiguration");
			wifiConfig = (WifiConfiguration) method.invoke(wifiManager);
			fillProfileFields(wifiConfig);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return wifiConfig;
	}

	// 判断AP是否已经enabled
	public boolean isApEnabled() {
		// Any reflection failure reads as not enabled.
		boolean result = false;
		try {
			Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
			result = (Boolean) method.invoke(wifiManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Appending "" turns a null argument into the string "null".
	 */
	public void setSsid(String ssid) {

		this.ssid = ssid + "";
	}

	/**
	 * Call setSsid first; otherwise both branches start the hotspot with a null SSID.
	 */
	public boolean startAp() {
		disableWifiIfNeeded();
		boolean result = true;

		

		// This branch disables the hotspot unconditionally and then writes an open profile with
		// secureType before enabling.
		if (AppUtil.isHtcDevice()) {
			invokeSetApEnabled(getApConfiguration(), false);
			result = startOpenAp();
		} else {
			// A running hotspot is stopped with its current configuration before a new
			// configuration is applied.
			if (isApEnabled()) {
				setApEnabled(getApConfiguration(), false);
			}
			// The lock is taken before enabling and released again by stopAp or
			// stopApAndRestoreWifi.
			acquireLock();
			WifiConfiguration wifiConfig = new WifiConfiguration();
			wifiConfig.SSID = getSsid();
			setOpenSecurity(wifiConfig);
			result = setApEnabled(wifiConfig, true);
		}
		return result;
	}

	/**
	 * Unlike setOpenSecurity, this sets the WEP key to null and also marks the profile secureType
	 * "open" through writeApProfile; the hotspot is enabled only if that write succeeds.
	 */
	private boolean startOpenAp() {
		WifiConfiguration wcg = new WifiConfiguration();
		wcg.SSID = getSsid();
		wcg.wepKeys[0] = null;
		wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		wcg.wepTxKeyIndex = 0;

		boolean isOK = writeApProfile(wcg);
		if (isOK) {
			return invokeSetApEnabled(wcg, true);
		} else {
			return false;
		}
	}

	/**
	 * Same hidden call as setApEnabled, but it does not turn station Wi-Fi off, and each checked
	 * failure gives false.
	 */
	private boolean invokeSetApEnabled(WifiConfiguration wcg, boolean enabled) {
		Method method = null;
		try {
			method = wifiManager.getClass().getMethod("setWifiApEnabled",
					WifiConfiguration.class, boolean.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return false;
		}
		boolean result;
		try {
			result = (Boolean) method.invoke(wifiManager, wcg, enabled);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			result = false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Returns true whenever the mWifiApProfile field exists, even if the profile object is null
	 * and nothing is written. A missing field or failed write returns false and can leave earlier
	 * fields already set.
	 */
	public boolean writeApProfile(WifiConfiguration wifiConfig) {
		boolean result = true;
		try {
			Field field = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
			field.setAccessible(true);
			Object wifiApProfile = field.get(wifiConfig);
			field.setAccessible(false);

			if (wifiApProfile != null) {
				Class clsApProfile = wifiApProfile.getClass();
				Field apProfileName = clsApProfile.getDeclaredField("SSID");
				apProfileName.setAccessible(true);
				apProfileName.set(wifiApProfile, wifiConfig.SSID);
				apProfileName.setAccessible(false);

				Field apProfileClsedNet = clsApProfile
						.getDeclaredField("BSSID");
				apProfileClsedNet.setAccessible(true);
				apProfileClsedNet.set(wifiApProfile, wifiConfig.BSSID);
				apProfileClsedNet.setAccessible(false);

				Field apProfileEnableDhcp = clsApProfile
						.getDeclaredField("dhcpEnable");
				apProfileEnableDhcp.setAccessible(true);
				apProfileEnableDhcp.set(wifiApProfile, 1);
				apProfileEnableDhcp.setAccessible(false);

				Field apProfileDhcpStart = clsApProfile
						.getDeclaredField("secureType");
				apProfileDhcpStart.setAccessible(true);
				apProfileDhcpStart.set(wifiApProfile, "open");
				apProfileDhcpStart.setAccessible(false);

			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Releases the lock, then sends a disable request either way: through setApEnabled when the
	 * hotspot reports enabled, otherwise through the direct invoke.
	 */
	public void stopAp() {
		releaseLock();
		if (isApEnabled()) {
			setApEnabled(getApConfiguration(), false);
		} else {
			invokeSetApEnabled(getApConfiguration(), false);
		}
	}

	/**
	 * Stops the hotspot the same way as stopAp, then turns station Wi-Fi back on only when
	 * needRestore is true.
	 */
	public void stopApAndRestoreWifi(boolean needRestore) {
		releaseLock();
		if (isApEnabled()) {
			setApEnabled(getApConfiguration(), false);
		} else {
			invokeSetApEnabled(getApConfiguration(), false);
		}
		if (needRestore)
			enableWifi();
	}

	/**
	 * Removes saved networks whose SSID contains the app prefix, the same string used as the Wi-Fi
	 * lock tag, then unregisters the receiver when it was registered.
	 */
	public void close(Context context) {
		stopAp();

		String ssidsp = "轻松上网-";
		removeApNetworks(ssidsp);
		if (!TextUtils.isEmpty(STATE_CHANGED_ACTION)) {
			context.unregisterReceiver(stateReceiver);
		}
	}

	public String getSsid() {
		return ssid;
	}

	/**
	 * 获得热点的IP地址
	 * 
	 * @return 热点的IP地址
	 */
	public String getLocalIp() {
		// Falls back to the fixed address below when no interface has a matching IPv4 address.
		String hostIp = findLocalIpv4();
		if (hostIp != null)
			return hostIp;
		hostIp = "192.168.43.1";
		return hostIp;
	}

	/**
	 * 找出本机IPv4的地址
	 */
	public static String findLocalIpv4() {
		// Scans every interface and address, skipping loopback addresses and any that are not 4
		// bytes long, and returns the first whose text starts with "192.168"; interface order
		// decides which one wins. Returns null when nothing matches or on SocketException.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						byte ip[] = inetAddress.getAddress();
						if (ip.length == 4) { // IPv4
							String ipStr = inetAddress.getHostAddress();
							if (ipStr.startsWith("192.168")) {
								return ipStr;
							}
						}
					}
				}
			}
		} catch (SocketException ex) {
			return null;
		}
		return null;
	}
}
