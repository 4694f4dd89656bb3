/*
 * Refresh step for the network screen. While connected and with multiSelectEnabled, it posts
 * itself again every refreshInterval as long as ReportManager is still running, and once that
 * stops it cancels refreshRunnable and reloads the adapters. If either condition fails it only
 * cancels refreshRunnable; each handler access is null-checked first.
 */
package com.zensatra;

import unnamed.ReportManager;

final class NetworkActivity_new$13 implements Runnable {
    private NetworkActivity_new activity;

    NetworkActivity_new$13(NetworkActivity_new paramNetworkActivity) {
        this.activity = paramNetworkActivity;
    }

    public final void run() {
        if ((NetworkActivity_new.getNetApp(activity).isConnected())
                && (activity.multiSelectEnabled)) {
            if (ReportManager.getInstance().isRunning()) {
                if (activity.handler != null) {
                    activity.handler.postDelayed(this,
                            activity.refreshInterval);
                }
            } else {
                if (activity.handler != null) {
                    activity.handler
                            .removeCallbacks(activity.refreshRunnable);
                }
                activity.reloadAdapters();
            }
        } else if (activity.handler != null)
            activity.handler.removeCallbacks(activity.refreshRunnable);
    }
}
