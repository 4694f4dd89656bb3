package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiving phone's side of the hotspot: scans for the share hotspots of other phones (SSID
 * "轻松上网-..."), joins the one picked, and says when it is joined (ApActionListener) and when the
 * link is gone again (ApCompletionListener).
 */
public class WiFiScanner extends WifiApBase {
	private ScanResultListener scanResultListener;
	private ApActionListener apActionListener;
	private ApCompletionListener completionListener;
	private boolean scanning = false;
	private String targetSsid;
	private boolean joined = false;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
				onScanned();
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				onNetworkState(info != null && info.isConnected());
			}
		}
	};

	public WiFiScanner(Context context) {
		super(context);
	}

	public void setScanResultListener(ScanResultListener listener) {
		scanResultListener = listener;
	}

	public void setApActionListener(ApActionListener listener) {
		apActionListener = listener;
	}

	public void setCompletionListener(ApCompletionListener listener) {
		completionListener = listener;
	}

	public void startScan() {
		if (scanning) {
			return;
		}
		scanning = true;
		enableWifi();
		acquireLock();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);
		wifiManager.startScan();
	}

	public void stopScan() {
		if (scanning) {
			scanning = false;
			context.unregisterReceiver(receiver);
			releaseLock();
		}
	}

	/** Only the share hotspots; the scan goes on while scanning. */
	private void onScanned() {
		List<ScanResult> found = new ArrayList<ScanResult>();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (ScanResult sr : results) {
				if (sr.SSID != null && sr.SSID.startsWith(HotSpot.PREFIX)) {
					found.add(sr);
				}
			}
		}
		if (scanResultListener != null) {
			scanResultListener.onScanResults(found);
		}
		if (scanning) {
			wifiManager.startScan();
		}
	}

	/** The share hotspots are open networks. */
	public void connectToHotSpot(String ssid, String bssid) {
		targetSsid = ssid;
		joined = false;
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.BSSID = bssid;
		setOpenSecurity(config);
		int id = wifiManager.addNetwork(config);
		if (id != -1) {
			wifiManager.enableNetwork(id, true);
		}
	}

	private void onNetworkState(boolean connected) {
		if (targetSsid == null) {
			return;
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		if (connected && !joined && ssid != null && ssid.replace("\"", "").equals(targetSsid)) {
			joined = true;
			if (apActionListener != null) {
				apActionListener.onApStateChanged();
			}
		} else if (!connected && joined) {
			joined = false;
			if (completionListener != null) {
				completionListener.onComplete();
			}
		}
	}

	/** Forgets the share hotspots joined here. */
	public void closeAp() {
		targetSsid = null;
		removeApNetworks(HotSpot.PREFIX);
	}
}
