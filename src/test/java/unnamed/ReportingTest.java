package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ServerStandIn;
import stubs.StandIns;
import stubs.StatisticsService;

/** The app-wide reports: errors and statistics to the statistics server, and the failure count of the fuzzy match. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

	@Test
	public void errorReportAndStatisticsReachTheStatisticsServer() throws Exception {
		ServerStandIn.start();
		ServerStandIn.reset();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("device_type:", "H108N-test");
		new ExceptionReporter().report(23, data);
		String error = awaitRecord("H108N-test");
		assertTrue(error, error.contains("ErrorCode=23"));

		StatisticManager stats = StatisticManager.getInstance();
		stats.setStatText(1030, "Android");
		stats.countHit(1019);
		stats.countHit(1019);
		ArrayList<NameValuePair> infos = new ArrayList<NameValuePair>();
		infos.add(new BasicNameValuePair("StatContent", stats.buildStatString()));
		stats.sendStats(infos);
		String stat = awaitRecord("StatContent=");
		assertTrue(stat, stat.contains("1019%22%3A2"));
		// once the server has the counts, counting starts again; the texts stay
		StandIns.waitFor(() -> !stats.buildStatString().contains("1019"));
		assertTrue(stats.buildStatString().contains("\"1030\":\"Android\""));
		assertFalse(stats.buildStatString().contains("1019"));
	}

	@Test
	public void functionFailingOftenOnTheRouterCountsAsUnsupported() {
		FuzzyMatchCollector fuzzy = FuzzyMatchCollector.getInstance();
		fuzzy.saveSession("00:11:22:33:44:55");
		fuzzy.saveData(4, "E");
		fuzzy.saveData(4, "E");
		assertFalse(fuzzy.isErrorFrequent(4));
		fuzzy.saveData(4, "E");
		fuzzy.saveData(6, "Y");
		assertTrue(fuzzy.isErrorFrequent(4));
		assertFalse(fuzzy.isErrorFrequent(6));
		// another router starts with its own count
		fuzzy.saveSession("66:77:88:99:AA:BB");
		assertFalse(fuzzy.isErrorFrequent(4));
	}

	private static String awaitRecord(String part) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			List<String> records = StatisticsService.records();
			for (String r : records) {
				if (r.contains(part)) {
					return r;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no record with " + part + " in " + StatisticsService.records());
	}
}
