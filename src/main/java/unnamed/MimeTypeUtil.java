package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens a file in the app the system offers for its MIME type.
 */
public class MimeTypeUtil {

	public static void openFile(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), FileNameUtils.getMimeType(file.getPath()));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppUtil.showShortToast("没有可以打开该文件的应用");
		}
	}
}
