package unnamed;

import android.content.Context;

import com.zensatra.os.NetAPP;

/**
 * How the app reaches the current router: whether it is driven as the app's own router (CPE) or
 * through a template, whether the router is supported, the login in progress, and the routers whose
 * connection mode has been saved (by BSSID).
 */
public class ConnectionMode {
	private static boolean cpeMode = false;
	/** cleared when the router is on the list of routers not supported (RouterConfig) */
	private static boolean supported = true;
	private static boolean loginActive = false;
	private static String loginBssid = null;

	public static void setCpeMode(boolean cpe) {
		cpeMode = cpe;
	}

	public static boolean isCpeMode() {
		return cpeMode;
	}

	public static void setFlag(boolean flag) {
		supported = flag;
	}

	public static boolean isSupported() {
		return supported;
	}

	public static boolean isAvailable() {
		return supported;
	}

	public static boolean isVersionSupported() {
		return supported;
	}

	/** A login (setup wizard) is running on the current router. */
	public static void setLoginActive(boolean active) {
		loginActive = active;
		loginBssid = active ? ScanManager.getBssid() : null;
	}

	public static boolean isLoginMutexLocked(String bssid) {
		return loginActive && bssid != null && bssid.equals(loginBssid);
	}

	/** Marks the current router's connection mode as saved (or not). */
	public static void setModeSaved(boolean saved) {
		String bssid = ScanManager.getBssid();
		if (bssid != null) {
			NetAPP.getInstance().getSharedPreferences("connection_mode", Context.MODE_PRIVATE).edit().putBoolean(bssid, saved).commit();
		}
	}

	public static boolean isModeSaved(String bssid) {
		return bssid != null && NetAPP.getInstance().getSharedPreferences("connection_mode", Context.MODE_PRIVATE).getBoolean(bssid, false);
	}
}
