package stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the statistics server (stats.example): keeps every uploaded statistics record
 * (StatisticsReporter posts JSON to /dcs3/DataCollection?cmd=saveData), so a test can read them back, and
 * takes the usage events the app reports through SvrWorker (server commands 106, 107, 200-205: POST
 * /homenet/homenetStat_saveEvent.action with a numeric Event).
 */
public final class StatisticsService {
	private static final List<String> records = new ArrayList<String>();

	private StatisticsService() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
			synchronized (records) {
				records.clear();
			}
		});
		ServerStandIn.on("/homenet/homenetStat_saveEvent.action", request -> {
			try {
				Integer.parseInt(request.param("Event"));
			} catch (NumberFormatException e) {
				return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 400));
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200));
		});
		ServerStandIn.on("/dcs3/DataCollection", request -> {
			if (!"saveData".equals(request.param("cmd")) || request.body.length == 0) {
				return ServerStandIn.Reply.status(400);
			}
			synchronized (records) {
				records.add(request.bodyText());
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200));
		});
	}

	/** The uploaded records (request bodies), oldest first. */
	public static List<String> records() {
		synchronized (records) {
			return new ArrayList<String>(records);
		}
	}
}
