/*
 * Caches a send row's child views so SendListAdapter can rebind recycled rows without new lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class SendViewHolder {
	final SendListAdapter owner;
	SendViewHolder(SendListAdapter owner) {
		this.owner =owner;
	}

	public ImageView icon;
	public TextView name;
	public TextView size;
	public TextView percentText;
	public ProgressBar progressBar;
}
