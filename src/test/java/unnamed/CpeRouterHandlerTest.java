package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.RouterStandIn;
import stubs.StandIns;

/**
 * The router's refusals reach the screens' MapCallback as CommandResult codes (9702 not logged in, 9701
 * timed out), which the screens answer with a new login.
 */
@RunWith(RobolectricTestRunner.class)
public class CpeRouterHandlerTest {
	private final List<CommandResult> results = new ArrayList<CommandResult>();
	private final MapCallback callback = new MapCallback() {
		@Override
		public void onResult(int code, CommandResult result) {
			results.add(result);
		}
	};

	@Before
	public void setUp() {
		StandIns.start();
	}

	private CommandResult send(int cmd, HashMap<String, String> params) {
		results.clear();
		CommandDispatcher.getInstance().sendMapCommand((Activity) null, cmd, params, callback);
		StandIns.waitFor(() -> !results.isEmpty());
		return results.get(0);
	}

	@Test
	public void expiredAndMissingSessionsComeBackAsTheirCodes() {
		CommandResult notLoggedIn = send(5009, null);
		assertFalse(notLoggedIn.success);
		assertEquals(9702, notLoggedIn.resultCode);
		RouterStandIn.setLoggedIn(true);
		RouterStandIn.expireSession();
		assertEquals(9701, send(5009, null).resultCode);
	}

	@Test
	public void aLanWithOnlyWifiDevicesStillListsThemFromThePortTables() {
		RouterStandIn.setLoggedIn(true);
		RouterStandIn.addDevice("phone", "3C:5A:B4:00:00:02", "127.0.0.6", "WLAN1");
		RouterInfoStore.connected = false;
		CommandResult list = send(5513, null); // no wired device: the wired table answers empty
		assertTrue(list.success);
		assertTrue(RouterInfoStore.connected); // the per-device rates rest on it
		assertEquals(1, list.rows.size());
	}
}
