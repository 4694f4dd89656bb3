package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.RouterStandIn;
import stubs.StandIns;

/**
 * Router login with the account saved for the router: the app's own router through CommandDispatcher,
 * CpeRouterHandler and WebdAdapter (XML-RPC), a template router through LoginHandler and its template.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
	private final List<Integer> told = new ArrayList<Integer>();
	private Activity activity;
	private Handler screen;

	@Before
	public void setUp() {
		StandIns.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		screen = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				told.add(msg.what);
			}
		};
	}

	private void loginWith(String password) {
		NetAPP.getInstance().setLoginId("admin");
		NetAPP.getInstance().setLoginPassword(password);
		LoginManager.saveUserLoginInfo();
		NetAPP.getInstance().setLoginPassword(null);
		new LoginManager(activity, screen).checkAutoLogin();
	}

	@Test
	public void ownRouterLoginOpensTheSessionAndTellsTheScreen() {
		loginWith("admin");
		StandIns.waitFor(() -> told.contains(5501));
		assertTrue(NetAPP.getInstance().isLoggedIn());
		assertTrue(RouterStandIn.loggedIn());
		assertEquals("admin", NetAPP.getInstance().getLoginPassword());
		// the Wi-Fi password was read after the login (5009)
		assertEquals("12345678", NetAPP.getInstance().getWifiPassword());
	}

	@Test
	public void ownRouterRefusesAWrongPassword() {
		loginWith("wrong");
		StandIns.await(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(NetAPP.getInstance().isLoggedIn());
		assertFalse(RouterStandIn.loggedIn());
		assertTrue(told.isEmpty());
	}

	@Test
	public void templateRouterLoginRunsItsTemplate() {
		RouterStandIn.setTemplateModel(true);
		loginWith("admin");
		StandIns.waitFor(() -> told.contains(5501));
		assertEquals("HR100", RouterConfig.getNetType());
		assertEquals("V1.0.2", RouterConfig.getNerVersion());
		assertTrue(NetAPP.getInstance().isLoggedIn());
		assertEquals("12345678", NetAPP.getInstance().getWifiPassword());
	}

	@Test
	public void templateRouterRefusesAWrongPassword() {
		RouterStandIn.setTemplateModel(true);
		loginWith("wrong");
		StandIns.await(() -> "用户名或密码错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(NetAPP.getInstance().isLoggedIn());
		assertTrue(told.isEmpty());
	}
}
