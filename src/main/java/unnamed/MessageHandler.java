package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * SpeedTester3's own handler: when the download has finished (event 4) the run is recorded and
 * ends; a download that could not start (event 5) ends it too.
 */
class MessageHandler extends Handler {
	final SpeedTester3 tester;

	MessageHandler(SpeedTester3 tester) {
		super(Looper.getMainLooper());
		this.tester = tester;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			tester.recordOnce();
			tester.setRunning(false);
			break;
		case 5:
			tester.setRunning(false);
			break;
		default:
			break;
		}
	}
}
