package stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the app store (hnkeeper.example): pages of its app list (ten apps a page), an app's
 * details (POST: its long introduction and its screenshots' addresses, the advertisingMaplist), the
 * download count (an app's downloadNum in the list), which both a download from the details
 * (/appStore_count.html) and one from a list row (a GET of the app's detail address) raise, the apps'
 * APK files under /appstore/file/, and their logos and screenshots under /appstore/image/: small PNGs
 * of one plain colour each, drawn here.
 */
public final class AppStoreService {
	private static final List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
	private static final Map<String, byte[]> images = new HashMap<String, byte[]>();

	private AppStoreService() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
			synchronized (apps) {
				apps.clear();
				images.clear();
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
			if (app == null || "GET".equals(request.method)) {
				return count(app); // a list row's download requests the detail address (ClickReporter)
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("longIntroduction", app.get("longIntroduction"),
					"advertisingMaplist", app.get("advertisingMaplist")));
		});
		ServerStandIn.on("/appStore_count.html", request -> count(find(request.param("id"))));
		ServerStandIn.on("/appstore/image/", request -> {
			synchronized (apps) {
				byte[] png = images.get(request.path);
				return png == null ? ServerStandIn.Reply.status(404) : ServerStandIn.Reply.bytes(png, "image/png");
			}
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

	private static ServerStandIn.Reply count(Map<String, Object> app) {
		if (app == null) {
			return ServerStandIn.Reply.status(404);
		}
		synchronized (apps) {
			app.put("downloadNum", (Integer) app.get("downloadNum") + 1);
		}
		return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200));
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

	/** Puts an app in the store, with its logo and two screenshots, each of its own colour. */
	public static void add(int id, String name, String packageName, String apkName, String longIntroduction) {
		String image = "/appstore/image/" + id;
		Map<String, Object> app = new LinkedHashMap<String, Object>(ServerStandIn.map("id", id, "name", name,
				"logoUrl", "http://hnkeeper.example" + image + "_logo.png", "size", "1 KB", "downloadNum", 0,
				"shortIntroduction", name + " for your router", "version", "1.0",
				"downloadUrl", "http://hnkeeper.example/appstore/file/" + apkName, "versionCode", 1,
				"packageName", packageName, "apkName", apkName, "longIntroduction", longIntroduction,
				"advertisingMaplist", Arrays.asList("http://hnkeeper.example" + image + "_1.png",
						"http://hnkeeper.example" + image + "_2.png")));
		synchronized (apps) {
			apps.add(app);
			images.put(image + "_logo.png", png(48, 48, Color.getHSBColor(id * 0.15f, 0.7f, 0.8f)));
			images.put(image + "_1.png", png(120, 200, Color.getHSBColor(id * 0.15f + 0.3f, 0.5f, 0.9f)));
			images.put(image + "_2.png", png(120, 200, Color.getHSBColor(id * 0.15f + 0.6f, 0.5f, 0.9f)));
		}
	}

	/** How often the app was downloaded. */
	public static int downloads(int id) {
		synchronized (apps) {
			return (Integer) find(String.valueOf(id)).get("downloadNum");
		}
	}

	/** A PNG of width x height pixels, all of one colour. */
	private static byte[] png(int width, int height, Color colour) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, colour.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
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
