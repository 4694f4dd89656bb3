package stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the smart-match server (smart.example, templates.example): the fuzzy match (POST
 * /homenet/smart_getFuzzyMatch.action with manufacture, loginMode, softVersionFirstWord) answers the
 * mapping table of the templates it knows for that brand and login mode (an empty table for a brand it
 * has none for); /homenet/smart_getBasicTemplate.action (templateNo) answers the link of a basic
 * template, /homenet/smart_getNetSpeedControlTemplate.action (netSpeedControlTemNo) and
 * /homenet/smart_getFunctionTemplate.action (tempNo, tempPath) the link of a feature template, each served
 * by {@link TemplateService} (3006 for one it does not hold); /homenet/smart_uploadTemplate.action takes the
 * template a match ends with (multipart File), which TemplateService keeps as its model's template. It knows
 * the template model the project ships (HR100, basic template HR01).
 */
public final class SmartMatchService {
	private static final List<Map<String, Object>> table = new ArrayList<Map<String, Object>>();
	private static final List<String> asked = new ArrayList<String>();

	private SmartMatchService() {
	}

	static void register() {
		ServerStandIn.onReset(SmartMatchService::clear);
		clear();
		ServerStandIn.on("/homenet/smart_getFuzzyMatch.action", request -> {
			List<Object> rows = new ArrayList<Object>();
			synchronized (table) {
				asked.add(request.param("manufacture"));
				for (Map<String, Object> row : table) {
					if (row.get("manufacture").equals(request.param("manufacture"))
							&& row.get("loginMode").equals(request.param("loginMode"))
							&& String.valueOf(row.get("softVersion")).startsWith(String.valueOf(request.param("softVersionFirstWord")))) {
						rows.add(row);
					}
				}
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("response", rows));
		});
		ServerStandIn.on("/homenet/smart_getBasicTemplate.action", request -> {
			synchronized (table) {
				for (Map<String, Object> row : table) {
					if (row.get("templateNo").equals(request.param("templateNo"))) {
						// its file: the template number with no feature template merged in (flags 000)
						return ServerStandIn.Reply.json(ServerStandIn.map("tempURL",
								"http://templates.example/homenet/template/" + row.get("templateNo") + "000-v1.jar"));
					}
				}
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 3006));
		});
		ServerStandIn.on("/homenet/smart_uploadTemplate.action", request -> {
			// a multipart form: the matched template as File, with manufacture, loginMode and tempLength
			String type = String.valueOf(request.header("Content-Type"));
			String boundary = "--" + type.replaceAll(".*boundary=([^;]*).*", "$1");
			String body = new String(request.body, StandardCharsets.ISO_8859_1);
			for (String part : body.split(Pattern.quote(boundary))) {
				Matcher file = Pattern.compile("(?s)name=\"File\"; filename=\"([^\"]*)\".*?\r\n\r\n(.*)\r\n$").matcher(part);
				if (file.find() && TemplateService.upload(file.group(1), file.group(2).getBytes(StandardCharsets.ISO_8859_1))) {
					return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200));
				}
			}
			return ServerStandIn.Reply.status(400);
		});
		ServerStandIn.on("/homenet/smart_getNetSpeedControlTemplate.action", request -> feature("speedCtrl", request.param("netSpeedControlTemNo")));
		ServerStandIn.on("/homenet/smart_getFunctionTemplate.action", request -> feature(request.param("tempPath"), request.param("tempNo")));
	}

	/** The link of the feature template of that number in that folder (speedCtrl, wanSet), or 3006. */
	private static ServerStandIn.Reply feature(String folder, String number) {
		if (!TemplateService.holds(folder, number)) {
			return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 3006));
		}
		return ServerStandIn.Reply.json(ServerStandIn.map("tempURL", "http://templates.example/homenet/template/" + folder + "/" + number + "-v1.jar"));
	}

	private static void clear() {
		synchronized (table) {
			table.clear();
			asked.clear();
			add("ZTE", "HR100", "V1.0.2", "0", "HR01");
		}
	}

	/** Adds a row to the mapping table: the basic template templateNo fits this brand's model. */
	private static void add(String manufacture, String module, String softVersion, String loginMode, String templateNo) {
		synchronized (table) {
			table.add(ServerStandIn.map("manufacture", manufacture, "module", module, "softVersion", softVersion,
					"loginMode", loginMode, "templateNo", templateNo, "netSpeedControlTemNo", templateNo,
					"rtSpeedTemNo", templateNo, "generalTemNo", templateNo, "wanSettingTemNo", templateNo));
		}
	}

	/** The brands the app asked the fuzzy match for, oldest first. */
	public static List<String> asked() {
		synchronized (table) {
			return new ArrayList<String>(asked);
		}
	}
}
