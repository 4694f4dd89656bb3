/*
 * Caches one list row's title and icon views. FileListAdapter.getView stores it as the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class FileListViewHolder {
	TextView title;
	ImageView icon;
	final FileListAdapter adapter;

	FileListViewHolder(FileListAdapter adapter) {
		this.adapter = adapter;
	}
}
