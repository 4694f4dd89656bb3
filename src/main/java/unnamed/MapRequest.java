/*
 * Carries a string-map command to a worker thread and its CommandResult back, keeping the activity
 * in a WeakReference.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MapRequest {
	public WeakReference<Activity> activityRef;
	public HashMap<String, String> params;
	public MapCallback callback;
	
	public CommandResult response;
	
	public MapRequest(Activity activity, HashMap<String, String> params, MapCallback callback) {
		if ( activity != null ) {
			this.activityRef = new WeakReference<Activity>(activity);	
		}
		else {
			this.activityRef = null;
		}
		this.params = params;
		this.callback = callback;
	}
	
	public boolean isActivityAlive() {
		// No activity counts as alive; a collected activity does not, and its result is then
		// dropped.
		if ( activityRef == null || activityRef.get()!= null ) {
			return true;
		}
		return false;
	}
	
	public String getActivityName() {
		// Empty string unless a live activity is attached.
		if ( activityRef != null && activityRef.get() !=null) {
			return activityRef.get().getComponentName().toString();
		}
		return "";
	}
}
