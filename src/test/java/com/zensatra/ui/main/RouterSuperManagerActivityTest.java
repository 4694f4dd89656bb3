package com.zensatra.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zensatra.EvaluateActivity;
import com.zensatra.R;
import com.zensatra.os.NetAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.RouterStandIn;
import stubs.StandIns;
import unnamed.RouterInfoStore;

/**
 * The router tools screen against the router stand-in: its details row and a tool it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterSuperManagerActivityTest {

	@Test
	public void detailsShowTheRouterAndToolsOpenTheirScreens() throws Exception {
		StandIns.start();
		RouterStandIn.setLoggedIn(true);
		NetAPP app = NetAPP.getInstance();
		app.setLoggedIn(true);
		app.setCpeDevice(true);
		app.setLoginBssid("00:11:22:33:44:55");
		RouterInfoStore.setHost("H108N"); // as the login (5000) does

		RouterSuperManagerActivity activity = Robolectric.buildActivity(RouterSuperManagerActivity.class).setup().get();
		activity.findViewById(R.id.deviceinfolayout).performClick();
		StandIns.await(() -> activity.infoDialog != null && activity.infoDialog.isShowing());
		assertEquals("设备型号：H108N", ((TextView) activity.infoDialog.findViewById(R.id.tvplistitemType)).getText().toString());
		assertEquals("外网IP：198.51.100.20", ((TextView) activity.infoDialog.findViewById(R.id.wangwangdaxiao)).getText().toString());

		activity.findViewById(R.id.mobliebtn).performClick();
		assertEquals(EvaluateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
