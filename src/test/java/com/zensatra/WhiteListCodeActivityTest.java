package com.zensatra;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.RouterStandIn;
import stubs.StandIns;
import unnamed.DeviceManager;

/**
 * The MAC filter's lists: white list by QR (the router goes to white list mode and a phone that reports on UDP
 * 13003 is added) and the switch between the lists (ChangeRouterListActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteListCodeActivityTest {

	@Test
	public void aPhoneThatReportsAndTheRoutersDevicesAreAddedToTheRoutersWhiteList() throws Exception {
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

		// the devices on the router's LAN (1109) go on the white list too
		RouterStandIn.addDevice("laptop", "F0:D5:BF:00:00:01", "127.0.0.5", "LAN1");
		activity.findViewById(R.id.add_whitelist).performClick();
		StandIns.await(() -> RouterStandIn.instances("OBJ_MACFILTER").size() == 3);
		assertEquals("AA:BB:CC:DD:EE:01", RouterStandIn.get("OBJ_MACFILTER", "IGD.WL1", "MAC"));
		assertEquals("F0:D5:BF:00:00:01", RouterStandIn.get("OBJ_MACFILTER", "IGD.WL2", "MAC"));
	}

	/** Switching a router in white list mode (11) with a list to the black list: its list is cleared (1343), its mode set to 10. */
	@Test
	public void switchingToTheBlackListClearsTheRoutersListAndSetsItsMode() {
		StandIns.startWithTemplateRouterLoggedIn();
		RouterStandIn.put("OBJ_MACFILTER", "IGD", "TerminalStatus", "11");
		RouterStandIn.put("OBJ_MACFILTER", "IGD.WL1", "MAC", "AA:BB:CC:DD:EE:01");
		DeviceManager.getInstance().tags = new ArrayList<String>(Arrays.asList("AA:BB:CC:DD:EE:01")); // as the device list read it

		Intent open = new Intent(NetAPP.getInstance(), ChangeRouterListActivity.class).putExtra("status", "11");
		ChangeRouterListActivity screen = Robolectric.buildActivity(ChangeRouterListActivity.class, open).setup().get();
		screen.findViewById(R.id.change_white_black_open).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSave).performClick();
		StandIns.awaitWhileTimePasses(() -> "10".equals(RouterStandIn.get("OBJ_MACFILTER", "IGD", "TerminalStatus")));
		assertEquals(Arrays.asList("IGD"), RouterStandIn.instances("OBJ_MACFILTER"));
	}
}
