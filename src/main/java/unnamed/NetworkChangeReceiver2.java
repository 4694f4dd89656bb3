/*
 * Updates the HomeActivity status area when a connectivity broadcast arrives. On CONNECTED it sets
 * the rate icon and status text for each NetworkUtil network type, and for type 1 it also shows
 * the Wi-Fi name and starts a speed check. On DISCONNECTED it hides the detail text. After that,
 * on every broadcast, it switches the speedometer between its two modes so the dial scale fits the
 * current network type.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.view.View;

import com.zensatra.ui.main.HomeActivity;
import com.zensatra.ui.main.view.velocity.VelocimeterView;

/**
 * 监听网络状态变化
 */
public class NetworkChangeReceiver2 extends BroadcastReceiver {
	
	final HomeActivity activity;
	
	
	private NetworkChangeReceiver2(HomeActivity a) {
		this.activity = a;
	}
	
	
	/**
	 * The second argument is ignored; this public constructor only exposes the private one.
	 */
	public NetworkChangeReceiver2(HomeActivity a, NetworkChangeReceiver2 o1) {
		this(a);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final Parcelable parcelExtra = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		final NetworkInfo ni = (NetworkInfo) parcelExtra;
		// With no NetworkInfo extra the status texts stay as they are, but the speedometer mode
		// check below still runs.
		if (ni != null) {
			final NetworkInfo.State state = ni.getState();
			if (NetworkInfo.State.CONNECTED == state) {
				switch (NetworkUtil.getNetworkType()) {
				case 2:
					HomeActivity.getRateIcon(activity)
							.setImageDrawable(HomeActivity.getIconOn(activity));
					HomeActivity.getStatusText(activity).setText(
							NetworkUtil.getOperatorName() + "-4G");
					break;
				
				case 3:
					HomeActivity.getRateIcon(activity)
							.setImageDrawable(HomeActivity.getIconOn(activity));
					HomeActivity.getStatusText(activity).setText(
							NetworkUtil.getOperatorName() + "-3G");
					break;
				
				case 4:
					HomeActivity.getRateIcon(activity)
							.setImageDrawable(HomeActivity.getIconOn(activity));
					HomeActivity.getStatusText(activity).setText(
							NetworkUtil.getOperatorName() + "-2G");
					break;
				case 1:
					int brandIcon = RouterBrandHelper.getBrandIcon();

					HomeActivity.getRateIcon(activity).setImageResource(brandIcon);

					HomeActivity.getStatusText(activity).setText(
							NetworkUtil.getWifiName());

					HomeActivity.getDetailText(activity).setVisibility(
							View.VISIBLE);
					HomeActivity.getDetailText(activity).setText("Internet未连接");

					// Only type 1 triggers runSpeedTest, so a mobile-data connection never starts
					// it from here.
					HomeActivity.runSpeedTest(activity);
					break;
				default:
					HomeActivity.getRateIcon(activity)
							.setImageDrawable(HomeActivity.getIconOn(activity));
					HomeActivity.getStatusText(activity).setText("未知");
					break;
				}
			} else if (NetworkInfo.State.DISCONNECTED == state) {
				HomeActivity.getDetailText(activity).setVisibility(
						View.GONE);
				HomeActivity.getStatusText(activity).setText("未连接");
			}
		}

		// Types 3 and 2 move a default-mode speedometer to MODE_ALTERNATE, and type 1 moves an
		// alternate one back. Type 4 leaves the mode unchanged. The mode check keeps repeated
		// broadcasts from resetting a dial that is already in the right mode. SpeedTestCallback
		// reads this mode to pick its scale.
		if ((NetworkUtil.getNetworkType() == 3 || NetworkUtil.getNetworkType() == 2)
				&& HomeActivity.getSpeedometer(activity).getMode() == VelocimeterView.MODE_DEFAULT) {
			HomeActivity.getSpeedometer(activity).setValue(149.9f, true, 0,
					VelocimeterView.MODE_ALTERNATE);
		} else if (NetworkUtil.getNetworkType() == 1
				&& HomeActivity.getSpeedometer(activity).getMode() == VelocimeterView.MODE_ALTERNATE) {
			HomeActivity.getSpeedometer(activity).setValue(149.9f, true, 0,
					VelocimeterView.MODE_DEFAULT);
		}

	}
}
