package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Asks one of the app's web servers and reads its JSON reply: fetchJson with the fields in the query
 * (GET), postForJson as a form POST. null when the server cannot be reached or answers no JSON.
 */
public class JsonHttpClient {

	public JSONObject fetchJson(ArrayList<NameValuePair> params, String url) {
		String query = encode(params);
		return request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null);
	}

	public JSONObject postForJson(ArrayList<NameValuePair> params, String url) {
		return request(url, encode(params));
	}

	private String encode(ArrayList<NameValuePair> params) {
		StringBuilder b = new StringBuilder();
		try {
			for (NameValuePair p : params) {
				b.append(b.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b.toString();
	}

	private JSONObject request(String url, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
				return new JSONObject(body.toString("UTF-8"));
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
