/*
 * A button opens the system WiFi settings, and when the user comes back, the fragment waits for
 * the WiFi connection to get an IP address. The returnedFromSettings flag links the button to
 * onResume. Once an address is seen, the fragment asks the DiagnoseNetworkActivity host to check
 * connectivity and sets its IP icon state to 1. Polling goes through ipCheckHandler, which
 * re-posts message 0 every second until an address appears.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zensatra.diagnosenetwork.DiagnoseNetworkActivity;

public class WifiConnectFragment extends Fragment {

	private Button connectButton;
	boolean returnedFromSettings = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.step_two_fragment, container,
				false);
		connectButton = (Button) view.findViewById(R.id.connectButton);
		connectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				// Set before leaving so the onResume that follows the return starts the IP check.
				// Nothing here resets it, so later resumes check too.
				returnedFromSettings = true;
				startActivity(intent);
			}
		});
		return view;
	}

	// Polls once a second until the WiFi connection has an IP address
	Handler ipCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
			switch (what) {
			case 0:
				WifiManager wifi_service = (WifiManager) getActivity().getSystemService(
						Context.WIFI_SERVICE);
				WifiInfo wifiinfo = wifi_service.getConnectionInfo();
				// WifiInfo reports 0 while no IPv4 address has been assigned.
				boolean hasIP = wifiinfo.getIpAddress() != 0;
				if (hasIP) {
					// Any queued poll is dropped before handing over to the host.
					ipCheckHandler.removeMessages(0);
					((DiagnoseNetworkActivity) getActivity()).checkConnectivity();
					((DiagnoseNetworkActivity) getActivity()).setIpIconState(1);
				} else {
					ipCheckHandler.sendEmptyMessageDelayed(0, 1000);
				}
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Resumes before the button has been pressed do no checking.
		if (returnedFromSettings) {
			WifiManager wifi_service = (WifiManager) getActivity().getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifi_service.getConnectionInfo();
			boolean hasIP = wifiinfo.getIpAddress() != 0;
			if (hasIP) {
				ipCheckHandler.removeMessages(0);
				((DiagnoseNetworkActivity) getActivity()).checkConnectivity();
				((DiagnoseNetworkActivity) getActivity()).setIpIconState(1);
			} else {
				// With no address yet, this starts the one-second poll loop in ipCheckHandler.
				ipCheckHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending polls are removed so handleMessage does not run after the fragment is destroyed.
		ipCheckHandler.removeMessages(0);
		ipCheckHandler = null;
	}
}
