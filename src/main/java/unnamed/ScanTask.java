package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.zensatra.os.NetAPP;

/**
 * Stores the name a device was given in the device list: every database row with its MAC gets
 * the device's display name, icon, type and state. The list is redrawn afterwards.
 */
public class ScanTask extends AsyncTask<String, Void, Integer> {
	final DeviceListAdapter adapter;
	final DeviceInfo device;

	public ScanTask(DeviceListAdapter adapter, DeviceInfo device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	protected Integer doInBackground(String... params) {
		synchronized (ScanManager.getInstance()) {
			DatabaseManager db = NetAPP.getInstance().getDatabaseManager();
			db.openDatabase();
			Cursor c = db.queryDevicesByMac(device.getMac());
			if (c.moveToFirst()) {
				do {
					db.updateDeviceNameAndProhibition(c.getInt(0), device.getIp(), device.getVersion(),
							device.getType(), device.getState());
				} while (c.moveToNext());
			}
			c.close();
			db.closeDatabase();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		adapter.notifyDataSetChanged();
	}
}
