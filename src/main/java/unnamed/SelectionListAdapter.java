/*
 * Backs a list of text choices: each row shows one string with its icon hidden, and tapping the
 * text sends the row's index to the supplied Handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 文字选择列表适配器，点选某项时通过Handler回传所选下标
 */
public class SelectionListAdapter extends BaseAdapter{
	private   ArrayList<String> items = new ArrayList<String>();
	private  Activity activity = null;
	Handler handler=null;
	public SelectionListAdapter(Activity activity,Handler handler, ArrayList<String> items){
		this.activity  = activity;
		this.handler=handler;
		// The caller's list is kept by reference, so changes to it show after
		// notifyDataSetChanged.
		this.items = items;	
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder3 holder = null;
		// A recycled row reuses the holder stored in its tag, which skips inflation and view
		// lookup.
		if (convertView == null) {

			holder = new ViewHolder3();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.selectcell, null);
			holder.label = (TextView) convertView
					.findViewById(R.id.cell_name_txt);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.device_img);
			// The icon is hidden once at inflation, and recycled rows keep that state.
			holder.icon.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder3) convertView.getTag();
		}

		holder.label.setText(items.get(position));
		// A new listener is set each time the row is bound, so a recycled row reports its current
		// position, not the old one.
		holder.label.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Message msg=new Message();
				Bundle b=new Bundle();
				b.putInt("selIndex", position);
				msg.setData(b);
				msg.what=1;
				handler.sendMessage(msg);
				
			}});

		return convertView;
	}

}
