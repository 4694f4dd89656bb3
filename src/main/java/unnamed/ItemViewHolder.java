package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one row of ChildDeviceAdapter.
 */
class ItemViewHolder {
	TextView titleView;
	CheckBox checkBox;
}
