package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server about a file with a HEAD request.
 */
public class ServerInfoParser {

	public static ServerInfo parse(String fullUrl) {
		ServerInfo info = new ServerInfo();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				info.status = 1;
				info.contentLength = conn.getContentLengthLong();
				String ranges = conn.getHeaderField("Accept-Ranges");
				if (ranges != null && !ranges.equals("none")) {
					info.acceptRanges = ranges;
				}
			}
		} catch (Exception e) {
			info.status = 0;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return info;
	}
}
