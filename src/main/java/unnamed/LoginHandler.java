package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the template router commands (ids 1000 to 4999) on the "CPE Thread": each is the template
 * command of the same number (RouterManager2), its DeviceInfo2 goes back through CommandDispatcher
 * under the same id.
 */
public class LoginHandler extends Handler {

	public LoginHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		ActivityTarget target = (ActivityTarget) msg.obj;
		target.pendingTask = RouterManager2.getInstance().sendCommand(Integer.toString(msg.what), target.peerList);
		CommandDispatcher.getInstance().sendMessage2(msg.what, target);
	}
}
