package unnamed;

import java.util.List;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zensatra.os.NetAPP;

public class WifiChecker {

	private static WifiChecker instance = null;
	public static WifiStatusListener listener = null;
	private boolean enabled = false;

	public void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public static WifiChecker getInstance() {
		return instance;
	}

	public static WifiChecker initInstance(WifiStatusListener p_listener) {
		listener = p_listener;

		if (instance == null) {
			instance = new WifiChecker();
		}
		return instance;
	}

	public void reportSignalLevel() {
		if (!ScanManager.isWifiReady()) {
			WifiStatus ws = new WifiStatus(false, -1, -1, false);
			listener.onStatusChanged(111, ws);
		} else {
			WifiManager wifiManager = (WifiManager) NetAPP.getAppContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info.getBSSID() != null) {
				int level = WifiManager.calculateSignalLevel(info.getRssi(), 5) + 1;
				WifiStatus ws;
				if (!isEnabled()) {
					ws = new WifiStatus(false, -1, level, false);
					listener.onStatusChanged(111, ws);
				}
			}
		}
	}

	private boolean containsKnownPrefix(String ssid) {
		String[] prefixes = new String[] { "TP-LINK_", "Tenda_", "FAST_", "MERCURY_" };
		boolean contains = false;
		for (String prefix : prefixes) {
			if (ssid.contains(prefix)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	public boolean hasOpenNetwork(String p_handler) {
		boolean result = false;
		WifiManager wm = (WifiManager) NetAPP.getAppContext().getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> wifis = wm.getConfiguredNetworks();
		for (WifiConfiguration wc : wifis) {
			if (wc != null && wc.SSID != null && wc.SSID.contains(p_handler)) {
				if (wc.preSharedKey == null && wc.status == WifiConfiguration.Status.CURRENT) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public boolean isOpenRouter() {
		String ssid = ScanManager.getSsid();
		if (ssid != null && containsKnownPrefix(ssid) && hasOpenNetwork(ssid)) {
			return true;
		}

		return false;
	}
}
