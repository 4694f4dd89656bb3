package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the template server (templates.example): the template check (server commands 102/104,
 * POST /homenet/smart_checkTemplate.action with NeType/NeVersion) answers 200 with the link of the model's
 * template for a model it holds, 3006 for a model it has none for; the template files are served under
 * /homenet/template/ (commands 103/105) as flags-v1.jar, which the app keeps as model-version-flags-v1.jar:
 * flags are the basic template's number and one digit per feature template merged in (speed control,
 * real-time rate, WAN setting). It holds the template the project ships (src/main/res/raw/routerlist.xml) for
 * model HR100 and, as the same admin pages under their own names, for the other models of that family the
 * router stand-in presents (Tenda of maker TENDA; TPX1 of maker TPLINK, basic template TP02 with real-time
 * rates merged in); the basic template HR01 (those commands for any model: Device "routername") that the
 * smart match fetches; and the feature templates TP1 for speed control and for WAN setting (the shipped rule
 * list 1127 and WAN page 1136 commands). Like the real server it serves the files DES-encrypted (the template
 * file format the app reads: DES/ECB/PKCS5, 8-byte key), and keeps a template that the smart match uploads as
 * its model's template from then on.
 */
public final class TemplateService {
	/** template files by their path under /homenet/template/ without "-v1.jar" (a model's under its folder) */
	private static final Map<String, String> templates = new LinkedHashMap<String, String>();
	/** the models it has a template for, with that template's flags */
	private static final Map<String, String> models = new LinkedHashMap<String, String>();
	private static final List<String> downloads = new ArrayList<String>();
	private static final List<String> uploads = new ArrayList<String>();

	private TemplateService() {
	}

	static void register() {
		ServerStandIn.onReset(TemplateService::clear);
		clear();
		ServerStandIn.on("/homenet/smart_checkTemplate.action", request -> {
			String model = request.param("NeType");
			synchronized (TemplateService.class) {
				if (model == null || !models.containsKey(model)) {
					return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 3006));
				}
				return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200, "TempURL", "http://templates.example/homenet/template/"
						+ model + "/" + models.get(model) + "-v1.jar"));
			}
		});
		ServerStandIn.on("/homenet/template/", request -> {
			String name = request.path.substring("/homenet/template/".length());
			synchronized (TemplateService.class) {
				String xml = name.endsWith("-v1.jar") ? templates.get(name.substring(0, name.length() - "-v1.jar".length())) : null;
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
		return des(javax.crypto.Cipher.ENCRYPT_MODE, xml);
	}

	private static byte[] des(int mode, byte[] data) {
		try {
			javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
			des.init(mode, new javax.crypto.spec.SecretKeySpec("CHANGEME".getBytes(StandardCharsets.US_ASCII), "DES"));
			return des.doFinal(data);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException("DES", e);
		}
	}

	/**
	 * Keeps a template the smart match uploaded (SmartMatchService), named as the app keeps it
	 * (model-version-flags-v1.jar, DES-encrypted): from now on it is that model's template, which the
	 * template check hands out. false for a name or file it cannot read.
	 */
	static synchronized boolean upload(String fileName, byte[] file) {
		String[] parts = fileName.split("-");
		if (parts.length != 4) {
			return false;
		}
		try {
			templates.put(parts[0] + "/" + parts[2], new String(des(javax.crypto.Cipher.DECRYPT_MODE, file), StandardCharsets.UTF_8));
		} catch (IllegalStateException e) {
			return false;
		}
		models.put(parts[0], parts[2]);
		uploads.add(fileName);
		return true;
	}

	/** The template files the app uploaded (names), oldest first. */
	public static synchronized List<String> uploads() {
		return new ArrayList<String>(uploads);
	}

	private static synchronized void clear() {
		templates.clear();
		models.clear();
		downloads.clear();
		uploads.clear();
		String shipped = shipped();
		String[][] family = {{"HR100", "HR01000"}, {"Tenda", "TD01000"}, {"TPX1", "TP02010"}};
		for (String[] model : family) {
			models.put(model[0], model[1]);
			templates.put(model[0] + "/" + model[1], device(shipped, model[0]));
		}
		templates.put("HR01000", device(shipped, "routername"));
		templates.put("speedCtrl/TP1", feature(shipped, "1127"));
		templates.put("wanSet/TP1", feature(shipped, "1136"));
	}

	/** The shipped commands as the template of the named device. */
	private static String device(String shipped, String name) {
		return shipped.replace("<Device name=\"HR100\"", "<Device name=\"" + name + "\"");
	}

	/** A feature template: the shipped command cmdNo as an operate of Device "routername", which the app merges into its template. */
	private static String feature(String shipped, String cmdNo) {
		Matcher command = Pattern.compile("(?s)<command name=\"[^\"]*\" cmdNo=\"" + cmdNo + "\".*?</command>").matcher(shipped);
		command.find();
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<RouterList>\n\t<Device name=\"routername\" type=\"router\" version=\"1\" loginmode=\"0\" jointmark=\"\">\n\t\t"
				+ command.group().replace("<command ", "<operate ").replace("</command>", "</operate>") + "\n\t</Device>\n</RouterList>\n";
	}

	/** The template the project ships (src/main/res/raw/routerlist.xml). */
	private static String shipped() {
		try {
			return new String(Files.readAllBytes(Paths.get("src/main/res/raw/routerlist.xml")), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("the shipped template src/main/res/raw/routerlist.xml", e);
		}
	}

	/** true: the server holds the feature template of that number in that folder (speedCtrl, wanSet). */
	static synchronized boolean holds(String folder, String number) {
		return templates.containsKey(folder + "/" + number);
	}

	/** The template files the app downloaded (paths), oldest first. */
	public static synchronized List<String> downloads() {
		return new ArrayList<String>(downloads);
	}
}
