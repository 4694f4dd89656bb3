/*
 * Handles the button that starts or cancels a check on CheckActivity. After logging event 1008 it
 * shows a toast when Wi-Fi is down. With a ready router and a PPPoE user, checkInProgress decides
 * whether the click starts a check or cancels one. A start hides the old results, shows progress
 * and sends a request whose reply goes to loginListener or resultListener.
 */
package com.zensatra;

import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.ToastUtil;
import unnamed.LoginManager;
import unnamed.CommandDispatcher;
import unnamed.StatisticManager;

/**
 * 开始或取消体检
 */

final class CheckActivity$7 implements View.OnClickListener {

	private CheckActivity activity;

	CheckActivity$7(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatisticManager.getInstance().onEvent(1008);
		if (!activity.isWifiConnected())
			ToastUtil.show(ToastUtil.NOT_CONNECTED_TIP);
		else {
			// The check runs only for a ready router with a PPPoE user; otherwise a new LoginManager
			// is launched.
			if ((activity.app.isRouterReady()) && (activity.isPPPOEUser())) {
				// checkInProgress makes the one button a toggle: false starts a check, true
				// cancels it.
				if (!activity.checkInProgress) {
					activity.scanning = false;

					activity.setPppoeProgressBar(true);
					// 隐藏之前检测结果
					activity.passLabelView1.setVisibility(View.GONE);
					activity.passLabelView2.setVisibility(View.GONE);
					activity.passLabelView3.setVisibility(View.GONE);
					activity.passLabelView4.setVisibility(View.GONE);
					activity.passLabelView7.setVisibility(View.GONE);
					activity.ratingBar1.setVisibility(View.GONE);
					activity.ratingBar2.setVisibility(View.GONE);
					activity.valueText3.setVisibility(View.GONE);
					activity.ratingBar4.setVisibility(View.GONE);
					activity.valueText7.setVisibility(View.GONE);
					activity.firewallText.setVisibility(View.GONE);

					activity.wifiPinText.setVisibility(View.GONE);

					activity.routerPinText.setVisibility(View.GONE);

					activity.ssidHidePinText.setVisibility(View.GONE);

					activity.firewallPinText.setVisibility(View.GONE);

					activity.outLoginPinText.setVisibility(View.GONE);

					ToastUtil.show("开始进行体检");
					activity.checkProgressView.setVisibility(View.VISIBLE);
					activity.checkButton.setText("取消体检");

					// This is set before the request goes out, so a click during the check takes
					// the cancel branch.
					activity.checkInProgress = true;

					// Remote mode sends command 5009, answered through loginListener; local mode
					// sends 1102, answered through resultListener.
					if (NetAPP.getInstance().isRemoteMode()) {
						CommandDispatcher.getInstance().sendRequest(activity, 5009, null,
								activity.loginListener);
					} else {
						CommandDispatcher.getInstance().sendRequest(activity, 1102, null,
								activity.resultListener);
					}
				} else {
					// Cancelling only flips the two flags and relabels the button, and the label
					// depends on whether the activity is resumed.
					activity.scanning = true;
					activity.checkInProgress = false;
					if (activity.resumed)
						activity.checkButton.setText("重新体检");
					else
						activity.checkButton.setText("体检");
				}
			} else {
				if (activity.firewallCheck != null)
					activity.firewallCheck = null;

				// Every click builds a fresh LoginManager and drops the previous reference.
				activity.firewallCheck = new LoginManager(activity, null);
				activity.firewallCheck.launch();
			}
		}
	}
}
