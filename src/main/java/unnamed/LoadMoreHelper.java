/*
 * Wires a ListView to a LoadMoreScrollListener and manages its footer view and loading indicator.
 * setListView must come first: it sets the activity that footer inflation and setLoading need.
 * startLoading requires setEmptyView to have been called, and every loading change goes through
 * LoadingIndicator.update with the empty view and its parent.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Supports a load-more-on-scroll behavior for List Views: registers a scroll
 * listener on the ListView and manages its footer and loading state.
 */
public class LoadMoreHelper {

	// dependencies
	private ListView listView;
	private LoadMoreListener listener;
	private AbsListView.OnScrollListener scrollListener;
	private Activity activity;
	private View placeholderView, footerView, emptyView;
	private ViewGroup emptyParent;

	// state
	private boolean loading;
	/**
	 * -1 means no position; hasPosition tests for that.
	 */
	private int position = -1;

	public void setListView(ListView listView) throws NoListViewException {
		this.listView = listView;
		this.attachScrollListener();
	}

	private void attachScrollListener() throws NoListViewException {
		if (listView == null) {
			throw new NoListViewException();
		}
		activity = (Activity) listView.getContext();
		final LoadMoreScrollListener listScroller = new LoadMoreScrollListener(this);
		scrollListener = listScroller;
		listView.setOnScrollListener(listScroller);
	}

	public void reset() {
		// reset footer/progress
		setFooterVisible(false);
		setLoading(false);
	}

	public void setFooterVisible(boolean visible) {
		if (footerView != null) {
			footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (visible) {
				// add footer
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView);
			} else {
				// remove footer
				listView.removeFooterView(footerView);
			}
		}
	}

	public void setFooterView(View view) {
		footerView = view;
		if (view == null) {
			// if view is null, just use the default footer view
			footerView = LayoutInflater.from(activity).inflate(R.layout.listrow_footer, null, false);
		}
		// Adds without removing first, so each call adds a footer.
		listView.addFooterView(footerView);
	}

	public void setEmptyView(View view) {
		emptyView = view;
		listView.setEmptyView(emptyView);
		// Requires a non-null view; its parent is stored for LoadingIndicator.
		emptyParent = (ViewGroup) emptyView.getParent();
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean isLoading) {
		loading = isLoading;
		LoadingIndicator.update(activity, listView, loading, emptyParent, emptyView);
	}

	public void startLoading() throws NoEmptyViewException {
		if (emptyView == null) {
			throw new NoEmptyViewException();
		}
		setLoading(true);
	}

	public int getPosition() {
		return position;
	}

	public boolean hasPosition() {
		return position > -1;
	}

	public LoadMoreListener getListener() {
		return listener;
	}

	public void setListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public AbsListView.OnScrollListener getScrollListener() {
		return scrollListener;
	}

	public int getFooterCount() {
		return listView == null ? 0 : listView.getFooterViewsCount();
	}

	public void initFooterView() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.listrow_footer, null, false);
        // setFooterView replaces the footer just inflated, using placeholderView if set or a fresh
        // default footer otherwise, and adds it to the list.
        this.setFooterView(placeholderView);
    }

}
