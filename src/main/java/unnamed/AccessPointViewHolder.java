/*
 * Caches a device row's icon and three text views so getView can skip repeated view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class AccessPointViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView detailView;

	final AccessPointAdapter owner;

	AccessPointViewHolder(AccessPointAdapter owner) {
		this.owner = owner;
	}
}
