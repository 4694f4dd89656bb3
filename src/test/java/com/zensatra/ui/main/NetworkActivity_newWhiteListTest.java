package com.zensatra.ui.main;

import static com.zensatra.ui.main.NetworkActivity_newTest.confirmLatestDialog;
import static com.zensatra.ui.main.NetworkActivity_newTest.device;
import static com.zensatra.ui.main.NetworkActivity_newTest.groupRow;

import com.zensatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.RouterStandIn;
import stubs.StandIns;
import unnamed.ScanManager;

/**
 * The LAN devices screen on a template router whose MAC filter is in white list mode and that measures rates
 * (TPX1: 1342, 1134, 1341). A class of its own: the app takes its files folder once a process
 * (VersionedFileTask), and each test has its own.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkActivity_newWhiteListTest {

	@Test
	public void thePhonesRowShowsItsRateAndTakesItOffTheWhiteList() {
		StandIns.start();
		RouterStandIn.setTemplateModel("TPLINK", "TPX1", "V1.0");
		String phone = ScanManager.getWifiMac();
		RouterStandIn.put("OBJ_MACFILTER", "IGD", "TerminalStatus", "11");
		RouterStandIn.put("OBJ_MACFILTER", "IGD.WL1", "MAC", phone.replace(':', '-'));
		RouterStandIn.addDevice("phone", phone, "127.0.0.1", "WLAN1");
		RouterStandIn.put("OBJ_WLANAD_ID", RouterStandIn.instances("OBJ_WLANAD_ID").get(0), "Throughput", "3072");
		StandIns.logInToTemplateRouter();
		NetworkActivity_new activity = NetworkActivity_newTest.openOnSmallLan();
		StandIns.awaitWhileTimePasses(() -> device(phone) != null && "3 KB/s".equals(device(phone).getTime()));

		StandIns.awaitWhileTimePasses(() -> !ScanManager.getInstance().isScanning());
		groupRow(activity, phone, 0).findViewById(R.id.bottomLayout).performClick(); // in white list mode: delete
		confirmLatestDialog();
		StandIns.await(() -> RouterStandIn.get("OBJ_MACFILTER", "IGD.WL1", "MAC") == null);
	}
}
