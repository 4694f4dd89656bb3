package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the app's push server (push-server.example): POST
 * /homenet/homenetPushMessage_pushMessage.action (IMEI) hands the phone the oldest message not yet
 * delivered (ReturnCode 200 with PushMessage and IntentModel: 0 open the app, 1 a URL written after
 * "URL:", 2 feedback; 300 with FeedBackMsg for feedback replies), ReturnCode 204 when there is none.
 */
public final class PushService {
	private static final List<Object[]> pending = new ArrayList<Object[]>();
	private static final List<String> delivered = new ArrayList<String>();

	private PushService() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
			synchronized (pending) {
				pending.clear();
				delivered.clear();
			}
		});
		ServerStandIn.on("/homenet/homenetPushMessage_pushMessage.action", request -> {
			synchronized (pending) {
				if (pending.isEmpty()) {
					return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 204));
				}
				Object[] m = pending.remove(0);
				delivered.add(request.param("IMEI") + ": " + m[0]);
				List<?> replies = (List<?>) m[2];
				return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", replies.isEmpty() ? 200 : 300,
						"PushMessage", m[0], "IntentModel", m[1], "FeedBackMsg", replies));
			}
		});
	}

	/** Queues a message for the phones (intentModel 0 app, 1 URL, 2 feedback with its reply texts). */
	public static void push(String message, int intentModel, String... feedbackReplies) {
		synchronized (pending) {
			pending.add(new Object[] {message, intentModel, new ArrayList<Object>(Arrays.asList(feedbackReplies))});
		}
	}

	/** The messages handed out ("IMEI: message"), oldest first. */
	public static List<String> delivered() {
		synchronized (pending) {
			return new ArrayList<String>(delivered);
		}
	}
}
