/*
 * Tests a WAN configuration page for rule '1' or '2' by the presence of a submit-handler marker.
 */
package unnamed;

import android.util.Log;

public class WanConfigRuleTpLink implements Matcher2 {

	private final String logTag;
	private static String strDoSubmit = "doSubmit";

	public WanConfigRuleTpLink() {
		logTag = "WanConfigMatch_TP";
	}

	@Override
	public boolean match(String page, char type) {
		boolean result = true;
		Log.d(logTag, "安装TpLink的规则，匹配TpLink的WAN口设置模板");
		switch (type) {
		// Rule '1' is the inverse of rule '2': it passes only when doSubmit is absent.
		case '1':
			if (page.contains(strDoSubmit)) {
				result = false;
			}
			break;
		case '2':
			if (!page.contains(strDoSubmit)) {
				result = false;
			}
			break;
		default:
			result = false;
		}
		return result;
	}

}
