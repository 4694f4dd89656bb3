package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zensatra.os.NetAPP;

/**
 * The phone's current connection: 1 Wi-Fi, 2 4G, 3 3G, 4 2G, 0 none or unknown.
 */
public class NetworkUtil {

	public static int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) NetAPP.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 0;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_NR:
			return 2;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return 3;
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return 4;
		default:
			return 0;
		}
	}

	public static boolean isWifiConnected() {
		return getNetworkType() == 1;
	}

	public static String getOperatorName() {
		TelephonyManager tm = (TelephonyManager) NetAPP.getInstance().getSystemService(
				Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}

	/**
	 * SSID of the Wi-Fi the phone is on, without the quotes Android puts around it.
	 */
	public static String getCurrentSsid() {
		String ssid = ScanManager.getSsid();
		return ssid == null ? null : ssid.replace("\"", "");
	}

	public static String getWifiName() {
		return getCurrentSsid();
	}
}
