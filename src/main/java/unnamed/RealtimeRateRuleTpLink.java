/*
 * Classifies a fetched real-time rate page into rule id '1' to '6' by combining required and
 * forbidden text markers; ids outside that range fail.
 */
package unnamed;

public class RealtimeRateRuleTpLink implements Matcher2 {

	/**
	 * Four keys (PPPoE, eval, hardware, cpu) hold the same text, and two others (rt speed, net
	 * speed) share another, so cases that name different keys often test the same marker.
	 */
	private static String strPPPoEKey = "doFocus";

	private static String strIPKey = "doPrev";

	private static String strRtSpeedKey = "ICMP Tx";

	private static String strEvalKey = "doFocus";

	private static String strDebugInfoKey = "tmp1 ";

	private static String strDebugHardWareKey = "doFocus";

	private static String strErrorCountKey = "[error]0";

	private static String strNetspeedKey = "ICMP Tx";

	private static String strCpuKey = "doFocus";

	private static String strMemKey = "statList";

	@Override
	public boolean match(String page, char type) {
		boolean result = true;
		DebugLog.logDebug("安装TpLink的规则，匹配TpLink的实时速率模板");
		switch (type) {
		case '1':
			// Rule '1' requires doFocus and rule '2' forbids it through the same key, so no page
			// passes both.
			if (page.contains(strPPPoEKey) && !page.contains(strRtSpeedKey)
					&& !page.contains(strDebugInfoKey)
					&& page.contains(strMemKey)) {
				result = true;
			} else {
				result = false;
			}

			break;
		case '2':
			if (page.contains(strIPKey) && !page.contains(strPPPoEKey)
					&& page.contains(strMemKey)) {
				result = true;
			} else {
				result = false;
			}
			break;
		case '3':
			if (page.contains(strRtSpeedKey) && page.contains(strEvalKey)
					&& page.contains(strMemKey)) {
				result = true;
			} else {
				result = false;
			}
			break;
		case '4':
			if (page.contains(strDebugInfoKey)
					&& page.contains(strDebugHardWareKey)
					&& page.contains(strMemKey)) {
				result = true;
			} else {
				result = false;
			}
			break;
		case '5':
			if (page.contains(strErrorCountKey)) {
				result = true;
			} else {
				result = false;
			}
			break;
		// Because the key values are shared, this test is the same as rule '3': ICMP Tx, doFocus
		// and statList must all be present.
		case '6':
			if (page.contains(strNetspeedKey) && page.contains(strCpuKey)
					&& page.contains(strMemKey)) {
				result = true;
			} else {
				result = false;
			}
			break;
		default:
			result = false;
		}
		return result;
	}
}
