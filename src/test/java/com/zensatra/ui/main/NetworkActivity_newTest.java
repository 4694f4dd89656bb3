package com.zensatra.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensatra.ImageGridActivity;
import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.RouterStandIn;
import stubs.StandIns;
import unnamed.AppUtil;
import unnamed.CommandResult;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.ScanManager;

/**
 * The LAN devices screen against the router stand-in: the devices it reports, blocking and
 * unblocking one, a name that keeps, and the prohibit-list reply the list rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkActivity_newTest {

	static final String LAPTOP = "F0:D5:BF:00:00:01";
	static final String PHONE = "3C:5A:B4:00:00:02";

	@Before
	public void setUp() {
		StandIns.start();
		RouterStandIn.setLoggedIn(true);
		RouterStandIn.addDevice("laptop", LAPTOP, "127.0.0.5", "LAN1");
		NetAPP app = NetAPP.getInstance();
		String bssid = ScanManager.getBssid();
		app.setCpeDevice(true);
		app.setLoggedIn(true);
		app.setLoginBssid(bssid);
		app.setRouterMac(bssid);
		DeviceManager.getInstance().clearDevices();
		DeviceManager.getInstance().clearSelectedDevices();
		DeviceManager.getInstance().tags = null;
		ScanManager.getInstance().stopScan();
	}

	/** Opens the screen and waits until the scan round that the load task starts is over. */
	static NetworkActivity_new open() {
		NetworkActivity_new activity = Robolectric.buildActivity(NetworkActivity_new.class).setup().get();
		StandIns.await(() -> device(LAPTOP) != null && !ScanManager.getInstance().isScanning());
		return activity;
	}

	static DeviceInfo device(String mac) {
		for (DeviceInfo d : DeviceManager.getInstance().getDevices()) {
			if (mac.equals(d.getMac())) {
				return d;
			}
		}
		return null;
	}

	static View groupRow(NetworkActivity_new activity, int child) {
		return groupRow(activity, LAPTOP, child);
	}

	static View groupRow(NetworkActivity_new activity, String mac, int child) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.top_expend_list);
		int position = DeviceManager.getInstance().getDevices().indexOf(device(mac));
		FrameLayout parent = new FrameLayout(activity);
		return child < 0 ? list.getExpandableListAdapter().getGroupView(position, false, null, parent)
				: list.getExpandableListAdapter().getChildView(position, 0, false, null, parent);
	}

	static void confirmLatestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button1).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void showsTheRoutersDevicesWithTheirNames() {
		NetworkActivity_new activity = open();
		View row = groupRow(activity, -1);
		assertEquals("laptop", ((TextView) row.findViewById(R.id.subText)).getText().toString());
		assertEquals(AppUtil.unnamedDeviceText, ((TextView) row.findViewById(R.id.ipText)).getText().toString());
		// the vendor comes from the MAC's first three octets in raw/ethouissrc, the IEEE registry's table
		assertEquals("Intel Corporate", ((TextView) row.findViewById(R.id.vendorText)).getText().toString());
		RouterStandIn.addDevice("phone", PHONE, "127.0.0.6", "WLAN1");
		activity.finish();
		NetworkActivity_new again = Robolectric.buildActivity(NetworkActivity_new.class).setup().get();
		StandIns.await(() -> device(PHONE) != null && !ScanManager.getInstance().isScanning());
		assertEquals("Google, Inc.", ((TextView) groupRow(again, PHONE, -1).findViewById(R.id.vendorText)).getText().toString());
	}

	@Test
	public void blockingReachesTheRouterAndUnblockingReversesIt() {
		blockAndUnblock(open(), StandIns::await);
	}

	/** The same on a template router, through its black list (1303, 1103, 1403), for a device the LAN scan stored. */
	@Test
	public void onATemplateRouterBlockingReachesItsBlackListAndUnblockingReversesIt() {
		StandIns.logInToTemplateRouter();
		unnamed.DatabaseManager db = NetAPP.getInstance().getDatabaseManager();
		db.openDatabase();
		db.insertDevice(ScanManager.getBssid(), LAPTOP, "127.0.0.5", "laptop", "", "", "", "ic_generic", AppUtil.trustedText, "1");
		db.closeDatabase();
		NetworkActivity_new activity = openOnSmallLan();
		StandIns.awaitWhileTimePasses(() -> device(LAPTOP) != null && !ScanManager.getInstance().isScanning());
		blockAndUnblock(activity, StandIns::awaitWhileTimePasses);
	}

	/** Opens the screen on a small LAN, which the phone scans itself on a template router. */
	static NetworkActivity_new openOnSmallLan() {
		WifiManager wifi = (WifiManager) NetAPP.getInstance().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		dhcp.netmask = StandIns.toInt("255.255.255.252");
		shadowOf(wifi).setDhcpInfo(dhcp);
		return Robolectric.buildActivity(NetworkActivity_new.class).setup().get();
	}

	/** Blocks the laptop, finds it on the blocked page after a refresh, and unblocks it; await waits out a scan round. */
	private static void blockAndUnblock(NetworkActivity_new activity, Consumer<BooleanSupplier> await) {
		groupRow(activity, 0).findViewById(R.id.bottomLayout).performClick();
		confirmLatestDialog();
		StandIns.await(() -> aclMacs().contains(LAPTOP));

		// a refresh reads the router's list back: the device stands on the blocked page
		await.accept(() -> !ScanManager.getInstance().isScanning());
		activity.findViewById(R.id.refresh_list_btn).performClick();
		await.accept(() -> DeviceManager.getInstance().getSelectedDevices().length == 1
				&& !ScanManager.getInstance().isScanning());
		activity.findViewById(R.id.btn_group3).performClick();
		ShadowLooper.idleMainLooper();
		ListView blocked = (ListView) activity.findViewById(R.id.about_listview);
		assertEquals(1, blocked.getAdapter().getCount());
		assertEquals(AppUtil.disabledText, DeviceManager.getInstance().getSelectedDevices()[0].getType());

		blocked.getAdapter().getView(0, null, new FrameLayout(activity)).findViewById(R.id.device_container)
				.performClick();
		StandIns.await(() -> !aclMacs().contains(LAPTOP));
	}

	@Test
	public void aRenamedDeviceAndItsIconKeepAfterReopening() {
		ActivityController<NetworkActivity_new> first = Robolectric.buildActivity(NetworkActivity_new.class).setup();
		StandIns.await(() -> device(LAPTOP) != null && !ScanManager.getInstance().isScanning());
		groupRow(first.get(), 0).findViewById(R.id.leftLayout).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.renameDialog_et)).setText("Dad's laptop");
		confirmLatestDialog();
		StandIns.await(() -> "Dad's laptop".equals(stored(4)));

		groupRow(first.get(), -1).findViewById(R.id.icon).performClick();
		Intent pick = shadowOf(first.get()).getNextStartedActivity();
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
		GridView icons = (GridView) grid.findViewById(R.id.gridview);
		shadowOf(icons).performItemClick(0);
		StandIns.await(() -> "device_icon_desktop".equals(stored(8)));
		first.get().onBackPressed();
		first.pause().stop().destroy();

		open();
		assertEquals("Dad's laptop", device(LAPTOP).getIp());
		assertEquals("device_icon_desktop", device(LAPTOP).getVersion());
	}

	/** Taps the device's rate row and waits for its limit dialog. */
	static Dialog limitDialog(NetworkActivity_new activity, String mac) {
		groupRow(activity, mac, 0).findViewById(R.id.rightLayout).performClick();
		StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_comit) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aWiredAndAWifiDeviceGetTheirLimitDialogAndALimitIsRefusedWhenEmptyOrTooLargeAndOtherwiseReachesTheRouter() {
		RouterStandIn.addDevice("phone", PHONE, "127.0.0.6", "WLAN1"); // the laptop is wired (LAN1)
		NetworkActivity_new activity = open();
		assertTrue(device(PHONE) != null);
		limitDialog(activity, PHONE).dismiss();
		Dialog limit = limitDialog(activity, LAPTOP);
		EditText min = (EditText) limit.findViewById(R.id.minText);
		EditText max = (EditText) limit.findViewById(R.id.maxText);
		for (String[] refused : new String[][] { { "", "1024" }, { "512", "100001" }, { "512", "512" }, { "512", "99999999999" } }) {
			min.setText(refused[0]);
			max.setText(refused[1]);
			limit.findViewById(R.id.btn_comit).performClick();
			assertTrue(limit.isShowing());
		}
		min.setText("512");
		max.setText("1024");
		limit.findViewById(R.id.btn_comit).performClick();
		StandIns.await(() -> RouterStandIn.instances("OBJ_QOS_BCRULE_ID").size() == 1);
		String rule = RouterStandIn.instances("OBJ_QOS_BCRULE_ID").get(0);
		assertEquals("1024", RouterStandIn.get("OBJ_QOS_BCRULE_ID", rule, "BandwithRateMax"));
		assertEquals("1", RouterStandIn.get("OBJ_QOS_BANDWITHCTL_ID", "IGD", "Enable"));
	}

	@Test
	public void aProhibitReplyReplacesTheTagsKeepsAnUnsentStatusAndAFailedOneStillMarksTheListReady() {
		NetworkActivity_new activity = open();
		activity.prohibitStatus = "10";
		DeviceManager.getInstance().tags = new ArrayList<String>(Arrays.asList(LAPTOP));
		CommandResult noTerminals = new CommandResult();
		noTerminals.success = true;
		activity.prohibitCallback.onResult(5016, noTerminals);
		assertTrue(DeviceManager.getInstance().tags.isEmpty());
		assertEquals("10", activity.prohibitStatus);

		DeviceManager.getInstance().ready = false;
		activity.prohibitCallback.onResult(5016, new CommandResult());
		assertTrue(DeviceManager.getInstance().ready);
	}

	/** A prohibit reply that comes after the user left the screen with back still marks the list ready. */
	@Test
	public void aProhibitReplyAfterBackIsTakenQuietly() {
		NetworkActivity_new activity = open();
		activity.onBackPressed();
		DeviceManager.getInstance().ready = false;
		activity.prohibitCallback.onResult(5016, new CommandResult());
		assertTrue(DeviceManager.getInstance().ready);
	}

	/** The MACs in the router stand-in's access-control list (a template router's black list). */
	static java.util.List<String> aclMacs() {
		java.util.List<String> macs = new java.util.ArrayList<String>();
		for (String inst : RouterStandIn.instances("OBJ_ACLCFG_ID")) {
			macs.add(String.valueOf(RouterStandIn.get("OBJ_ACLCFG_ID", inst, "MACAddress")).replace('-', ':').toUpperCase());
		}
		return macs;
	}

	/** A column of the laptop's row in the app's device table (4 display name, 8 icon). */
	static String stored(int column) {
		unnamed.DatabaseManager db = NetAPP.getInstance().getDatabaseManager();
		try {
			android.database.Cursor c = db.queryDevicesByMac(LAPTOP);
			try {
				return c.moveToFirst() ? c.getString(column) : null;
			} finally {
				c.close();
			}
		} catch (IllegalStateException e) {
			// the app's tasks close the database after each write; ask again on the next round
			return null;
		}
	}
}
