/*
 * Carries a pair-list command to a worker thread and its ListResponse back, holding the activity
 * weakly so a pending command does not keep it alive.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ListRequest {
	
	public WeakReference<Activity> activityRef;
	public ArrayList<NameValuePair> pairs;
	public ListCallback callback;
	
	public ListResponse response;
	
	public ListRequest(Activity activity, ArrayList<NameValuePair> pairs, ListCallback callback) {
		if ( activity != null ) {
			this.activityRef = new WeakReference<Activity>(activity);	
		}
		else {
			this.activityRef = null;
		}
		this.pairs = pairs;
		this.callback = callback;
	}
	
	
	public ListRequest() { }
	
	public boolean isActivityAlive() {
		// A request without an activity counts as alive, so its result is still delivered.
		if ( activityRef == null || activityRef.get()!= null ) {
			return true;
		}
		return false;
	}
	
	public String getActivityName() {
		// Returns an empty string when there is no activity or it has been collected.
		if ( activityRef != null && activityRef.get() !=null) {
			return activityRef.get().getComponentName().toString();
		}
		return "";
	}
}
