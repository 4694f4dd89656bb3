package stubs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's feedback server (feedback.example): server command 108 (POST
 * /homenet/homenetFeedback_saveFeedback.action with SerialNum, content, contact) stores a feedback
 * (empty content refused with 3000), and GET /homenet/homenetFeedback_getFeedbackUser.action?IMEI=
 * hands the phone the replies the support staff gave to its feedback ({@link #reply}), each reply once.
 */
public final class FeedbackService {
	private static final List<Map<String, Object>> stored = new ArrayList<Map<String, Object>>();
	private static final List<String[]> replies = new ArrayList<String[]>();

	private FeedbackService() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
			synchronized (stored) {
				stored.clear();
				replies.clear();
			}
		});
		ServerStandIn.on("/homenet/homenetFeedback_saveFeedback.action", request -> {
			String content = request.param("content");
			if (content == null || content.isEmpty()) {
				return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 3000));
			}
			synchronized (stored) {
				stored.add(ServerStandIn.map("SerialNum", String.valueOf(request.param("SerialNum")), "content", content,
						"contact", String.valueOf(request.param("contact"))));
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200));
		});
		ServerStandIn.on("/homenet/homenetFeedback_getFeedbackUser.action", request -> {
			List<Object> msgs = new ArrayList<Object>();
			synchronized (stored) {
				for (Iterator<String[]> it = replies.iterator(); it.hasNext(); ) {
					String[] r = it.next();
					if (r[0].equals(request.param("IMEI"))) {
						msgs.add(r[1]);
						it.remove();
					}
				}
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200, "FeedBackMsg", msgs));
		});
	}

	/** The feedback stored so far (SerialNum, content, contact), oldest first. */
	public static List<Map<String, Object>> stored() {
		synchronized (stored) {
			return new ArrayList<Map<String, Object>>(stored);
		}
	}

	/** The support staff answer the feedback of the phone with this serial number. */
	public static void reply(String serialNum, String text) {
		synchronized (stored) {
			boolean asked = false;
			for (Map<String, Object> f : stored) {
				asked |= serialNum.equals(f.get("SerialNum"));
			}
			if (!asked) {
				throw new IllegalStateException("no feedback from " + serialNum);
			}
			replies.add(new String[] {serialNum, text});
		}
	}
}
