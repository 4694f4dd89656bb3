package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * FrameScheduler's handler: message 1000 carries a Runnable frame, run here on the main thread.
 */
class FrameHandler extends Handler {

	FrameHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			((Runnable) msg.obj).run();
		}
	}
}
