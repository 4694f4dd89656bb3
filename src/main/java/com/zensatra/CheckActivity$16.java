/*
 * Fetches the router's Wi-Fi password for the password item when it is tapped, after recording
 * event 1009. It opens a progress dialog, hides wifiPinText and sends one query: 5009 on the new
 * API or 1102 on the old one. The reply goes to a listener on the activity.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.LoginManager;
import unnamed.CommandDispatcher;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

final class CheckActivity$16 implements android.view.View.OnClickListener {
	private CheckActivity activity;

	CheckActivity$16(CheckActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Same gating as the firewall item: needs Wi-Fi, a logged-in device and no full check running.
	 * Otherwise the tap starts LoginManager or does nothing.
	 */
	public final void onClick(View paramView) {
		StatisticManager localDevDataCollector = StatisticManager.getInstance();
		localDevDataCollector.recordEvent(1009);
		if (!activity.isWifiConnected())
			ToastUtil.show(ToastUtil.notConnectedMessage);
		else if (!activity.app.isLoggedIn() || !CheckActivity.access$10500(activity)) {
			if (activity.firewallCheck != null)
				activity.firewallCheck = null;

			activity.firewallCheck = new LoginManager(activity, null);
			activity.firewallCheck.start();
		} else if (!activity.checkInProgress) {
			// routerChecking is set before the dialog opens, so a second tap cannot open another
			// dialog or send another request while one is pending.
			if (!activity.routerChecking) {
				synchronized (this) {
					activity.routerChecking = true;

					activity.progressDialog = ProgressDialog.show(activity, "正在获取WiFi密码", "请耐心等待...");
					activity.progressDialog.show();
					activity.wifiPinText.setVisibility(View.GONE);

					if (NetAPP.getInstance().usesNewApi()) {
						CommandDispatcher.getInstance().request(activity, 5009, null,
								activity.outLoginListener);
					} else {
						CommandDispatcher.getInstance().request(activity, 1102, null,
								activity.wifiListener);
					}

				}
			}
		}
	}
}
