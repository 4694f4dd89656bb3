package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zensatra.feedback.FeedBackActivity;
import com.zensatra.os.NetAPP;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.PushService;
import stubs.StandIns;
import unnamed.FeedbackDao;
import unnamed.FeedbackMessage;

/** The push server's message of the day raises a notification that opens what the message names. */
@RunWith(RobolectricTestRunner.class)
public class NotifyServicePushTest {

	ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		StandIns.start();
		notifications = shadowOf((NotificationManager) NetAPP.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Starts the service as the app does and returns the intent its notification opens. */
	Intent pushed() throws Exception {
		ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class).create();
		StandIns.waitFor(() -> notifications.size() == 1);
		service.destroy();
		Notification n = notifications.getAllNotifications().get(0);
		n.contentIntent.send();
		return shadowOf(NetAPP.getInstance()).getNextStartedActivity();
	}

	@Test
	public void aUrlMessageOpensItsPage() throws Exception {
		PushService.push("New firmware for your router URL:http://www.vendor.example/news", 1);
		Intent opened = pushed();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://www.vendor.example/news", opened.getDataString());
		assertEquals(1, PushService.delivered().size());
	}

	@Test
	public void aFeedbackReplyIsStoredAndOpensTheFeedbackScreen() throws Exception {
		PushService.push("Support answered your feedback", 2, "Please update the firmware");
		Intent opened = pushed();
		assertEquals(FeedBackActivity.class.getName(), opened.getComponent().getClassName());
		List<FeedbackMessage> stored = FeedbackDao.getInstance(NetAPP.getInstance()).queryMessages();
		assertEquals("Please update the firmware", stored.get(stored.size() - 1).getContent());
	}
}
