/*
 * Applies the chosen Wi-Fi name, password and cipher in the background, then routes the Wi-Fi
 * settings activity according to the result. setupWifi stores WifiConnector's result in the
 * activity's waiting flag. showSetupResult reads that flag rather than the null Integer. Success
 * saves the password and goes to internet setting; failure shows a toast and, if a reconnect was
 * in progress, returns to the home screen.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.zensatra.initialsetting.InitialSettingWiFiActivity;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.HomeActivity;

public class WifiSetupTask extends AsyncTask<String, Integer, Integer> {
	
	final InitialSettingWiFiActivity activity;
	
	public WifiSetupTask(InitialSettingWiFiActivity activityIn)
	{
		this.activity = activityIn;
	}

	@Override
	protected void onPostExecute(Integer result) {
		showSetupResult(result);
	}

	@Override
	protected Integer doInBackground(String... params) {
		return setupWifi(params);
	}

	protected Integer setupWifi(String... params) {
		NetAPP.getInstance().setWifiConnecting(true);
		// 重新连接前先等待
		if (InitialSettingWiFiActivity.isConnecting(activity)) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		InitialSettingWiFiActivity.setWaiting(activity, WifiConnector.getInstance().connect(InitialSettingWiFiActivity.getSsid(activity),
				InitialSettingWiFiActivity.getPassword(activity), InitialSettingWiFiActivity.getCipherType(activity)));
		return null;
	}

	protected void showSetupResult(Integer result) {
		super.onPostExecute(result);
		if (InitialSettingWiFiActivity.isWaiting(activity)) {
			if (InitialSettingWiFiActivity.getProgressDialog(activity) != null) {
				InitialSettingWiFiActivity.getProgressDialog(activity).dismiss();
				// Clearing the reference after dismissing means a later call sees null and does
				// not dismiss the dialog twice.
				InitialSettingWiFiActivity.setProgressDialog(activity, null);
			}
			NetAPP.getInstance().setWifiPassword(InitialSettingWiFiActivity.getPassword(activity));
			InitialSettingWiFiActivity.setConnecting(activity, false);
			activity.goToInternetSetting();
		} else {
			if (InitialSettingWiFiActivity.getProgressDialog(activity) != null) {
				InitialSettingWiFiActivity.getProgressDialog(activity).dismiss();
				InitialSettingWiFiActivity.setProgressDialog(activity, null);
			}
			AppUtil.showShortToast("设置WiFi名称或者密码失败，请重新设置！");
			if (InitialSettingWiFiActivity.isConnecting(activity)) {
				InitialSettingWiFiActivity.setConnecting(activity, false);
				Intent intent = new Intent(activity, HomeActivity.class);
				// The transition is set before HomeActivity starts, and onBackPressed then leaves
				// this activity.
				activity.overridePendingTransition(R.anim.push_left_out,
						R.anim.push_right_in);
				activity.startActivity(intent);
				activity.onBackPressed();
			}
		}
	}
}
