/*
 * Caches a download row's child views so DownloadListAdapter can rebind recycled rows without
 * repeated findViewById lookups; owner records the adapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DownloadViewHolder {
	final DownloadListAdapter owner;
	DownloadViewHolder(DownloadListAdapter owner) {
		this.owner =owner;
	}

	public ImageView icon;
	public TextView name;
	public TextView size;
	public TextView percentText;
	public RelativeLayout container;
	public ProgressBar progressBar;
}
