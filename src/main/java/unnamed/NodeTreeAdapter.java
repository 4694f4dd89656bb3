/*
 * Feeds the visible part of a node tree to a ListView; each row shows a node's name and an icon
 * indented by its level. Both lists are the caller's own list objects and are returned as they
 * are, so NodeClickListener can insert or remove rows and then call notifyDataSetChanged. Rows are
 * recycled through a NodeViewHolder stored in the view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NodeTreeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int indentWidth;
	private ArrayList<SupportItem> visibleNodes;
	private ArrayList<SupportItem> allNodes;

	public NodeTreeAdapter(ArrayList<SupportItem> visibleNodes,
			ArrayList<SupportItem> allNodes, LayoutInflater inflater) {
		this.visibleNodes = visibleNodes;
		this.allNodes = allNodes;
		this.inflater = inflater;
		// Pixels of left padding added to the icon for each tree level.
		indentWidth = 15;

	}

	public ArrayList<SupportItem> getVisibleNodes() {
		return visibleNodes;
	}
	
	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when rows above it are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NodeViewHolder viewHolder = null;

		// A recycled row already carries its holder in the tag, so child views are looked up only
		// when a row is first inflated.
		if (convertView == null) {
			// 新构建一个视图
			viewHolder = new NodeViewHolder();
			convertView = inflater.inflate(R.layout.treeview_item, null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.listTreeItemIcon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.listTreeItemLabel);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (NodeViewHolder) convertView.getTag();
		}

		SupportItem node = visibleNodes.get(position);
		
		int level = node.getLevel();
		// Left padding is (level + 1) * 15, so level 0 gets 15 and level 2 gets 45; the other
		// sides keep their current padding.
		viewHolder.icon.setPadding((level + 1) * indentWidth,
				viewHolder.icon.getPaddingTop(), viewHolder.icon
						.getPaddingRight(), viewHolder.icon
						.getPaddingBottom());

		viewHolder.label.setText(node.getName());

		if (node.isExpandable() && !node.isExpanded()) {
			viewHolder.icon.setImageResource(R.drawable.node_tree_collapsed_icon);
			viewHolder.icon.setVisibility(ImageView.VISIBLE);
		} else if (node.isExpandable() && node.isExpanded()) {
			viewHolder.icon.setImageResource(R.drawable.node_tree_expanded_icon);
			viewHolder.icon.setVisibility(ImageView.VISIBLE);
		} else if (!node.isExpandable()) {
			// Leaves use INVISIBLE rather than GONE, so the icon keeps its space and their labels
			// stay aligned with those of expandable siblings.
			viewHolder.icon.setImageResource(R.drawable.node_tree_collapsed_icon);
			viewHolder.icon.setVisibility(ImageView.INVISIBLE);
		}

		return convertView;
	}

	public ArrayList<SupportItem> getAllNodes() {
		return allNodes;
	}

}
