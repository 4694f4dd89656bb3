package com.zensatra.intelligentmatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.RouterStandIn;
import stubs.SmartMatchService;
import stubs.StandIns;
import stubs.TemplateService;
import unnamed.LoginManager;

/** The smart match that the login failure dialog starts, against the server and router stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentServiceTest {
	ShadowApplication app;

	@Before
	public void setUp() {
		StandIns.start();
		app = shadowOf(NetAPP.getInstance());
	}

	/** The dialog shown with the button of that id. */
	static Dialog shown(int button) {
		StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(button) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Delivers the Wi-Fi scan the smart match started: it finds the router on channel 6. */
	void scanFindsTheRouter() {
		WifiManager wifi = (WifiManager) NetAPP.getInstance().getSystemService(Context.WIFI_SERVICE);
		ScanResult router = new ScanResult();
		router.BSSID = RouterStandIn.get("OBJ_BRGRP_ID", "IGD.LD1", "BRMAC");
		router.SSID = RouterStandIn.wifiName();
		router.frequency = 2437;
		shadowOf(wifi).setScanResults(Arrays.asList(router));
		NetAPP.getInstance().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	@Test
	public void anUnknownModelGetsTheDialogAndItsSmartMatchFindsATemplateThatLogsIn() {
		RouterStandIn.setTemplateModel("ZTE", "HR200", "V1.0.3"); // no template on the server for it
		new LoginManager(Robolectric.setupActivity(Activity.class), new Handler(Looper.getMainLooper())).checkAutoLogin();
		Dialog login = shown(R.id.home_sub_gateway_loginbutton);
		((EditText) login.findViewById(R.id.home_sub_gateway_usernamefield)).setText("admin");
		((EditText) login.findViewById(R.id.home_sub_gateway_passwordfield)).setText("admin");
		login.findViewById(R.id.home_sub_gateway_loginbutton).performClick();
		shown(R.id.home_device_adddevice_handadddevice_btn).findViewById(R.id.home_device_adddevice_handadddevice_btn).performClick();

		StandIns.runStarted(IntelligentService.class);
		scanFindsTheRouter();
		StandIns.await(() -> "基本模板匹配成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("ZTE"), SmartMatchService.asked());
		assertTrue(TemplateService.downloads().contains("/homenet/template/HR01000-v1.jar"));
		RouterStandIn.setLoggedIn(false); // logged out: the app logs in again, with the matched template
		NetAPP.getInstance().setLoggedIn(false);
		StandIns.logIn();
		assertTrue(RouterStandIn.loggedIn());
	}

	@Test
	public void anUnknownBrandReportsNoMatch() {
		Intent intent = new Intent(NetAPP.getInstance(), IntelligentService.class);
		intent.putExtra("manufacture", "ACME");
		intent.putExtra("loginMode", "0");
		intent.putExtra("softVersion", "V2.0");
		intent.putExtra("module", "X1");
		Robolectric.buildService(IntelligentService.class, intent).create().startCommand(0, 1);
		scanFindsTheRouter();
		Intent[] stop = new Intent[1];
		StandIns.waitFor(() -> (stop[0] = app.getNextStoppedService()) != null);
		assertEquals(IntelligentService.class.getName(), stop[0].getComponent().getClassName());
		assertEquals(Arrays.asList("ACME"), SmartMatchService.asked());
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // posted from the match thread
		assertEquals("基本模板匹配失败，结束智能匹配", ShadowToast.getTextOfLatestToast());
	}
}
