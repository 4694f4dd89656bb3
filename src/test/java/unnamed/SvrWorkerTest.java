package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;
import stubs.UpdateService;

/**
 * Server command 100 (version check) through CommandDispatcher and SvrWorker to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SvrWorkerTest {
	private final List<ListResponse> answers = new ArrayList<ListResponse>();
	private final ListCallback callback = new ListCallback() {
		@Override
		public void onResult(int code, ListResponse response) {
			if (code == 100) {
				answers.add(response);
			}
		}
	};

	@Before
	public void setUp() {
		StandIns.start();
	}

	@Test
	public void versionCheckOffersTheNewVersion() {
		UpdateService.publish("2.0", false, "faster");
		CommandDispatcher.getInstance().sendPairCommand((Activity) null, 100, null, callback);
		StandIns.waitFor(() -> !answers.isEmpty());
		ListResponse r = answers.get(0);
		assertTrue(r.success);
		assertEquals(3003, r.errorCode);
		assertEquals("http://update.example/homenet/file/app-2.0.apk", r.pairs.get(0).getValue());
		assertEquals("faster", r.pairs.get(1).getValue());
		assertEquals("1.0", UpdateService.checks().get(0));
	}

	@Test
	public void versionCheckWhenUpToDateIsNoUpdate() {
		CommandDispatcher.getInstance().sendPairCommand((Activity) null, 100, null, callback);
		StandIns.waitFor(() -> !answers.isEmpty());
		assertFalse(answers.get(0).success);
		assertEquals(3002, answers.get(0).errorCode);
	}
}
