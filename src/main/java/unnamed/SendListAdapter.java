/*
 * Shows the files queued for sending, read from ItemManager's sent array on every call, with name,
 * size, progress and a type icon. Creating the adapter resets every entry in the sent list to
 * status 0, so a new adapter starts all rows in the waiting state. Rows are recycled through a
 * SendViewHolder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

public class SendListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	public SendListAdapter(Context context) {
		this.context=context;
		inflater=LayoutInflater.from(this.context);
		for (int i = 0; i < ItemManager.getInstance().getSentList().size(); i++) {
			ItemManager.getInstance().getSentList().get(i).status = 0;
		}
	}

	public int getCount() {
		return ItemManager.getInstance().getSentArray().length;
	}

	@Override
	public Object getItem(int position) {
		return ItemManager.getInstance().getSentArray()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileEntry entry = ItemManager.getInstance().getSentArray()[position];
		SendViewHolder holder;
		// Uses the same row layout as the download list, but looks up no container and sets no
		// click listener.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.transfer_download_item, null);
			holder = new SendViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.dl_file_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_app_name);
			holder.size = (TextView) convertView
					.findViewById(R.id.dl_file_size);
			holder.percentText = (TextView) convertView
					.findViewById(R.id.dl_progress_text);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.download_progress_bar);
			convertView.setTag(holder);
		} else {
			holder = (SendViewHolder) convertView.getTag();
		}
		holder.name.setText(entry.name);
		// The size text here comes from FileNameUtils rather than AppUtil.
		holder.size.setText(FileNameUtils.formatSize(entry.size));
		// For example, a status of 57 shows "57%" in blue with the bar visible.
		holder.percentText.setText(entry.status + "%");
		holder.percentText.setTextColor(NetAPP
				.getInstance().getResources().getColor(R.drawable.blue));
		holder.progressBar.setProgress(entry.status);
		// At 100 or above, the bar hides and a fixed sent label in black replaces the percentage;
		// a status of 0 shows a gray waiting label instead.
		if (entry.status >= 100) {
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.percentText.setText("已发送");
			holder.percentText.setTextColor(NetAPP
					.getInstance().getResources().getColor(R.drawable.black));
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
			if (entry.status == 0) {
				holder.percentText.setText("等待");
				holder.percentText.setTextColor(NetAPP
						.getInstance().getResources().getColor(R.drawable.gray));
			}
		}
		// Codes 0 to 3 pick the photo, music, document and video icons; any other code keeps the
		// icon a recycled row already had.
		switch (entry.type) {
		case 0:
			holder.icon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.file_type_result_icon_photo));
			break;
		case 1:
			holder.icon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.file_type_result_icon_music));
			break;
		case 2:
			holder.icon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.file_type_result_icon_paper));
			break;
		case 3:
			holder.icon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.file_type_result_icon_videos));
			break;
		default:
			break;
		}
		return convertView;
	}
}
