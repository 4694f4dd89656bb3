package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Downloaded images by address, as files in the app's cache folder; past MAX_FILES the oldest go.
 */
public class DiskCache {
	private static final int MAX_FILES = 200;
	private final File dir;

	public DiskCache() {
		dir = new File(NetAPP.getInstance().getCacheDir(), "images");
		dir.mkdirs();
	}

	private File fileOf(String url) {
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	public Bitmap get(String url) {
		File f = fileOf(url);
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	@SuppressWarnings("unchecked")
	public void put(Bitmap bitmap, String url) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileOf(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		File[] files = dir.listFiles();
		if (files != null && files.length > MAX_FILES) {
			Arrays.sort(files, new FileModifiedComparator(this));
			for (int i = 0; i < files.length - MAX_FILES; i++) {
				files[i].delete();
			}
		}
	}
}
