/*
 * Tests a WAN line-status page for rule '1' to '3' using two markers; other ids fail.
 */
package unnamed;

import android.util.Log;

public class WanLineStatusRuleTenda implements Matcher2 {

	private final String logTag;

	private static String con_stat = "con_stat";

	private static String transmitter = "transmitter";

	public WanLineStatusRuleTenda() {
		logTag = "WanlineStatusMactch_TD";
	}

	@Override
	public boolean match(String page, char type) {
		boolean result = true;
		Log.d(logTag, "安装TpLink的规则，匹配TpLink的WAN口设置模板");
		switch (type) {
		case '1':
			// Rule '1' passes only when neither marker is present, so it rejects every page that
			// '2' or '3' accepts.
			if (page.contains(con_stat) || page.contains(transmitter)) {
				result = false;
			}
			break;
		case '2':
			if (!page.contains(transmitter)) {
				result = false;
			}
			break;
		case '3':
			if (!page.contains(con_stat)) {
				result = false;
			}
			break;
		default:
			result = false;
		}
		return result;
	}

}
