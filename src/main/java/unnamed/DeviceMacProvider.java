package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zensatra.os.NetAPP;

/**
 * The phone's Wi-Fi link as the app sees it.
 */
public class DeviceMacProvider {

	/** Wi-Fi is the active, connected network. */
	public static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) NetAPP.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The SSID of the connected Wi-Fi network, as Android gives it. */
	public static String getCurrentSsid() {
		return ScanManager.getSsid();
	}

	/** The BSSID (MAC of the access point) of the connected Wi-Fi network. */
	public static String getDeviceMac() {
		WifiManager wifi = (WifiManager) NetAPP.getInstance().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getBSSID();
	}

	public static String getSsidFromAndroid() {
		return getCurrentSsid();
	}

	/** The host answers an HTTP request (any status) within 5 s: the Internet is reachable. */
	public static boolean isReachable(String host) {
		java.net.HttpURLConnection c = null;
		try {
			c = (java.net.HttpURLConnection) new java.net.URL("http://" + host + "/").openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			c.getResponseCode();
			return true;
		} catch (java.io.IOException e) {
			return false;
		} finally {
			if (c != null) c.disconnect();
		}
	}
}
