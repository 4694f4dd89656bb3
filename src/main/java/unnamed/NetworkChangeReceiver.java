package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * While the diagnosis searches for a Wi-Fi network, a connection that comes up ends the search at
 * once instead of after the 20 second wait.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	final WifiSearchFragment fragment;

	public NetworkChangeReceiver(WifiSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (info != null && info.isConnected() && fragment.timeoutHandler != null
				&& fragment.timeoutHandler.hasMessages(0)) {
			fragment.timeoutHandler.removeMessages(0);
			fragment.timeoutHandler.sendEmptyMessage(0);
		}
	}
}
