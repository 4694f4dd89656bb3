/*
 * Waits for device data to be ready, then syncs devices, cancels the initial refresh, schedules
 * clearRunnable after scanIntervalMs and starts a scan cycle. Without a router connection it scans
 * at once instead.
 */
package com.zensatra.ui.main;

import unnamed.DeviceManager;

/**
 * 初始刷新线程
 */
//用于循环等待DeviceManager.getInstance().ready为true
class NetworkActivity_new$4 implements Runnable{
	//保存外部类的引用
	final NetworkActivity_new activity;

	NetworkActivity_new$4(NetworkActivity_new activity){
		this.activity = activity;
	}

	public void run() {
		if (NetworkActivity_new.getNetApp(activity).isRouterConnected()) {
			if (DeviceManager.getInstance().ready) {//ready，表示设备数据已准备好
				// 同步数据和显示
				activity.syncDevices();
				//去掉初始刷新线程
				activity.mainHandler.removeCallbacks(activity.refreshRunnable);
				//添加设备列表显示线程
				activity.mainHandler.postDelayed(activity.clearRunnable,activity.scanIntervalMs);
				// 开始刷新数据
				activity.runScanCycle();
			}else{
				//若没准备好就再来一遍
				activity.mainHandler.postDelayed(this,activity.pollIntervalMs);
			}
		} else {//否则直接刷新数据
			// The ready flag is only checked while a router is connected, so this branch never
			// waits on it.
			activity.runScanCycle();
			//去掉初始刷新线程
			activity.mainHandler.removeCallbacks(activity.refreshRunnable);
		}
	}
}
