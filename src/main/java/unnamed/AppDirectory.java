/*
 * Holds the app's absolute files directory path and a debug flag.
 */
package unnamed;

import com.zensatra.os.NetAPP;

public class AppDirectory {
	public static final String appDir 
		= NetAPP.getInstance().getFilesDir().getAbsolutePath();
	public static boolean debugEnabled = false;
}
