/*
 * Reloads the device list of NetworkActivity_new in three stages. onPreExecute clears the current
 * devices and checks the router login on the main thread. doInBackground reads the stored devices
 * for the given BSSID from the database. onPostExecute refreshes the screen and then either starts
 * a scan or warns that Wi-Fi is off.
 */
package unnamed;

import android.os.AsyncTask;

import com.zensatra.ui.main.NetworkActivity_new;

public class NetworkLoadTask extends AsyncTask<String, Void, Integer> {
	
	final NetworkActivity_new activity;
	
	
	private NetworkLoadTask(NetworkActivity_new a) {
	    super();
	    
		this.activity = a;
	}
	
	
	public NetworkLoadTask(NetworkActivity_new a, NetworkLoadTask o1) {
		this(a);
	}
	
	
	@Override
	protected void onPreExecute() {
		DeviceManager.getInstance().clearDevices();
		DeviceManager.getInstance().clearSelectedDevices();

		NetworkActivity_new.getDeviceList(activity).clear();

		NetworkActivity_new.callUpdateLocalAddress(activity);

		NetworkActivity_new.setCurrentSsid(activity, NetworkUtil.getCurrentSsid());

		if (NetworkActivity_new.getNetApp(activity).isRouterLoggedIn()) {
			// Without a stored router BSSID the login state cannot be compared, so the rest is
			// skipped.
			if (NetworkActivity_new.getNetApp(activity).getRouterBssid() == null) {
				return;
			}

			// A BSSID that differs from the scanned one means another network, so the login is
			// dropped and DeviceManager is marked ready; on the same network the prohibit list is
			// requested.
			if (!NetworkActivity_new.getNetApp(activity).getRouterBssid().equals(ScanManager.getBssid())) {
				NetworkActivity_new.getNetApp(activity).setRouterLoggedIn(false);

				DeviceManager.getInstance().ready = true;
			} else {
				NetworkActivity_new.callRequestProhibitList(activity);
			}
		}
	}
	
	
	@Override
	protected Integer doInBackground(String... params) {
		
		String bssid = params[0];
		
		// Locking on the ScanManager instance keeps this open, load and commit sequence from
		// interleaving with other code that locks the same object.
		synchronized (ScanManager.getInstance()) {
			NetworkActivity_new.callOpenDatabase(activity);
			
			NetworkActivity_new.callLoadDevicesFromDb(activity, bssid);

			NetworkActivity_new.callLoadKnownMacs(activity);
			
			activity.refreshDeviceInfo();
			
			NetworkActivity_new.callCommitDatabase(activity);
		}
		
		if (NetworkUtil.isWifiConnected()) {
			return 1;
		} else {
			return 0;
		}
		
	}
	
	
	@Override
	protected void onPostExecute(Integer result) {
		NetworkActivity_new.callRefreshAll(activity);
		
		switch (result) {
		case 1:
			NetworkActivity_new.callShowScanProgress(activity);
			NetworkActivity_new.callSavePreferences(activity);
			
			break;
		case 0:
			AppUtil.showShortToast(AppUtil.noWifiHint);
			
			break;
		}
	}

}
