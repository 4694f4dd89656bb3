/*
 * Binds a list of DeviceInfo entries to list rows, one inflated row per entry. Each row shows the
 * IP, then the name or the MAC depending on the online or offline label, the brand or an
 * unknown-vendor text, and an icon looked up by resource name from the entry's version. Child
 * views are found once per new row and cached in an AccessPointViewHolder stored as the row's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AccessPointAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<DeviceInfo> items;
	/**
	 * Reassigned by each getView call to the holder of the row being bound; it carries no state
	 * from one call to the next.
	 */
	private AccessPointViewHolder holder;
	public AccessPointAdapter(Context context,List<DeviceInfo> items)
	{
		this.items = items;
		this.context = context;
		inflater=LayoutInflater.from(this.context);
	}
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A row is inflated and its child views looked up only when the list offers no recycled
		// view; a recycled row gets its holder back from the tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(
					R.layout.layout_list_item_device, null);
			holder = new AccessPointViewHolder(this);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.subtitle);
			holder.detailView = (TextView)convertView.findViewById(R.id.detail);
			convertView.setTag(holder);
		} else {
			holder = (AccessPointViewHolder) convertView.getTag();
		}
		DeviceInfo entry = items.get(position);
		if (entry!=null)
		{
			// Text turns the lighter colour only for the offline label; any other label, online
			// included, uses the darker colour.
			if (entry.getLabel().equals(AppUtil.offlineText))
			{
				holder.titleView.setTextColor(0xFFD3D3D3);
				holder.subtitleView.setTextColor(0xFFD3D3D3);
				holder.detailView.setTextColor(0xFFD3D3D3);
			}
			else 
			{
				holder.titleView.setTextColor(0xFF666666);
				holder.subtitleView.setTextColor(0xFF666666);
				holder.detailView.setTextColor(0xFF666666);
			}
			if (entry.getIp()!=null)
			{
				holder.titleView.setText(entry.getIp());
			}
			else
			{
				holder.titleView.setText("");
			}
			// The subtitle shows the name only for online entries and the MAC only for offline
			// ones; any other combination falls back to an empty string.
			if (entry.getName()!=null&entry.getLabel().equals(AppUtil.onlineText))
			{
				holder.subtitleView.setText(entry.getName());
			}
			else if ((entry.getMac()!=null)&entry.getLabel().equals(AppUtil.offlineText))
			{
				holder.subtitleView.setText(entry.getMac());
			}
			else
			{
				holder.subtitleView.setText("");
			}
			
			if (entry.getBrand()!=null)
			{
				holder.detailView.setText(entry.getBrand());
			}
			else 
			{
				holder.detailView.setText(AppUtil.unknownVendorText);
			}
			if (entry.getVersion()==null)
			{
				holder.iconView.setImageDrawable(context.getResources().getDrawable(
										R.drawable.icon_dev_unknown));
			}
			else 
			{
				// The version string is used as a drawable resource name in this package;
				// getIdentifier returns 0 when no such drawable exists, and that case falls back
				// to the unknown-device icon below.
				int iconId = context.getResources().getIdentifier(
								entry.getVersion(), "drawable",
								context.getPackageName());
				Drawable iconDrawable = iconId==0 ? null : context.getResources().getDrawable(iconId);
				if (iconDrawable!=null)
				{
					holder.iconView.setImageDrawable(iconDrawable);
				}
				else 
				{
					holder.iconView.setImageDrawable(context.getResources().getDrawable(
											R.drawable.icon_dev_unknown));
				}
			}
			// Icons are fully opaque only for the online label; offline and any other label are
			// drawn at alpha 100 out of 255.
			if (entry.getLabel().equals(AppUtil.onlineText))
			{
				holder.iconView.setAlpha(255);
			}
			else 
			{
				holder.iconView.setAlpha(100);
			}
		}
		return convertView;
	}
};
