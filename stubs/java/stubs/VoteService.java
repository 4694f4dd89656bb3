package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the vote server (vote.example): counts one vote per phone (voteId) for a router
 * model (1 counted, 2 voted already), says whether a phone has voted (200 not yet, 201 voted, with a
 * message), and gives the news: each model with its count, records joined by "###", lines by "&&&".
 */
public final class VoteService {
	private static final Map<String, String> voters = new LinkedHashMap<String, String>();
	private static final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();

	private VoteService() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
			synchronized (counts) {
				voters.clear();
				counts.clear();
			}
		});
		ServerStandIn.on("/homenet/homenetVote_isVoting.action", request -> {
			synchronized (counts) {
				String model = voters.get(request.param("voteId"));
				return model == null ? ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200))
						: ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 201, "msg", "You voted for " + model));
			}
		});
		ServerStandIn.on("/homenet/homenetVote_addVote.action", request -> {
			String voteId = request.param("voteId");
			String model = request.param("brand") + " " + request.param("model");
			synchronized (counts) {
				if (voteId == null || voters.containsKey(voteId)) {
					return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 2));
				}
				voters.put(voteId, model);
				counts.put(model, counts.getOrDefault(model, 0) + 1);
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 1));
		});
		ServerStandIn.on("/homenet/homenetVote_getNews.action", request -> {
			StringBuilder news = new StringBuilder();
			synchronized (counts) {
				for (Map.Entry<String, Integer> e : counts.entrySet()) {
					news.append(news.length() > 0 ? "###" : "").append(e.getKey()).append("&&&").append(e.getValue()).append(" votes");
				}
			}
			return ServerStandIn.Reply.text(news.toString());
		});
	}
}
