/*
 * List adapter that shows the device list held by a ChildDeviceActivity as rows, each with a title
 * and a check box. The count, the items and the row contents are all read from that activity's
 * list on every call, so this adapter keeps no copy of the data. getView reuses recycled rows
 * through a holder object stored in the view's tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zensatra.ChildDeviceActivity;

public class ChildDeviceAdapter extends BaseAdapter {

	final ChildDeviceActivity activity;		/* 主界面 */
	
	/**
	 * ChildDeviceAdapter
	 * @param act
	 */
	public ChildDeviceAdapter(ChildDeviceActivity act) {
		this.activity = act;
	}
	
	/**
	 * getCount
	 */
	@Override
	public int getCount() {
		return ChildDeviceActivity.getDeviceList(activity).size();
	}
	
	/**
	 * getDevice
	 * @param position
	 * @return
	 */
	public ChildDeviceItem getDevice(int position){
		return ChildDeviceActivity.getDeviceList(activity).get(position);
	}
	
	/**
	 * getItem
	 */
	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	/**
	 * getItemId
	 */
	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids change whenever rows shift in the list.
		return position;
	}

	/**
	 * getView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder vh = null;
		// A recycled view without a tag is treated as new, so the cast in the else branch only
		// ever sees views that this adapter tagged itself.
		if(convertView == null || convertView.getTag() == null){
			convertView = View.inflate(activity, R.layout.child_device_item, null);
			vh = new ItemViewHolder();
			vh.titleView = (TextView)convertView.findViewById(R.id.child_device_title);
			vh.checkBox = (CheckBox)convertView.findViewById(R.id.child_device_item_checkBox);
			convertView.setTag(vh);
		}else{
			vh = (ItemViewHolder)convertView.getTag();
		}
		// The row is rebound on every call, including for recycled views, so a reused row never
		// keeps a previous device's name or check state.
		ChildDeviceItem device = getDevice(position);
		vh.titleView.setText(device.name);
		vh.checkBox.setChecked(device.checked);
		return convertView;
	}
}
