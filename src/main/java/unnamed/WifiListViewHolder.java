/*
 * Caches a Wi-Fi row's title, status and icon views so recycled rows skip view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class WifiListViewHolder {
	TextView titleView;
	TextView statusView;
	ImageView iconView;
	final WifiListAdapter owner;

	WifiListViewHolder(WifiListAdapter owner) {
		this.owner = owner;
	}
}
