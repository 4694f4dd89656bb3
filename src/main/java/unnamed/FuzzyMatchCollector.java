package unnamed;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensatra.os.NetAPP;

/**
 * Collects how each router function (item 0 to 14) worked on the router of the session ("Y" worked,
 * "E" failed) and sends each result to the statistics server. Failures are counted per router; a
 * function that failed FREQUENT_ERRORS times on the session's router counts as not supported there.
 */
public class FuzzyMatchCollector {
	static final int FREQUENT_ERRORS = 3;
	private static final String PREFS = "fuzzy_match";

	private static FuzzyMatchCollector instance;

	/** BSSID of the router the results belong to */
	private String session;

	public static synchronized FuzzyMatchCollector getInstance() {
		if (instance == null) {
			instance = new FuzzyMatchCollector();
		}
		return instance;
	}

	/** the router (BSSID) logged in to: later results belong to it */
	public synchronized void saveSession(String bssid) {
		session = bssid;
	}

	public void saveData(int item, String result) {
		String router;
		synchronized (this) {
			router = session;
		}
		if ("E".equals(result)) {
			countError(router, item);
		}
		final ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("Router", router == null ? "" : router));
		pairs.add(new BasicNameValuePair("Item", String.valueOf(item)));
		pairs.add(new BasicNameValuePair("Result", result));
		pairs.add(new BasicNameValuePair("SerialNum", NetAPP.serialNum));
		NetAPP.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				StatisticManager.post(pairs);
			}
		});
	}

	/** one more failure of the item on the router */
	public synchronized void countError(String router, int item) {
		SharedPreferences prefs = prefs();
		String key = router + "_" + item;
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
	}

	/** whether the item failed often on the session's router */
	public synchronized boolean isErrorFrequent(int item) {
		return prefs().getInt(session + "_" + item, 0) >= FREQUENT_ERRORS;
	}

	private SharedPreferences prefs() {
		return NetAPP.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
