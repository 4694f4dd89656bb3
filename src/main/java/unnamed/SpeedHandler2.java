package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import zte.com.wilink.magicBox.netSpeedTest.NetSpeedTestActivity;

/**
 * Turns SpeedTester3's events into the speed screen: 1 started, 2 ping measured, 3 progress,
 * 4 download finished, 5 download could not start, 7 Wi-Fi not ready, 8 running flag changed.
 */
public class SpeedHandler2 extends Handler {
	final NetSpeedTestActivity activity;

	public SpeedHandler2(NetSpeedTestActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			NetSpeedTestActivity.setStartTime(activity, System.currentTimeMillis());
			break;
		case 2:
			NetSpeedTestActivity.refreshPing(activity);
			break;
		case 3:
			NetSpeedTestActivity.refreshSpeedViews(activity);
			break;
		case 4:
			NetSpeedTestActivity.setEndTime(activity, System.currentTimeMillis());
			NetSpeedTestActivity.refreshSpeedViews(activity);
			break;
		case 5:
			NetSpeedTestActivity.refreshSpeedViews(activity);
			break;
		case 7:
			NetSpeedTestActivity.showWlanDialog(activity,
					ResourceUtil.getStringId(activity, "lkz_wifi_speed_test"));
			break;
		case 8:
			NetSpeedTestActivity.setTesting(activity, (Boolean) msg.obj);
			break;
		default:
			break;
		}
	}
}
