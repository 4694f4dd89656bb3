package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Button;

import com.zensatra.os.NetAPP;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import stubs.RouterStandIn;
import stubs.StandIns;

/** Channel optimisation: a crowded channel is scored and the router is moved to a quieter one (5026). */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		RouterStandIn.setLoggedIn(true);
		NetAPP.getInstance().setLoggedIn(true);
		NetAPP.getInstance().setCpeDevice(true);
		RouterStandIn.put("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "Channel", "6");
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, cm.getActiveNetworkInfo());
	}

	@Test
	public void aCrowdedChannelIsMovedOnTheRouter() throws Exception {
		String bssid = RouterStandIn.get("OBJ_BRGRP_ID", "IGD.LD1", "BRMAC");
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// the router on channel 6 (2437 MHz) with two strong neighbours on the same channel
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance(RouterStandIn.wifiName(), bssid, "[WPA2-PSK-CCMP]", -40, 2437),
				ShadowScanResult.newInstance("Neighbour", "66:77:88:99:aa:bb", "[WPA2-PSK-CCMP]", -35, 2437),
				ShadowScanResult.newInstance("Other", "66:77:88:99:aa:cc", "[WPA2-PSK-CCMP]", -38, 2442)));
		// created, started and resumed, not laid out on a window
		EvaluateActivity activity = Robolectric.buildActivity(EvaluateActivity.class).create().start().resume().get();
		// the system tells of the Wi-Fi connection, then of the scan's results
		activity.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		shadowOf(Looper.getMainLooper()).idle();
		// what the router page's optimise button runs (the page is inside the pager, not laid out here)
		activity.optimizeRouter();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((Button) dialog.findViewById(R.id.evaluate_optimize_dialog_button)).performClick();
		StandIns.waitFor(() -> !"6".equals(RouterStandIn.get("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "Channel")));
		assertEquals("1", RouterStandIn.get("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "Channel"));
	}
}
