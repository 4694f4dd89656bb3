package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the music page. Tapping a row's check mark selects the song; selected songs are in
 * ItemManager's send list as type 1 (music).
 */
public class FileSelectAdapter2 extends BaseAdapter {
	private final ArrayList<FileItem> items;
	private final Context context;
	private final SelectionListener listener;
	private boolean[] checked;

	public FileSelectAdapter2(ArrayList<FileItem> items, Context context, SelectionListener listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
		checked = new boolean[items.size()];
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.music_item, parent, false);
		}
		FileItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.music_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.music_size)).setText(item.getSizeText());
		((TextView) convertView.findViewById(R.id.music_time)).setText(item.getDuration());
		ImageView check = (ImageView) convertView.findViewById(R.id.music_choice);
		check.setImageResource(checked[position] ? R.drawable.icon_list_select : R.drawable.icon_list_unselect);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checked[position] = !checked[position];
				update(position);
				notifyDataSetChanged();
				listener.onSelectionChanged();
			}
		});
		return convertView;
	}

	private void update(int position) {
		FileItem item = items.get(position);
		if (checked[position]) {
			FileEntry fe = new FileEntry();
			fe.path = item.getPath();
			fe.name = item.getName();
			fe.size = item.getSize();
			fe.type = 1;
			ItemManager.getInstance().addSent(fe);
		} else {
			ItemManager.getInstance().removeSent(item.getPath());
		}
	}

	public void selectAll() {
		for (int i = 0; i < checked.length; i++) {
			checked[i] = true;
			update(i);
		}
		notifyDataSetChanged();
	}

	public void deselectAll() {
		for (int i = 0; i < checked.length; i++) {
			checked[i] = false;
			update(i);
		}
		notifyDataSetChanged();
	}

	/** e.g. 3 checked gives "3". */
	public String getCheckedCount() {
		int c = 0;
		for (boolean b : checked) {
			if (b) {
				c++;
			}
		}
		return Integer.toString(c);
	}
}
