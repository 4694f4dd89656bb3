/*
 * Starts NotifyService when the Wi-Fi network reports CONNECTED, and stops it after clearing
 * ScanManager's history when it reports DISCONNECTED; any other Wi-Fi state is only logged. The
 * state is read from ConnectivityManager on each broadcast rather than taken from the intent.
 */
package com.zensatra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import unnamed.ScanManager;

public class StateBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifiState = manager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();

		Log.i("StateBroadcastReceiver", "WIFI状态改变" + wifiState);
		// The same explicit intent serves both starting and stopping the service.
		Intent startSIntent = new Intent(context, NotifyService.class);

		// 如果wifi连上
		if (wifiState == NetworkInfo.State.CONNECTED) {
			Log.i("StateBroadcastReceiver", "WIFI连接");
			context.startService(startSIntent);
		}
		// 如果wifi断开
		else if (wifiState == NetworkInfo.State.DISCONNECTED) {

			Log.i("StateBroadcastReceiver", "WIFI断开连接");
			ScanManager.getInstance().clearHistory();
			context.stopService(startSIntent);
		}
	}

}
