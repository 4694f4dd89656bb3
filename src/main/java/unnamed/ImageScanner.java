package unnamed;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Groups the media store's pictures by folder.
 */
public class ImageScanner {

	/**
	 * Folder name -> entries "id&path" of the cursor's rows, e.g. "Camera" -> ["12&/sdcard/DCIM/Camera/a.jpg"].
	 * The cursor is read from its first row and left open.
	 */
	public static HashMap<String, LinkedList<String>> groupByFolder(Cursor cursor) {
		HashMap<String, LinkedList<String>> folders = new HashMap<String, LinkedList<String>>();
		int id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
		int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		int bucket = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		if (id < 0 || data < 0 || bucket < 0 || !cursor.moveToFirst()) {
			return folders;
		}
		do {
			String path = cursor.getString(data);
			String name = cursor.getString(bucket);
			if (path == null || name == null) {
				continue;
			}
			LinkedList<String> list = folders.get(name);
			if (list == null) {
				list = new LinkedList<String>();
				folders.put(name, list);
			}
			list.add(cursor.getLong(id) + "&" + path);
		} while (cursor.moveToNext());
		return folders;
	}
}
