package stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app store (hnkeeper.example): pages of its app list (ten apps a page), an app's
 * details, the download count (an app's downloadNum in the list), and the apps' APK files under /appstore/file/.
 */
public final class AppStoreService {
	private static final List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();

	private AppStoreService() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
			synchronized (apps) {
				apps.clear();
			}
		});
		ServerStandIn.on("/appStore_list.html", request -> {
			int page = Integer.parseInt(request.param("pageIndex"));
			List<Object> result = new ArrayList<Object>();
			synchronized (apps) {
				for (int i = page * 10; i < Math.min(apps.size(), page * 10 + 10); i++) {
					result.add(apps.get(i));
				}
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("QueryResult", result));
		});
		ServerStandIn.on("/appStore_detail.html", request -> {
			Map<String, Object> app = find(request.param("id"));
			return app == null ? ServerStandIn.Reply.status(404) : ServerStandIn.Reply.json(ServerStandIn.map(
					"longIntroduction", app.get("shortIntroduction"), "advertisingMaplist", new ArrayList<Object>()));
		});
		ServerStandIn.on("/appStore_count.html", request -> {
			Map<String, Object> app = find(request.param("id"));
			if (app == null) {
				return ServerStandIn.Reply.status(404);
			}
			synchronized (apps) {
				app.put("downloadNum", (Integer) app.get("downloadNum") + 1);
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200));
		});
		ServerStandIn.on("/appstore/file/", request -> {
			synchronized (apps) {
				for (Map<String, Object> app : apps) {
					if (request.path.equals("/appstore/file/" + app.get("apkName"))) {
						return ServerStandIn.Reply.bytes(apk(app), "application/vnd.android.package-archive");
					}
				}
			}
			return ServerStandIn.Reply.status(404);
		});
	}

	private static Map<String, Object> find(String id) {
		synchronized (apps) {
			for (Map<String, Object> app : apps) {
				if (String.valueOf(app.get("id")).equals(id)) {
					return app;
				}
			}
		}
		return null;
	}

	/** Puts an app in the store. */
	public static void add(int id, String name, String packageName, String apkName) {
		Map<String, Object> app = new LinkedHashMap<String, Object>(ServerStandIn.map("id", id, "name", name,
				"logoUrl", "http://hnkeeper.example/appstore/logo/" + id + ".png", "size", "1 KB", "downloadNum", 0,
				"shortIntroduction", name + " for your router", "version", "1.0",
				"downloadUrl", "http://hnkeeper.example/appstore/file/" + apkName, "versionCode", 1,
				"packageName", packageName, "apkName", apkName));
		synchronized (apps) {
			apps.add(app);
		}
	}

	/** The bytes served as an app's APK. */
	private static byte[] apk(Map<String, Object> app) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			b.append(app.get("packageName")).append('\n');
		}
		return b.toString().getBytes(StandardCharsets.UTF_8);
	}
}
