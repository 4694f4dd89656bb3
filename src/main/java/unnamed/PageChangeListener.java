package unnamed;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zensatra.vote.VoteActivity;

/**
 * Slides the vote screen's bottom line under the selected tab and highlights that tab's title.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	final VoteActivity activity;

	public PageChangeListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		int[] offsets = { 0, VoteActivity.getTabWidth(activity), VoteActivity.getTabTwoOffset(activity) };
		TextView[] tabs = { VoteActivity.getVotingTv(activity), VoteActivity.getResultTv(activity),
				VoteActivity.getRuleTv(activity) };
		Animation animation = new TranslateAnimation(offsets[VoteActivity.getCurrentIndex(activity)],
				offsets[position], 0, 0);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(activity.getResources().getColor(
					i == position ? R.color.lightblue : R.color.lightblack));
		}
		VoteActivity.setCurrentIndex(activity, position);
		animation.setFillAfter(true);
		animation.setDuration(300);
		VoteActivity.getBottomLine(activity).startAnimation(animation);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
