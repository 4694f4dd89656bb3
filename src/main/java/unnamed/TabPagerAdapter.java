/*
 * Serves a fixed list of prebuilt page views to the NetworkActivity_new pager. Each page's key is
 * the view itself: instantiateItem adds the view and returns it, isViewFromObject compares by
 * identity, and destroyItem removes the view at the same position.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zensatra.ui.main.NetworkActivity_new;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {
	final NetworkActivity_new activity;
	
	public List<View> views;
	
	
	public TabPagerAdapter(NetworkActivity_new a, List list) {
		this.activity = a;
		
		this.views = list;
	}
	

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
	

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState is empty, so pager state is not kept when the view is
		// recreated.
		return null;
	}

	@Override
	public void startUpdate(View container) { 
		
	}

}
