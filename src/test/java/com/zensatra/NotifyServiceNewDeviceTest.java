package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.zensatra.os.NetAPP;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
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

	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.getAsBoolean());
	}

	/** One scan round of the service, as its thread starts it for a router the user logged in to. */
	void scan() {
		NotifyService.scanNewDevices(service);
		waitFor(() -> !ScanManager.getInstance().isScanning());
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
