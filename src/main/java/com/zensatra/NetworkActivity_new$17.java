/*
 * Drawer-open callback that refreshes the prohibited-device adapter, when one exists, so the list
 * shows current data, and switches the handle arrow to the down icon; NetworkActivity_new$2
 * restores the up icon on close.
 */
package com.zensatra;

import android.widget.SlidingDrawer;

final class NetworkActivity_new$17 implements SlidingDrawer.OnDrawerOpenListener {
    private NetworkActivity_new activity;

    NetworkActivity_new$17(NetworkActivity_new paramNetworkActivity) {
        this.activity = paramNetworkActivity;
    }

    public final void onDrawerOpened() {
        System.out.println("------QRT-----Drawer opened");
        if (activity.prohibitedAdapter != null)
            activity.prohibitedAdapter.notifyDataSetChanged();
        activity.showProhibitedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.down));
    }
}
