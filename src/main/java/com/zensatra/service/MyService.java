/*
 * Keeps Wi-Fi monitoring and a custom notification running as an Android service. onCreate
 * registers two receivers and builds a notification with a custom layout. One receiver listens for
 * the system Wi-Fi state and network state broadcasts. The other listens for the
 * "com.homenet.wifi.switch" action, which the notification's switch view broadcasts when tapped.
 * Tapping the notification body opens WiFiManagerActivity. Static getters let code holding this
 * service read its notification and WifiManager. onDestroy unregisters both receivers.
 */
package com.zensatra.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.zensatra.R;
import com.zensatra.ui.main.WiFiManagerActivity;

import unnamed.WifiNetworkReceiver;
import unnamed.WifiStateReceiver;

public class MyService extends Service {
	private Notification notification;

	private WifiManager wifiManager;
	private WifiNetworkReceiver wifiStateReceiver;
	private WifiStateReceiver switchReceiver;
	/**
	 * The same string feeds the broadcast PendingIntent and the IntentFilter of switchReceiver, so
	 * switch taps reach that receiver only while the two match.
	 */
	private final String switchAction = "com.homenet.wifi.switch";

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported: returning null gives clients no interface to bind to.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Wifi 状态变化相关
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		IntentFilter wifiStateFilter = new IntentFilter();
		wifiStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifiStateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiStateReceiver = new WifiNetworkReceiver(this, null);
		registerReceiver(wifiStateReceiver, wifiStateFilter);
		
		// 通知栏 Wifi切换相关
		switchReceiver = new WifiStateReceiver(this, null);
		IntentFilter wifiSwitchingFilter = new IntentFilter();
		wifiSwitchingFilter.addAction(switchAction);
		registerReceiver(switchReceiver, wifiSwitchingFilter);

		// 通知栏 Notification 设置
		notification = new Notification();
		notification.icon = R.drawable.icon_nm;
		notification.when = System.currentTimeMillis();
		// 点击通知 跳转到 Activity
		Intent WifiIntent = new Intent(this, WiFiManagerActivity.class);
		WifiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// FLAG_CANCEL_CURRENT cancels any existing PendingIntent that matches request code 0 and
		// this intent, so every onCreate hands out a fresh one.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				WifiIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contentIntent;
		// 设置 Notification的 flag
		notification.flags |= Notification.FLAG_ONGOING_EVENT;// 让通知不能直接滑动掉
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击通知后自动取消
		// 设置 Notification的 布局样式
		RemoteViews customLayout = new RemoteViews(getPackageName(),
				R.layout.activity_notification);
		notification.contentView = customLayout;
		// 设置点击view的广播
		PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(switchAction), PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentView.setOnClickPendingIntent(
				R.id.notification_switch, pendingSwitchIntent);
	}

	/**
	 * Reads the field of the given instance, so it returns null until that instance's onCreate has
	 * run.
	 */
	public static Notification getNotification(MyService service) {
		return service.notification;
	}

	public static WifiManager getWifiManager(MyService service) {
		return service.wifiManager;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the two registerReceiver calls in onCreate; Android reports a leaked receiver
		// if a service is destroyed while still registered.
		unregisterReceiver(wifiStateReceiver);
		unregisterReceiver(switchReceiver);
		stopForeground(true);
	}

}
