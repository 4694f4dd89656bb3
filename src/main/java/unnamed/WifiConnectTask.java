/*
 * Connects to Wi-Fi in the background with the SSID, password and cipher held by
 * InitialSettingNextActivity, then updates that screen. The outcome from WifiConnector is stored
 * on the activity, and onPostExecute reads that stored flag; the task's own result is always null.
 * On success, the password is saved to the app and the final setup screen opens with a slide
 * transition. On failure, the button shows retry text and a toast appears.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.zensatra.InitialSettingFinalActivity;
import com.zensatra.InitialSettingNextActivity;
import com.zensatra.os.NetAPP;

public class WifiConnectTask extends AsyncTask<String, Void, Integer>{

	final InitialSettingNextActivity activity;		/* 初始化设置第二个界面 */
	
	/**
	 * WifiConnectTask
	 * @param act
	 */
	public WifiConnectTask(InitialSettingNextActivity act) {
		this.activity = act;
	}
	
	/**
	 * doInBackground
	 */
	@Override
	protected Integer doInBackground(String... params) {
		return connectWifi(params);
	}
	
	/**
	 * onPostExecute
	 */
	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}
	
	/**
	 * connectWifi
	 * @param args
	 */
	protected Integer connectWifi(String... args) {
		
		// The configuring flag is set here but never cleared anywhere in this task.
		NetAPP.getInstance().setWifiConfiguring(true);
		InitialSettingNextActivity.setSettingWifi(activity, WifiConnector.getInstance().connect(InitialSettingNextActivity.getSsid(activity), InitialSettingNextActivity.getPassword(activity), InitialSettingNextActivity.getWifiCipher(activity)));
		return null;
	}
	
	/**
	 * handleResult
	 * @param result
	 */
	protected void handleResult(Integer result) {
		
		super.onPostExecute(result);
		if (InitialSettingNextActivity.isSettingWifi(activity)) {
			// The progress dialog is dismissed on both paths, so it must already exist on the
			// activity before the task runs.
			InitialSettingNextActivity.getProgressDialog(activity).dismiss();  
			NetAPP.getInstance().setWifiPassword(InitialSettingNextActivity.getPassword(activity));
			Intent intent = new Intent(activity, InitialSettingFinalActivity.class);
			activity.startActivity(intent);
			// The transition override comes right after startActivity, so it applies to that
			// screen change.
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			activity.goBack();					
		}else{
			InitialSettingNextActivity.getProgressDialog(activity).dismiss();
			InitialSettingNextActivity.getNextButton(activity).setText("重新连接");
			AppUtil.showShortToast("设置WiFi名称或者密码失败，请重新设置！");
		}
	}
}
