package stubs;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the public web sites on the Internet that the app fetches or pings to learn whether the
 * Internet is reachable (home and the setup screens: www.baidu.com, www.vendor.example; the network
 * diagnosis' NetworkChecker: www.qq.com, www.taobao.com, www.sina.com.cn, www.jd.com, and its ping host
 * pinghost.example, which stubs/bin/ping connects to), which stubs/hosts
 * maps to 127.0.0.4: each answers its home page, which names the site. They are there only while the
 * router stand-in has its WAN connection up ({@link RouterStandIn#wanUp()}); else nothing listens at that
 * address and a connection is refused, as with the line down. {@link #visits()} lists the sites fetched
 * since the last reset.
 */
public final class PublicSites {
	public static final String HOST = "127.0.0.4";
	/** the key under which the listening server is kept (ServerStandIn.listen) */
	private static final String KEY = "stubs.PublicSites";
	private static final List<String> visits = new ArrayList<String>();

	private PublicSites() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
			synchronized (visits) {
				visits.clear();
			}
		});
	}

	/** Listens while the Internet is up, and stops listening (connections refused) while it is down. */
	static synchronized void follow(boolean up) {
		Object server = System.getProperties().get(KEY);
		if (up && server == null) {
			ServerStandIn.listen(HOST, ServerStandIn.PORT, KEY, request -> {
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
		} else if (!up && server != null) {
			System.getProperties().remove(KEY);
			((HttpServer) server).stop(0);
		}
	}

	public static List<String> visits() {
		synchronized (visits) {
			return new ArrayList<String>(visits);
		}
	}
}
