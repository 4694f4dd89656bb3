/*
 * Reacts to Wi-Fi broadcasts by updating a WiFiManagerActivity's state and views through its
 * static accessors. Supplicant changes mark the network being associated with as the connecting
 * one, or on an authentication error drop its saved configuration and reconnect. Scan results
 * rebuild both the activity's list and the app-wide scan cache; on/off changes show or hide the
 * list, spinner and switch; network connect and disconnect events set the connect state and
 * refresh the status view, using the values 0, 1 and 2.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.WiFiManagerActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class WifiStateReceiver2 extends BroadcastReceiver {
	/**
	 * The activity whose lists, adapter, views and Wi-Fi manager every branch reads and writes.
	 */
	final WiFiManagerActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			SupplicantState state = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
			Log.i("nixing", "SUPPLICANT_STATE_CHANGED_ACTION:" + state);
			// Associating, four-way handshake and associated count as in progress and take the
			// else branch; COMPLETED and all other states act only on an authentication error.
			if (!state.equals(SupplicantState.ASSOCIATING) && !state.equals(SupplicantState.FOUR_WAY_HANDSHAKE)
					&& !state.equals(SupplicantState.ASSOCIATED)) {
				if (!state.equals(SupplicantState.COMPLETED)) {
					// On an authentication failure the saved configuration matching the current
					// SSID, if any, is removed and the change saved before disconnecting and
					// reconnecting.
					if (supl_error == WifiManager.ERROR_AUTHENTICATING) {
						WifiInfo inf = WiFiManagerActivity.getWifiManager(this.activity).getConnectionInfo();
						Toast.makeText(this.activity, "身份验证出错！", Toast.LENGTH_SHORT).show();

						WifiConfiguration info = WiFiManagerActivity.getConfiguration(this.activity, inf.getSSID());
						if (info != null) {
							WiFiManagerActivity.getWifiManager(this.activity).removeNetwork(info.networkId);
							WiFiManagerActivity.getWifiManager(this.activity).saveConfiguration();
						}

						WiFiManagerActivity.getWifiManager(this.activity).disconnect();
						WiFiManagerActivity.getWifiManager(this.activity).reconnect();
					}
				}
			} else {
				WifiInfo inf = WiFiManagerActivity.getWifiManager(this.activity).getConnectionInfo();
				VersionInfo info = new VersionInfo();
				Log.i("nixing", "inf.getSSID()" + inf.getSSID());
				Log.i("nixing", "inf.getBSSID()" + inf.getBSSID());
				// Matches the scan entry by BSSID first; a null or all-zero BSSID falls back to
				// matching by SSID with quotes removed.
				if (inf.getBSSID() != null && !inf.getBSSID().contains("00:00:00:00:00:00")) {
					Iterator<VersionInfo> iterator = WiFiManagerActivity.getScanResults(this.activity).iterator();
					// The loop does not stop at a match, so with duplicates the last matching
					// entry becomes the connecting network; with no match, the previous connecting
					// network is kept.
					while (iterator.hasNext()) {
						info = iterator.next();
						if (inf.getBSSID().replaceAll("\"", "").equals(info.getLink())) {
							WiFiManagerActivity.setConnectingNetwork(this.activity, info);
						}
					}
					// Removing the connecting network from the scan list keeps it from also
					// appearing among the other networks.
					WiFiManagerActivity.getScanResults(this.activity).remove(WiFiManagerActivity.getConnectingNetwork(this.activity));
				} else {
					Iterator<VersionInfo> iterator = WiFiManagerActivity.getScanResults(this.activity).iterator();
					while (iterator.hasNext()) {
						info = iterator.next();
						if (inf.getSSID().replaceAll("\"", "").equals(info.getTitle())) {
							WiFiManagerActivity.setConnectingNetwork(this.activity, info);
						}
					}
					WiFiManagerActivity.getScanResults(this.activity).remove(WiFiManagerActivity.getConnectingNetwork(this.activity));
				}
				// State 1 is set for every in-progress supplicant state, then the status view
				// redraws.
				WiFiManagerActivity.setConnectState(this.activity, 1);
				WiFiManagerActivity.refreshStatus(this.activity);
			}
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
			Log.i("nixing", "SCAN_RESULTS_AVAILABLE_ACTION:" + intent.getAction());
			ArrayList<ScanResult> scanResults = (ArrayList<ScanResult>) WiFiManagerActivity.getWifiManager(this.activity).getScanResults();
			// A null or empty result leaves the current list untouched.
			if (scanResults != null && scanResults.size() > 0) {
				// Both the shown list and the app-wide cache are cleared before refilling.
				WiFiManagerActivity.getScanResults(this.activity).clear();
				NetAPP.getInstance().getScanCache().clearItems();
				WifiInfo wifiInfo = WiFiManagerActivity.getWifiManager(this.activity).getConnectionInfo();
				Iterator<ScanResult> iterator = scanResults.iterator();
				while (iterator.hasNext()) {
					ScanResult wr = iterator.next();
					// Entries with no SSID or with an all-zero BSSID are skipped.
					if (wr.SSID != null && wr.SSID.length() > 0 && wr.BSSID != null && !wr.BSSID.contains("00:00:00:00:00:00")) {
						VersionInfo an = new VersionInfo();
						an.setTitle(wr.SSID.replaceAll("\"", ""));
						an.setLink(wr.BSSID.replaceAll("\"", ""));
						an.setCode(WiFiManagerActivity.getSecurityType(this.activity, wr.capabilities));
						// Signal strength is bucketed into levels 0 to 3, which index
						// WifiListAdapter's icon arrays.
						an.setLevel(WifiManager.calculateSignalLevel(wr.level, 4));
						// The cache gets every valid entry, the connecting network included.
						NetAPP.getInstance().getScanCache().addItem(an);

						// The connecting network, matched by BSSID, is left out of the shown list
						// only, as in the removal done on association.
						if (WiFiManagerActivity.getConnectingNetwork(this.activity) != null
								&& wr.BSSID.replaceAll("\"", "").equals(WiFiManagerActivity.getConnectingNetwork(this.activity).getLink())) {
							continue;
						}
						WiFiManagerActivity.getScanResults(this.activity).add(an);
					}
				}
				// Sorting before notifying makes the redraw show the strongest networks first.
				WiFiManagerActivity.getScanAdapter(this.activity).sort();
				WiFiManagerActivity.getScanAdapter(this.activity).notifyDataSetChanged();
			}
		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// A missing extra reads as 0, which is WIFI_STATE_DISABLING, so it takes that branch.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			Log.i("nixing", "WIFI_STATE_CHANGED_ACTION:" + wifiState);
			switch (wifiState) {
				// While Wi-Fi turns off, the list, hints and status are hidden, the refresh view
				// spins and the switch stays locked until a final state arrives.
				case WifiManager.WIFI_STATE_DISABLING:
					WiFiManagerActivity.getScanList(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getListHintView(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getHintText(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getStatusLayout(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getRefreshView(this.activity).setVisibility(View.VISIBLE);
					WiFiManagerActivity.getRefreshView(this.activity).startAnimation(WiFiManagerActivity.getRotateAnimation(this.activity));
					WiFiManagerActivity.getWifiSwitch(this.activity).setEnabled(false);
					break;

				// While Wi-Fi turns on, only the spinner shows and the switch stays locked.
				case WifiManager.WIFI_STATE_ENABLING:
					WiFiManagerActivity.getRefreshView(this.activity).setVisibility(View.VISIBLE);
					WiFiManagerActivity.getRefreshView(this.activity).startAnimation(WiFiManagerActivity.getRotateAnimation(this.activity));
					WiFiManagerActivity.getWifiSwitch(this.activity).setEnabled(false);
					break;

				// Once on, the spinner stops, the switch is re-enabled and set on, and the list
				// and hints are shown.
				case WifiManager.WIFI_STATE_ENABLED:
					WiFiManagerActivity.getStatusLayout(this.activity).setVisibility(View.VISIBLE);
					WiFiManagerActivity.getRefreshView(this.activity).clearAnimation();
					WiFiManagerActivity.getRefreshView(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getWifiSwitch(this.activity).setEnabled(true);
					WiFiManagerActivity.getWifiSwitch(this.activity).setOn(true);

					WiFiManagerActivity.getScanList(this.activity).setVisibility(View.VISIBLE);
					WiFiManagerActivity.getListHintView(this.activity).setVisibility(View.VISIBLE);
					WiFiManagerActivity.getHintText(this.activity).setVisibility(View.VISIBLE);
					break;

				// Once off, the switch shows off and any open password dialog is dismissed and its
				// field cleared.
				case WifiManager.WIFI_STATE_DISABLED:
					WiFiManagerActivity.getScanList(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getListHintView(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getHintText(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getStatusLayout(this.activity).setVisibility(View.GONE);

					WiFiManagerActivity.getRefreshView(this.activity).clearAnimation();
					WiFiManagerActivity.getRefreshView(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getWifiSwitch(this.activity).setEnabled(true);
					WiFiManagerActivity.getWifiSwitch(this.activity).setOn(false);

					WiFiManagerActivity.getScanAdapter(this.activity).notifyDataSetChanged();
					if (WiFiManagerActivity.getPasswordDialog(this.activity) != null) {
						WiFiManagerActivity.getPasswordDialog(this.activity).dismiss();
						WiFiManagerActivity.setPasswordDialog(this.activity, (MessageDialog) null);
					}
					break;

				// Other states, such as WIFI_STATE_UNKNOWN, hide the list and spinner and leave
				// the switch enabled and off.
				default:
					WiFiManagerActivity.getScanList(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getRefreshView(this.activity).clearAnimation();
					WiFiManagerActivity.getRefreshView(this.activity).setVisibility(View.GONE);
					WiFiManagerActivity.getWifiSwitch(this.activity).setEnabled(true);
					WiFiManagerActivity.getWifiSwitch(this.activity).setOn(false);

					WiFiManagerActivity.getScanAdapter(this.activity).notifyDataSetChanged();
					break;
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			Log.i("nixing", "NETWORK_STATE_CHANGED_ACTION:");
			Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra) {
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
				NetworkInfo.State state = networkInfo.getState();
				Log.i("nixing", "NETWORK_STATE_CHANGED_ACTION:" + state);

				// On connect, a connecting network is built from the current connection info only
				// when the supplicant and scan steps have not already set one.
				if (state == NetworkInfo.State.CONNECTED) {
					if (WiFiManagerActivity.getConnectingNetwork(this.activity) == null) {
						WifiInfo inf = WiFiManagerActivity.getWifiManager(this.activity).getConnectionInfo();
						WiFiManagerActivity.setConnectingNetwork(this.activity, new VersionInfo());
						WiFiManagerActivity.getConnectingNetwork(this.activity).setTitle(inf.getSSID().replaceAll("\"", ""));
						WiFiManagerActivity.getConnectingNetwork(this.activity).setLink(inf.getBSSID().replaceAll("\"", ""));
						// The level uses the same four buckets as scan entries, so the icon arrays
						// can index it.
						WiFiManagerActivity.getConnectingNetwork(this.activity).setLevel(WifiManager.calculateSignalLevel(inf.getRssi(), 4));

						Iterator<WifiConfiguration> iterator = WiFiManagerActivity.getWifiManager(this.activity).getConfiguredNetworks()
								.iterator();
						// Security comes from the saved configuration whose SSID and network id
						// both match the connection: 3 when secured and 1 when open, matching
						// WifiListAdapter's treatment of 1 as insecure. With no match the code is
						// left unset here.
						while (iterator.hasNext()) {
							WifiConfiguration cf = iterator.next();
							String cfssid = cf.SSID.replace("\"", "");
							if (WiFiManagerActivity.getConnectingNetwork(this.activity).getTitle().equals(cfssid)) {
								if (inf.getNetworkId() == cf.networkId) {
									if (WiFiManagerActivity.isSecured(this.activity, cf)) {
										WiFiManagerActivity.getConnectingNetwork(this.activity).setCode(3);
									} else {
										WiFiManagerActivity.getConnectingNetwork(this.activity).setCode(1);
									}
								}
							}
						}

					}
					// State 2 marks connected; any pending UI handler messages with what 2001 are
					// dropped and the connecting flag is cleared.
					WiFiManagerActivity.setConnectState(this.activity, 2);
					WiFiManagerActivity.refreshStatus(this.activity);
					WiFiManagerActivity.getUiHandler(this.activity).removeMessages(2001);

					WiFiManagerActivity.setConnecting(this.activity, false);
				} else if (state == NetworkInfo.State.DISCONNECTED) {
					// A disconnect is ignored while the connecting flag is set, so the status does
					// not drop to 0 during a connect attempt.
					if (!WiFiManagerActivity.isConnecting(this.activity)) {
						WiFiManagerActivity.setConnectState(this.activity, 0);
						WiFiManagerActivity.refreshStatus(this.activity);
					}
				}
			}
		} else if (WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(intent.getAction())) {
			// This action is only logged.
			Log.i("nixing", "5555555");
		}
	}

	private WifiStateReceiver2(WiFiManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Public constructor that ignores its second argument and delegates to the private one.
	 */
	public WifiStateReceiver2(WiFiManagerActivity activity, WifiStateReceiver2 unused) {
		this(activity);
	}
}
