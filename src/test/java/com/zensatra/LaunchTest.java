package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensatra.applock.AppLockBaseActivity;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.HomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.RouterStandIn;
import stubs.SpeedService;
import stubs.StandIns;
import unnamed.SpeedServer;

/** The start: lock gate, splash, first-run guide, home and its quick speed test, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		StandIns.start();
		SpeedServer.host = SpeedService.HOST;
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().visible().get();
	}

	/** Waits (bounded) until the activity opens the next screen, which must be of the class given;
	 * the router's replies come from a background thread in real time. */
	private static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
			next = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull("nothing opened after " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	/** Idles the main looper while the background work runs, until the condition holds (at most 10 s). */
	private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	private static String texts(View v) {
		StringBuilder all = new StringBuilder();
		if (v instanceof TextView) {
			all.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return all.toString();
	}

	@Test
	public void aFirstRunPassesTheGuideToHomeAndASecondRunGoesStraightHome() throws InterruptedException {
		AppStartActivity splash = next(start(AppLockBaseActivity.class, null), AppStartActivity.class);
		GuideActivity guide = next(splash, GuideActivity.class);
		guide.findViewById(R.id.h_guide_close).performClick();
		TextView internet = next(guide, HomeActivity.class).findViewById(R.id.text_detail);
		await(() -> "Internet已连接".equals(internet.getText().toString())); // the public sites answer

		RouterStandIn.setWanLine(null); // the line is pulled: no WAN connection up
		HomeActivity home = next(next(start(AppLockBaseActivity.class, null), AppStartActivity.class), HomeActivity.class);
		await(() -> "Internet未连接".equals(((TextView) home.findViewById(R.id.text_detail)).getText().toString()));
	}

	@Test
	public void onARouterThatNeedsSetupTheWizardSetsPppoeAndWifiAndEndsOnItsResult() throws InterruptedException {
		RouterStandIn.setNeedsSetup(true);
		RouterStandIn.setWanLine("PPPoE");
		AppStartActivity splash = next(start(AppLockBaseActivity.class, null), AppStartActivity.class);
		GuideActivity guide = next(splash, GuideActivity.class);
		await(() -> NetAPP.getInstance().isRouterConnected()); // the splash's router detection
		guide.findViewById(R.id.h_guide_close).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertTrue(texts(offer.getWindow().getDecorView()).contains("您第一次使用该路由器，请进行初始化配置"));
		offer.findViewById(R.id.button1).performClick();

		InitialSettingLogin login = next(guide, InitialSettingLogin.class);
		InitialSettingTest.type(login, R.id.setting_login_username_edit, "admin");
		InitialSettingTest.type(login, R.id.setting_login_password_edit, "admin");
		login.findViewById(R.id.setting_check_action_button_2).performClick();
		InitialSettingActivity wan = next(login, InitialSettingActivity.class);
		await(() -> wan.detectState == 1); // the router detected its PPPoE line
		InitialSettingTest.type(wan, R.id.usernameEdit, "user@isp");
		InitialSettingTest.type(wan, R.id.passwordEdit, "secret");
		wan.findViewById(R.id.nextButton).performClick();
		InitialSettingNextActivity wifi = next(wan, InitialSettingNextActivity.class);
		String ppp = RouterStandIn.instances("OBJ_ETHWANCPPP_ID").get(0);
		assertEquals("user@isp", RouterStandIn.get("OBJ_ETHWANCPPP_ID", ppp, "UserName"));
		assertEquals("secret", RouterStandIn.get("OBJ_ETHWANCPPP_ID", ppp, "Password"));
		InitialSettingTest.type(wifi, R.id.ssid_info, "KidsHome");
		InitialSettingTest.type(wifi, R.id.wifi_password, "longpassword1");
		wifi.findViewById(R.id.nextbutton).performClick();

		InitialSettingFinalActivity last = next(wifi, InitialSettingFinalActivity.class);
		assertEquals("KidsHome", RouterStandIn.wifiName());
		assertEquals("longpassword1", RouterStandIn.wifiPassword());
		TextView result = last.findViewById(R.id.setting_final_statusTxt);
		await(() -> "网络连接正常".equals(result.getText().toString())); // the PPPoE connection is up
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a layout pass with the result shown
		assertTrue(last.findViewById(R.id.setting_final_description_textview).getBottom() > 0);
	}

	/** Pulls the home speedometer down the way a finger does. */
	private static void pull(HomeActivity home) {
		View pull = home.findViewById(R.id.refresh_view);
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 2010; y += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 2010, 0));
	}

	@Test
	public void theHomeSpeedometerShowsTheRateMeasuredFromTheSpeedTestFile() throws InterruptedException {
		HomeActivity home = start(HomeActivity.class, null);
		await(() -> HomeActivity.isSpeedRunning(home)); // the reachability check of onResume
		pull(home);
		TextView message = home.findViewById(R.id.speed_message);
		await(() -> message.getText().toString().contains("网速超过"));
		assertTrue(SpeedService.downloadedBytes() > 0);
	}

	@Test
	public void withoutANetworkThePullFailsAndDownloadsNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeActivity home = start(HomeActivity.class, null);
		pull(home);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(home.getString(R.string.refresh_fail),
				((TextView) home.findViewById(R.id.state_tv)).getText().toString());
		assertEquals(0, SpeedService.downloadedBytes());
	}
}
