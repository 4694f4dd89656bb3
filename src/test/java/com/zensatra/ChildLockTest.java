package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zensatra.numberpicker.NumberPicker;
import com.zensatra.os.NetAPP;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.RouterStandIn;
import stubs.StandIns;
import unnamed.ChildLockManager;
import unnamed.DatabaseManager;

/**
 * Child-lock rules against the router stand-in (the app's own router, map commands 5027-5031, 5519; a template
 * router, item commands).
 */
@RunWith(RobolectricTestRunner.class)
public class ChildLockTest {

	static final String USERS = "OBJ_FWPCTRLUSER_ID";
	static final String ROUTER = "00:11:22:33:44:55";

	@Before
	public void setUp() {
		StandIns.start();
		RouterStandIn.setLoggedIn(true);
		RouterStandIn.put("OBJ_FWBASE_ID", "IGD", "PCtrlEnable", "1");
		NetAPP.getInstance().setLoggedIn(true);
		NetAPP.getInstance().setCpeDevice(true);
		ChildLockManager.getInstance().getRules().clear();
		ChildLockManager.getInstance().getLockedChildren().clear();
		// two devices the LAN scan stored for this router
		DatabaseManager db = NetAPP.getInstance().getDatabaseManager();
		db.openDatabase();
		db.insertDevice(ROUTER, "AA:AA:AA:AA:AA:01", "192.168.1.11", "Tablet", "Vendor", "", "", "ic_generic", "在线", "1");
		db.insertDevice(ROUTER, "AA:AA:AA:AA:AA:02", "192.168.1.12", "Laptop", "Vendor", "", "", "ic_generic", "在线", "1");
		db.closeDatabase();
	}

	@Test
	public void addRuleWithTwoDevicesReachesRouterAndListsAfterReopening() {
		ChildLock list = openList();
		list.findViewById(R.id.addButton).performClick();
		ChildNewActivity add = StandIns.next(list, ChildNewActivity.class);
		add.findViewById(R.id.day_1).performClick();
		add.findViewById(R.id.day_3).performClick();
		setPicker(add, R.id.start_hour_picker, 20);
		setPicker(add, R.id.start_minutes_picker, 3);
		setPicker(add, R.id.end_hour_picker, 22);
		setPicker(add, R.id.end_minutes_picker, 0);
		pickDevices(add, 0, 1);

		add.findViewById(R.id.save_btn).performClick();
		StandIns.await(add::isFinishing);

		List<String> users = RouterStandIn.instances(USERS);
		assertEquals(2, users.size());
		for (String inst : users) {
			assertEquals("1230", RouterStandIn.get(USERS, inst, "RelTime1")); // 20:30
			assertEquals("1320", RouterStandIn.get(USERS, inst, "RelTime2")); // 22:00
			assertEquals("0101000", RouterStandIn.get(USERS, inst, "Day"));
		}
		assertEquals(2, listCount(openList()));
	}

	@Test
	public void editSwitchOffAndDeleteReachRouter() {
		RouterStandIn.put(USERS, "IGD.PCU1", "UserMode", "mac", "UserName", "AA:AA:AA:AA:AA:01", "MAC",
				"AA:AA:AA:AA:AA:01", "RelTime1", "1200", "RelTime2", "1260", "Day", "0100000");
		RouterStandIn.put(USERS, "IGD.PCU2", "UserMode", "mac", "UserName", "AA:AA:AA:AA:AA:02", "MAC",
				"AA:AA:AA:AA:AA:02", "RelTime1", "1200", "RelTime2", "1260", "Day", "0100000");
		ChildLock list = openList();
		ListView rows = (ListView) list.findViewById(R.id.childLockListView);
		assertEquals(2, listCount(list));

		// edit the first rule: end hour 21 -> 22
		rows.performItemClick(null, 0, 0);
		ChildChangeActivity change = StandIns.next(list, ChildChangeActivity.class);
		String edited = ChildLockManager.getInstance().getCurrentRule().getLabel();
		setPicker(change, R.id.endhour, 22);
		change.findViewById(R.id.change_save).performClick();
		StandIns.await(change::isFinishing);
		assertEquals("1320", RouterStandIn.get(USERS, edited, "RelTime2"));

		// switch the first rule off, delete the second
		String first = ((unnamed.ChildLockRule) rows.getAdapter().getItem(0)).getLabel();
		String second = ((unnamed.ChildLockRule) rows.getAdapter().getItem(1)).getLabel();
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.child_lock_rule_item).performClick();
		StandIns.await(() -> !ChildLockManager.getInstance().getLockedChildren().get(0).isEnabled());
		assertFalse(RouterStandIn.instances(USERS).contains(first));
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.confirmBtn).performClick();
		StandIns.await(() -> ChildLockManager.getInstance().getLockedChildren().size() == 1);
		assertTrue(RouterStandIn.instances(USERS).isEmpty());
	}

	/** A template router: its pages take the rules and the switch (item commands 1312, 1112, 1212, 1412, 1213). */
	@Test
	public void onATemplateRouterARuleIsAddedReadBackChangedAndSwitchedOffAndTheLockSwitchedOff() {
		StandIns.logInToTemplateRouter();
		ChildLock list = openList();
		list.findViewById(R.id.addButton).performClick();
		ChildNewActivity add = StandIns.next(list, ChildNewActivity.class);
		add.findViewById(R.id.day_1).performClick();
		setPicker(add, R.id.start_hour_picker, 20);
		setPicker(add, R.id.start_minutes_picker, 3);
		setPicker(add, R.id.end_hour_picker, 22);
		setPicker(add, R.id.end_minutes_picker, 0);
		pickDevices(add, 0);
		add.findViewById(R.id.save_btn).performClick();
		StandIns.await(add::isFinishing);
		assertEquals(1, RouterStandIn.instances(USERS).size());
		String rule = RouterStandIn.instances(USERS).get(0);
		assertEquals("0100000", RouterStandIn.get(USERS, rule, "Day"));
		assertEquals("1320", RouterStandIn.get(USERS, rule, "RelTime2")); // 22:00

		list = openList();
		ListView rows = (ListView) list.findViewById(R.id.childLockListView);
		assertEquals(1, listCount(list));
		unnamed.ChildLockRule shown = (unnamed.ChildLockRule) rows.getAdapter().getItem(0);
		assertEquals("20:30", shown.getStartClock());
		rows.performItemClick(null, 0, 0);
		ChildChangeActivity change = StandIns.next(list, ChildChangeActivity.class);
		setPicker(change, R.id.endhour, 23);
		change.findViewById(R.id.change_save).performClick();
		StandIns.await(change::isFinishing);
		assertEquals("1380", RouterStandIn.get(USERS, rule, "RelTime2"));

		list = openList();
		rows = (ListView) list.findViewById(R.id.childLockListView);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.child_lock_rule_item).performClick();
		StandIns.await(() -> RouterStandIn.instances(USERS).isEmpty());
		list.findViewById(R.id.onOffButton).performClick();
		StandIns.await(() -> "0".equals(RouterStandIn.get("OBJ_FWBASE_ID", "IGD", "PCtrlEnable")));
	}

	@Test
	public void endBeforeStartOrNoDeviceIsRefused() {
		ChildLock list = openList();
		list.findViewById(R.id.addButton).performClick();
		ChildNewActivity add = StandIns.next(list, ChildNewActivity.class);
		add.findViewById(R.id.day_2).performClick();
		setPicker(add, R.id.start_hour_picker, 21);
		setPicker(add, R.id.end_hour_picker, 20);
		pickDevices(add, 0);
		add.findViewById(R.id.save_btn).performClick();
		StandIns.await(() -> "您设置的起始时间大于结束时间，请重新设置".equals(ShadowToast.getTextOfLatestToast()));

		setPicker(add, R.id.end_hour_picker, 22);
		pickDevices(add);
		StandIns.await(() -> "请选择终端设备".equals(ShadowToast.getTextOfLatestToast()));
		add.findViewById(R.id.save_btn).performClick();
		assertNull(add.progressDialog); // nothing was sent
		assertFalse(add.isFinishing());
		assertTrue(RouterStandIn.instances(USERS).isEmpty());
	}

	private ChildLock openList() {
		ChildLock list = Robolectric.buildActivity(ChildLock.class).setup().get();
		StandIns.await(() -> list.resumeRefresh);
		return list;
	}

	private static int listCount(ChildLock list) {
		return ((ListView) list.findViewById(R.id.childLockListView)).getAdapter().getCount();
	}

	/** Steps the picker with its own up button until it shows the value. */
	private static void setPicker(Activity screen, int id, int value) {
		NumberPicker picker = (NumberPicker) screen.findViewById(id);
		for (int i = 0; i < 30 && picker.getValue() != value; i++) {
			picker.findViewById(R.id.np__increment).performClick();
		}
		assertEquals(value, picker.getValue());
	}

	/** Picks the devices on ChildDeviceActivity and hands its result back. */
	private static void pickDevices(ChildNewActivity add, int... positions) {
		add.findViewById(R.id.device_selector).performClick();
		Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
		ChildDeviceActivity pick = Robolectric.buildActivity(ChildDeviceActivity.class, request).setup().get();
		ListView devices = (ListView) pick.findViewById(R.id.listview_new_black_list_child);
		for (int p : positions) {
			devices.performItemClick(null, p, p);
		}
		pick.findViewById(R.id.btn_cancel).performClick();
		shadowOf(add).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}
}
