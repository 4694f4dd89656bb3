package unnamed;

import android.app.AlertDialog;
import android.view.View;

import zte.com.wilink.magicBox.netSpeedTest.NetSpeedTestActivity;

/** The Wi-Fi dialog's cancel: closes it. */
public class WlanCancelClickListener implements View.OnClickListener {
	final NetSpeedTestActivity activity;
	final AlertDialog dialog;

	public WlanCancelClickListener(NetSpeedTestActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
