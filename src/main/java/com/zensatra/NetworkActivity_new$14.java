/*
 * One-second rate poller. It keeps running only when connected and either the router is managed
 * with RouterSession enabled or the activity's rate switch is on; otherwise it removes itself from
 * timerHandler. A running scan or a pending refresh resets refreshCounter, which delays the query.
 */
package com.zensatra;

import com.zensatra.os.NetAPP;

import unnamed.BandwidthMonitor;
import unnamed.DeviceInfo2;
import unnamed.CommandDispatcher;
import unnamed.RouterSession;

final class NetworkActivity_new$14 implements Runnable {
    private NetworkActivity_new activity;

    NetworkActivity_new$14(NetworkActivity_new paramNetworkActivity) {
        this.activity = paramNetworkActivity;
    }

    public final void run() {
        if ((NetAPP.getInstance().scanning) || (activity.needRefresh))
            activity.refreshCounter = 0;
        if (((NetAPP.getInstance().isRouterManaged()) && (NetAPP.getInstance().isConnected()) && (RouterSession.enabled))
                || ((NetAPP.getInstance().isConnected()) && (NetworkActivity_new
                        .isRateSwitchEnabled(activity)))) {
            // refreshCounter counts ticks: starting from 0, the first three runs raise it to 1, 2
            // and 3 and post again after 1 s, and the fourth resets it and queries, through
            // command 5043 for managed routers or through the BandwidthMonitor otherwise. After a
            // query this runnable does not post itself again.
            if (activity.refreshCounter >= 3) {
                activity.refreshCounter = 0;
                if (NetAPP.getInstance().isRouterManaged()) {
                    CommandDispatcher.getInstance().request(activity, 5043, null,
                            activity.resultListener);
                } else {
                    if (NetworkActivity_new.getBandwidthMonitor(activity) == null)
                        NetworkActivity_new.setBandwidthMonitor(activity,
                                new BandwidthMonitor(DeviceInfo2.getParam(5)));
                    NetworkActivity_new.getBandwidthMonitor(activity).queryRates(
                            activity.prohibitListener);
                }
            } else {
                NetworkActivity_new localNetworkActivity = activity;
                localNetworkActivity.refreshCounter += 1;
                activity.timerHandler.postDelayed(this, 1000L);
            }
        } else
            activity.timerHandler.removeCallbacks(this);
    }
}
