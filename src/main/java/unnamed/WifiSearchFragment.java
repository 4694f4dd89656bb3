/*
 * Screen that turns WiFi on and waits out a search period. A NetworkChangeReceiver is registered
 * for WiFi state changes from onCreate until onDestroy. The button resets the host's WiFi icon,
 * shows a searching status, enables WiFi if it is off and arms a 20-second timeout. When the
 * timeout fires while the fragment still has an activity, the host sets its WiFi icon state to 1
 * and moves on to checking for an IP address.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.diagnosenetwork.DiagnoseNetworkActivity;

public class WifiSearchFragment extends Fragment {

	/**
	 * The WiFi MAC is read once, when the fragment object is constructed.
	 */
	String deviceId = ScanManager.getWifiMac();

	Button searchButton;

	TextView hintText;

	private NetworkChangeReceiver wifiReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final IntentFilter filter = new IntentFilter();
		// Only this action is filtered, so the receiver gets WiFi network state changes and no
		// other broadcasts.
		filter.addAction("android.net.wifi.STATE_CHANGE");
		wifiReceiver = new NetworkChangeReceiver(this);
		// The receiver is registered on the activity, so onDestroy unregisters it there as well.
		getActivity().registerReceiver(wifiReceiver, filter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.step_one_fragment, container,
				false);
		hintText = (TextView) view.findViewById(R.id.hintText);
		searchButton = (Button) view.findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((DiagnoseNetworkActivity) getActivity()).setWifiIconState(0);
				((DiagnoseNetworkActivity) getActivity()).setStatus("正在自动搜索可用WiFi",
						true);
				searchButton.setVisibility(View.INVISIBLE);
				hintText.setVisibility(View.GONE);
				WifiManager wifiManager = (WifiManager) getActivity().getSystemService(
						Context.WIFI_SERVICE);
				if (!wifiManager.isWifiEnabled()) {
					// Enabling is requested only when WiFi is off, and the call returns before the
					// radio is actually up.
					wifiManager.setWifiEnabled(true);
				}
				// The timeout is 20000 ms, and each press queues another timeout message.
				timeoutHandler.sendEmptyMessageDelayed(0, 20000);
			}
		});
		return view;
	}

	// Message 0 arrives when the WiFi search has run for 20 seconds
	Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
			switch (what) {
			case 0:
				// The null check skips the host calls if the fragment has been detached when the
				// delay ends.
				if (getActivity() != null) {
					((DiagnoseNetworkActivity) getActivity()).setWifiIconState(1);
					((DiagnoseNetworkActivity) getActivity()).checkIp();
				}
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		timeoutHandler = null;
		getActivity().unregisterReceiver(wifiReceiver);
	}
}
