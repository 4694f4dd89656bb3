/*
 * Builds failure reports about template handling and passes them to ExceptionReporter. Each report
 * method starts from buildDeviceInfo's map of device type, version and login mode read from
 * RouterConfig. Where a template, URL or file name applies, it adds an "IntelligentFailReason"
 * message naming it. It then sends the map with a fixed numeric code, different for each method.
 */
package unnamed;

import java.util.HashMap;

public class IntelligentErrorReporter {
	/**
	 * Creates a new ExceptionReporter for every report, so no state carries over between calls.
	 */
	public static void sendReport(int code, HashMap<String, String> extraInfo) {
		ExceptionReporter exceptionReporter = new ExceptionReporter();
		exceptionReporter.report(code, extraInfo);
	}

	/**
	 * Sends only the device information, with no reason entry.
	 */
	public static void reportGeneralFailure() {
		HashMap<String, String> infoMap = buildDeviceInfo();
		sendReport(40, infoMap);
	}

	public static void reportTemplateUrlFailure(String templateNumber) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		// The template number is appended to the end of the message text unchanged; a null
		// argument appears as "null".
		String failureInfo = "获取下载通用模板的url地址失败，模板号：" + templateNumber;
		infoMap.put("IntelligentFailReason", failureInfo);
		sendReport(41, infoMap);
	}

	public static void reportCommonTemplateFailure(String url) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		String failureInfo = "获取通用模板失败， url地址：" + url;
		infoMap.put("IntelligentFailReason",failureInfo);
		sendReport(42, infoMap);
	}

	public static void reportSpeedLimitTemplateFailure(String url) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		String failureInfo = "获取网速控制模板失败，url地址：" + url;
		infoMap.put("IntelligentFailReason", failureInfo);
		sendReport(44, infoMap);
	}

	public static void reportRealtimeRateTemplateFailure(String url) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		String failureInfo = "获取实时速率模板失败，url地址：" + url;
		infoMap.put("IntelligentFailReason", failureInfo);
		sendReport(52, infoMap);
	}

	public static void reportWanTemplateFailure(String url) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		String failureInfo = "获取WAN口设置模板失败，url地址：" + url;
		infoMap.put("IntelligentFailReason", failureInfo);
		sendReport(57, infoMap);
	}

	public static void reportTemplateLoadFailure(String templateName) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		String failureInfo = "读取模板到内存失败，模板名称：" + templateName;
		infoMap.put("IntelligentFailReason", failureInfo);
		sendReport(43, infoMap);
	}

	public static void reportSpeedLimitLoadFailure(String templateName) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		String failureInfo = "读取网速控制模板到内存失败，模板名称：" + templateName;
		infoMap.put("IntelligentFailReason", failureInfo);
		sendReport(45, infoMap);
	}

	public static void reportWanLoadFailure(String templateName) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		String failureInfo = "读取WAN口设置模板到内存失败，模板名称：" + templateName;
		infoMap.put("IntelligentFailReason", failureInfo);
		sendReport(58, infoMap);
	}

	public static void reportRealtimeRateLoadFailure(String templateName) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		String failureInfo = "读取实时速率模板到内存失败，模板名称：" + templateName;
		infoMap.put("IntelligentFailReason", failureInfo);
		sendReport(51, infoMap);
	}

	public static void reportEncryptFailure(String templateName) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		String failureInfo = "加密文件失败，模板名称：" + templateName;
		infoMap.put("IntelligentFailReason", failureInfo);
		sendReport(46, infoMap);
	}

	public static void reportUploadFailure(String fileName) {
		HashMap<String, String> infoMap = buildDeviceInfo();
		String failureInfo = "上传文件失败，文件名称：" + fileName;
		infoMap.put("IntelligentFailReason", failureInfo);
		sendReport(47, infoMap);
	}

	/**
	 * Like reportGeneralFailure, this sends only device information, but under its own code.
	 */
	public static void reportEmptyFailure() {
		HashMap<String, String> infoMap = buildDeviceInfo();
		sendReport(48, infoMap);
	}

	/**
	 * The device keys end in a colon ("device_type:" and the others) while the reason key does
	 * not, so anything reading the map must use these exact spellings.
	 */
	private static HashMap<String, String> buildDeviceInfo() {
		HashMap<String, String> infoMap = new HashMap<String, String>();
		String deviceType = RouterConfig.getNetType();
		infoMap.put("device_type:", deviceType);
		String softwareVersion = RouterConfig.getNerVersion();
		infoMap.put("device_version:", softwareVersion);
		String loginMode = RouterConfig.getDefaultInfo();
		infoMap.put("router_loginmode:", loginMode);
		return infoMap;
	}
}
