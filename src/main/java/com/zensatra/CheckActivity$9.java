/*
 * Handles the button that fetches hidden Wi-Fi information. After logging event 1011 and checking
 * Wi-Fi, it needs a ready router and a PPPoE user. Then, unless a check or a router query is
 * running, it sets routerChecking, shows a progress dialog and hides ssidHidePinText. It sends
 * command 5011 to outLoginListener in remote mode, or 1101 to wifiListener locally.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.ToastUtil;
import unnamed.LoginManager;
import unnamed.CommandDispatcher;
import unnamed.StatisticManager;

/**
 * 获取wifi隐藏信息
 */

final class CheckActivity$9 implements View.OnClickListener {

	private CheckActivity activity;

	CheckActivity$9(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatisticManager.getInstance().onEvent(1011);

		if (!activity.isWifiConnected()) {
			ToastUtil.show(ToastUtil.NOT_CONNECTED_TIP);
		} else {
			if ((activity.app.isRouterReady()) && (activity.isPPPOEUser())) {
				// Clicks are ignored while a full check or an earlier router query is still
				// running.
				if (!activity.checkInProgress
						&& !activity.routerChecking)
					synchronized (this) {
						activity.routerChecking = true;
						activity.progressDialog = ProgressDialog
								.show(activity, "获取WiFi隐藏信息", "请耐心等待...");

						activity.progressDialog.show();
						activity.ssidHidePinText.setVisibility(View.GONE);

						if (NetAPP.getInstance().isRemoteMode()) {
							CommandDispatcher.getInstance().sendRequest(activity, 5011, null,
									activity.outLoginListener);
						} else {
							CommandDispatcher.getInstance().sendRequest(activity, 1101, null,
									activity.wifiListener);
						}
					}
			} else {
				// Without a ready router or PPPoE user, a new LoginManager runs instead of the query.
				if (activity.firewallCheck != null)
					activity.firewallCheck = null;

				activity.firewallCheck = new LoginManager(activity, null);
				activity.firewallCheck.launch();
			}
		}
	}

}
