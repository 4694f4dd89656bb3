/*
 * Click handler for one tab header of NetworkActivity_new: it switches the pager to the index
 * given at construction and, when the list adapter exists, asks it to redraw its rows.
 */
package unnamed;

import android.view.View;

import com.zensatra.ui.main.NetworkActivity_new;

public class TabClickListener4 implements View.OnClickListener {
	final NetworkActivity_new activity;
	
	private int tabIndex = 0;
	
	
	public TabClickListener4(NetworkActivity_new a, int index) {
		this.activity = a;
		
		this.tabIndex = index;
	}
	

	@Override
	public void onClick(View v) {
		NetworkActivity_new.getTabPager(activity).setCurrentItem(tabIndex);
		
		if (NetworkActivity_new.getListAdapter(activity) != null) {
			NetworkActivity_new.getListAdapter(activity).notifyDataSetChanged();
		}
	}

}
