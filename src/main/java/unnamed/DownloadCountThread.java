package unnamed;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zensatra.appstore.AppDetailsActivity;

/**
 * Tells the app store that an app is being downloaded, so it counts the download.
 */
public class DownloadCountThread extends Thread {
	private final int id;

	public DownloadCountThread(AppDetailsActivity activity, int id) {
		this.id = id;
	}

	@Override
	public void run() {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", String.valueOf(id)));
		new HttpPoster().post(pairs, "http://hnkeeper.example/appStore_count.html");
	}
}
