/*
 * Writes one device to the database in the background. It first marks the device's MAC if it is
 * not marked yet. It then updates every stored row for that MAC, or inserts a new row under the
 * current scan BSSID when there is none. The device is taken at construction and cleared after
 * saving, so a task saves it at most once.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.NetworkActivity_new;

public class SaveNetworkTask extends AsyncTask<String, Void, Integer> {
	
	final NetworkActivity_new activity;
	
	DeviceInfo item = null;
	
	
	@Override
	protected Integer doInBackground(String... params) {
		return saveToDatabase(params);
	}
	
	
	public SaveNetworkTask(NetworkActivity_new a, DeviceInfo info) {
	    super();
	    
		this.activity = a;
		
		this.item = info;
	}
	
	
	protected Integer saveToDatabase(String... params) {
		// A null item, including one cleared by an earlier run, makes the task do nothing and
		// still return null.
		if (item != null) {
			NetworkActivity_new.setDatabase(activity, NetAPP.getInstance().getDbHelper());
			
			NetworkActivity_new.getDatabase(activity).openDatabase();

			Cursor c1 = NetworkActivity_new.getDatabase(activity).queryMarkedDevice(item.getMac());
			// When the MAC is not marked yet, it is marked, so it also leaves the shown list of new
			// devices and the online count is refreshed.
			if (c1.getCount() == 0) {
				NetworkActivity_new.getDatabase(activity).insertMarkedDevice(item.getMac());
				
				// Only the first list entry with the same MAC is removed, because the loop breaks
				// after scheduling that removal.
				for (final DeviceInfo i: NetworkActivity_new.getDeviceList(activity)) {
					if (item.getMac().equals(i.getMac())) {
						// The list and its count belong to the main thread, so both change there.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								NetworkActivity_new.getDeviceList(activity).remove(i);
								NetworkActivity_new.getOnlineCountText(activity).setText("" + NetworkActivity_new.getDeviceList(activity).size());
							}
						});
						break;
					}
				}
			}
			c1.close();
			
			
			// Each existing row for the MAC gets the current IP, version, type and state, looked
			// up by the id in column 0. With no row, a new one is inserted with empty strings in
			// two fields and with the trusted and offline texts from AppUtil.
			Cursor c2 = NetworkActivity_new.getDatabase(activity).queryDevicesByMac(item.getMac());
			if (c2.getCount() > 0) {
				c2.moveToFirst();
				do {
					int id = c2.getInt(0);

					NetworkActivity_new.getDatabase(activity).updateDeviceNameAndProhibition(id,
							item.getIp(),
							item.getVersion(),
							item.getType(),
							item.getState());

				} while (c2.moveToNext());
			} else {
				NetworkActivity_new.getDatabase(activity).insertDevice(
						ScanManager.getBssid(),
						item.getMac(),
						"",
						item.getIp(),
						item.getBrand(),
						"",
						item.getState(), // 设备状态
						item.getVersion(),
						AppUtil.trustedText,
						AppUtil.offlineText);
			}
			
			c2.close();
			
			NetworkActivity_new.getDatabase(activity).closeDatabase();
			
			item = null;
		}
		
		return null;
	}

}
