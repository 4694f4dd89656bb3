/*
 * Posts a runnable to one shared FrameHandler as message code 1000 after a 16 ms delay, which is
 * roughly one 60 fps frame.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class FrameScheduler {

	private static final Handler handler = new FrameHandler();

	/**
	 * post the runnable on frame handler
	 */
	public static void postFrame(Runnable frame) {
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = frame;
		handler.sendMessageDelayed(msg,
				16L);
	}
	
}
