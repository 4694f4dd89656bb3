/*
 * Pager adapter over a fixed list of prebuilt page views. instantiateItem adds the view at that
 * index to the pager and returns the view itself as its key, and destroyItem removes it again.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zensatra.EvaluateActivity;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	final EvaluateActivity activity;
	public List<View> views;						/* 分页的视图列表 */
	
	public ViewPagerAdapter(EvaluateActivity act, List views){
		this.activity = act;
		this.views = views;
	}
	
	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		// The page count follows the live list passed in, so changes to that list change the
		// count.
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
	
		((ViewPager)container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the page view itself as its key object.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores whatever it is given.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
