/*
 * Caches a group header's widgets for reuse through the view tag; getGroupView puts the device IP
 * in nameText and the name or MAC in ipText.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
	
	final BandwidthRuleAdapter outer;
	
	GroupViewHolder(final BandwidthRuleAdapter pOuter) { super(); this.outer = pOuter; }
	         
    ImageView icon;//设备icon
	TextView nameText;   //设备主机名
	TextView ipText;	//设备IP
	TextView detailText;  //设备品牌显示
	ImageView expandIcon;//扩展的button
}
