/*
 * Click handler that fetches hidden Wi-Fi information. It uses the same Wi-Fi and login checks as
 * the check button and falls back to auto-login. It runs only when no login, check or earlier
 * fetch is in progress, then shows a progress dialog and sends a command for the current protocol.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.StatisticManager;

class CheckActivity$9 implements View.OnClickListener {
	CheckActivity$9(CheckActivity activity) {
		this.activity = activity;
	}

	final CheckActivity activity;

	public void onClick(View v) {
		StatisticManager.getInstance().countHit(1011);
		if (!activity.isWifiConnected()) {

			AppUtil.showShortToast(AppUtil.noWifiHint);

			return;

		}
		if (!(activity.app.isLoggedIn() && activity.checkRouterMatch()))
		{
			if (activity.wifiHelper != null) {
				activity.wifiHelper = null;
			}
			activity.wifiHelper = new LoginManager(activity, null);
			activity.wifiHelper.checkAutoLogin();
		}
		else if (!(activity.isLoggingIn || activity.isTesting || activity.isExternalAccessChecking))
			synchronized (this) {
				// The flag is set first, so repeated clicks fail the guard above while it stays
				// set.
				activity.isExternalAccessChecking = true;
				activity.progressDialog = ProgressDialog.show(activity,
						"获取WiFi隐藏信息", "请耐心等待...");
				activity.progressDialog.show();
				activity.gatewayLabel.setVisibility(View.GONE);
				// The new protocol replies to externalAccessCallback; the older one replies to
				// dnsResultCallback.
				if (NetAPP.getInstance().isNewProtocol())
					// 发送命令获取WiFi隐藏信息
					CommandDispatcher.getInstance().sendMapCommand(activity,
							5011, null,
							activity.externalAccessCallback);
				else
					CommandDispatcher.getInstance().sendItemCommand(activity,
							1101, null,
							activity.dnsResultCallback);
			}
	}

}
