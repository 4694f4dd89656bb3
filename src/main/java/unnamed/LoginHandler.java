package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the template router commands (ids 1000 to 4999) on the "CPE Thread": each is the template
 * command of the same number (RouterManager2), its DeviceInfo2 goes back through CommandDispatcher
 * under the same id. The network diagnosis' 2007 (TPLINK) and 2009 (TENDA) first match the maker's
 * built-in templates to the router, then run the matched one's WAN type (1136) or WAN line (1139) and
 * answer as that command.
 */
public class LoginHandler extends Handler {

	public LoginHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		ActivityTarget target = (ActivityTarget) msg.obj;
		int cmd = msg.what == 2007 ? 1136 : msg.what == 2009 ? 1139 : msg.what;
		if (cmd != msg.what && !RouterManager2.getInstance().matchBuiltInTemplate()) {
			target.pendingTask = new DeviceInfo2(); // no built-in template fits: a failed read
		} else {
			target.pendingTask = RouterManager2.getInstance().sendCommand(Integer.toString(cmd), target.peerList);
		}
		CommandDispatcher.getInstance().sendMessage2(cmd, target);
	}
}
