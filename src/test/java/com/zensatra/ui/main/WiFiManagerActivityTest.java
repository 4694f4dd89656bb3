package com.zensatra.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.zensatra.R;
import com.zensatra.service.MyService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;
import org.robolectric.shadows.ShadowWifiManager;

import unnamed.MessageDialog;
import unnamed.VersionInfo;

/**
 * Wi-Fi manager against Robolectric's Wi-Fi host: scan results, joining, forgetting, and the
 * notification's Wi-Fi switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WiFiManagerActivityTest.RssiLevels.class)
public class WiFiManagerActivityTest {

	/** Robolectric gives every network the same level; this is the platform's RSSI to 0..n-1 scale. */
	@Implements(WifiManager.class)
	public static class RssiLevels extends ShadowWifiManager {
		@Implementation
		protected static int calculateSignalLevel(int rssi, int numLevels) {
			if (rssi <= -100) {
				return 0;
			}
			if (rssi >= -55) {
				return numLevels - 1;
			}
			return (rssi + 100) * (numLevels - 1) / 45;
		}
	}

	WifiManager wifi;

	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				scan("Weak", "aa:aa:aa:aa:aa:01", "[WPA2-PSK-CCMP][ESS]", -90),
				scan("Strong", "aa:aa:aa:aa:aa:02", "[WPA2-PSK-CCMP][ESS]", -40),
				scan("Middle", "aa:aa:aa:aa:aa:03", "[ESS]", -65))));
	}

	static ScanResult scan(String ssid, String bssid, String capabilities, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		result.capabilities = capabilities;
		result.level = level;
		result.frequency = 2437;
		return result;
	}

	WiFiManagerActivity openWithScan() {
		WiFiManagerActivity activity = Robolectric.buildActivity(WiFiManagerActivity.class).setup().get();
		activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void scanResultsShowStrongestFirst() {
		WiFiManagerActivity activity = openWithScan();
		ListView list = (ListView) activity.findViewById(R.id.wifi_manager_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Strong", ((VersionInfo) list.getAdapter().getItem(0)).getTitle());
		assertEquals("Middle", ((VersionInfo) list.getAdapter().getItem(1)).getTitle());
		assertEquals("Weak", ((VersionInfo) list.getAdapter().getItem(2)).getTitle());
	}

	@Test
	public void joiningWithPasswordAddsAndEnablesTheNetwork() {
		WiFiManagerActivity activity = openWithScan();
		ListView list = (ListView) activity.findViewById(R.id.wifi_manager_list);
		list.performItemClick(null, 0, 0); // "Strong", secured
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.password_input)).setText("goodpass1");
		dialog.findViewById(R.id.button1).performClick();

		StandIns.await(() -> configured("Strong") != null);
		WifiConfiguration config = configured("Strong");
		assertEquals("\"goodpass1\"", config.preSharedKey);
		assertEquals(config.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		assertEquals("正在连接...", ((android.widget.TextView) activity.findViewById(R.id.wifi_manager_status_state)).getText().toString());
	}

	@Test
	public void tooShortPasswordIsRefused() {
		WiFiManagerActivity activity = openWithScan();
		((ListView) activity.findViewById(R.id.wifi_manager_list)).performItemClick(null, 0, 0);
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.password_input)).setText("short");
		dialog.findViewById(R.id.button1).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // the toast is posted from a worker thread

		assertEquals(null, configured("Strong"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("8"));
	}

	@Test
	public void notificationButtonTurnsWifiOffAndOn() {
		ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)); // as the system does
		ShadowLooper.idleMainLooper();
		Notification shown = shadowOf(controller.get()).getLastForegroundNotification();
		assertNotNull(shown);

		app.sendBroadcast(new Intent("com.homenet.wifi.switch"));
		ShadowLooper.idleMainLooper();
		assertFalse(wifi.isWifiEnabled());

		app.sendBroadcast(new Intent("com.homenet.wifi.switch"));
		ShadowLooper.idleMainLooper();
		assertTrue(wifi.isWifiEnabled());
		controller.destroy();
	}

	WifiConfiguration configured(String ssid) {
		for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
			if (("\"" + ssid + "\"").equals(c.SSID)) {
				return c;
			}
		}
		return null;
	}
}
