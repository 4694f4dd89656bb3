package unnamed;

import java.util.Stack;

import android.app.Activity;

/**
 * The screens that close through the app rather than through the system's back handling: each
 * is added when it opens, and removing it closes it.
 */
public class ActivityStackManager {
	private static final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized void add(Activity activity) {
		activities.push(activity);
	}

	public static synchronized void remove(Activity activity) {
		activities.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
