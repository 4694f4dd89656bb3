package stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the public web sites the network diagnosis fetches to learn whether the Internet is
 * reachable (NetworkChecker: www.qq.com, www.taobao.com, www.sina.com.cn, www.jd.com, which stubs/hosts
 * maps to this machine): each answers its home page, which names the site. {@link #visits()} lists the
 * sites fetched since the last reset.
 */
public final class PublicSites {
	private static final List<String> visits = new ArrayList<String>();

	private PublicSites() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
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
			String site = request.host.substring(4);
			return ServerStandIn.Reply.html("<html><head><title>" + site + "</title></head><body><a href=\"http://"
					+ request.host + "/\">" + site + "</a></body></html>");
		});
	}

	public static List<String> visits() {
		synchronized (visits) {
			return new ArrayList<String>(visits);
		}
	}
}
