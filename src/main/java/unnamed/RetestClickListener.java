package unnamed;

import android.view.View;

import zte.com.wilink.magicBox.netSpeedTest.NetSpeedTestActivity;

/** Runs the speed test again. */
public class RetestClickListener implements View.OnClickListener {
	final NetSpeedTestActivity activity;

	public RetestClickListener(NetSpeedTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.speedTester.start();
	}
}
