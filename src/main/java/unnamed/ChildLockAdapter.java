/*
 * List adapter that renders each locked-child rule from the ChildLockManager singleton as a row
 * with an icon, an on/off status image, a name, a time range and weekday text. For each row,
 * getView first stores that rule as the ChildLock screen's selected entry and then reads every
 * field back through that entry. Rows are dimmed while the screen's getLockEnabled flag is true.
 * Each row gets its own click listener, bound to its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.ChildLock;

public class ChildLockAdapter extends BaseAdapter {

	final ChildLock lock;						/* 主界面 */
	private LayoutInflater	inflater;	/* 控件填充器 */
	
	/**
	 * ChildLockAdapter
	 * @param activity
	 * @param context
	 */
	public ChildLockAdapter(ChildLock activity, Context context) {
		this.lock = activity;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * getCount
	 */
	@Override
	public int getCount() {
		// The count and the items come straight from the manager's list on each call, so they
		// always reflect its current contents.
		return ChildLockManager.getInstance().getLockedChildren().size();
	}
	
	/**
	 * getItem
	 */
	@Override
	public Object getItem(int position) {
		return ChildLockManager.getInstance().getLockedChildren().get(position);
	}

	/**
	 * getItemId
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * getView
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;								/* 列表项视图 */
		ImageView image = null;					/* 图像 */
		TextView name = null;						/* 名称 */
		TextView time = null;						/* 时间 */
		TextView date = null;						/* 日期 */
		RelativeLayout row = null;				/* 列表项 */
		ImageView status = null;					/* 状态 */
		// The weekday text starts empty and is only written when a date string exists; with a null
		// date, a recycled row keeps its old date text.
		String daysText = "";							/* 日期文本 */
		
		// Recycled views are reused, but their child views are looked up again on every call
		// because no holder is cached.
		if(view == null) {
			view = inflater.inflate(R.layout.child_lock_rule_list_item, null);
		}
		image = (ImageView)view.findViewById(R.id.child_lock_rule_item_Image);
		name = (TextView)view.findViewById(R.id.child_lock_rule_item_Text);
		time = (TextView)view.findViewById(R.id.child_lock_start_time);
		date = (TextView)view.findViewById(R.id.child_lock_date);
		row = (RelativeLayout)view.findViewById(R.id.child_lock_rule_item);
		status = (ImageView)view.findViewById(R.id.child_lock_img);
		
		// This writes shared state on the activity: after a layout pass, the selected entry holds
		// the last row that was drawn.
		ChildLock.setSelectedEntry(lock, ChildLockManager.getInstance().getLockedChildren().get(position));
		if(ChildLock.getSelectedEntry(lock) != null) {
			if(ChildLock.getSelectedEntry(lock).getStartTime() != null) {
				// The start time string is used as a drawable name in this package. getIdentifier
				// returns 0 when no such drawable exists; the generic icon is used then.
				int iconId = lock.getResources().getIdentifier(ChildLock.getSelectedEntry(lock).getStartTime(), "drawable", lock.getPackageName());
				image.setImageDrawable(lock.getResources().getDrawable(iconId != 0 ? iconId : R.drawable.ic_generic));
			}
			if(ChildLock.getSelectedEntry(lock).isEnabled()) {//规则打开
				status.setImageDrawable(lock.getResources().getDrawable(R.drawable.parent_ctrl_on));
			}else {//规则关闭
				status.setImageDrawable(lock.getResources().getDrawable(R.drawable.parent_ctrl_off));
			}
			// When the MAC equals AppUtil.unnamedDeviceText, the child's name is shown instead of
			// the MAC.
			if(ChildLock.getSelectedEntry(lock).getMac().equals(AppUtil.unnamedDeviceText)) {
				name.setText(ChildLock.getSelectedEntry(lock).getChildName());
			}else {
				name.setText(ChildLock.getSelectedEntry(lock).getMac());
			}
			if(ChildLock.getSelectedEntry(lock).getDate() != null) {
				for(int i = 0; i < ChildLock.getSelectedEntry(lock).getDate().length(); i++) {
					// Each character of the date string is passed to AppUtil.digitToChinese,
					// prefixed with 周 and followed by a space, so a three-character string yields
					// three such segments.
					daysText += "周" + AppUtil.digitToChinese(ChildLock.getSelectedEntry(lock).getDate().charAt(i)) + " ";
				}
				date.setText(daysText);
			}
			// When the flag is true, the row is drawn at alpha 100 of 255 with light grey text.
			// ChildLockRowClickListener refuses to toggle a rule under the same flag.
			if(ChildLock.getLockEnabled(lock)) {
				image.setAlpha(100);
				status.setAlpha(100);
				date.setTextColor(0xffd3d3d3);
				time.setTextColor(0xffd3d3d3);
				name.setTextColor(0xffd3d3d3);
			}else {
				image.setAlpha(255);
				status.setAlpha(255);
				date.setTextColor(0xff666666);
				time.setTextColor(0xff666666);
				name.setTextColor(0xff666666);
			}
			time.setText(ChildLock.getSelectedEntry(lock).getRangeText());
			// A new listener is created on every bind and captures this row's position, so a click
			// acts on the rule at that index in the manager's list.
			row.setOnClickListener(new ChildLockRowClickListener(this, position));
		}
		return view;
	}
}
