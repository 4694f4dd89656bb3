/*
 * Bundles an activity, held only weakly so it can be collected, with a peer list, a result
 * listener and a pending task; the alive and name checks both read the weak reference.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityTarget {
    public WeakReference<Activity> activityRef;
    public ArrayList<PeerProfile> peerList;
    public ResultListener listener;
    public DeviceInfo2 pendingTask;

    public ActivityTarget(Activity activity, ArrayList<PeerProfile> list, ResultListener listener2) {
        if(activity != null) {
            activityRef = new WeakReference<Activity>(activity);
        }
        else {
            activityRef = null;
        }
        peerList = list;
        listener = listener2;
    }

    public boolean isActivityAlive() {
        // A target built with a null activity counts as alive; otherwise it stays alive until the
        // activity is collected.
        return (activityRef == null || activityRef.get() != null);
    }

    public String getActivityName() {
        return (activityRef == null || activityRef.get() == null)
                ? "" : activityRef.get().getComponentName().toString();
    }
}
