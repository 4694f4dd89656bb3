package unnamed;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels of the screen.
 */
public class DensityUtil {

	public static int dip2px(float dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(float dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
}
