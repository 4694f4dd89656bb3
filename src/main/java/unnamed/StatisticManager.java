package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import com.zensatra.os.NetAPP;

/**
 * The app's usage statistics: texts about the phone and the app (setStatText, by item id), how often
 * each entry was used (countHit / countRemoteHit, by item id) and how long each screen was shown
 * (PageTracker). buildStatString gives all of it as one text, which sendStats uploads to the
 * statistics server; the counts start again once the server has taken them.
 */
public class StatisticManager {
	/** the statistics server's data collection */
	public static final String STAT_URL = "http://stats.example/dcs3/DataCollection?cmd=saveData";

	private static StatisticManager instance;

	private final Map<Integer, String> texts = new TreeMap<Integer, String>();
	private final Map<Integer, Integer> hits = new TreeMap<Integer, Integer>();
	private final Map<String, Long> pageTimes = new TreeMap<String, Long>();
	private String runningTime;
	private Map<Integer, Integer> builtHits = new HashMap<Integer, Integer>();
	private Map<String, Long> builtTimes = new HashMap<String, Long>();

	public static synchronized StatisticManager getInstance() {
		if (instance == null) {
			instance = new StatisticManager();
		}
		return instance;
	}

	public synchronized void setStatText(int id, String text) {
		texts.put(id, text);
	}

	/** the router's running time, as last read from it */
	public synchronized void setRunningTime(String time) {
		runningTime = time;
	}

	/** one more use of the entry id */
	public synchronized void countHit(int id) {
		Integer n = hits.get(id);
		hits.put(id, n == null ? 1 : n + 1);
	}

	/** one more use of the feature id */
	public void countRemoteHit(int id) {
		countHit(id);
	}

	/** adds the time a screen was shown */
	public synchronized void addPageTime(String page, long millis) {
		Long t = pageTimes.get(page);
		pageTimes.put(page, t == null ? millis : t + millis);
	}

	/** everything collected so far, as a JSON object text */
	public synchronized String buildStatString() {
		Map<String, Object> all = new HashMap<String, Object>();
		for (Map.Entry<Integer, String> e : texts.entrySet()) {
			all.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : e.getValue());
		}
		for (Map.Entry<Integer, Integer> e : hits.entrySet()) {
			all.put(String.valueOf(e.getKey()), e.getValue());
		}
		for (Map.Entry<String, Long> e : pageTimes.entrySet()) {
			all.put("page_" + e.getKey(), e.getValue());
		}
		if (runningTime != null) {
			all.put("running_time", runningTime);
		}
		builtHits = new HashMap<Integer, Integer>(hits);
		builtTimes = new HashMap<String, Long>(pageTimes);
		return new JSONObject(all).toString();
	}

	/**
	 * Uploads the pairs (StatContent = buildStatString(), ...) in the background. Once the server
	 * answers ReturnCode 200, the counts and screen times collected until now start again.
	 */
	public void sendStats(final ArrayList<NameValuePair> pairs) {
		final Map<Integer, Integer> sentHits;
		final Map<String, Long> sentTimes;
		synchronized (this) {
			sentHits = builtHits;
			sentTimes = builtTimes;
		}
		NetAPP.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				if (post(pairs) == 200) {
					synchronized (StatisticManager.this) {
						for (Map.Entry<Integer, Integer> e : sentHits.entrySet()) {
							Integer n = hits.get(e.getKey());
							if (n != null && n - e.getValue() > 0) {
								hits.put(e.getKey(), n - e.getValue());
							} else {
								hits.remove(e.getKey());
							}
						}
						for (Map.Entry<String, Long> e : sentTimes.entrySet()) {
							Long t = pageTimes.get(e.getKey());
							if (t != null && t - e.getValue() > 0) {
								pageTimes.put(e.getKey(), t - e.getValue());
							} else {
								pageTimes.remove(e.getKey());
							}
						}
					}
				}
			}
		});
	}

	/** Posts the pairs as a form to the statistics server; gives its ReturnCode, -1 when unreachable. */
	static int post(ArrayList<NameValuePair> pairs) {
		return new JsonPostRequest(STAT_URL, pairs).execute();
	}
}
