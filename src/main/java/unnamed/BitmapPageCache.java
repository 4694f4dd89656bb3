package unnamed;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The gallery's full pictures by page, at most a given count (the oldest goes first). A bitmap the
 * view lets go of is recycled unless this cache still holds it.
 */
public class BitmapPageCache implements BitmapCallback {
	private final LinkedHashMap<Integer, Bitmap> pages;

	public BitmapPageCache(final int capacity) {
		pages = new LinkedHashMap<Integer, Bitmap>(capacity, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer, Bitmap> eldest) {
				return size() > capacity;
			}
		};
	}

	public synchronized Bitmap get(int page) {
		return pages.get(page);
	}

	public synchronized boolean isCached(int page) {
		return pages.containsKey(page);
	}

	public synchronized void put(int page, Bitmap bitmap) {
		pages.put(page, bitmap);
	}

	public synchronized void clear() {
		pages.clear();
	}

	@Override
	public synchronized void onBitmapReady(Bitmap bitmap) {
		if (bitmap != null && !pages.containsValue(bitmap)) {
			bitmap.recycle();
		}
	}
}
