package stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the public web sites the network diagnosis fetches to learn whether the Internet is
 * reachable (NetworkChecker: www.qq.com, www.taobao.com, www.sina.com.cn, www.jd.com, which stubs/hosts
 * maps to this machine): each answers its home page, which names the site. {@link #visits()} lists the
 * sites fetched since the last reset. {@link #setReachable(boolean)} false: the Internet is gone (as when the
 * router in between is down), every site answers 503.
 */
public final class PublicSites {
	private static final List<String> visits = new ArrayList<String>();
	private static volatile boolean reachable = true;

	private PublicSites() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
			reachable = true;
			synchronized (visits) {
				visits.clear();
			}
		});
		ServerStandIn.on("/", request -> {
			if (request.host == null || !request.host.startsWith("www.")) {
				return ServerStandIn.Reply.status(404);
			}
			synchronized (visits) {
				visits.add(request.host);
			}
			if (!reachable) {
				return ServerStandIn.Reply.status(503);
			}
			String site = request.host.substring(4);
			return ServerStandIn.Reply.html("<html><head><title>" + site + "</title></head><body><a href=\"http://"
					+ request.host + "/\">" + site + "</a></body></html>");
		});
	}

	public static void setReachable(boolean up) {
		reachable = up;
	}

	public static List<String> visits() {
		synchronized (visits) {
			return new ArrayList<String>(visits);
		}
	}
}
