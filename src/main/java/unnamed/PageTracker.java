package unnamed;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

/**
 * Measures how long each screen is shown (from onResume to onPause) and adds it to the usage
 * statistics.
 */
public class PageTracker {
	private static final Map<Activity, Long> resumed = new HashMap<Activity, Long>();

	public static synchronized void onResume(Activity page) {
		resumed.put(page, System.currentTimeMillis());
	}

	public static synchronized void onPause(Activity page) {
		Long start = resumed.remove(page);
		if (start != null) {
			StatisticManager.getInstance().addPageTime(page.getClass().getSimpleName(),
					System.currentTimeMillis() - start);
		}
	}
}
