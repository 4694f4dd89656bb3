package unnamed;

import android.support.v4.app.Fragment;

/**
 * One page of the vote screen's pager.
 */
public class VotePage extends Fragment {
}
