package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Serves the vote screen's pages in list order.
 */
public class VotePagerAdapter extends ItemListAdapter {

	public VotePagerAdapter(FragmentManager manager, ArrayList<VotePage> pages) {
		super(manager, new ArrayList<Fragment>(pages));
	}
}
