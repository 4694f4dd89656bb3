package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.RouterStandIn;
import stubs.StandIns;

/** Router configuration backup on the template router: a backup is listed, a restore sets the router back. */
@RunWith(RobolectricTestRunner.class)
public class RouterBackupActivityTest {

	@Before
	public void setUp() {
		StandIns.startWithTemplateRouterLoggedIn();
	}

	@Test
	public void aBackupIsListedAndItsRestoreSetsTheRouterBack() {
		RouterBackupActivity activity = Robolectric.buildActivity(RouterBackupActivity.class).setup().get();
		activity.btn_setting(null);
		Dialog save = ShadowDialog.getLatestDialog();
		((EditText) save.findViewById(R.id.backup_name_edit)).setText("before");
		save.findViewById(R.id.confirm_backup_button).performClick();
		StandIns.waitFor(() -> RouterBackupActivity.getFileList(activity).size() == 1);
		ListView list = (ListView) activity.findViewById(R.id.settings_listview7);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("before", RouterBackupActivity.getFileList(activity).get(0).getFileName());

		RouterStandIn.setWifiName("Changed");
		shadowOf(list).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.restore_backup_button).performClick();
		StandIns.await(() -> "HomeRouter".equals(RouterStandIn.wifiName()));
	}
}
