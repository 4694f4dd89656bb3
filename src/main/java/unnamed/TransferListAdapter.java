package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

/**
 * TransferListAdapter binds the transfer groups and their items to the view.
 *<p>
 * The groups are taken from the GroupManager.
 * The inflater is used to inflate the XML layout files for
 * this class.
 *</p>
 */

public class TransferListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private GroupManager groupManager;
	private LayoutInflater inflater;
	private ColorStateList groupPercentColors;

	/**
	 * Class constructor
	 * Set the context and create the new LayoutInflater
	 *
	 * @param context
	 *            containing the context to be bound
	 */
	public TransferListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The adapter reads the shared GroupManager on every call, so changes to its groups appear
		// on the next refresh without building a new adapter.
		bindGroupManager();
	}

	/**
	 * Use GroupManager.getInstance to set the groupManager
	 *
	 */
	private void bindGroupManager() {
		groupManager = GroupManager.getInstance();
	}

	/**
	 *
	 * @param groupPosition
	 *		int specifying the group position
	 * @param childPosition
	 *		int specifying the child position
	 * @return
	 *		returns the child at childPosition in groupPosition
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Both indexes must lie within the current group and item lists, or ArrayList.get throws
		// IndexOutOfBoundsException.
		return groupManager.getGroups().get(groupPosition).getItems().get(
				childPosition);
	}

	/**
	 *
	 * @param groupPosition
	 *		param not used
	 * @param childPosition
	 *		int specifying the child position
	 * @return
	 * 		This method returns the child position
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions. Because hasStableIds returns true, an id names a slot rather than a
		// file entry, so reordering items changes what an id refers to.
		return childPosition;
	}

	/**
	 * 
	 * @param groupPosition
	 *            int specifying the group position
	 *
	 * @param childPosition
	 *            int specifying the child position
	 * @param isLastChild
	 *            Boolean indicating whether isLastChild is the last position
	 * @param convertView
	 *            the view to reuse, or null
	 * @param parent
	 *            the parent view
	 * @return
	 * 		View corresponding to the child items
	 */
	@Override
	public View getChildView(int groupPosition,int childPosition, 
	boolean isLastChild, View convertView, ViewGroup parent) 
	{
		// A recycled row keeps its holder in the view tag, so the findViewById lookups run only
		// when a row is first inflated.
		ChildViewHolder2 holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem2, null);
			holder = new ChildViewHolder2(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.parentIcon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.percent = (TextView) convertView.findViewById(R.id.percent);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder2) convertView.getTag();
		}

		// Positions are read against getGroups() at call time. The list must not shrink between
		// getChildrenCount and this call, or get() throws.
		FileEntry i = groupManager.getGroups().get(groupPosition).getItems().get(
		childPosition);
		holder.title.setText(i.name);
		holder.status.setText(FileNameUtils.formatSize(i.size));
		// status is shown both as the percent text and as the bar value. The two branches below
		// overwrite the text for the end cases.
		holder.percent.setText(i.status + "%");
		holder.percent.setTextColor(NetAPP.getInstance().getResources()
		.getColor(R.color.item_sending));
		holder.progress.setProgress(i.status);
		holder.progress.setVisibility(View.VISIBLE);
		// There are three bands. At 100 or more the bar is hidden and the finished label shows. At
		// exactly 0 the waiting label shows. Anything between keeps the percent text in the
		// sending colour.
		if (i.status >= 100) {
			holder.progress.setVisibility(View.INVISIBLE);
			holder.percent.setText("已发送");
			holder.percent.setTextColor(NetAPP.getInstance().getResources()
			.getColor(R.color.item_finished));
		} else if (i.status == 0) {
			holder.progress.setVisibility(View.VISIBLE);
			holder.percent.setText("等待");
			holder.percent.setTextColor(NetAPP.getInstance().getResources()
			.getColor(R.color.item_waiting));
		}

		// Only types 0 to 3 set an icon here. Any other value leaves the ImageView as it was.
		switch (i.type) {
		case 0:
			holder.icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_file));
			break;
		case 1:
			holder.icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_doc));
			break;
		case 2:
			holder.icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_pic));
			break;
		case 3:
			holder.icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_audio));
			break;
		}

		return convertView;
	}

	/**
	 * 
	 * @param groupPosition
	 *          an int indicating group position
	 * @return
	 * 		returns number of children for a specified group position
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition must be below getGroupCount(), or get() throws.
		return groupManager.getGroups().get(groupPosition).getItems().size();
	}

	/**
	 * 
	 * @param groupPosition
	 *           an int indicating group position
	 * @return
	 * 		the group with the specified groupPosition
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return groupManager.getGroups().get(groupPosition);
	}

	/**
	 * 
	 * @return
	 * 		returns the group count
	 */
	@Override
	public int getGroupCount() {
		return groupManager.getGroups().size();
	}

	/**
	 * 
	 * @param groupPosition
	 *           int specifying group position
	 * @return
	 * 		returns the groupPosition
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 
	 * @param groupPosition
	 *          int specifying group position
	 * @param isExpanded
	 *     		 Boolean indicating the group is being expanded(true) or collapsed (false)
	 * @param convertView
	 *          the view to reuse, or null
	 * @param parent
	 *            the parent view
	 * @return
	 * 		Returns a view corresponding to the group at specified position
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	View convertView, ViewGroup parent) 
	{
		GroupViewHolder2 holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listgroup2, null);

			holder = new GroupViewHolder2(this);

			holder.title = (TextView) convertView.findViewById(R.id.group_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			
			holder.percent = (TextView) convertView.findViewById(R.id.group_percent);
			if (groupPercentColors == null) {
				groupPercentColors = holder.percent.getTextColors();
			}
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder2) convertView.getTag();
		}

		// The group row uses the same live list as the children, so its progress reflects the
		// latest setProgress or updateProgress call.
		TransferGroup group = groupManager.getGroups().get(groupPosition);
		holder.title.setText(group.getName());
		holder.subtitle.setText(group.getId());
		holder.percent.setText(group.getProgress() + "%");
		holder.progress.setProgress(group.getProgress());
		// Only completion is special-cased for groups. A group at 0 has no waiting label, unlike
		// an item.
		if (group.getProgress() >= 100) {
			holder.progress.setVisibility(View.INVISIBLE);
			holder.percent.setText("完成");
			holder.percent.setTextColor(NetAPP.getInstance().getResources()
			.getColor(R.color.item_finished));
		} else {
			holder.progress.setVisibility(View.VISIBLE);
			holder.percent.setTextColor(groupPercentColors);
		}

		return convertView;
	}

	/**
	 * @return
	 * 		always returns true
	 */
	@Override
	public boolean hasStableIds() {
		// Group and child ids come from positions, so they stay stable only while the lists are
		// not reordered.
		return true;
	}

	/**
	 * 
	 * @param groupPosition
	 *			int specifying group position
	 * @param childPosition
	 * 			int specifying child position
	 * @return
	 * 		always returns true
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected, so child clicks reach the list's child click listener.
		return true;
	}

}
