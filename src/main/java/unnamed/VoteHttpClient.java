package unnamed;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.zensatra.os.NetAPP;

/**
 * Talks to the vote server: whether this phone may vote today, adding a vote for a router model,
 * and the latest news.
 */
public class VoteHttpClient {

	/** ReturnCode 200 may vote today, 201 voted already (with msg); null when unreachable. */
	public JSONObject getVotingStatus(String url) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("voteId", NetAPP.voteId));
		return new JsonHttpClient().postForJson(params, url);
	}

	/** Sends the vote on a worker thread; the handler gets 1 counted, 2 voted already, 0 failed. */
	public void addVote(final Handler handler, String voteId, String brand, String model, String version,
			String other, String remark, final String url) {
		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("voteId", voteId));
		params.add(new BasicNameValuePair("brand", brand));
		params.add(new BasicNameValuePair("model", model));
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("other", other));
		params.add(new BasicNameValuePair("remark", remark));
		new Thread() {
			@Override
			public void run() {
				JSONObject reply = new JsonHttpClient().postForJson(params, url);
				int code = reply == null ? 0 : reply.optInt("ReturnCode", 0);
				handler.sendEmptyMessage(code == 1 || code == 2 ? code : 0);
			}
		}.start();
	}

	/** The news text, records separated by "###" and lines by "&&&"; null when unreachable. */
	public String getNews(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
