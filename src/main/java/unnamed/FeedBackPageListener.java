/*
 * Keeps the feedback screen's tab strip in step with its pager. When a page is selected, it slides
 * the cursor under the tabs from the old page's position to the new one, recolours the tab titles
 * and records the new page. All of this state lives in the activity and is read and written
 * through its static accessors. The stored current page must still hold the old index when
 * onPageSelected runs, because that index picks where the animation starts.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zensatra.feedback.FeedBackActivity;

public class FeedBackPageListener implements ViewPager.OnPageChangeListener {
	final FeedBackActivity activity;

	public FeedBackPageListener(FeedBackActivity fdback) {
		this.activity = fdback;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	// Slides the tab cursor to the selected page and recolours the tab titles
	@Override
	public void onPageSelected(int position) {
		Animation animation = null;
		switch (position) {
		// Moving to page 0 always ends the slide at x 0. The tab being left turns grey and the
		// submit tab turns blue.
		case 0:
			// The start x depends on where the cursor was: the cursor offset for page 1 and the
			// page width for page 2.
			if (FeedBackActivity.getCurrentPage(this.activity) == 1) {
				animation = new TranslateAnimation(FeedBackActivity.getCursorOffset(activity), 0, 0, 0);
				FeedBackActivity.getHistoryTab(activity).setTextColor(
						activity.getResources().getColor(
								R.color.lightblack));
			} else if(FeedBackActivity.getCurrentPage(this.activity) == 2){
				animation = new TranslateAnimation(FeedBackActivity.getPageWidth(this.activity), 0, 0, 0);
				FeedBackActivity.getExtraTab(activity).setTextColor(
						activity.getResources().getColor(
								R.color.lightblack));
			}
			FeedBackActivity.getSubmitTab(activity).setTextColor(
					activity.getResources().getColor(
							R.color.lightblue));
			break;
		case 1:
			if (FeedBackActivity.getCurrentPage(this.activity) == 0) {
				animation = new TranslateAnimation(0, FeedBackActivity.getCursorOffset(this.activity), 0, 0);
				FeedBackActivity.getSubmitTab(activity).setTextColor(
						activity.getResources().getColor(
								R.color.lightblack));
			} else if(FeedBackActivity.getCurrentPage(this.activity) == 2){
				// For example, going from page 2 to page 1 slides from the page width back to the
				// cursor offset.
				animation = new TranslateAnimation(FeedBackActivity.getPageWidth(this.activity), FeedBackActivity.getCursorOffset(this.activity), 0, 0);
				FeedBackActivity.getExtraTab(activity).setTextColor(
						activity.getResources().getColor(
								R.color.lightblack));
			}
			FeedBackActivity.getHistoryTab(activity)
					.setTextColor(
							activity.getResources().getColor(
									R.color.lightblue));
			
			// The history page reloads its list from the local database each time it is shown.
			FeedBackActivity.getHistoryFragment(activity).reloadMessages();
			
			break;
		default:
			break;
		
		}
		
		// This is written only after the switch, so both branches above still see the previous
		// page.
		FeedBackActivity.setCurrentPage(this.activity, position);
		// setFillAfter keeps the cursor at its end position after the 300 ms slide instead of
		// snapping back.
		animation.setFillAfter(true);
		animation.setDuration(300);
		FeedBackActivity.getCursor(this.activity).startAnimation(animation);
	}

}
