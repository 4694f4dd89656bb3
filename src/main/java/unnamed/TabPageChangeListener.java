/*
 * Moves the tab indicator image and swaps the tab text colors when the EvaluateActivity pager
 * changes page. The current page is tracked in the activity's scroll offset.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zensatra.EvaluateActivity;

public class TabPageChangeListener implements OnPageChangeListener {

	final EvaluateActivity activity;				/* 主界面 */
	int indicatorOffset = 0;			/* 指示器偏移量 */
	
	public TabPageChangeListener(EvaluateActivity act) {
		this.activity = act;
		// Example: leftMargin 20 and imageWidth 100 give 140, the x position the indicator
		// animates to for page 1.
		indicatorOffset = EvaluateActivity.getLeftMargin(activity)*2 + EvaluateActivity.getImageWidth(activity);
	}
	/**
	 * onPageSelected
	 */
	@Override
	public void onPageSelected(int position) {
		Animation animation = null;			/* 动画对象 */
		
		switch(position){
		case 0:												/* 当前为第一页 */
			// The slide back is built only when the previous page was 1, moving from
			// indicatorOffset to x 0.
			if(EvaluateActivity.getScrollOffset(activity) == 1) {
				animation = new TranslateAnimation(indicatorOffset, 0, 0, 0);
				EvaluateActivity.getRightTab(activity).setTextColor(0xff7fc216);
				EvaluateActivity.getLeftTab(activity).setTextColor(0xff666666);
			}
			break;
		case 1:												/* 当前为第二页 */
			EvaluateActivity.setLocationCached(activity, true);
			// Moving from page 0 builds a slide from leftMargin to indicatorOffset. The
			// location-cached flag is set whenever page 1 is selected.
			if(EvaluateActivity.getScrollOffset(activity) == 0) {
				animation = new TranslateAnimation(
						EvaluateActivity.getLeftMargin(activity), indicatorOffset, 0, 0);
				EvaluateActivity.getLeftTab(activity).setTextColor(0xff7fc216);
				EvaluateActivity.getRightTab(activity).setTextColor(0xff666666);
			}
			break;
		default: break;
		}
		// The page is recorded after the switch, so the checks above compare against the previous
		// page.
		EvaluateActivity.setScrollOffset(activity, position);
		animation.setFillAfter(true);
		// Fill-after keeps the indicator at its end position once the 300 ms move finishes.
		animation.setDuration(300);
		EvaluateActivity.getRouterImage(activity).startAnimation(animation);
	}
	/**
	 * onPageScrolled
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		return;
	}
	/**
	 * onPageScrollStateChanged
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		return;
	}
	
}
