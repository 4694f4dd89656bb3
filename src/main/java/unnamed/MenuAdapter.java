/*
 * Adapts a list of menu label strings to item views. Each view inflates R.layout.item and takes
 * its text, background and visibility from the label; null and "none" entries become invisible
 * placeholders. Item ids are simply positions, and swapItems exchanges two labels in the backing
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;

	/**
	 * Holds only the TextView of the most recently built view, since getView overwrites it on
	 * every call; it is not per-position state.
	 */
	private TextView textView;

	public MenuAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both values are read before any change, and each is then inserted at the other index and the
	 * element pushed one slot right is removed. E.g. [A,B,C] with (0,2): add C at 0 gives
	 * [C,A,B,C], remove 1 gives [C,B,C], add A at 2 gives [C,B,A,C], remove 3 gives [C,B,A].
	 */
	public void swapItems(int position, int swapPosition) {
		final Object one = getItem(swapPosition);
		final Object two = getItem(position);

		items.add(position, (String) one);
		items.remove(position + 1);

		items.add(swapPosition, (String) two);
		items.remove(swapPosition + 1);

	}

	/**
	 * convertView is never reused, so each call inflates a fresh view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item, null);
		textView = (TextView) view.findViewById(R.id.menu_adapter_textview);
		// A null label becomes an invisible "+" cell with the empty-slot background, so it still
		// takes up its space in the layout.
		if (items.get(position) == null) {
			textView.setText("+");
			textView.setBackgroundResource(R.drawable.menu_item_empty_bg);
			textView.setVisibility(View.INVISIBLE);
		} else if (items.get(position).equals("none")) {
			textView.setText("");
			textView.setBackgroundDrawable(null);
			textView.setVisibility(View.INVISIBLE);
		} else if("终端扫描".equals(items.get(position))) {
			textView.setText(items.get(position));
			textView.setBackgroundResource(R.drawable.menu_item_terminal_scan_bg);
		} else if("网络优化".equals(items.get(position))) {
			textView.setText(items.get(position));
			textView.setBackgroundResource(R.drawable.menu_item_network_optimise_bg);
		} else if("路由器管理".equals(items.get(position))) {
			textView.setText(items.get(position));
			textView.setBackgroundResource(R.drawable.menu_item_router_manage_bg);
		} else if("文件分享".equals(items.get(position))) {
			textView.setText(items.get(position));
			textView.setBackgroundResource(R.drawable.menu_item_file_share_bg);
		}  else if("访客接入".equals(items.get(position))) {
			textView.setText(items.get(position));
			textView.setBackgroundResource(R.drawable.menu_item_guest_access_bg);
		} else if("儿童锁".equals(items.get(position))) {
			textView.setText(items.get(position));
			textView.setBackgroundResource(R.drawable.menu_item_child_lock_bg);
		}  else if("网速控制".equals(items.get(position))) {
			textView.setText(items.get(position));
			textView.setBackgroundResource(R.drawable.menu_item_speed_control_bg);
		} else if("网速测试".equals(items.get(position))) {
            // This is the one matched label whose displayed text differs from the stored value.
            textView.setText("WiFi测速");
            textView.setBackgroundResource(R.drawable.menu_item_speed_test_bg);
        } else if("网络诊断".equals(items.get(position))) {
            textView.setText(items.get(position));
            textView.setBackgroundResource(R.drawable.menu_item_network_diagnose_bg);
        }
		// A label matching no branch keeps the inflated layout's default text and background.
		return view;
	}

}
