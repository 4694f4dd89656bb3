package unnamed;

import com.zensatra.os.NetAPP;

/**
 * Joins the phone to a Wi-Fi network on the calling thread (the setup tasks call it from their
 * background work); the joining itself is ConnectTask's.
 */
public class WifiConnector {

	private static final WifiConnector instance = new WifiConnector();

	public static WifiConnector getInstance() {
		return instance;
	}

	public boolean connect(String ssid, String password, WifiCipher cipher) {
		return new ConnectTask(NetAPP.getInstance(), ssid, password, cipher, false).doInBackground();
	}
}
