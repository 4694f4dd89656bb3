/*
 * Refreshes the device list adapter once the speed-limit manager is idle. While it is busy, the
 * run re-posts itself every scanIntervalMs. If the router is disconnected or the group feature is
 * off, it cancels the pending clearRunnable and does nothing.
 */
package com.zensatra.ui.main;

import unnamed.SpeedLimitManager;

class NetworkActivity_new$5 implements Runnable{
	//保存外部类的引用
	final NetworkActivity_new activity;

	NetworkActivity_new$5(NetworkActivity_new activity){
		this.activity = activity;
	}

	public void run() {
		// 设备显示列表更新
		if (!NetworkActivity_new.getNetApp(activity).isRouterConnected() || !activity.groupEnabled) {
			if (activity.mainHandler != null) {
				activity.mainHandler.removeCallbacks(activity.clearRunnable);
			}
			return;
		}
		if (SpeedLimitManager.getInstance().isBusy()) {
			if (activity.mainHandler != null) {
				// 继续定时等待
				activity.mainHandler.postDelayed(this, activity.scanIntervalMs);
			}
			return;
		}

		// Any queued clearRunnable is dropped before the refresh, so it does not run again after
		// this one.
		if (activity.mainHandler != null) {
			activity.mainHandler.removeCallbacks(activity.clearRunnable);
		}

		activity.refreshAdapter();
	}
}
