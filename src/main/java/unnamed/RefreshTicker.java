package unnamed;

import android.os.Handler;

import com.zensatra.ui.main.view.pulltorefresh.PullToRefreshLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends an empty message to the layout's handler every period while scheduled; the handler rolls
 * the pull back one step per message.
 */
public class RefreshTicker {
	private final Handler handler;
	private Timer timer;

	public RefreshTicker(PullToRefreshLayout layout, Handler handler) {
		this.handler = handler;
	}

	public synchronized void schedule(long period) {
		cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.obtainMessage().sendToTarget();
			}
		}, 0, period);
	}

	public synchronized void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
