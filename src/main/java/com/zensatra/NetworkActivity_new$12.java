/*
 * Polls until the prohibited list has loaded, then hands over to the refresh cycle. While
 * connected and DeviceManager.prohibitedListLoaded is still false, it posts itself again every
 * maxProgress ms; once the flag is true, it requests the prohibit status, cancels scanRunnable,
 * schedules refreshRunnable after refreshInterval and stops the scan. When disconnected, it stops
 * the scan and cancels scanRunnable.
 */
package com.zensatra;

import unnamed.DeviceManager;

final class NetworkActivity_new$12 implements Runnable {
    private NetworkActivity_new activity;

    NetworkActivity_new$12(NetworkActivity_new paramNetworkActivity) {
        this.activity = paramNetworkActivity;
    }

    public final void run() {
        if (NetworkActivity_new.getNetApp(activity).isConnected()) {
            if (DeviceManager.getInstance().prohibitedListLoaded) {
                activity.requestProhibitStatus();
                activity.handler.removeCallbacks(activity.scanRunnable);
                activity.handler.postDelayed(activity.refreshRunnable,
                        activity.refreshInterval);
                NetworkActivity_new.stopScan(activity);
            } else {
                activity.handler.postDelayed(this, activity.maxProgress);
            }
        } else {
            NetworkActivity_new.stopScan(activity);
            activity.handler.removeCallbacks(activity.scanRunnable);
        }
    }
}
