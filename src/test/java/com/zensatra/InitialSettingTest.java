package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.RouterStandIn;
import stubs.StandIns;

/**
 * The own-router setup wizard's refusals and the WAN setting screen against the router stand-in
 * (5001 login, 5524/5525 detection, 5503 PPPoE, 5514 + 5506 DHCP, 5521 Wi-Fi); LaunchTest runs the wizard from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialSettingTest {

	static final String PPP = "OBJ_ETHWANCPPP_ID";
	static final String IPWAN = "OBJ_ETHWANCIP_ID";

	@Before
	public void setUp() {
		StandIns.start();
		RouterStandIn.setWanLine("PPPoE");
	}

	@Test
	public void wanScreenReplacesPppoeWithDhcp() {
		RouterStandIn.setLoggedIn(true);
		RouterStandIn.put(PPP, "IGD.WD1.WCD1.WCPPP1", "WANCName", "WRT", "UserName", "user@isp", "Password", "secret");
		RouterStandIn.setWanLine("DHCP");
		InitialSettingAnotherBackupActivity wan = Robolectric.buildActivity(InitialSettingAnotherBackupActivity.class).setup().get();
		wan.detectDelay = 0;
		StandIns.await(() -> wan.detectState == 0);
		wan.findViewById(R.id.setting_check_action_button_2).performClick();
		StandIns.await(wan::isFinishing);
		// the PPPoE connection is gone, a DHCP one was added next to the factory one
		assertTrue(RouterStandIn.instances(PPP).isEmpty());
		assertEquals(2, RouterStandIn.instances(IPWAN).size());
		assertEquals("DHCP", RouterStandIn.get(IPWAN, RouterStandIn.instances(IPWAN).get(1), "Addressingtype"));
	}

	@Test
	public void emptyPppoeAccountAndWrongAdminPasswordAreRefused() {
		InitialSettingLogin login = Robolectric.buildActivity(InitialSettingLogin.class).setup().get();
		type(login, R.id.setting_login_username_edit, "admin");
		type(login, R.id.setting_login_password_edit, "wrong");
		login.findViewById(R.id.setting_check_action_button_2).performClick();
		StandIns.await(() -> "登录失败，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(RouterStandIn.loggedIn());

		RouterStandIn.setLoggedIn(true);
		InitialSettingActivity wan = Robolectric.buildActivity(InitialSettingActivity.class).setup().get();
		wan.retryDelay = 0;
		StandIns.await(() -> wan.detectState == 1);
		type(wan, R.id.usernameEdit, "");
		type(wan, R.id.passwordEdit, "secret");
		wan.findViewById(R.id.nextButton).performClick();
		StandIns.await(() -> "宽带账号或 密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wan.progressDialog.isShowing()); // nothing was sent
		assertFalse(wan.isFinishing());
		assertTrue(RouterStandIn.instances(PPP).isEmpty());
	}

	@Test
	public void aWifiSettingTheRouterRefusesDoesNotGoOn() {
		RouterStandIn.setLoggedIn(true);
		RouterStandIn.expireSession(); // the router answers 9701
		InitialSettingNextActivity wifi = Robolectric.buildActivity(InitialSettingNextActivity.class).setup().get();
		type(wifi, R.id.ssid_info, "KidsHome");
		type(wifi, R.id.wifi_password, "longpassword1");
		wifi.findViewById(R.id.nextbutton).performClick();
		StandIns.await(() -> "WiFi设置错误，请重新设置".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wifi.progressDialog.isShowing());
		assertNull(shadowOf(wifi).getNextStartedActivity());
		assertFalse("KidsHome".equals(RouterStandIn.wifiName()));
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
