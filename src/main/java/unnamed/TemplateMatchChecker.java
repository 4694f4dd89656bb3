/*
 * Static checks used during intelligent matching. One confirms the live router's addresses,
 * version, SSID, channel and firewall data. Three others fetch a live function page and test it
 * against the rule chosen by a template number. A number is read as a two-letter type prefix plus
 * a final rule character: "TP05" gives type TP and rule '5'. A type with no rule class in a
 * method's switch yields false.
 */
package unnamed;

import android.util.Log;

import com.zensatra.intelligentmatch.entity.RouterInfo;
import com.zensatra.intelligentmatch.entity.TemplateResponseEntity;

public class TemplateMatchChecker {
	private static String logTag = "IntelligentTask";

	public static boolean checkRouterSettings(TemplateResponseEntity templateEntity,
			String channel) {
		// Stays false until every gate passes; each failing gate returns it at once.
		boolean isPass = false;
		RouterInfo info = CpeUtils.getRouterInfo();
		if (info == null) {
			Log.e(logTag, "获取基本信息失败");
			return isPass;
		}
		Log.d(logTag, "获取路由基本信息成功:" + info.toString());

		// Both addresses must be present and well-formed, and the router's software version must
		// be compatible with the template's manufacturer.
		if (AppUtils.isEmpty(info.ipInner) || AppUtils.isEmpty(info.ipOuter)
				|| !AppUtils.isValidIp(info.ipInner) || !AppUtils.isValidIp(info.ipOuter)
				|| !TemplateUtils.isVersionCompatible(info.softVersion, templateEntity.getManufacture())) {
			Log.e(logTag, "获取基本信息失败");
			return isPass;
		}
		Log.d(logTag, "验证基本信息成功");

		String ssid = CpeUtils.getSsid();
		Log.d(logTag, "获取到的SSid=" + ssid);
		String ssidFromRoot = DeviceMacProvider.getSsidFromAndroid();
		Log.d(logTag, "调用Android接口获取SSid=" + ssidFromRoot);
		if (AppUtils.isEmpty(ssidFromRoot) || AppUtils.isEmpty(ssid)) {
			return isPass;
		}

		// Double quotes are stripped from the system-reported SSID before comparing, so "\"home\""
		// matches "home".
		if (ssidFromRoot.replaceAll("\"", "").equals(ssid)) {
			Log.d(logTag, "SSid 验证成功");
		} else {
			return isPass;
		}

		String resultChannel = CpeUtils.getChannel();
		Log.d(logTag, "获取到的信道信息=" + resultChannel);

		if (!AppUtils.isNotEmpty(resultChannel)) {
			return isPass;
		}

		// A channel of "0" is accepted whatever channel was requested; otherwise it must equal the
		// argument exactly.
		if (resultChannel.equals("0") || resultChannel.equals(channel)) {
			Log.d(logTag, "判断信道信息成功");
		} else {
			return isPass;
		}
		String firewall = CpeUtils.getFirewallConfig();
		Log.d(logTag, "获取到的防火墙信息=" + firewall);
		// Only a non-empty firewall reading turns the result true.
		if (AppUtils.isNotEmpty(firewall)) {
			Log.d(logTag, "判断防火墙信息成功");
			isPass = true;
		}
		return isPass;
	}

	public static boolean matchSpeedControlTemplate(String templateNo) {
		boolean isPass = false;
		String html = CpeUtils.getNetSpeedControlState();

		if (AppUtils.isEmpty(html) || AppUtils.isEmpty(templateNo)) {
			Log.e(logTag, "获取的网速控制页面为空或者NULL, 模板号为空或者NULL");
			return isPass;
		}
		// templateNo needs at least two characters. parseType uppercases the prefix, so "td" and
		// "TD" select the same rule.
		char ruleName = templateNo.charAt(templateNo.length() - 1);
		String subTemNo = templateNo.substring(0, 2);
		TemplateType2 type = TemplateType2.parseType(subTemNo);
		TemplateMatcher mather = new TemplateMatcher(html, ruleName);
		Matcher2 rule = null;
		// Only TP and TD have net-speed rules; any other type, including NO_VALUE, leaves isPass
		// false.
		switch (type) {
		case TP:
			rule = new NetSpeedControlRuleTpLink();
			isPass = mather.matchPrimary(rule);
			break;
		case TD:
			rule = new NetSpeedControlRuleTenda();
			isPass = mather.matchPrimary(rule);
			break;
		default:
			break;
		}
		return isPass;
	}

	public static boolean matchWanSettingTemplate(String templateNo) {
		boolean isPass = false;
		String html = CpeUtils.getWanConfigState();

		if (AppUtils.isEmpty(html) || AppUtils.isEmpty(templateNo)) {
			Log.e(logTag, "获取的WAN口设置页面为空或者NULL, 模板号为空或者NULL");
			return isPass;
		}
		char ruleName = templateNo.charAt(templateNo.length() - 1);
		String subTemNo = templateNo.substring(0, 2);
		TemplateType2 type = TemplateType2.parseType(subTemNo);
		TemplateMatcher mather = new TemplateMatcher(html, ruleName);
		Matcher2 rule = null;
		switch (type) {
		case TP:
			rule = new WanConfigRuleTpLink();
			// The WAN check uses matchBasic, while the other two checks use matchPrimary.
			isPass = mather.matchBasic(rule);
			break;
		default:
			break;
		}
		return isPass;
	}

	/**
	 * 验证实时速率模板是否可用
	 */
	public static boolean matchRealtimeRateTemplate(String templateNo) {
		boolean isPass = false;
		DebugLog.logDebug("验证实时速率模板可用性 temNo=" + templateNo);
		String html = CpeUtils.getRateInTimeState();

		if (AppUtils.isEmpty(html) || AppUtils.isEmpty(templateNo)) {
			Log.e(logTag, "获取的网速控制页面为空或者NULL, 模板号为空或者NULL");
			return isPass;
		}
		char ruleName = templateNo.charAt(templateNo.length() - 1);
		String subTemNo = templateNo.substring(0, 2);
		TemplateType2 type = TemplateType2.parseType(subTemNo);
		TemplateMatcher mather = new TemplateMatcher(html, ruleName);
		Matcher2 rule = null;
		switch (type) {
		case TP:
			rule = new RealtimeRateRuleTpLink();
			isPass = mather.matchPrimary(rule);
			break;
		default:
			break;
		}
		return isPass;
	}
}
