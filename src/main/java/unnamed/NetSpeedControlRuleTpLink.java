/*
 * Decides whether a fetched net-speed control page fits rule id '1' to '6' by plain substring
 * tests on its text; any other id fails.
 */
package unnamed;

import android.util.Log;

public class NetSpeedControlRuleTpLink implements Matcher2 {

	private final String logTag;

	private static String strQosCfgSOHOPara = "QoSCfgSOHOPara";

	private static String strQoSRuleListRpm = "QoSRuleListRpm.htm?";

	private static String strDoPrev = "doPrev()";

	/**
	 * Markers are matched verbatim, including spaces and the array index, so a page with different
	 * spacing fails.
	 */
	private static String strUpBandWidth = "up_bandWidth.value = QoSCfgPara[2]";

	private static String strPrePage = "doPage(prePage)";

	private static String strDownBandWidth = "down_bandWidth.value = QoSCfgPara[2]";

	private static String strTCRuleNumberOfEntries = "TCRuleNumberOfEntries";

	public NetSpeedControlRuleTpLink() {
		logTag = "NetSpeedControlMatch_TP";
	}

	@Override
	public boolean match(String page, char type) {
		boolean result = true;
		Log.d(logTag, "安装TpLink的规则，匹配TpLink的网速控制模板");
		switch (type) {
		case '1':
			if (!page.contains(strQosCfgSOHOPara)) {
				result = false;
			}
			break;
		case '2':
			if (!page.contains(strQoSRuleListRpm)) {
				result = false;
			}
			break;
		case '3':
			if (!page.contains(strDoPrev)) {
				result = false;
			}
			break;
		case '4':
			if (!page.contains(strUpBandWidth)) {
				result = false;
			}
			break;
		case '5':
			// Rule '5' is the only one needing two markers: the previous-page call and the
			// down-bandwidth assignment must both appear.
			if (!page.contains(strPrePage)
					|| !page.contains(strDownBandWidth)) {
				result = false;
			}
			break;
		case '6':
			if (!page.contains(strTCRuleNumberOfEntries)) {
				result = false;
			}
			break;
		default:
			result = false;
		}
		return result;
	}

}
