package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the template server (templates.example): the template check (server commands 102/104,
 * POST /homenet/smart_checkTemplate.action with NeType/NeVersion) answers 200 with the template's link
 * for a model it holds, 3006 for a model it has none for; the template files are served under
 * /homenet/template/ (commands 103/105). It holds the template the project ships
 * (src/main/res/raw/routerlist.xml) for model HR100. Like the real server it
 * serves the files DES-encrypted (the template file format the app reads: DES/ECB/PKCS5, 8-byte key).
 */
public final class TemplateService {
	private static final Map<String, String> templates = new LinkedHashMap<String, String>();
	private static final List<String> downloads = new ArrayList<String>();

	private TemplateService() {
	}

	static void register() {
		ServerStandIn.onReset(TemplateService::clear);
		clear();
		ServerStandIn.on("/homenet/smart_checkTemplate.action", request -> {
			String model = request.param("NeType");
			synchronized (TemplateService.class) {
				if (model == null || !templates.containsKey(model)) {
					return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 3006));
				}
				return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200,
						"TempURL", "http://templates.example/homenet/template/" + model + "/v1.xml"));
			}
		});
		ServerStandIn.on("/homenet/template/", request -> {
			String[] parts = request.path.split("/");
			String model = parts.length > 3 ? parts[3] : null;
			synchronized (TemplateService.class) {
				String xml = model == null ? null : templates.get(model);
				if (xml == null) {
					return ServerStandIn.Reply.status(404);
				}
				downloads.add(request.path);
				return ServerStandIn.Reply.bytes(encrypt(xml.getBytes(StandardCharsets.UTF_8)), "application/octet-stream");
			}
		});
	}

	/** A template file as the app stores and reads it: DES with the app's default 8-byte key. */
	private static byte[] encrypt(byte[] xml) {
		try {
			javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
			des.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
					"CHANGEME".getBytes(StandardCharsets.US_ASCII), "DES"));
			return des.doFinal(xml);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException("DES", e);
		}
	}

	private static synchronized void clear() {
		templates.clear();
		downloads.clear();
		templates.put("HR100", shipped());
	}

	/** The template the project ships (src/main/res/raw/routerlist.xml). */
	private static String shipped() {
		try {
			return new String(Files.readAllBytes(Paths.get("src/main/res/raw/routerlist.xml")), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("the shipped template src/main/res/raw/routerlist.xml", e);
		}
	}

	/** The template files the app downloaded (paths), oldest first. */
	public static synchronized List<String> downloads() {
		return new ArrayList<String>(downloads);
	}
}
