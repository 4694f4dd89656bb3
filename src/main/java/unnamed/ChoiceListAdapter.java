/*
 * Lists the peers held by the PeerManager singleton and tracks which of them the user has ticked.
 * Count, items and rows are read from PeerManager on every call, so the list follows the manager's
 * current peers. The ticked set lives in selectedItems and is mirrored into PeerManager by
 * toggleItem. removeByName drops a ticked peer from the local set by id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ChoiceListAdapter extends BaseAdapter {
	/**
	 * Peers ticked in this list; getView and toggleItem test membership with contains, so matching
	 * follows Peer.equals.
	 */
	private ArrayList<Peer> selectedItems = new ArrayList<Peer>();
	private LayoutInflater inflater;
	private Context context;
	
	public ChoiceListAdapter(Context mContext) {
		context = mContext;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return PeerManager.getInstance().getPeers().size();
	}

	@Override
	public Object getItem(int position) {
		return PeerManager.getInstance().getPeers().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_choice_phone_screen,
					null);
		}
		TextView tv_device_name = (TextView) convertView
				.findViewById(R.id.tv_device_name);
		TextView tv_device_id = (TextView) convertView
				.findViewById(R.id.tv_device_id);
		ImageView iv_checked = (ImageView) convertView
				.findViewById(R.id.iv_checked);
		
		Peer device = PeerManager.getInstance().getPeers().get(position);
		
		tv_device_name.setText(device.name);
		tv_device_id.setText(device.id);
		
		// With exactly one peer the tick is hidden; INVISIBLE still reserves its space, so the row
		// layout does not shift.
		if (PeerManager.getInstance().getPeers().size() == 1) {
			iv_checked.setVisibility(View.INVISIBLE);
		} else {
			iv_checked.setVisibility(View.VISIBLE);
			if (selectedItems.contains(device)) {
				iv_checked.setImageDrawable(context.getResources().getDrawable(
						R.drawable.unnamedlibrary_multipleselect));
			} else {
				iv_checked.setImageDrawable(context.getResources().getDrawable(
						R.drawable.unnamedlibrary_normal));
			}
		}
		return convertView;
	}
	
	public void toggleItem(Peer device) {
		if (!selectedItems.contains(device)) {
			selectedItems.add(device);
			PeerManager.getInstance().selectPeer(device);
		} else {
			// Unticking removes the peer from PeerManager's selected list directly as well as from
			// the local set, keeping the two in step.
			PeerManager.getInstance().getSelectedPeers().remove(device);
			selectedItems.remove(device);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Unticks the first ticked peer whose id equals deviceId; only the local set changes,
	 * PeerManager's selection is left as it is, and an unmatched id changes nothing.
	 */
	public void removeByName(String deviceId) {
		int index = -1;
		for (int i = 0; i < selectedItems.size(); i++) {
			if (selectedItems.get(i).id.equals(deviceId)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			selectedItems.remove(index);
			notifyDataSetChanged();
		}
	}
	
	public int getSelectedCount() {
		return selectedItems != null ? selectedItems.size() : 0;
	}
}
