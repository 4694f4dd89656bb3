package com.zensatra.initialsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatra.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.RouterStandIn;
import stubs.StandIns;

/**
 * The setup wizard for routers of other makes logs in through LoginHandler and the template of the
 * stand-in's model (1000 welcome, 1001 login), then sets PPPoE through it (1238).
 */
@RunWith(RobolectricTestRunner.class)
public class StartInitialSettingActivityTest {

	@Before
	public void setUp() {
		StandIns.start();
		RouterStandIn.setTemplateModel(true);
	}

	@Test
	public void logsInAndSetsPppoeThroughTheTemplateAndShowsTheInternetResult() {
		RouterStandIn.setNeedsSetup(true);
		RouterStandIn.setWanLine("PPPoE"); // no Internet until the PPPoE account is set
		StartInitialSettingActivity start = Robolectric.buildActivity(StartInitialSettingActivity.class).setup().get();
		((EditText) start.findViewById(R.id.homenetwork_username)).setText("admin");
		((EditText) start.findViewById(R.id.homenetwork_password)).setText("admin");
		start.findViewById(R.id.home_init_pppoe_login).performClick();
		StandIns.waitFor(start::isFinishing);
		assertTrue(RouterStandIn.loggedIn());

		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(InitialTPSettingPPPOEActivity.class.getName(), next.getComponent().getClassName());
		InitialTPSettingPPPOEActivity wan = Robolectric.buildActivity(InitialTPSettingPPPOEActivity.class, next).setup()
				.windowFocusChanged(true).get(); // the screen binds its views on focus
		((EditText) wan.findViewById(R.id.edt_dialog_user_name)).setText("user@isp");
		((EditText) wan.findViewById(R.id.edt_dialog_user_password)).setText("secret");
		wan.findViewById(R.id.btn_dialog_setting).performClick();
		wan.actionDialog.findViewById(R.id.btn_dialog_setting).performClick();
		StandIns.await(wan::isFinishing);
		assertEquals("user@isp", RouterStandIn.get("OBJ_ETHWANCPPP_ID", "IGD.WD1.WCD1.WCPPP1", "UserName"));
		assertEquals("secret", RouterStandIn.get("OBJ_ETHWANCPPP_ID", "IGD.WD1.WCD1.WCPPP1", "Password"));

		InitialSettingWiFiActivity wifi = StandIns.next(wan, InitialSettingWiFiActivity.class);
		((EditText) wifi.findViewById(R.id.password)).setText("longpassword1");
		wifi.findViewById(R.id.next).performClick();
		StandIns.await(wifi::isFinishing);
		assertEquals("longpassword1", RouterStandIn.wifiPassword());

		InitialSettingInternetActivity internet = StandIns.next(wifi, InitialSettingInternetActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the check starts after 15 s
		TextView status = internet.findViewById(R.id.status_text);
		StandIns.await(() -> "网络连接正常".equals(status.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass with the result shown
		assertTrue(internet.findViewById(R.id.preparing_message).getBottom() > 0);
	}

	@Test
	public void wrongAdminPasswordIsRefused() {
		StartInitialSettingActivity start = Robolectric.buildActivity(StartInitialSettingActivity.class).setup().get();
		((EditText) start.findViewById(R.id.homenetwork_username)).setText("admin");
		((EditText) start.findViewById(R.id.homenetwork_password)).setText("wrong");
		start.findViewById(R.id.home_init_pppoe_login).performClick();
		String refused = "\u5bc6\u7801\u9519\u8bef\uff0c\u5efa\u8bae\u8f93\u51656-15\u4f4d\u5b57\u7b26\u4f5c\u4e3a\u521d\u59cb\u5bc6\u7801\uff01";
		StandIns.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(start.isFinishing());
		assertFalse(RouterStandIn.loggedIn());
	}
}
