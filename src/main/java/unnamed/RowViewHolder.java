/*
 * Package-private holder caching a value text and four layouts of one list row, bound at
 * construction to its DeviceListAdapter.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 缓存列表项视图的容器
 **/
class RowViewHolder {
	TextView valueText;
	RelativeLayout leftLayout;
	RelativeLayout rightLayout;
	RelativeLayout titleLayout;
	RelativeLayout bottomLayout;
	
	final DeviceListAdapter host;

	RowViewHolder(DeviceListAdapter host) {
		this.host = host;
	}

}
