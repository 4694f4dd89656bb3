package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pages the app store's list: when the list is scrolled to its end it shows the progress bar and
 * asks its listener for the next page; {@link #onPageLoaded} ends the wait.
 */
public class AppListLoader {
	private ListView listView;
	private View progressBar;
	private LoadMoreListener listener;
	private boolean loading;
	private boolean finished;
	private int pageIndex;

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void init() throws LoaderInitException {
		if (listView == null) {
			throw new LoaderInitException();
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// the list's end counts once it holds rows beyond its headers: the first page is asked for apart
				if (!loading && !finished && listener != null && totalItemCount > listView.getHeaderViewsCount()
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					setLoading(true);
					listener.onLoadMore(++pageIndex);
				}
			}
		});
	}

	public void setProgressBar(View progressBar) {
		this.progressBar = progressBar;
	}

	public void setOnLoadMoreListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public void reset() throws LoaderResetException {
		if (listView == null) {
			throw new LoaderResetException();
		}
		pageIndex = 0;
		finished = false;
		setLoading(false);
	}

	/** A page arrived; an empty one means there are no more. */
	public void onPageLoaded(boolean empty) {
		finished = empty;
		setLoading(false);
	}

	private void setLoading(boolean loading) {
		this.loading = loading;
		if (progressBar != null) {
			progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}
}
