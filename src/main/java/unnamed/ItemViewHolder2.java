/*
 * Holds a selectable row's views so SelectableItemAdapter can reuse them on recycled rows.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder2 {
	ImageView icon;
	TextView title;
	TextView subtitle;
	ImageView check;
	
}
