package com.zensatra.intelligentmatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.zensatra.os.NetAPP;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.RouterStandIn;
import stubs.SmartMatchService;
import stubs.StandIns;
import stubs.TemplateService;
import unnamed.RouterConfig;

/** The smart match, started as the login failure dialog starts it, against the server and router stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentServiceTest {
	ShadowApplication app;

	@Before
	public void setUp() {
		StandIns.start();
		app = shadowOf(NetAPP.getInstance());
	}

	/** Starts the service with the router's brand, model and version, and delivers the Wi-Fi scan. */
	void match(String brand, String loginMode, String version, String model) {
		Intent intent = new Intent(NetAPP.getInstance(), IntelligentService.class);
		intent.putExtra("manufacture", brand);
		intent.putExtra("loginMode", loginMode);
		intent.putExtra("softVersion", version);
		intent.putExtra("module", model);
		Robolectric.buildService(IntelligentService.class, intent).create().startCommand(0, 1);
		WifiManager wifi = (WifiManager) NetAPP.getInstance().getSystemService(Context.WIFI_SERVICE);
		ScanResult router = new ScanResult(); // the scan the service started finds the router on channel 6
		router.BSSID = RouterStandIn.get("OBJ_BRGRP_ID", "IGD.LD1", "BRMAC");
		router.SSID = RouterStandIn.wifiName();
		router.frequency = 2437;
		shadowOf(wifi).setScanResults(Arrays.asList(router));
		NetAPP.getInstance().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	/** The service the match stopped when it ended. */
	String stopped() {
		Intent[] stop = new Intent[1];
		StandIns.waitFor(() -> (stop[0] = app.getNextStoppedService()) != null);
		return stop[0].getComponent().getClassName();
	}

	@Test
	public void aKnownBrandFindsTheShippedModelAndLogsInWithIt() {
		RouterStandIn.setTemplateModel(true);
		StandIns.logIn(); // detection and login: the router's model and version
		match(RouterConfig.getManufacturer(), "0", RouterConfig.getNerVersion(), RouterConfig.getNetType());
		StandIns.waitFor(() -> "基本模板匹配成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("ZTE"), SmartMatchService.asked());
		assertTrue(TemplateService.downloads().contains("/homenet/template/HR100/v1.xml"));
		RouterStandIn.setLoggedIn(false); // logged out: the app logs in again, with the template now in memory
		NetAPP.getInstance().setLoggedIn(false);
		StandIns.logIn();
		assertTrue(RouterStandIn.loggedIn());
	}

	@Test
	public void anUnknownBrandReportsNoMatch() {
		match("ACME", "0", "V2.0", "X1");
		assertEquals(IntelligentService.class.getName(), stopped());
		assertEquals(Arrays.asList("ACME"), SmartMatchService.asked());
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // posted from the match thread
		assertEquals("基本模板匹配失败，结束智能匹配", ShadowToast.getTextOfLatestToast());
	}
}
