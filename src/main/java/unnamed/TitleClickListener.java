package unnamed;

import android.view.View;

import zte.com.wilink.magicBox.netSpeedTest.NetSpeedTestActivity;

/** The speed screen's title bar leads back: it closes the screen. */
public class TitleClickListener implements View.OnClickListener {
	final NetSpeedTestActivity activity;

	public TitleClickListener(NetSpeedTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
