package unnamed;

import android.util.Log;

public class DebugLog {
	private static boolean debug = false;

	public static void logDebug(String msg) {
		Log.d("ZensaTra", msg);
	}

	public static void logError(String msg) {
		if (debug) {
			Log.e("ZensaTra", msg);
		}
	}
}
