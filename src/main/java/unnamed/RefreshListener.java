package unnamed;

import com.zensatra.ui.main.view.pulltorefresh.PullToRefreshLayout;

/**
 * Told when a PullToRefreshLayout is released past its refresh distance.
 */
public interface RefreshListener {
	void onRefresh(PullToRefreshLayout pullToRefreshLayout);
}
