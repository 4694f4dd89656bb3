package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.zensatra.R;
import com.zensatra.service.MyService;

/**
 * MyService's receiver for Wi-Fi state and network changes: keeps the notification's icon showing
 * whether Wi-Fi is on, also when Wi-Fi was switched somewhere else.
 */
public class WifiNetworkReceiver extends BroadcastReceiver {
	final MyService service;

	public WifiNetworkReceiver(MyService aService, WifiNetworkReceiver aReceiver) {
		this.service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MyService.getWifiManager(service) == null || MyService.getNotification(service) == null) {
			return;
		}
		switch (MyService.getWifiManager(service).getWifiState()) {
		case WifiManager.WIFI_STATE_ENABLED:
			MyService.getNotification(service).contentView.setImageViewResource(R.id.small_icon, R.drawable.on_down_bar);
			service.startForeground(1, MyService.getNotification(service));
			break;
		case WifiManager.WIFI_STATE_DISABLED:
			MyService.getNotification(service).contentView.setImageViewResource(R.id.small_icon, R.drawable.off_down_bar);
			service.startForeground(1, MyService.getNotification(service));
			break;
		default:
			break;
		}
	}
}
