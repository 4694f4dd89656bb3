/*
 * Reacts to message 2000, whose obj is a Boolean, by showing on HomeActivity whether the Internet
 * is reachable. It records the same answer with setSpeedRunning, the flag SpeedTestRefreshListener
 * checks before a Wi-Fi speed test. Messages are ignored once the weakly held activity is gone.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zensatra.ui.main.HomeActivity;

import java.lang.ref.WeakReference;

public class NetworkStatusHandler extends Handler {
	
	private WeakReference<HomeActivity> activityRef;
	
	public NetworkStatusHandler(HomeActivity a){
		activityRef = new WeakReference<>(a);
	}
	
	@Override
	public void handleMessage(Message msg) {
		HomeActivity activity = activityRef.get();
		if( activity != null ){
			switch( msg.what ){
			case 2000:
				Boolean connected = (Boolean) msg.obj;
				if (connected) {
				    HomeActivity.getDetailText(activity).setText("Internet已连接");
				    
				    HomeActivity.setSpeedRunning(activity, true);
				} else {
				    HomeActivity.getDetailText(activity).setText("Internet未连接");
				    
				    HomeActivity.setSpeedRunning(activity, false);
				}
				break;
			}
		}
	}
}
