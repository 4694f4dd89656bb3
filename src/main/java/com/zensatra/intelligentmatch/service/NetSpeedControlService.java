/*
 * Starts a net speed control match thread when the service is created, using router details read
 * from RouterConfig; the service itself does no matching. isRunning lets callers check through
 * ActivityManager whether an instance is already running before starting another.
 */
package com.zensatra.intelligentmatch.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zensatra.os.NetAPP;

import unnamed.NetSpeedControlMatchThread;
import unnamed.RouterConfig;

/**
 * 网速控制匹配
 * 
 */
public class NetSpeedControlService extends Service {

	private String logTag = "NetSpeedControlService";

	private NetSpeedControlMatchThread speedControlTask;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * service是否已经运行
	 * 
	 */
	public static boolean isRunning() {
		// Each running service's class name is compared with this string, so it must match the
		// fully qualified class name exactly. The loop returns true at the first match and false
		// when none matches.
		String myServiceClassName = "com.zensatra.intelligentmatch.service.NetSpeedControlService";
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
		Log.d(logTag, "onCreate");

		// 获取路由器的信息，启动模板匹配线程
		String module = RouterConfig.getDefaultInfo();
		String manufacture = RouterConfig.getManufacturer();
		String softVersion = RouterConfig.getNerVersion();
		String loginMode = RouterConfig.getNetType();

		// The arguments are passed in the order manufacture, module, loginMode, softVersion, which
		// differs from the order in which the values are read above.
		speedControlTask = new NetSpeedControlMatchThread(manufacture, module,
		        loginMode, softVersion);
		speedControlTask.start();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(logTag, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, "onDestroy");
		super.onDestroy();

		if (null != speedControlTask) {
			speedControlTask = null;
		}
	}

}
