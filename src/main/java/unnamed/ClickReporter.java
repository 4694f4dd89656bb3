package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells the app store that an app was chosen for download: requests the app's detail address,
 * which the store counts.
 */
public class ClickReporter extends Thread {
	private final String url;

	public ClickReporter(AppListAdapter adapter, String url) {
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			conn.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
