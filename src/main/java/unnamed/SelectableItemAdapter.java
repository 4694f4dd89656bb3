/*
 * Lists FileItem2 entries with a check mark and keeps a checked array, one slot per item, sized to
 * the list when the adapter is built. Each selection change is copied into ItemManager's sent set:
 * checking an item builds a FileEntry from it, and unchecking removes the entry by path. The list
 * must keep its size after construction, because checked is indexed by position.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SelectableItemAdapter extends BaseAdapter {
	Context context;
	List<FileItem2> items;
	public boolean[] checked;
	
	public SelectableItemAdapter(List<FileItem2> items,Context context) {
		this.context=context;
		this.items=items;
		// A new boolean array already starts all false; the loop only restates that starting
		// state.
		checked=new boolean[this.items.size()];
		for(int i=0;i<this.items.size();i++){
			checked[i]=false;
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
		ItemViewHolder2 holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.select_file_item, null);
			holder = new ItemViewHolder2();
			holder.icon=(ImageView)convertView.findViewById(R.id.item_app_icon);
			holder.title=(TextView)convertView.findViewById(R.id.item_file_name);
			holder.subtitle=(TextView)convertView.findViewById(R.id.item_sub_title);
			holder.check=(ImageView)convertView.findViewById(R.id.select_check);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder2) convertView.getTag();
		}
		// The item's icon must be a BitmapDrawable; its bitmap is set on the row directly.
		holder.icon.setImageBitmap(((BitmapDrawable)items.get(position).getIcon()).getBitmap());
		// INVISIBLE keeps the check mark's space, so the row layout does not shift when it is
		// toggled.
		if(checked[position]){
			holder.check.setVisibility(View.VISIBLE);
		}else{
			holder.check.setVisibility(View.INVISIBLE);
		}
		holder.title.setText(items.get(position).getName());
		holder.subtitle.setText(items.get(position).getSubtitle());
		return convertView;
	}
	
	/**
	 * Every position is passed to ItemManager, so each path is removed from the sent set,
	 * including paths that were never added.
	 */
	public void deselectAll(){
		for(int i=0;i<checked.length;i++){
			checked[i]=false;
			updateTask(i);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Queues an entry for every item, including items that were already checked.
	 */
	public void selectAll(){
		for(int i=0;i<checked.length;i++){
			checked[i]=true;
			updateTask(i);
		}
		this.notifyDataSetChanged();
	}
	
	public void toggleItem(int position){
		checked[position]=!checked[position];
		this.notifyDataSetChanged();
		updateTask(position);
	}

	/**
	 * Fills the path, name and size from the item and sets type to 0, which the list adapters draw
	 * with the photo icon.
	 */
	private void updateTask(int position) {
		if(checked[position]){//数组项被选中，处理添加
    		FileEntry fe=new FileEntry();
    		fe.path=items.get(position).getPath();
    		fe.name=items.get(position).getName();
    		fe.size=items.get(position).getSize();
    		fe.type=0;
    		ItemManager.getInstance().addSent(fe);
    	}else{
    		ItemManager.getInstance().removeSent(items.get(position).getPath());
    	}
	}

	/**
	 * Returns the count as text; for example, three checked items give "3".
	 */
	public String getSelectedCount() {
		int c=0;
		for(int i=0;i<checked.length;i++){
			if(checked[i])c++;
		}
		return Integer.toString(c);
	}

	public boolean isChecked(int position) {
		return checked[position];
	}

	
}
