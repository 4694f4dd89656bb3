/*
 * Shows the received-file list held by ItemManager, one row per item, with name, formatted size,
 * progress and a type icon. Every method reads the shared item list directly, so the adapter keeps
 * no copy and shows changes once the list is refreshed. Rows are recycled through a
 * DownloadViewHolder stored in the view tag. Tapping a finished row opens the saved file from its
 * category directory; an unfinished row only shows a toast.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.io.File;

public class DownloadListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	public DownloadListAdapter(Context context) {
		this.context=context;
		inflater=LayoutInflater.from(this.context);
	}

	public int getCount() {
		return ItemManager.getInstance().getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return ItemManager.getInstance().getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FileEntry entry = ItemManager.getInstance().getItems().get(position);
		DownloadViewHolder holder;
		// Inflates and looks up child views only for new rows; recycled rows reuse the holder kept
		// in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.transfer_download_item, null);
			holder = new DownloadViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.dl_file_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_app_name);
			holder.size = (TextView) convertView
					.findViewById(R.id.dl_file_size);
			holder.percentText = (TextView) convertView
					.findViewById(R.id.dl_progress_text);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.dl_item_container);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.download_progress_bar);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		holder.name.setText(entry.name);
		holder.size.setText(AppUtil.formatFileSize(entry.size));
		// Status is treated as a percentage; for example, 42 shows "42%" in blue with the bar
		// visible.
		holder.percentText.setText(entry.status + "%");
		holder.percentText.setTextColor(NetAPP
				.getInstance().getResources().getColor(R.drawable.blue));
		holder.progressBar.setProgress(entry.status);
		// At 100 or above, the bar is hidden and a fixed label in black replaces the percentage.
		if (entry.status >= 100) {
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.percentText.setText("打开");
			holder.percentText.setTextColor(NetAPP
					.getInstance().getResources().getColor(R.drawable.black));
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
			// A status of 0 replaces the percentage with a fixed waiting label in gray.
			if (entry.status == 0) {
				holder.percentText.setText("等待");
				holder.percentText.setTextColor(NetAPP
						.getInstance().getResources().getColor(R.drawable.gray));
			}
		}
		// Type codes 0 to 3 pick the photo, music, document and video icons; any other code leaves
		// the icon a recycled row already had.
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
		// A new listener is set on each bind so that it captures this row's entry rather than the
		// entry from the row's earlier use.
		holder.container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (entry.finished) {
					// The path is rebuilt from the type's category directory and the entry name,
					// so a file moved or renamed afterwards is reported as missing.
					String save_path = ShareController.getCategoryDir(entry.type)
							+ File.separator + entry.name;
					if (!(new File(save_path)).exists()) {
						AppUtil.showShortToast("该文件不存在");
					} else {
						MimeTypeUtil.openFile(new File(save_path), context);
					}
				} else {
					AppUtil.showShortToast("正在接收不可以进行任何操作");
				}
			}
		});
		return convertView;
	}
}
