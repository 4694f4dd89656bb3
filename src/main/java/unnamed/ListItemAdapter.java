/*
 * Base list adapter that keeps its items in a list and uses each position as the item id;
 * subclasses supply getView. addItem appends and calls notifyDataSetChanged so the list redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListItemAdapter<T> extends BaseAdapter {
    public static final String TAG = ListItemAdapter.class.getName();

    protected LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();

    public ListItemAdapter(Context context) {
	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
	return items.size();
    }

    @Override
    public T getItem(int position) {
	// Throws IndexOutOfBoundsException for a position outside the list.
	return items.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    /*
     * general helpers
     */

    public void addItem(T item) {
	items.add(item);
	notifyDataSetChanged();
    }
}
