package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

/**
 * Joins the phone to a Wi-Fi network (after its name or password changed): WPA with the password, or
 * open; a network of unknown security is not joined.
 */
public class ConnectTask extends AsyncTask<String, Void, Boolean> {
	private final Context context;
	private final String ssid;
	private final String password;
	private final WifiCipher cipher;
	private final boolean hidden;

	public ConnectTask(Context context, String ssid, String password, WifiCipher cipher, boolean hidden) {
		this.context = context;
		this.ssid = ssid;
		this.password = password;
		this.cipher = cipher;
		this.hidden = hidden;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		if (ssid == null || cipher == WifiCipher.WIFICIPHER_INVALID) {
			return false;
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.hiddenSSID = hidden;
		if (cipher == WifiCipher.WIFICIPHER_WPA) {
			config.preSharedKey = "\"" + password + "\"";
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		int id = wifi.addNetwork(config);
		return id != -1 && wifi.enableNetwork(id, true);
	}
}
