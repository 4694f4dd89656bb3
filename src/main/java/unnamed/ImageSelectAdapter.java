/*
 * Backs a selectable list of ImageItem rows and keeps the shared ItemManager sent list in step
 * with the checkboxes. Every row starts unchecked, whatever the sent list holds. A row click calls
 * toggle, which flips checked and redraws. Through updateSelection it then adds a type 2 FileEntry
 * or removes one by path, and refreshes the activity's count before the listener is told.
 * selectAll and clearSelection apply the same sync to every row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.WiFiShareFileSelectActivity;

import java.util.ArrayList;

public class ImageSelectAdapter extends BaseAdapter {
	private ArrayList<ImageItem> items;
	private Context context;
	public boolean[] checked;
	SelectionListener listener;
	public ArrayList<ImageItem> selectedItems = new ArrayList<ImageItem>();
	private LayoutInflater inflater;
    
    public ImageSelectAdapter(Context context, ArrayList<ImageItem> items,
    		SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
        
        checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
        	checked[i] = false;
        }
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_image_select_item, null);
			
			viewHolder = new ImageViewHolder(this);
			viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_check);
			viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.listviewitemcontainer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageViewHolder) convertView.getTag();
		}
		
		// A null item leaves the row unbound, so a recycled view keeps whatever it showed before.
		if (items == null || items.get(position) == null) {
			return convertView;
		}
		
		Bitmap tmp = items.get(position).getThumbnail();
		if (tmp != null) {
			viewHolder.thumbnail.setImageBitmap(tmp);
		} else {
			viewHolder.thumbnail.setImageBitmap(((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.image_default)).getBitmap());
		}
		
		viewHolder.title.setText(items.get(position).getName());
		viewHolder.subtitle.setText(items.get(position).getInfo());
		// checked is sized once at construction, so rows added to items later return here, before
		// the check icon and click listener are set.
		if (position >= checked.length) {
			return convertView;
		}
		if (checked[position]) {
			viewHolder.checkIcon.setImageDrawable(
					context.getResources().getDrawable(R.drawable.icon_list_select));
		} else {
			viewHolder.checkIcon.setImageDrawable(
					context.getResources().getDrawable(R.drawable.icon_list_unselect));
		}
		
        // Set again on every bind so the handler captures this row's position.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(position);
				listener.onSelectionChanged();
			}
		});
		
		return convertView;
	}

	/**
	 * The flag changes before updateSelection reads it.
	 */
	public void toggle(int position) {
    	checked[position] = !checked[position];
    	notifyDataSetChanged();
    	
    	updateSelection(position);
    }
    
    /**
     * Checked rows add a type 2 entry built from the item's path, name and size; unchecked rows
     * are removed by path.
     */
    private void updateSelection(int position) {
    	if (checked[position]) {
    		FileEntry e = new FileEntry();
    		e.path = items.get(position).getPath();
    		e.name = items.get(position).getName();
    		e.size = items.get(position).getSize();
    		e.type = 2;
    		
    		ItemManager.getInstance().addSent(e);
    	} else {
    		ItemManager.getInstance().removeSent(items.get(position).path);
    	}
    	WiFiShareFileSelectActivity.newInstance().updateSelectedCount();
    }
    
    /**
     * Removes each row's path from ItemManager with one call per row, then redraws once.
     */
    public void clearSelection() {
    	for (int i = 0; i < checked.length; i++) {
    		checked[i] = false;
    		updateSelection(i);
    	}
    	notifyDataSetChanged();
    }
    
    /**
     * Calls addSent for every row, whether or not it was already checked.
     */
    public void selectAll() {
    	for (int i = 0; i < checked.length; i++) {
    		checked[i] = true;
    		updateSelection(i);
    	}
    	notifyDataSetChanged();
    }
    
    /**
     * Two checked rows give "2".
     */
    public String getCheckedCountText() {
    	int selectedCount = 0;
    	for (int i = 0; i < checked.length; i++) {
    		if (checked[i]) {
    			selectedCount += 1;
    		}
    	}
    	
    	return Integer.toString(selectedCount);
    }
}
