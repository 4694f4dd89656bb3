package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the gallery loader's results on the main thread; clear drops those still waiting.
 */
public class LoadTracker extends Handler {

	public LoadTracker() {
		super(Looper.getMainLooper());
	}

	public void clear() {
		removeCallbacksAndMessages(null);
	}
}
