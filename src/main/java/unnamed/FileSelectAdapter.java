/*
 * Backs a selectable list of file paths and mirrors each checkbox into the shared ItemManager sent
 * list. checked holds one flag per path, seeded from paths already in the sent list. A row click
 * calls toggle, which flips the flag and redraws. Through updateSelection it then adds or removes
 * a FileEntry and refreshes the activity's count, before the listener hears of the change.
 * selectAll and clearSelection run the same sync for every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zensatra.WiFiShareFileSelectActivity;

import java.io.File;
import java.util.ArrayList;

public class FileSelectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> filePaths;
	public boolean[] checked;
	SelectionListener listener;
	
    public FileSelectAdapter(Context c, ArrayList<String> filePaths, SelectionListener listener) {
        context = c;
        
        this.filePaths = filePaths;
        this.listener = listener;
        // Sized once from filePaths, so the list must keep its length after construction; a path
        // starts checked when any sent entry has an equal path string.
        checked = new boolean[filePaths.size()];
        for (int i = 0; i < filePaths.size(); i++) {
    		checked[i] = false;
        	for (int j = 0; j < ItemManager.getInstance().getSentList().size(); j++) {
        		if (ItemManager.getInstance().getSentList().get(j).path.equals(filePaths.get(i))) {
        			checked[i] = true;
        			break;
        		}
        	}
        }
    }
    
    public int getCount() {
        return filePaths.size();
    }

    public Object getItem(int position) {
        return filePaths.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        if (convertView == null) {
            holder = new FileViewHolder(this);
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.listview_file_select_item, parent, false);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iconthumb);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_check);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.listviewitemcontainer);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }

        String imageUrlTag = "camera_default";
        if (filePaths == null || filePaths.size() <= position) {
        	imageUrlTag = "camera_default";
        } else {
        	imageUrlTag = filePaths.get(position);
        }
        // Only the placeholder tag gets the bundled drawable instead of a loaded 100 x 100
        // thumbnail.
        if (imageUrlTag.equals("camera_default")) {
        	holder.thumbnail.setImageResource(R.drawable.camera_default);
        } else {
            ImageLoader2.getInstance(context).display(holder.thumbnail, imageUrlTag, R.drawable.camera_default,
            		100, 100);
        }
        
		if (checked[position]) {
			holder.checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_list_select));
		} else {
			holder.checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_list_unselect));
		}
        // A new listener is set on every bind, so a recycled row toggles its current position, not
        // the one it was first inflated for.
        holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggle(position);
				listener.onSelectionChanged();
			}
		});
        
        return convertView;
    }
    
    /**
     * The flag flips before updateSelection reads it, so the sync sees the new state.
     */
    public void toggle(int position) {
    	checked[position] = !checked[position];
    	this.notifyDataSetChanged();
    	
    	updateSelection(position);
    }
    
    /**
     * Checked rows add a type 3 entry that takes the file's name and length from disk; unchecked
     * rows are removed by path. The activity count is refreshed in both cases.
     */
    private void updateSelection(int position) {
    	if (checked[position]) {
    		File fileTmp = new File(filePaths.get(position));
    		FileEntry e = new FileEntry();
    		e.path = filePaths.get(position);
    		e.name = fileTmp.getName();
    		e.size = fileTmp.length();
    		e.type = 3;
    		ItemManager.getInstance().addSent(e);
    	} else {
    		ItemManager.getInstance().removeSent(filePaths.get(position));
    	}

    	WiFiShareFileSelectActivity.newInstance().updateSelectedCount();
    }
    
    /**
     * Counts the true flags and returns the count as text: three checked rows give "3".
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
    
    /**
     * Syncs each row with ItemManager one at a time, then redraws once at the end.
     */
    public void clearSelection() {
    	for (int i = 0; i < checked.length; i++) {
    		checked[i] = false;
    		updateSelection(i);
    	}
    	notifyDataSetChanged();
    }
    
    /**
     * Calls addSent for every row, including rows that were already checked.
     */
    public void selectAll() {
    	for (int i = 0; i < checked.length; i++) {
    		checked[i] = true;
    		updateSelection(i);
    	}
    	notifyDataSetChanged();
    }
}
