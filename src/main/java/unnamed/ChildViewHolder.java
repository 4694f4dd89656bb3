/*
 * Holds the mode radio group, speed field and delete button of one child row, stored as that row's
 * view tag.
 */
package unnamed;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

class ChildViewHolder {
	final BandwidthRuleAdapter outer;
	
	ChildViewHolder(final BandwidthRuleAdapter pOuter) { super(); this.outer = pOuter; }
	
	RadioGroup modeGroup;//模式的选择
	EditText speedInput;  //网速的输入
	ImageView deleteButton;//删除按钮
}
