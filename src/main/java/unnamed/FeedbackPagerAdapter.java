package unnamed;

import java.util.ArrayList;

/**
 * Serves a fixed list of fragments. Pages follow the list order and the page count is the list
 * size.
 */
public class FeedbackPagerAdapter extends PeerPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public FeedbackPagerAdapter(Repository mRepo, ArrayList<BaseFragment> fragments) {
        super(mRepo);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public BaseFragment getItem(int i) {
        // i must be in 0..size-1. The list is the one passed to the constructor, not a copy.
        return fragments.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
