package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("DefaultLocale")
public class SdkVersion {

	public static int getSdkInt() {
		
		int sdk = Build.VERSION.SDK_INT;

		return sdk;
	}
}
