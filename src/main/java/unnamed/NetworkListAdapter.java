/*
 * Shows each VersionInfo as a row with its title in the ssid view and its message in the detail
 * view. Row views are inflated once and their child views cached in a NetworkListViewHolder set as
 * the row's tag, so recycled rows skip the lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class NetworkListAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private List<VersionInfo> items;

	private NetworkListViewHolder holder;

	public NetworkListAdapter(Context context, List<VersionInfo> items) {
		// The caller's list is kept by reference, not copied, so changes made through it appear
		// once the adapter is notified.
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.layout_list_item_network, null);

			this.holder = new NetworkListViewHolder(this);
			this.holder.ssidView = (TextView) convertView.findViewById(R.id.ssid);
			this.holder.detailView = (TextView) convertView.findViewById(R.id.detail);

			convertView.setTag(this.holder);
		} else {
			this.holder = (NetworkListViewHolder) convertView.getTag();
		}

		this.holder.ssidView.setText(this.items.get(position).getTitle());
		this.holder.detailView.setText(this.items.get(position).getMessage());

		return convertView;
	}
};
