package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("DefaultLocale")
public class SdkVersion {

	public static int getSdkInt() {
		
		return Build.VERSION.SDK_INT;
	}
}
