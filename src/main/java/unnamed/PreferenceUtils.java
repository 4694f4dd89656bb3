package unnamed;

import android.content.Context;

/**
 * Single text values in the app's preferences file.
 */
public class PreferenceUtils {
	private static final String FILE_NAME = "share_data";

	/** The stored text, or defaultValue when the key is absent. */
	public static Object get(Context context, String key, Object defaultValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, (String) defaultValue);
	}

	public static void put(Context context, String key, Object value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, (String) value).commit();
	}
}
