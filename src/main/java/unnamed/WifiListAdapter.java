/*
 * Lists scanned Wi-Fi networks, each VersionInfo shown with its title, a security status text and
 * a signal icon. Icons for levels 0 to 3 are loaded once in the constructor into two arrays, one
 * without and one with a lock, and picked by the entry's level and code. sort orders the backing
 * list by descending level through SignalComparator; callers then notify the adapter to redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class WifiListAdapter extends BaseAdapter
{
	private Context context;

	private LayoutInflater inflater;

	private List<VersionInfo> items;

	private WifiListViewHolder holder;
	
	private SignalComparator comparator;
	
	private RotateAnimation rotateAnimation;
	
	/**
	 * Indexed by signal level 0 to 3, matching levels computed by WifiManager.calculateSignalLevel
	 * with 4 levels.
	 */
	private Drawable[] insecureIcons = new Drawable[4];
	
	private Drawable[] secureIcons = new Drawable[4];

	public WifiListAdapter(Context context, List<VersionInfo> items)
	{
		// The caller's list is kept by reference, so sort reorders it in place.
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.comparator = new SignalComparator(this);
		this.rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.translate_refresh);
		this.rotateAnimation.setInterpolator(new LinearInterpolator());

		this
				.insecureIcons[0] = context.getResources().getDrawable(R.drawable.ic_signal_wifi_0_bar);
		this.secureIcons[0] = context.getResources().getDrawable(R.drawable.ic_signal_wifi_0_bar_lock);

		this.insecureIcons[1] = context.getResources().getDrawable(R.drawable.ic_signal_wifi_1_bar);
		this.secureIcons[1] = context.getResources().getDrawable(R.drawable.ic_signal_wifi_1_bar_lock);

		this.insecureIcons[2] = context.getResources().getDrawable(R.drawable.ic_signal_wifi_2_bar);
		this.secureIcons[2] = context.getResources().getDrawable(R.drawable.ic_signal_wifi_2_bar_lock);

		this.insecureIcons[3] = context.getResources().getDrawable(R.drawable.ic_signal_wifi_3_bar);
		this.secureIcons[3] = context.getResources().getDrawable(R.drawable.ic_signal_wifi_3_bar_lock);
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A row is inflated and its views cached only when no recycled view is offered.
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.layout_list_item_wifi, null);

			this.holder = new WifiListViewHolder(this);
			this.holder.titleView = (TextView) convertView.findViewById(R.id.ssid);
			this.holder.statusView = (TextView) convertView.findViewById(R.id.status);
			this.holder.iconView = (ImageView)convertView.findViewById(R.id.icon);

			convertView.setTag(this.holder);
		} else {
			this.holder = (WifiListViewHolder) convertView.getTag();
		}

		this.holder.titleView.setText(this.items.get(position).getTitle());
		
		// level indexes the four-entry icon arrays, so it must lie between 0 and 3.
		int level = this.items.get(position).getLevel();
		// Code 1 marks an open network and gets the insecure text and unlocked icon; every other
		// code, such as the 3 set for secured networks, gets the secure text and lock icon.
		if (this.items.get(position).getCode()==1)
		{
			this.holder.statusView.setText("不安全");
			holder.iconView.setImageDrawable(this.insecureIcons[level]);
		}
		else 
		{
			this.holder.statusView.setText("安全");
			holder.iconView.setImageDrawable(this.secureIcons[level]);
		}
		
		
		return convertView;
	}
	
	public void sort() {
		// Sorts items in place; the view shows the new order only after notifyDataSetChanged.
		Collections.sort(this.items, this.comparator);
	}
};
