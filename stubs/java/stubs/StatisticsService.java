package stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the statistics server (stats.example): keeps every uploaded statistics record
 * (StatisticsReporter posts JSON to /dcs3/DataCollection?cmd=saveData) and every usage event the app
 * reports through SvrWorker (server commands 106, 107, 200-205: POST /homenet/homenetStat_saveEvent.action
 * with Event), so a test can read them back.
 */
public final class StatisticsService {
	private static final List<String> records = new ArrayList<String>();
	private static final List<Integer> events = new ArrayList<Integer>();

	private StatisticsService() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
			synchronized (records) {
				records.clear();
				events.clear();
			}
		});
		ServerStandIn.on("/homenet/homenetStat_saveEvent.action", request -> {
			int event;
			try {
				event = Integer.parseInt(request.param("Event"));
			} catch (NumberFormatException e) {
				return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 400));
			}
			synchronized (records) {
				events.add(event);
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

	/** The usage events reported (server command ids), oldest first. */
	public static List<Integer> events() {
		synchronized (records) {
			return new ArrayList<Integer>(events);
		}
	}

	/** The uploaded records (request bodies), oldest first. */
	public static List<String> records() {
		synchronized (records) {
			return new ArrayList<String>(records);
		}
	}
}
