package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decoding of picture files for the gallery, through BitmapManager so that a decode can be
 * cancelled from another thread.
 */
public class ImageUtil {
	/** Side and pixel bounds of a thumbnail. */
	private static final int THUMB_SIDE = 320;
	private static final int THUMB_PIXELS = 512 * 384;

	public static void ensure(boolean condition) {
		if (!condition) {
			throw new AssertionError();
		}
	}

	/** A thumbnail of the file, or null. */
	public static Bitmap decodeFileDefault(String path, boolean lowQuality) {
		return decodeFile(path, THUMB_SIDE, THUMB_PIXELS, lowQuality, true);
	}

	/**
	 * Decodes at the largest power-of-two reduction that keeps the shorter side at least
	 * minSideLength and the picture within maxNumOfPixels; null if it cannot be read or the decode
	 * was cancelled. lowQuality decodes 16-bit colour.
	 */
	public static Bitmap decodeFile(String path, int minSideLength, int maxNumOfPixels, boolean lowQuality,
			boolean dither) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapManager.getInstance().decodeDescriptor(in.getFD(), options);
			if (options.mCancel || options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= minSideLength
					|| (long) options.outWidth * options.outHeight / ((long) sample * sample) > maxNumOfPixels) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
			options.inDither = dither;
			options.inPreferredConfig = lowQuality ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
			return BitmapManager.getInstance().decodeDescriptor(in.getFD(), options);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
