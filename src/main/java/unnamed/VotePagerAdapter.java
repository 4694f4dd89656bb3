package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Serves the vote screen's pages in list order.
 */
public class VotePagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<VotePage> pages;

	public VotePagerAdapter(FragmentManager manager, ArrayList<VotePage> pages) {
		super(manager);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}
}
