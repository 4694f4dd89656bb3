/*
 * Callback interface through which a finished bitmap is handed to whoever requested it.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
	 public void onBitmapReady(Bitmap bitmap);
}
