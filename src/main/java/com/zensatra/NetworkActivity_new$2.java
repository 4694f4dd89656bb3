/*
 * Drawer-close counterpart of NetworkActivity_new$17: logs the event and sets the handle arrow
 * back to the up icon, leaving the adapter untouched.
 */
package com.zensatra;

import android.widget.SlidingDrawer;

final class NetworkActivity_new$2 implements SlidingDrawer.OnDrawerCloseListener {
    private NetworkActivity_new activity;

    NetworkActivity_new$2(NetworkActivity_new paramNetworkActivity) {
        this.activity = paramNetworkActivity;
    }

    public final void onDrawerClosed() {
        System.out.println("------QRT-----Drawer closed");
        activity.showProhibitedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.up));
    }
}
