package com.zensatra.initialsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.ui.main.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.RouterStandIn;
import stubs.StandIns;

/**
 * The setup wizard of a router of the maker that has its own (TENDA), against the router stand-in
 * presenting such a model, whose template the server stand-in holds: the start screen sets the Wi-Fi,
 * and the Internet screen sends the user to the connection screen until the line is up.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialSettingStartActivityTest {

	@Test
	public void aRouterOfTheOtherMakerRunsItsOwnWizardToHome() {
		StandIns.start();
		RouterStandIn.setTemplateModel("TENDA", "Tenda", "V1.0.0_cn");
		RouterStandIn.setNeedsSetup(true);
		RouterStandIn.setWanLine("PPPoE"); // no Internet until the PPPoE account is set
		StartInitialSettingActivity login = Robolectric.buildActivity(StartInitialSettingActivity.class).setup().get();
		((EditText) login.findViewById(R.id.homenetwork_username)).setText("admin");
		((EditText) login.findViewById(R.id.homenetwork_password)).setText("admin");
		login.findViewById(R.id.home_init_pppoe_login).performClick();
		StandIns.await(login::isFinishing);

		// Wi-Fi only, no account
		InitialSettingStartActivity start = StandIns.next(login, InitialSettingStartActivity.class);
		start.findViewById(R.id.initial_setting_entry_item_wifi).performClick();
		((EditText) start.findViewById(R.id.initial_setting_wifipassword)).setText("longpassword1");
		start.findViewById(R.id.initial_setting_btn_ok).performClick();
		start.confirmDialog.findViewById(R.id.initial_setting_btn_ok).performClick();
		StandIns.await(start::isFinishing);
		assertEquals("longpassword1", RouterStandIn.wifiPassword());

		// the Internet check fails twice, then sends the user to the connection screen
		InitialSettingInternetActivity internet = StandIns.next(start, InitialSettingInternetActivity.class);
		checked(internet, "网络连接异常");
		internet.findViewById(R.id.retry_button).performClick();
		StandIns.await(() -> "重新设置".equals(((TextView) internet.findViewById(R.id.retry_button)).getText().toString()));
		internet.findViewById(R.id.retry_button).performClick();
		Intent next = shadowOf(internet).getNextStartedActivity();
		assertEquals(InitialSettingPPPOEActivity.class.getName(), next.getComponent().getClassName());
		InitialSettingPPPOEActivity wan = Robolectric.buildActivity(InitialSettingPPPOEActivity.class, next).setup()
				.windowFocusChanged(true).get(); // the screen binds its views on focus
		StandIns.await(() -> wan.progressDialog == null); // the connection read (1120)
		wan.findViewById(R.id.layout_connection_type).performClick();
		ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select_list_type);
		types.getAdapter().getView(1, null, types).findViewById(R.id.cell_name_txt).performClick(); // ADSL dial-up
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) wan.findViewById(R.id.et_adsl_username)).setText("user@isp");
		((EditText) wan.findViewById(R.id.et_adsl_adsl_password)).setText("secret");
		wan.findViewById(R.id.btn_next).performClick();
		wan.actionDialog.findViewById(R.id.btn_next).performClick();
		StandIns.await(wan::isFinishing);
		assertEquals("user@isp", RouterStandIn.get("OBJ_ETHWANCPPP_ID", "IGD.WD1.WCD1.WCPPP1", "UserName"));

		InitialSettingInternetActivity done = StandIns.next(wan, InitialSettingInternetActivity.class);
		checked(done, "网络连接正常");
		done.findViewById(R.id.primary_button).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	/** The Internet screen's check (after 15 s) shows that status. */
	static void checked(InitialSettingInternetActivity internet, String status) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		StandIns.await(() -> status.equals(((TextView) internet.findViewById(R.id.status_text)).getText().toString()));
	}
}
