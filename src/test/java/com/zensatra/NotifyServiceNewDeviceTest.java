package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.zensatra.os.NetAPP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.RouterStandIn;
import stubs.StandIns;
import unnamed.ScanManager;

/**
 * The new-device alert of NotifyService against the router stand-in: a device that joins the
 * router after the known ones raises the notification, once.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyServiceNewDeviceTest {

	NotifyService service;
	NotificationManager manager;
	ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		StandIns.start();
		RouterStandIn.setLoggedIn(true);
		NetAPP.getInstance().setCpeDevice(true);
		ScanManager.getInstance().stopScan();
		ScanManager.getInstance().clearHistory();
		service = Robolectric.buildService(NotifyService.class).get();
		manager = (NotificationManager) NetAPP.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = shadowOf(manager);
	}

	/** One scan round of the service, as its thread starts it for a router the user logged in to. */
	void scan() {
		NotifyService.scanNewDevices(service);
		StandIns.await(() -> !ScanManager.getInstance().isScanning());
	}

	@Test
	public void aDeviceThatJoinsLaterRaisesTheNewDeviceNotificationOnce() {
		RouterStandIn.addDevice("laptop", "AA:BB:CC:00:00:01", "127.0.0.5", "LAN1");
		scan();
		manager.cancelAll();

		RouterStandIn.addDevice("phone", "AA:BB:CC:00:00:02", "127.0.0.6", "WLAN1");
		scan();
		assertEquals(1, notifications.size());
		String text = String.valueOf(shadowOf(notifications.getAllNotifications().get(0)).getContentText());
		assertTrue(text, text.startsWith("有1台"));

		manager.cancelAll();
		scan();
		assertEquals(0, notifications.size());
	}
}
