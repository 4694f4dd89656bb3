/*
 * Manages a single floating overlay view that shows the current upload and download rates. All
 * state is static: show adds the view to the window manager once, hide removes it, and refresh
 * writes a new rate string into its text view. Rates come from updateSpeedText, which subtracts
 * the TrafficStats byte counters seen on the previous call, so the interval between calls sets
 * what each figure covers.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.zensatra.ui.main.view.floatwindowview.FloatWindowSmallView;

public class FloatWindowHelper {

	private static FloatWindowSmallView smallWindow;

	private static WindowManager windowManager;

	private static LayoutParams params;

	/**
	 * Counter values from the previous updateSpeedText call; because they start at 0, the first
	 * call reports all bytes counted since boot.
	 */
	private static long lastRxBytes = 0;
	private static long lastTxBytes = 0;
	private static long rxBytes = 0;
	private static long txBytes = 0;
	private static long rxSpeed = 0;
	private static long txSpeed = 0;

	public static void show(Context mContext, Service mService) {
		WindowManager wm = getWindowManager(mContext);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// The overlay is added only if none is showing, so repeated calls do not stack windows;
		// the layout params are built once and reused after hide.
		if (smallWindow == null) {
			smallWindow = new FloatWindowSmallView(mContext, mService);
			if (params == null) {
				params = new LayoutParams();
				params.type = LayoutParams.TYPE_PHONE;
				params.format = PixelFormat.RGBA_8888;
				// Not focusable, so key input stays with the app underneath, and not touch-modal,
				// so touches outside the overlay pass through.
				params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL;
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.width = FloatWindowSmallView.viewWidth;
				params.height = FloatWindowSmallView.viewHeight;
				// Starts at x equal to the screen width, the right edge, and 45dp down from the
				// top.
				params.x = screenWidth;
				params.y = DensityUtil.dpToPx(45f, mContext);
			}
			smallWindow.setParams(params);
			wm.addView(smallWindow, params);
		}
	}

	public static void hide(Context mContext) {
		if (smallWindow != null) {
			WindowManager wm = getWindowManager(mContext);
			wm.removeView(smallWindow);
			smallWindow = null;
		}
	}

	public static void refresh() {
		if (smallWindow != null) {
			TextView percentView = (TextView) smallWindow
					.findViewById(R.id.float_window_small_text);
			percentView.setText(updateSpeedText());
		}
	}

	private static WindowManager getWindowManager(Context context) {
		// The first WindowManager obtained is cached and reused, so hide removes the view from the
		// same manager that added it.
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	public static String updateSpeedText() {
		rxBytes = readRxBytes();
		txBytes = readTxBytes();

		rxSpeed = rxBytes - lastRxBytes;
		txSpeed = txBytes - lastTxBytes;

		lastRxBytes = rxBytes;
		lastTxBytes = txBytes;

		// Bytes are multiplied by 8 to give bits; the upload (transmitted) figure comes first.
		return (formatSpeed(txSpeed * 8L, rxSpeed * 8L));
	}

	private static long readRxBytes() {
		// A device without traffic stats yields 0 instead of the UNSUPPORTED value.
		return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getTotalRxBytes());
	}

	private static long readTxBytes() {
		return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getTotalTxBytes());
	}

	private static String formatSpeed(long up, long down) {
		String upString="0b";
		// Units step at 1024: 2,000,000 bits gives 1.9Mb, 5000 gives 4Kb by integer division,
		// exactly 1024 stays 1024b, and zero or negative values give 0b.
		if (up>1024L*1024L) {
			upString=String.format("%.1f", up/(1024.0*1024.0))+"Mb";
		}
		else if (up>1024L) {
			upString=String.valueOf(up/1024L)+"Kb";
		}
		else if (up>0) {
			upString=String.valueOf(up)+"b";
		}
		String downString="0b";
		if (down>1024L*1024L) {
			downString=String.format("%.1f", down/(1024.0*1024.0))+"Mb";
		}
		else if (down>1024L) {
			downString=String.valueOf(down/1024L)+"Kb";
		}
		else if (down>0) {
			downString=String.valueOf(down)+"b";
		}
		return (upString+"/"+downString);
	}

}
