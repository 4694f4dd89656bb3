package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The per-device list of the own router's bandwidth screen: the devices the device screen handed
 * to RouterManager, each with the most and the least rate the router gives it (DeviceManager's
 * cache, by MAC). An edited rate is kept in changedRates until the screen saves it; a most rate
 * above what the other devices leave of the total bandwidth is refused.
 */
public class DeviceRateAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/** edited since the last save, by MAC */
	public HashMap<String, ApEntry> changedRates = new HashMap<String, ApEntry>();
	private int totalBandwidth = 0;
	private int allocatedBandwidth = 0;

	/** height and width are the screen's size in pixels. */
	public DeviceRateAdapter(Context context, int height, int width) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setTotalBandwidth(int total) {
		totalBandwidth = total;
	}

	public void setAllocatedBandwidth(int allocated) {
		allocatedBandwidth = allocated;
	}

	public int getChangedCount() {
		return changedRates.size();
	}

	@Override
	public int getCount() {
		return RouterManager.getInstance().getTasks().size();
	}

	@Override
	public Object getItem(int position) {
		return RouterManager.getInstance().getTasks().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = inflater.inflate(R.layout.devicebandwidthinfoitem, null);
		final DeviceInfo device = RouterManager.getInstance().getTasks().get(position);
		((TextView) row.findViewById(R.id.nameText)).setText(device.getIp());
		((TextView) row.findViewById(R.id.tv_mac)).setText(device.getMac());
		final EditText maxText = (EditText) row.findViewById(R.id.sub_setting_downbandrate);
		final EditText minText = (EditText) row.findViewById(R.id.sub_setting_upbandrate);
		ApEntry rates = changedRates.get(device.getMac());
		if (rates == null) {
			rates = DeviceManager.getInstance().getCache().get(device.getMac());
		}
		if (rates != null) {
			maxText.setText(rates.maxRate);
			minText.setText(rates.minRate);
		}
		TextWatcher watcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				int max;
				try {
					max = Integer.parseInt(maxText.getText().toString());
				} catch (NumberFormatException e) {
					AppUtil.showShortToast("带宽不能为空！");
					return;
				}
				// What is left of the total: the total less what the other devices already have.
				ApEntry saved = DeviceManager.getInstance().getCache().get(device.getMac());
				int own = 0;
				try {
					own = saved == null ? 0 : Integer.parseInt(saved.maxRate);
				} catch (NumberFormatException e) {
				}
				int left = totalBandwidth - allocatedBandwidth + own;
				if (max > left) {
					AppUtil.showShortToast("设备带宽不能超过剩余带宽" + left + "KB/s");
					return;
				}
				// rateMode 2 changes the device's rule on the router, 1 adds one.
				changedRates.put(device.getMac(), new ApEntry(String.valueOf(max), minText.getText().toString(),
						saved == null ? 1 : 2));
			}
		};
		maxText.addTextChangedListener(watcher);
		minText.addTextChangedListener(watcher);
		return row;
	}
}
