/*
 * Data holder for one selectable file row: icon, name, subtitle, description, path and size.
 * SelectableItemAdapter reads it both to draw the row and to build the entry queued for sending.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class FileItem2 {
	private Drawable icon;
	private String name;
	private String subtitle;
	private String description;
	private String path;
	/**
	 * Copied into the FileEntry size when the item is checked.
	 */
	private long size;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable d) {
		icon = d;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
