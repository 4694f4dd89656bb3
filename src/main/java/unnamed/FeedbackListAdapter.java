/*
 * Adapts the in-memory feedback list to a chat ListView with two row layouts: one for server
 * messages (type 1) and one for everything else. The list is the owning fragment's own instance,
 * which the fragment changes before calling notifyDataSetChanged, so every call here reads it
 * live.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {
	
	private static final String TAG = FeedbackListAdapter.class.getSimpleName();
	
	private Context context;
	private List<FeedbackMessage> messages;
	private LayoutInflater inflater;
	
	/**
	 * This constructor leaves messages and inflater null; only the two-argument constructor gives
	 * a working adapter.
	 */
	public FeedbackListAdapter() {
		super();
	}

	public FeedbackListAdapter(Context context, List<FeedbackMessage> messages) {
		super();
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Type 1 maps to view type 0 and everything else maps to 1, so ListView recycles rows only
	 * within the same layout. The values must stay below getViewTypeCount's 2.
	 */
	@Override
	public int getItemViewType(int position) {
		return this.messages.get(position).getType() == 1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder4 holder = null;
		FeedbackMessage message = messages.get(position);
		int type = message.getType();
		// A holder is made once per inflated row and cached in its tag, and recycled rows reuse
		// it.
		if (convertView == null) {
			// server messages (type 1) and own messages use different layouts
			if (type == 1) {
				convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
			} else {
				convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
			}
			
			holder = new ViewHolder4();
			holder.contentView = (TextView) convertView.findViewById(R.id.content_text);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
			holder.type = type;
		} else {
			holder = (ViewHolder4) convertView.getTag();
		}
		
		// A message with no date hides contentView; otherwise contentView shows the date, and
		// timeView below shows the message content.
		if (message.getDate() == null) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.contentView.setText(message.getDate());
		}
		String content = message.getContent();
        holder.timeView.setText(content);
		
		return convertView;
		
	}

}
