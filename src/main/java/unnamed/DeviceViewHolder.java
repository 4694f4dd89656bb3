/*
 * Package-private holder caching the views of one device row, tied at construction to the
 * DeviceListAdapter that owns it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
	TextView nameText;
	TextView ipText;
	TextView statusText;
	TextView rateText;
	TextView extraText;
	View container;
	ImageView icon;
	final DeviceListAdapter host;
	
	
	DeviceViewHolder (DeviceListAdapter host){
		this.host = host;
	}
}
