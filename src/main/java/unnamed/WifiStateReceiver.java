/*
 * Broadcast receiver with two modes, chosen by its constructor. Built for an activity, it only
 * shuts that activity's hotspot and marks it for setup again. Built for a service, each broadcast
 * toggles Wi-Fi and swaps the service's notification icon to match.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.zensatra.R;
import com.zensatra.WiFiShareFileSelectActivity;
import com.zensatra.service.MyService;

public class WifiStateReceiver extends BroadcastReceiver {
	final MyService service;

	private WifiStateReceiver(MyService aService) {
		this.service = aService;
	}

	public WifiStateReceiver(MyService aService, WifiStateReceiver aReceiver) {
		this(aService);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// shareActivity is set only by the activity constructor, so a receiver built for a service
		// never takes this branch.
		if (shareActivity != null) {
			shareActivityReceive();
			return;
		}

		if (MyService.getWifiManager(service) != null) {
			// toggle Wi-Fi and update the notification icon
			switch (MyService.getWifiManager(service).getWifiState()) {
			case WifiManager.WIFI_STATE_DISABLED:

				MyService.getWifiManager(service).setWifiEnabled(true);
				
				MyService.getNotification(service).contentView.setImageViewResource(R.id.small_icon, R.drawable.on_down_bar);

				// startForeground is called again with the same id 1 so that the changed icon is
				// shown.
				service.startForeground(1, MyService.getNotification(service));

				break;
			// The enabling and disabling states are left alone, so a broadcast during a transition
			// does nothing.
			case WifiManager.WIFI_STATE_ENABLING:

				break;

			case WifiManager.WIFI_STATE_ENABLED:

				MyService.getWifiManager(service).setWifiEnabled(false);
				
				MyService.getNotification(service).contentView.setImageViewResource(R.id.small_icon, R.drawable.off_down_bar);
				service.startForeground(1, MyService.getNotification(service));

				break;
			case WifiManager.WIFI_STATE_DISABLING:

				break;
			}
		}
	}

	// WiFiShareFileSelectActivity's receiver for closing system dialogs (the Home key): its hotspot
	// is turned off, and set up again when the screen resumes.
	private WiFiShareFileSelectActivity shareActivity;

	/**
	 * service is null in this mode, so onReceive must return through the shareActivity branch
	 * before any call that uses the service.
	 */
	public WifiStateReceiver(WiFiShareFileSelectActivity activity) {
		this.service = null;
		this.shareActivity = activity;
	}

	private void shareActivityReceive() {
		WiFiShareFileSelectActivity.stopHotspot(shareActivity);
		WiFiShareFileSelectActivity.setPendingReinit(shareActivity, true);
	}
}
