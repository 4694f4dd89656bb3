/*
 * Shows a list of ImageFolder entries as rows, each with the folder's file name, its count in
 * parentheses and its thumbnail bitmap. getView reuses recycled rows through a FileListViewHolder
 * that it stores as the row's tag. The adapter keeps the list it is given rather than a copy, so
 * later changes to that list appear the next time rows are drawn.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.LinkedList;

public class FileListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private LinkedList<ImageFolder> items;

	public FileListAdapter(Context context, LinkedList<ImageFolder> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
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
		// The id is just the position, so an entry's id changes whenever entries before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileListViewHolder mHolder;
		View view = convertView;
		// A new row is inflated only when no recycled view is passed in. The holder caches the two
		// child views so that reusing a row skips the findViewById lookups.
		if (convertView == null) {
			view = inflater.inflate(R.layout.file_list_item, null);
			mHolder = new FileListViewHolder(this);
			mHolder.icon = (ImageView) view.findViewById(R.id.file_icon);
			mHolder.title = (TextView) view.findViewById(R.id.file_dir_title);
			view.setTag(mHolder);
		} else {
			mHolder = (FileListViewHolder) view.getTag();
		}
		if (this.items != null) {
			if (this.items.get(position) != null) {

				String filename;
				File file = new File(this.items.get(position).path);
				filename = file.getName();
				// A folder whose path equals ShareController.getCategoryDir(3) gets a fixed
				// display label instead of its own directory name.
				if (this.items.get(position).path.equals(ShareController.getCategoryDir(3))){
					filename = "轻松上网分享文件夹";
				}
				// For example, a path "/sdcard/DCIM" with count 12 is shown as "DCIM(12)".
				mHolder.title.setText(filename + "("
						+ this.items.get(position).count + ")");
				mHolder.icon.setImageBitmap(this.items.get(position).thumbnail);
			}
		}
		return view;
	}
}
