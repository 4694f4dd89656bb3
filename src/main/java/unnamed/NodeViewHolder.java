/*
 * Caches a tree row's icon and label views so NodeTreeAdapter can reuse them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class NodeViewHolder {
	ImageView icon;
	TextView label;
}
