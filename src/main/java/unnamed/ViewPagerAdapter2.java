package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zensatra.appstore.ViewPagerActivity;

import java.util.List;

public class ViewPagerAdapter2 extends PagerAdapter {
    private List<View> views;

	final ViewPagerActivity activity;
	public ViewPagerAdapter2(ViewPagerActivity activity, List views) {
		this.activity = activity;
		this.views = views;
    }

    // removes the page view
    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
    }

    // adds the page view; a click on it goes back
    @Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		views.get(position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
		return views.get(position);
    }

    // page count
    @Override
	public int getCount() {
		return views.size();
    }

    // whether the view belongs to the page object
    @Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
    }
}
