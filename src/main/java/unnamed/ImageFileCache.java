/*
 * Caches bitmaps as files in one directory, each named from a prefix plus the URL-encoded key, and
 * keeps an in-memory map from key to file path. getBitmap checks the map first, then falls back to
 * the file that getCacheFileName derives for the key, and records that file in the map when it
 * exists. open creates the directory if it is absent and returns null when the path is not a
 * writable directory, so callers must check the result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageFileCache {
	private final int maxEntries = 64;
	private long maxSize = 5 * 1024 * 1024;
	private final Map<String, String> entries;
	private final File directory;
	private int entryCount = 0;
	private int totalSize = 0;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private int quality = 70;
	private final int bufferSize = 4096;
	private static final FilenameFilter cacheFilter = new CacheFileFilter();

	private ImageFileCache(File directory, long maxSize) {
		// The third argument, true, puts the LinkedHashMap in access order, so iteration runs from
		// the least to the most recently read entry; it is wrapped as synchronized, and getBitmap
		// also locks on it.
		this.entries = Collections
				.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f,
						true));
		this.directory = directory;
		this.maxSize = maxSize;
	}
	
	public static ImageFileCache open(Context context, File directory, long maxSize) {
		if (!directory.exists()) {
			directory.mkdir();
		}

		if (directory.isDirectory() && directory.canWrite()) {
			return new ImageFileCache(directory, maxSize);
		}
		return null;
	}
	/**
	 * entryCount follows the map size, while totalSize adds the file's length on disk.
	 */
	private void addEntry(String key, String path) {
		this.entries.put(key, path);
		this.entryCount = this.entries.size();
		this.totalSize += new File(path).length();
	}
	public Bitmap getBitmap(String key) {
		synchronized (entries) {
			try {
				String cachedPath = entries.get(key);
				if (cachedPath != null) {
							return BitmapFactory.decodeFile(cachedPath);
				} else {
					// Not found in memory
					String filePath = getCacheFileName(this.directory, key);
					if (new File(filePath).exists()) {

						addEntry(key, filePath);
						Bitmap bmp= BitmapFactory.decodeFile(filePath);
						return bmp;
					}
				}
			} catch (OutOfMemoryError  e) {

			}
			// Reached on a miss, or when decoding runs out of memory, since that error is
			// swallowed.
			return null;
		}
	}

	// 获取缓存文件目录
		public static File getCacheFile(Context context, String filePath) {
			// Resolves a path under the app's private cache directory.
			String dir = context.getCacheDir().getPath();
			return new File(dir + File.separator + filePath);
		}

		public static String getCacheFileName(File directory, String key) {
			String filePath = null;
			try {
				// Asterisks are stripped before encoding; for example, the key "a b*" becomes
				// "cache_a+b". An encoding failure leaves the result null.
				filePath = directory.getAbsolutePath() + File.separator + "cache_"
						+ URLEncoder.encode(key.replace("*", ""), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			return filePath;
		}
}
