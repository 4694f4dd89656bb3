package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zensatra.os.NetAPP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.RouterStandIn;
import stubs.StandIns;

/**
 * The own-router login dialog (5000, 5001, 5009) against the router stand-in: the login typed once
 * is saved per BSSID in userlogin.properties and used again without a dialog on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterLoginManagerTest {

	private Activity host;
	private RouterInfo2 result;

	@Before
	public void setUp() {
		StandIns.start();
		host = Robolectric.setupActivity(Activity.class);
	}

	@Test
	public void typedLoginIsSavedAndUsedAgainOnNextStart() {
		RouterLoginManager first = login();
		StandIns.await(() -> first.loginDialog != null);
		first.usernameField.setText("admin");
		first.passwordField.setText("admin");
		first.loginDialog.findViewById(R.id.home_sub_gateway_loginbutton).performClick();
		StandIns.await(() -> result != null);
		assertTrue(result.connected);
		assertEquals(RouterStandIn.wifiPassword(), result.passwordText);

		// next start: app and router logged out again, nothing typed
		NetAPP.getInstance().setLoggedIn(false);
		RouterStandIn.setLoggedIn(false);
		result = null;
		RouterLoginManager second = login();
		StandIns.await(() -> result != null);
		assertTrue(result.connected);
		assertNull(second.loginDialog);
		assertTrue(RouterStandIn.loggedIn());
	}

	@Test
	public void wrongPasswordIsRefused() {
		RouterLoginManager first = login();
		StandIns.await(() -> first.loginDialog != null);
		first.passwordField.setText("wrong");
		first.loginDialog.findViewById(R.id.home_sub_gateway_loginbutton).performClick();
		StandIns.await(() -> result != null);
		assertFalse(result.connected);
		assertFalse(NetAPP.getInstance().isLoggedIn());
		assertFalse(RouterStandIn.loggedIn());
		assertFalse(first.loadSavedCredentials());
	}

	private RouterLoginManager login() {
		RouterLoginManager manager = new RouterLoginManager(host, new LoginResultCallback() {
			public void onLoginResult(RouterInfo2 info) {
				result = info;
			}
		});
		manager.startLogin();
		return manager;
	}
}
