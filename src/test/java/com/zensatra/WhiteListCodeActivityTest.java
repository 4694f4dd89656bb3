package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.RouterStandIn;
import stubs.StandIns;

/** White list by QR: the router goes to white list mode and a phone that reports on UDP 13003 is added. */
@RunWith(RobolectricTestRunner.class)
public class WhiteListCodeActivityTest {

	@Test
	public void aPhoneThatReportsIsAddedToTheRoutersWhiteList() throws Exception {
		StandIns.startWithTemplateRouterLoggedIn();

		WhiteListCodeActivity activity = Robolectric.buildActivity(WhiteListCodeActivity.class).setup().get();
		StandIns.await(() -> "01".equals(RouterStandIn.get("OBJ_MACFILTER", "IGD", "TerminalStatus")));

		TextView count = (TextView) activity.findViewById(R.id.connected_count);
		byte[] report = "udpmac:AA:BB:CC:DD:EE:01;".getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < 50 && !count.getText().toString().contains("1"); i++) {
			try (DatagramSocket phone = new DatagramSocket()) {
				phone.send(new DatagramPacket(report, report.length, InetAddress.getByName("127.0.0.1"), 13003));
			}
			StandIns.waitFor(() -> count.getText().toString().contains("1"));
		}
		assertEquals("已有1台终端连入WiFi", count.getText().toString());

		activity.findViewById(R.id.add_whitelist).performClick();
		StandIns.waitFor(() -> RouterStandIn.instances("OBJ_MACFILTER").size() == 2);
		assertTrue(RouterStandIn.instances("OBJ_MACFILTER").contains("IGD.WL1"));
		assertEquals("AA:BB:CC:DD:EE:01", RouterStandIn.get("OBJ_MACFILTER", "IGD.WL1", "MAC"));
	}
}
