/*
 * Plain data for one image row: thumbnail bitmap, file path, display name, info text and size.
 * ImageSelectAdapter shows the name, info and thumbnail, and copies path, name and size into a
 * FileEntry when the row is checked.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageItem {
	public Bitmap thumbnail;
	public String path;
	public String name;
	public String info;
	public long size;
	
	public long getSize() {
		return size;
	}
	
	public void setSize(long size) {
		this.size = size;
	}
	
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getPath() {
		return this.path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
}
