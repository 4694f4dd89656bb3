/*
 * Caches one selection row's label and icon views in its tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder3 {
	TextView label;
	ImageView icon;
}
