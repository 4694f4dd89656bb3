/*
 * Holds one row's widgets, the viewId that keys it in the adapter's viewHolders map, and its bound
 * position, which stays -1 until first bind.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches the downloadable content's view
 *
 */
class ViewHolder2 {
	ViewHolder2(AppListAdapter outer) {
		position = -1; // no position yet
		this.outer = outer;
	}

	public TextView name, subtitle, description;
	public ImageView icon;
	public Button downloadButton, installButton, updateButton, openButton;
	public ProgressBar progressBar;
	public int viewId, position;
	
	final AppListAdapter outer;
}
