/*
 * Click handler for one feedback tab title; it switches the activity's pager to the page index
 * given at construction.
 */
package unnamed;

import android.view.View;

import com.zensatra.feedback.FeedBackActivity;

public class TabClickListener3 implements View.OnClickListener {
	final FeedBackActivity activity;
	private int index = 0;

	public TabClickListener3(FeedBackActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		FeedBackActivity.getPager(this.activity).setCurrentItem(this.index);
	}
}
