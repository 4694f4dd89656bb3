/*
 * Shows HotSpot display names in a list and keeps its own copy of the items, so later changes to
 * the caller's list do not reach the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TitleListAdapter extends BaseAdapter {
	private List<HotSpot> items = new ArrayList<HotSpot>();
	private LayoutInflater inflater;

	public TitleListAdapter(Context context, List<HotSpot> items) {
		inflater = LayoutInflater.from(context);
		setItems(items);
	}
	
	public void setItems(List<HotSpot> items){
		// A null list is ignored and the current items are kept.
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse their view, but the title view is looked up on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alarmlistitem, null);
		}
		TextView tv_title = (TextView) convertView.findViewById(R.id.alarmListItemTitle);
		HotSpot alarm = items.get(position);
		if (alarm != null) {
			String str_title = alarm.getDisplayName();
			// Only the part before the first hyphen is shown, so "Home-5G" gives "Home"; the
			// display name must contain a hyphen.
			tv_title.setText(str_title.substring(0, str_title.indexOf("-")));
		}
		return convertView;
	}

}
