/*
 * Starts a download run and relays its progress to a DownloadListener on the main thread. Worker
 * code posts numbered messages to handler, which maps each what code to a listener call.
 * downloading is the shared static flag that the download loop polls, and a delayed message 6
 * clears it after timeoutMs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensatra.os.NetAPP;

public class DownloadController {
	DownloadListener listener;
	private final int timeoutMs = 8000;
	/**
	 * Codes 1 and 7 both map to onStart, and 3 and 9 both map to onFinish; obj must be a Long for
	 * codes 10, 11, 2 and 4.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listener.onStart();
				break;
			case 10:
				listener.onSize((Long) msg.obj);
				break;
			case 11:
				listener.onProgress((Long) msg.obj);
				break;
			case 2:
				listener.onSpeed((Long) msg.obj);
				break;
			case 4:
				listener.onAverageSpeed((Long) msg.obj);
				break;
			case 6:
				stop();
				break;
			case 3:
				listener.onFinish();
				break;
			case 7:
				listener.onStart();
				break;
			case 9:
				listener.onFinish();
				break;
			case 5:
				listener.onError();
				break;
			default:
				break;
			}
		}
	};
	public static volatile boolean downloading = false;

	public DownloadController(DownloadListener downloadListener) {
		listener = downloadListener;
	}

	public void start() {
		// Drops a pending timeout left by an earlier start, so this run gets the full 8000 ms.
		handler.removeMessages(6);
		downloading = true;
		NetAPP.getInstance().execute(new DownloadTask2(handler));
		// 6: stop the download once the timeout has passed
		handler.sendEmptyMessageDelayed(6, timeoutMs);
	}

	public void stop() {
		downloading = false;
	}
}
