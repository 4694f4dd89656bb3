/*
 * Feeds the feedback pager a caller-supplied list of fragments, so page count and order follow
 * that list.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class FeedbackPagerAdapter extends PeerPagerAdapter {

    private ArrayList<Fragment> fragments;

    public FeedbackPagerAdapter(FragmentManager mRepo, ArrayList<Fragment> fragments) {
        super(mRepo);
        // The caller's list is kept by reference, so later changes to it change the pages.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
