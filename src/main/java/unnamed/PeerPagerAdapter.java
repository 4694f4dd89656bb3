/*
 * Pager adapter that keeps each page as a fragment tagged by container id and item id, so a page
 * is reattached rather than rebuilt. instantiateItem and destroyItem put their add, attach and
 * detach steps into one transaction that is begun lazily. finishUpdate commits and executes that
 * transaction. setPrimaryItem tracks the current fragment and makes only it menu-visible and
 * user-visible. Subclasses supply new fragments through getItem, and no pager state is saved.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class PeerPagerAdapter extends PagerAdapter {
	
	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction = null;
	private Fragment currentItem = null;
	
	
	public PeerPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}
	
	public abstract Fragment getItem(int position);
	
	@Override
	public void startUpdate(ViewGroup container) {
		
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// One transaction is shared by every call in an update pass and is null between passes.
		if(transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		
		long itemId = getItemId(position);
		
		// Do we already have this fragment?
		String name = makeFragmentTag(container.getId(), itemId);
		// Tag example: container id 42 and item id 3 give "android:switcher:42:3".
		Fragment fragment = fragmentManager.findFragmentByTag(name);
		if(fragment != null) {
			// A detached fragment keeps its instance, so attaching it restores the page without
			// calling getItem.
			transaction.attach(fragment);
		} else {
			fragment = getItem(position);
			transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), itemId));
		}
		// New or reattached pages start hidden, and setPrimaryItem then shows the current one.
		if(fragment != currentItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// Detaching rather than removing keeps the fragment findable by its tag for the next
		// instantiateItem.
		transaction.detach((Fragment) object);	
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if(fragment != currentItem) {
			if(currentItem != null) {
				currentItem.setMenuVisibility(false);
				currentItem.setUserVisibleHint(false);
			}
			if(fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentItem = fragment;
		}
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		if(transaction != null) {
			transaction.commit();
			transaction = null;
			// Executing at once gives added fragments their views before isViewFromObject compares
			// them.
			fragmentManager.executePendingTransactions();
		}	
	}
	
	@Override
	public boolean isViewFromObject(View container, Object object) {
		return ((Fragment)object).getView() == container;
	}

	/**
	 * Ids default to positions, and they decide the tag and so which fragment is reused.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	private static String makeFragmentTag(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	
}
