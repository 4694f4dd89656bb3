/*
 * Starts a real-time speed display thread once, in onCreate, and gives it the module,
 * manufacturer, software version and login mode read from RouterConfig. isRunning scans
 * ActivityManager's running services for this class name so callers can avoid starting the service
 * twice.
 */
package com.zensatra.intelligentmatch.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zensatra.os.NetAPP;

import unnamed.DebugLog;
import unnamed.RateInTimeMatchThread;
import unnamed.RouterConfig;

/**
 * 展示实时网速
 * 
 */
public class RateInTimeShowService extends Service {

	private RateInTimeMatchThread rateShowTask;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");

	}

	public static boolean isRunning() {
		// This must equal the class's fully qualified name; the loop returns true on the first
		// running service with that name.
		String myServiceClassName = "com.zensatra.intelligentmatch.service.RateInTimeShowService";
		ActivityManager manager = (ActivityManager) NetAPP.getInstance().getSystemService(
		        Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
		        .getRunningServices(Integer.MAX_VALUE)) {
			if (myServiceClassName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.logDebug("RateInTimeShowService onCreate");

		// These values are read once when the service is created, so repeated starts of a running
		// instance reuse the same thread and values.
		String module = RouterConfig.getDefaultInfo();
		String manufacture = RouterConfig.getManufacturer();
		String softVersion = RouterConfig.getNerVersion();
		String loginMode = RouterConfig.getNetType();
		// 初始化实时网速展示线程
		rateShowTask = new RateInTimeMatchThread(manufacture, module,
		        loginMode, softVersion);
		rateShowTask.start();

	}

	@Override
	public void onDestroy() {
		DebugLog.logDebug("RateInTimeShowService onDestroy");
		super.onDestroy();
		if (null != rateShowTask) {
			rateShowTask = null;
		}
	}

}
