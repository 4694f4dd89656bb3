package com.zensatra.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.RouterStandIn;
import stubs.StandIns;

/**
 * The security check against the router stand-in (the app's own router: 5009, 5011, 5021, 5517 to
 * read, 5522, 5012, 5022 to fix).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {

	static final String WLAN = "OBJ_WLANCONFIG_ID";
	static final String FW = "OBJ_FW_SECURITY_ID";

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		RouterStandIn.setLoggedIn(true);
		NetAPP app = NetAPP.getInstance();
		app.setLoggedIn(true);
		app.setCpeDevice(true);
		app.setLoginBssid("00:11:22:33:44:55");
		app.setLoginPassword("admin");
	}

	CheckActivity check() {
		CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
		runCheck(activity);
		return activity;
	}

	void runCheck(CheckActivity activity) {
		activity.findViewById(R.id.bt_start_check).performClick();
		assertTrue(activity.isTesting);
		StandIns.await(() -> !activity.isTesting);
	}

	@Test
	public void weakPasswordAndVisibleSsidLowerTheScore() {
		// factory: Wi-Fi "12345678" (weak, 91), admin "admin" (weak, -9), SSID shown (-4),
		// firewall high (0), no access from outside (0)
		CheckActivity activity = check();
		assertEquals("78", activity.scoreText.getText().toString());
		assertEquals(1f, activity.speedRating.getRating(), 0f);
		assertEquals(View.VISIBLE, activity.speedRating.getVisibility());
		assertEquals("显示", activity.latencyLabel.getText().toString());
		assertEquals(5f, activity.stabilityRating.getRating(), 0f);
		assertEquals(78, activity.getSharedPreferences("00:11:22:33:44:55", 0).getInt("TESTSCORE", 0));
	}

	@Test
	public void fixesReachTheRouterAndTheNextCheckScoresHigher() {
		RouterStandIn.put(FW, "IGD", "IsSPI", "0", "IsPsd", "0", "IsWanPing", "1", "IsAnti", "1"); // low
		CheckActivity activity = check();
		assertEquals("72", activity.scoreText.getText().toString()); // 91 - 9 - 4 - 6

		// new Wi-Fi password
		activity.findViewById(R.id.dns_check).performClick();
		StandIns.await(() -> activity.rebootDialog != null && activity.rebootDialog.isShowing());
		android.app.Dialog pin = activity.rebootDialog;
		((EditText) pin.findViewById(R.id.new_pin_edittext)).setText("Abc123.x");
		((EditText) pin.findViewById(R.id.chenck_new_pin_edittext)).setText("Abc123.x");
		pin.findViewById(R.id.changewifipin_ok).performClick();
		StandIns.await(() -> "Abc123.x".equals(RouterStandIn.wifiPassword()) && !activity.isExternalAccessChecking);

		// hide the SSID
		activity.findViewById(R.id.speed_check).performClick();
		StandIns.await(() -> activity.tipDialog != null && activity.tipDialog.isShowing());
		android.app.Dialog hide = activity.tipDialog;
		((SwitchButton) hide.findViewById(R.id.hideornot)).setChecked(false);
		hide.findViewById(R.id.hidessid_ok).performClick();
		StandIns.await(() -> "1".equals(RouterStandIn.get(WLAN, "IGD.LD1.WLAN1", "ESSIDHideEnable")) && !activity.isExternalAccessChecking);

		// firewall high
		activity.findViewById(R.id.stability_check).performClick();
		StandIns.await(() -> activity.wifiDialog != null && activity.wifiDialog.isShowing());
		android.app.Dialog fw = activity.wifiDialog;
		((RadioGroup) fw.findViewById(R.id.firewallgroup)).check(R.id.high_level_fence);
		fw.findViewById(R.id.firewall_ok).performClick();
		StandIns.await(() -> "1".equals(RouterStandIn.get(FW, "IGD", "IsSPI")) && !activity.isExternalAccessChecking);

		runCheck(activity);
		assertEquals("91", activity.scoreText.getText().toString()); // 100 - 9 (admin password)
	}

	/** On a template router (1xxx) the switch is checked while the name shows, and turned off it hides it. */
	@Test
	public void onATemplateRouterTheSwitchTurnedOffHidesTheName() {
		StandIns.logInToTemplateRouter();
		CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
		activity.findViewById(R.id.speed_check).performClick();
		StandIns.await(() -> activity.tipDialog != null && activity.tipDialog.isShowing());
		SwitchButton shown = (SwitchButton) activity.tipDialog.findViewById(R.id.hideornot);
		assertTrue(shown.isChecked());
		shown.setChecked(false);
		activity.tipDialog.findViewById(R.id.hidessid_ok).performClick();
		StandIns.await(() -> "1".equals(RouterStandIn.get(WLAN, "IGD.LD1.WLAN1", "ESSIDHideEnable")) && !activity.isExternalAccessChecking);
	}

	@Test
	public void notLoggedInAsksForLoginInsteadOfChecking() {
		NetAPP.getInstance().setLoggedIn(false);
		CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
		activity.findViewById(R.id.bt_start_check).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isTesting);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals("100", activity.scoreText.getText().toString());
	}

	/** The admin password dialog, closed by a touch outside it, opens again on the next tap. */
	@Test
	public void theAdminPasswordDialogOpensAgainAfterItIsCancelled() {
		CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
		activity.findViewById(R.id.external_access_check).performClick();
		assertTrue(activity.loginDialog.isShowing());
		activity.loginDialog.cancel();
		ShadowLooper.idleMainLooper();
		activity.findViewById(R.id.external_access_check).performClick();
		assertTrue(activity.loginDialog != null && activity.loginDialog.isShowing());
	}

	/** The strength rule the score rests on: 2 for short or one kind, 1 for two kinds, 0 for three. */
	@Test
	public void passwordStrength() {
		CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
		assertEquals(2, activity.passwordStrength("a1.b"));
		assertEquals(2, activity.passwordStrength("abcdefgh"));
		assertEquals(1, activity.passwordStrength("abc123"));
		assertEquals(0, activity.passwordStrength("abc12!"));
		assertEquals(2, activity.passwordStrength(null));
	}
}
