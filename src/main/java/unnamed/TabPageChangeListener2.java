/*
 * Slides the banner image under the tab headers of NetworkActivity_new when the pager settles on a
 * new page. It reads the previous page index and builds a horizontal move from that tab's position
 * to the new one. It then stores the new index for the next change.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zensatra.ui.main.NetworkActivity_new;

public class TabPageChangeListener2 implements ViewPager.OnPageChangeListener {
	final NetworkActivity_new activity;
	int slideOffset;
	int slideOffsetDouble;
	
	
	private TabPageChangeListener2(NetworkActivity_new a) {
		this.activity = a;
		
		// One tab step is two icon offsets plus the image width. With an offset of 20 and a width
		// of 100, the banner ends at 140 for page 1 and at 280 for page 2.
		this.slideOffset = NetworkActivity_new.getIconOffsetX(activity)*2 + NetworkActivity_new.getImageWidth(activity);
		this.slideOffsetDouble = slideOffset * 2;
	}
	
	
	public TabPageChangeListener2(NetworkActivity_new a, TabPageChangeListener2 unused) {
		this(a);
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}


	@Override
	public void onPageSelected(int position) {
		Animation animation = null;
		
		switch (position) {
		case 0:
			if (NetworkActivity_new.getPageIndex(activity) == 1) {
				animation = new TranslateAnimation(slideOffset, 0, 0, 0);
			} else if (NetworkActivity_new.getPageIndex(activity) == 2) {
				animation = new TranslateAnimation(slideOffsetDouble, 0, 0, 0);
			}
			break;
		case 1:
			if (NetworkActivity_new.getPageIndex(activity) == 0) {
				animation = new TranslateAnimation(NetworkActivity_new.getIconOffsetX(activity), slideOffset, 0, 0);
			} else if (NetworkActivity_new.getPageIndex(activity) == 2) {
				animation = new TranslateAnimation(slideOffsetDouble, slideOffset, 0, 0);
			}
			break;
		case 2:
			if (NetworkActivity_new.getPageIndex(activity) == 0) {
				animation = new TranslateAnimation(NetworkActivity_new.getIconOffsetX(activity), slideOffsetDouble, 0, 0);
			} else if (NetworkActivity_new.getPageIndex(activity) == 1) {
				animation = new TranslateAnimation(slideOffset, slideOffsetDouble, 0, 0);
			}
			break;
		default:
			break;
		}

		// The index is saved before the animation starts, so the next selection measures from this
		// page.
		NetworkActivity_new.setPageIndex(activity, position);

		// Fill-after keeps the banner at its end position once the move completes.
		animation.setFillAfter(true);
		animation.setDuration(300);
		
		NetworkActivity_new.getBannerImage(activity).startAnimation(animation);
	}

}
