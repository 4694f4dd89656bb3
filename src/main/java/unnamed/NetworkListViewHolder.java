/*
 * Caches a network row's two text views, reached again through the row's tag.
 */
package unnamed;

import android.widget.TextView;

class NetworkListViewHolder {
	TextView ssidView;
	TextView detailView;
	final NetworkListAdapter owner;

	NetworkListViewHolder(NetworkListAdapter owner) {
		this.owner = owner;
	}
}
