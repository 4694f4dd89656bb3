package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import zte.com.wilink.magicBox.netSpeedTest.NetSpeedTestActivity;

/** The Wi-Fi dialog's OK: closes it and opens the system Wi-Fi settings. */
public class OkClickListener implements View.OnClickListener {
	final NetSpeedTestActivity activity;
	final AlertDialog dialog;

	public OkClickListener(NetSpeedTestActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
