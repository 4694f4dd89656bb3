package stubs;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the app's update server (update.example): the version check (server command 100,
 * POST /homenet/homenetVersion_checkVersion.action with TerminalVer) answers from the version published
 * here (3003 update offered, 3004 update required, 3002 up to date) with the download link, and the new
 * version's file is served under /homenet/file/ (command 101). The share screen's download page
 * (share.example/homenet/downAPP.jsp) links to that file.
 */
public final class UpdateService {
	private static String latest;
	private static boolean forced;
	private static String notes;

	private UpdateService() {
	}

	static void register() {
		ServerStandIn.onReset(UpdateService::clear);
		clear();
		ServerStandIn.on("/homenet/homenetVersion_checkVersion.action", request -> {
			String version = request.param("TerminalVer");
			synchronized (UpdateService.class) {
				if (latest == null || version == null || compare(version, latest) >= 0) {
					return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 3002));
				}
				return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", forced ? 3004 : 3003,
						"TermianlVerLink", link(), "TermianlVerInfo", notes));
			}
		});
		ServerStandIn.on("/homenet/downAPP.jsp", request -> {
			synchronized (UpdateService.class) {
				return ServerStandIn.Reply.html("<html><body>" + (latest == null ? "暂无可下载的版本"
						: "<a href=\"" + link() + "\">下载 " + latest + "</a>") + "</body></html>");
			}
		});
		ServerStandIn.on("/homenet/file/", request -> {
			synchronized (UpdateService.class) {
				if (latest == null || !request.path.equals("/homenet/file/" + fileName())) {
					return ServerStandIn.Reply.status(404);
				}
				return ServerStandIn.Reply.bytes(("package " + latest).getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
			}
		});
	}

	private static synchronized void clear() {
		latest = null;
		forced = false;
		notes = null;
	}

	/** Publishes a new version of the app (forced: the update is required). */
	public static synchronized void publish(String version, boolean required, String releaseNotes) {
		latest = version;
		forced = required;
		notes = releaseNotes;
	}

	private static String fileName() {
		return "app-" + latest + ".apk";
	}

	private static String link() {
		return "http://update.example/homenet/file/" + fileName();
	}

	/** Compares dotted version numbers ("1.2.10" > "1.2.9"). */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0;
			int q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int num(String s) {
		String d = s.replaceAll("[^0-9]", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}
}
