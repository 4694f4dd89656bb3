package com.zensatra.devicebandrate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.RouterStandIn;
import stubs.StandIns;
import unnamed.ApEntry;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.RouterManager;
import unnamed.ScanManager;

/**
 * The own router's bandwidth screen against the router stand-in: switching the total limit on,
 * the range the total must keep, and the per-device list with its rates and a new limit.
 */
@RunWith(RobolectricTestRunner.class)
public class BandWidthManagerActivityTest {

	static final String QOS = "OBJ_QOS_BANDWITHCTL_ID";
	static final String LAPTOP = "AA:BB:CC:00:00:01";

	@Before
	public void setUp() {
		StandIns.start();
		RouterStandIn.setLoggedIn(true);
		NetAPP app = NetAPP.getInstance();
		app.setCpeDevice(true);
		app.setLoggedIn(true);
		app.setRouterReady(true);
		app.setLoginBssid(ScanManager.getBssid());
		RouterManager.getInstance().getTasks().clear();
		DeviceManager.getInstance().setCache(new HashMap<String, ApEntry>());
	}

	static BandWidthManagerActivity open() {
		BandWidthManagerActivity activity = Robolectric.buildActivity(BandWidthManagerActivity.class).setup().get();
		StandIns.await(() -> activity.currentMode != -1);
		return activity;
	}

	@Test
	public void switchingTheTotalLimitOnAndSavingATotalReachTheRouter() {
		RouterStandIn.put(QOS, "IGD", "Enable", "0", "Mode", "1", "DownBandwithTotal", "1000");
		BandWidthManagerActivity activity = open();
		assertEquals(0, activity.currentMode);

		activity.findViewById(R.id.bandrate_isOn).performClick();
		// the reply shows the total's form
		StandIns.await(() -> activity.formLayout.getVisibility() == View.VISIBLE);
		assertEquals("1", RouterStandIn.get(QOS, "IGD", "Enable"));
		assertEquals("1", RouterStandIn.get(QOS, "IGD", "Mode"));

		((EditText) activity.findViewById(R.id.setting_bandrate)).setText("2048");
		activity.findViewById(R.id.save_bandrate).performClick();
		StandIns.await(() -> "2048".equals(RouterStandIn.get(QOS, "IGD", "DownBandwithTotal")));
	}

	@Test
	public void aTotalOutsideTheRangeIsNotSent() {
		RouterStandIn.put(QOS, "IGD", "Enable", "1", "Mode", "1", "DownBandwithTotal", "1000");
		BandWidthManagerActivity activity = open();
		for (String total : new String[] { "300", "100001" }) {
			activity.dataModified = false;
			((EditText) activity.findViewById(R.id.setting_bandrate)).setText(total);
			assertEquals("", activity.downBandwidthTotal);
			activity.findViewById(R.id.save_bandrate).performClick();
			assertEquals(null, activity.progressDialog);
		}
		assertEquals("1000", RouterStandIn.get(QOS, "IGD", "DownBandwithTotal"));
	}

	@Test
	public void theDeviceListShowsTheRoutersRatesAndSetsALimitWithinTheTotal() {
		RouterStandIn.put(QOS, "IGD", "Enable", "1", "Mode", "2", "DownBandwithTotal", "4096");
		RouterStandIn.put("OBJ_QOS_BCRULE_ID", "IGD.QOS.BC1", "MACDev", LAPTOP, "UserName", LAPTOP,
				"BandwithRateMax", "512", "BandwithRateMin", "128");
		RouterManager.getInstance().getTasks().add(new DeviceInfo("laptop", LAPTOP));
		BandWidthManagerActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.BandRateList);
		StandIns.await(() -> DeviceManager.getInstance().getCache().containsKey(LAPTOP));
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
		EditText max = (EditText) row.findViewById(R.id.sub_setting_downbandrate);
		assertEquals("512", max.getText().toString());

		max.setText("999999");
		assertEquals(0, activity.deviceAdapter.getChangedCount());
		max.setText("1024");
		activity.findViewById(R.id.save_bandrate).performClick();
		StandIns.await(() -> "1024".equals(RouterStandIn.get("OBJ_QOS_BCRULE_ID", "IGD.QOS.BC1", "BandwithRateMax")));
	}
}
