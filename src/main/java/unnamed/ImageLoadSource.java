/*
 * Callback contract used by the image loader. The source picks the preload offsets and decides
 * whether, and at what size, to load each one. It then receives the bitmaps and the completion
 * signal.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoadSource {
	 public int getImageSize(int origin, int offset);
	    public boolean shouldLoadImage(int origin, int offset);
	    public boolean shouldLoadThumbnail(int origin, int offset);
	    public void onImageLoaded(
	            int origin, int offset, Bitmap bitmap, boolean isThumb);
	    public void onLoadComplete();
	    public int[] getPreloadOffsets();
}
