/*
 * Checks a fetched net-speed control page against rule id '1', '2' or '3' by looking for fixed
 * markers in its text.
 */
package unnamed;

import android.util.Log;

public class NetSpeedControlRuleTenda implements Matcher2 {

	private final String logTag;

	private static String eval = "eval(code)";

	private static String bandWidth_box = "bandwith_box";

	private static String spdLimit = "spdlimit";

	public NetSpeedControlRuleTenda() {
		logTag = "NetSpeedControlMatch_TD";
	}

	@Override
	public boolean match(String page, char type) {
		boolean result = true;
		Log.d(logTag, "安装TenDa的规则，匹配TpLink的网速控制模板");
		switch (type) {
		case '1':
			if (!page.contains(eval)) {
				result = false;
			}
			break;
		case '2':
			// 是否包含bandwith_box不影响结果，继续校验spdlimit
			if (page.contains(bandWidth_box)) {
			}
		// Case '2' has no break, so it falls into this check: both '2' and '3' pass only when the
		// page contains spdlimit.
		case '3':
			if (!page.contains(spdLimit)) {
				result = false;
			}
			break;
		default:
			result = false;
		}
		return result;
	}
}
