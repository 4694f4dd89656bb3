/*
 * Connects to Wi-Fi in the background and then moves the start activity on. The background step
 * marks the app as connecting and calls WifiConnector with the activity's device key, its last
 * password and the WPA cipher. It stores the connect result in the activity's config-pending flag
 * and returns null.
 */
package unnamed;

import android.os.AsyncTask;

import com.zensatra.initialsetting.InitialSettingStartActivity;
import com.zensatra.os.NetAPP;

public class WifiConnectTask2 extends AsyncTask<String, Integer, Integer> {
	
	final InitialSettingStartActivity activity;
	
	public WifiConnectTask2(InitialSettingStartActivity activityIn)
	{
		this.activity = activityIn;
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected Integer doInBackground(String... params) {
		return connectWifi(params);
	}

	protected Integer connectWifi(String... params) {

		NetAPP.getInstance().setWifiConnecting(true);
		InitialSettingStartActivity.setConfigPending(activity, WifiConnector.getInstance().connect(InitialSettingStartActivity.getDeviceKey(activity),
				InitialSettingStartActivity.getLastWifiPassword(activity),
				WifiCipher.WIFICIPHER_WPA));
		return null;
	}

	protected void showResult(Integer result) {
		super.onPostExecute(result);
		// This flag, not the null result, decides the outcome: success saves the password and
		// opens internet settings, and failure shows a short toast. The dialog is dismissed in
		// both cases.
		if (InitialSettingStartActivity.isConfigPending(activity)) {
			InitialSettingStartActivity.getProgressDialog(activity).dismiss();
			NetAPP.getInstance().setWifiPassword(InitialSettingStartActivity.getLastWifiPassword(activity));
			activity.openInternetSettings();
		} else {
			InitialSettingStartActivity.getProgressDialog(activity).dismiss();
			AppUtil.showShortToast("连接失败，请重新设置！");
		}

	}

}
