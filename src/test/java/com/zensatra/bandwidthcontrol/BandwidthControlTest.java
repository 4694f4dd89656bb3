package com.zensatra.bandwidthcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zensatra.R;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.RouterStandIn;
import stubs.StandIns;
import unnamed.DatabaseManager;
import unnamed.DeviceInfo;
import unnamed.RouterManager;
import unnamed.ScanManager;
import unnamed.SpeedLimitManager;

/** Bandwidth control on the template router (commands 1127-1406 through its template). */
@RunWith(RobolectricTestRunner.class)
public class BandwidthControlTest {
	static final String QOS = "OBJ_QOS_BANDWITHCTL_ID";
	static final String RULES = "OBJ_QOS_BCRULE_ID";

	@Before
	public void setUp() {
		StandIns.startWithTemplateRouterLoggedIn();
	}

	@Test
	public void openingTheSettingScreenSwitchesControlOnWithATotal() {
		RouterManager.getInstance().setRouterSsid("");
		Robolectric.buildActivity(BandwidthControlSettingActivity.class).setup().get();
		StandIns.waitFor(() -> "1".equals(RouterStandIn.get(QOS, "IGD", "Enable"))
				&& "100000".equals(RouterManager.getInstance().getRouterSsid()));
		assertEquals("1", RouterStandIn.get(QOS, "IGD", "Enable"));
		assertEquals("100000", RouterStandIn.get(QOS, "IGD", "DownBandwithTotal"));
	}

	static BandwidthControlStartActivity openList() {
		BandwidthControlStartActivity list = Robolectric.buildActivity(BandwidthControlStartActivity.class).setup().get();
		StandIns.waitFor(() -> list.progressDialog == null);
		return list;
	}

	static List<String> limits() {
		List<String> limits = new ArrayList<String>();
		for (String rule : RouterStandIn.instances(RULES)) {
			limits.add(RouterStandIn.get(RULES, rule, "StartIP") + "-" + RouterStandIn.get(RULES, rule, "EndIP") + ":"
					+ RouterStandIn.get(RULES, rule, "BandWidth"));
		}
		return limits;
	}

	/** Sets a limit for all devices but this phone on the "all devices" screen. */
	static void limitAll(String speed) {
		BandwidthControlSetAllActivity setAll = Robolectric.buildActivity(BandwidthControlSetAllActivity.class).setup().get();
		((EditText) setAll.findViewById(R.id.bandwidth_input)).setText(speed);
		setAll.findViewById(R.id.btn_apply).performClick();
		if (setAll.confirmDialog != null) { // rules exist: the screen asks before replacing them
			setAll.confirmDialog.findViewById(R.id.button_upgrade).performClick();
		}
		StandIns.waitFor(() -> setAll.isFinishing());
	}

	@Test
	public void aLimitForAllOtherDevicesIsAddedShownChangedAndDeleted() {
		RouterStandIn.put("OBJ_DHCPS", "IGD.LD1", "MinAddress", "127.0.0.100", "MaxAddress", "127.0.0.200");
		NetAPP.getInstance().setLoginBssid(ScanManager.getBssid());
		openList();
		limitAll("100");
		// the phone got a fixed address (.3) outside the DHCP range; the rules leave it and the gateway (.2) out
		assertEquals(1, RouterStandIn.instances("OBJ_IPBIND").size());
		assertEquals("127.0.0.3", RouterStandIn.get("OBJ_IPBIND", RouterStandIn.instances("OBJ_IPBIND").get(0), "IP"));
		assertEquals(List.of("1-1:800", "4-254:800"), limits());

		BandwidthControlStartActivity list = openList();
		ListView rows = (ListView) list.findViewById(R.id.lv_bandwidth);
		assertEquals(2, rows.getAdapter().getCount());

		limitAll("200");
		assertEquals(List.of("1-1:1600", "4-254:1600"), limits());
		// a limit over 100000 is refused on the spot, not sent as 0
		BandwidthControlSetAllActivity tooHigh = Robolectric.buildActivity(BandwidthControlSetAllActivity.class).setup().get();
		((EditText) tooHigh.findViewById(R.id.bandwidth_input)).setText("200000");
		tooHigh.findViewById(R.id.btn_apply).performClick();
		assertTrue(tooHigh.confirmDialog == null && !tooHigh.isFinishing());

		list = openList();
		rows = (ListView) list.findViewById(R.id.lv_bandwidth);
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_autoallocate_low_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_action).performClick();
		StandIns.waitFor(() -> limits().size() == 1);
		assertEquals(List.of("1-1:1600"), limits());
		StandIns.await(() -> RouterManager.getInstance().getRules().size() == 1);
	}

	@Test
	public void aPerDeviceLimitIsAddedChangedAndDeletedAndAnEmptyOrTooHighOneRefused() {
		RouterStandIn.put("OBJ_DHCPS", "IGD.LD1", "MinAddress", "127.0.0.100", "MaxAddress", "127.0.0.200");
		RouterStandIn.put(QOS, "IGD", "Enable", "1", "DownBandwithTotal", "1000");
		NetAPP.getInstance().setLoginBssid(ScanManager.getBssid());
		RouterManager.getInstance().getTasks().clear();
		RouterManager.getInstance().getTasks().add(new DeviceInfo("127.0.0.150", "AA:BB:CC:00:00:01")); // found by the LAN scan
		openList();

		BandwidthControlDeviceSettingActivity screen = Robolectric.buildActivity(BandwidthControlDeviceSettingActivity.class).setup().get();
		ExpandableListView devices = (ExpandableListView) screen.findViewById(R.id.bandwidth_list);
		devices.expandGroup(0);
		EditText speed = speedOf(devices);
		for (String refused : new String[] {"", "2000"}) { // empty, above the total (1000)
			speed.setText(refused);
			screen.findViewById(R.id.speed_set_network_btn).performClick();
		}
		StandIns.await(() -> "设置网速不能超限".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(RouterStandIn.instances("OBJ_IPBIND").isEmpty());
		assertTrue(limits().isEmpty());

		speed.setText("50");
		screen.findViewById(R.id.speed_set_network_btn).performClick();
		StandIns.waitFor(() -> "添加规则成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("127.0.0.3", RouterStandIn.get("OBJ_IPBIND", RouterStandIn.instances("OBJ_IPBIND").get(0), "IP"));
		assertEquals(List.of("3-3:400"), limits());

		speed = speedOf(devices);
		speed.setText("60");
		screen.findViewById(R.id.speed_set_network_btn).performClick();
		StandIns.waitFor(() -> screen.tipDialog != null);
		screen.tipDialog.findViewById(R.id.button_upgrade).performClick(); // replace the device's rule
		StandIns.waitFor(() -> List.of("3-3:480").equals(limits()) && RouterManager.getInstance().getRules().size() == 1);
		assertEquals(List.of("3-3:480"), limits());

		devices.getExpandableListAdapter().getChildView(0, 0, true, null, devices).findViewById(R.id.deleteRuleImageView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_upgrade).performClick();
		StandIns.await(() -> limits().isEmpty());
	}

	@Test
	public void aBoundDeviceWithARemarkKeepsItsAddressAndItsRuleIsNamedByIt() {
		String tv = "AA:BB:CC:00:00:07";
		RouterStandIn.put("OBJ_IPBIND", "IGD.IPBIND1", "MAC", tv, "IP", "127.0.0.150");
		RouterStandIn.put(RULES, "IGD.QOSBCRULE1", "StartIP", "150", "EndIP", "150", "Mode", "1", "BandWidth", "400");
		DatabaseManager db = NetAPP.getInstance().getDatabaseManager().openDatabase(); // the name given on the devices screen
		db.insertDevice(ScanManager.getBssid(), tv, "127.0.0.150", "Kitchen TV", "", "", "", "", "", "");
		db.closeDatabase();
		openList(); // bindings (1128), remarks from the database, then the rules (1127)
		assertEquals("127.0.0.150", RouterManager.getInstance().getPairKey(tv));
		assertEquals("Kitchen TV", RouterManager.getInstance().getDevices().get(0).name);
	}

	@Test
	public void aDeviceLimitChangedFromTheDeviceListReplacesTheFirstRule() {
		String tv = "AA:BB:CC:00:00:07";
		RouterStandIn.put("OBJ_IPBIND", "IGD.IPBIND1", "MAC", tv, "IP", "127.0.0.150");
		RouterStandIn.put(RULES, "IGD.QOSBCRULE1", "StartIP", "150", "EndIP", "150", "Mode", "1", "BandWidth", "400");
		BandwidthControlStartActivity list = openList(); // bindings and rules
		SpeedLimitManager.getInstance().setBandwidth("60"); // as the device list's limit dialog does on OK
		SpeedLimitManager.getInstance().beginLimit(list, new DeviceInfo("127.0.0.150", tv));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_upgrade).performClick(); // replace the device's rule
		StandIns.await(() -> List.of("150-150:480").equals(limits()));
	}

	static EditText speedOf(ExpandableListView devices) {
		return (EditText) devices.getExpandableListAdapter().getChildView(0, 0, true, null, devices).findViewById(R.id.setRuleSpeedEditText);
	}
}
