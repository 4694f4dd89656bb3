package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of local picture files: decoded in the background at about the asked size, kept in
 * memory, and shown in an ImageView that still asks for the same file.
 */
public class ImageLoader2 {
	private static ImageLoader2 instance;

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader2() {
	}

	public static synchronized ImageLoader2 getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader2();
		}
		return instance;
	}

	public void display(final ImageView view, final String path, int defaultRes, final int width, final int height) {
		final String key = path + "@" + width + "x" + height;
		view.setTag(key);
		Bitmap cached = cache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(defaultRes);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeSampledBitmap(path, width, height);
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that still covers the asked size;
	 * null if it is no picture.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
