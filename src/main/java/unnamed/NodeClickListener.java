/*
 * Expands and collapses a tree shown as a flat list. It edits the adapter's own visible-node list
 * in place, then tells the adapter to redraw; clicks on rows that are not expandable do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class NodeClickListener implements AdapterView.OnItemClickListener {
	private NodeTreeAdapter myAdapter;

	public NodeClickListener(NodeTreeAdapter myAdapter) {
		this.myAdapter = myAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		SupportItem clickedNode = (SupportItem) myAdapter.getItem(position);
		ArrayList<SupportItem> visibleNodes = myAdapter.getVisibleNodes();
		ArrayList<SupportItem> allNodes = myAdapter.getAllNodes();
		if (clickedNode.isExpandable()) {
			if (clickedNode.isExpanded()) {
				clickedNode.setExpanded(false);
				ArrayList<SupportItem> nodes2remove = new ArrayList<SupportItem>();
				// Drops the run of following rows nested deeper than the clicked row. For example,
				// a clicked level 0 row followed by levels 1, 2, 1, 0 loses three rows, and the
				// scan stops at the next level 0.
				for (int i = position + 1; i < visibleNodes.size()
						&& clickedNode.getLevel()< visibleNodes.get(i).getLevel(); i++)
					nodes2remove.add(visibleNodes.get(i));
				visibleNodes.removeAll(nodes2remove);
				myAdapter.notifyDataSetChanged();
			} else {
				clickedNode.setExpanded(true);
				int i = 1;
				// Only direct children, matched by parent name, are inserted right after the
				// clicked row. They keep their order from allNodes and start collapsed.
				for (SupportItem node : allNodes) {
					if (clickedNode.getName().equals(node.getParentName())) {
						node.setExpanded(false); 
						visibleNodes.add(position + i, node);
						i++;
					}
				}
				myAdapter.notifyDataSetChanged();
			}
		}

	}
	

}
