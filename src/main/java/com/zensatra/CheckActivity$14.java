/*
 * Runs the firewall item of the check on its own when tapped. After recording event 1012, it
 * checks Wi-Fi, login and whether a full check is running. It then either marks the item
 * unsupported, or opens a progress dialog and sends one firewall query whose reply goes to a
 * listener on the activity.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.CommandDispatcher;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

final class CheckActivity$14 implements View.OnClickListener {
	private CheckActivity activity;

	CheckActivity$14(CheckActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		String str = null;
		StatisticManager.getInstance().recordEvent(1012);
		if (!activity.isWifiConnected()) {
			ToastUtil.show(ToastUtil.notConnectedMessage);
			return;
		}

		// Without Wi-Fi connected the tap only shows a toast. Without a logged-in device it starts
		// LoginManager instead of the firewall request.
		if (!activity.app.isLoggedIn() || !CheckActivity.access$10500(activity)) {
			if (activity.firewallCheck != null)
				activity.firewallCheck = null;

			activity.firewallCheck = new LoginManager(activity, null);
			activity.firewallCheck.start();
			return;
		}

		if (activity.checkInProgress)
			return;

		// Old-API routers must report support for command 1106. Otherwise the item is greyed out
		// and labelled unsupported together with the model name.
		if (!NetAPP.getInstance().usesNewApi() && !DeviceInfo2.isSupported(1106)) {
			activity.firewallStatusText.setTextColor(-7829368);
			activity.firewallText.setTextColor(-7829368);
			activity.firewallText.setText("不支持");
			activity.firewallText.setVisibility(View.VISIBLE);
			str = "此" + DeviceInfo2.getModel() + "型号路由器暂不支持此体检项目!";
			ToastUtil.show(str);
			return;
		}
		// routerChecking blocks further taps until some handler clears it, as the dialog buttons
		// of CheckActivity$18 do. A tap while a query is pending therefore does nothing.
		if (!activity.routerChecking)
			synchronized (this) {
				activity.routerChecking = true;
				activity.progressDialog = ProgressDialog.show(activity,
						"正在获取路由器防火墙信息", "请耐心等待...");
				activity.progressDialog.show();
				activity.firewallPinText.setVisibility(8);
				if (!NetAPP.getInstance().usesNewApi()) {
					CommandDispatcher.getInstance().request(activity, 1106, null,
							activity.wifiListener);
				} else {
					CommandDispatcher.getInstance().request(activity, 5021,
							null, activity.outLoginListener);
				}

			}
	}
}
