/*
 * Runs WAN setting matching on a separate thread. onCreate reads the module, manufacturer,
 * software version and login mode from RouterConfig and starts WanConfigMatchThread with them.
 * isRunning checks ActivityManager's list of running services for this class name, so callers can
 * tell whether an existing instance has already launched the thread.
 */
package com.zensatra.intelligentmatch.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zensatra.os.NetAPP;

import unnamed.DebugLog;
import unnamed.RouterConfig;
import unnamed.WanConfigMatchThread;

/**
 * WAN设置的匹配
 */
public class WanConfigService extends Service {
    private WanConfigMatchThread wanConfigTask;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    public static boolean isRunning() {
        // This fully qualified name is hard-coded, so moving or renaming the class requires
        // updating the string, otherwise isRunning always returns false.
        String myServiceClassName = "com.zensatra.intelligentmatch.service.WanConfigService";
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
        DebugLog.logDebug("WanConfigService onCreate");

        String module = RouterConfig.getDefaultInfo();
        String manufacture = RouterConfig.getManufacturer();
        String softVersion = RouterConfig.getNerVersion();
        String loginMode = RouterConfig.getNetType();
        // 初始化WAN设置匹配线程
        wanConfigTask = new WanConfigMatchThread(manufacture, module,
                loginMode, softVersion);
        wanConfigTask.start();
    }

    @Override
    public void onDestroy() {
        DebugLog.logDebug("WanConfigService onDestroy");
        super.onDestroy();
        if (null != wanConfigTask) {
            wanConfigTask = null;
        }
    }

}
