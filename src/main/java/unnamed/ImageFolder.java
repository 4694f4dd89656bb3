package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A folder of pictures on the picture page: its name, path, entries ("id&path"), their count as
 * text and a thumbnail.
 */
public class ImageFolder {
	public String name;
	public String path;
	public ArrayList<String> files;
	public String count;
	public Bitmap thumbnail;

	/** One path is one folder. */
	@Override
	public boolean equals(Object o) {
		return o instanceof ImageFolder && path != null && path.equals(((ImageFolder) o).path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
