/*
 * Click handler for the check button: after counting the click, it needs an active Wi-Fi
 * connection and a logged-in session on the matching router, and otherwise starts auto-login
 * through a new LoginManager. While a check is running, a click cancels it. Otherwise it hides all
 * result views, resets progress and sends a check command whose answer goes to a callback on the
 * activity.
 */
package com.zensatra.ui.main;

import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.StatisticManager;

class CheckActivity$7 implements View.OnClickListener {
	CheckActivity$7(CheckActivity activity) {
		this.activity = activity;
	}

	final CheckActivity activity;

	public void onClick(View v) {
		StatisticManager.getInstance().countHit(1008);
		if (!activity.isWifiConnected()) {
			AppUtil.showShortToast(AppUtil.noWifiHint);
			return;
		}
		if (!(activity.app.isLoggedIn() && activity.checkRouterMatch())) {
			if (activity.wifiHelper != null) {
				activity.wifiHelper = null;
			}
			activity.wifiHelper = new LoginManager(activity, null);
			activity.wifiHelper.checkAutoLogin();
			return;
		}

		// A click during a running check sends no command; it only clears isTesting, sets
		// isRebooting and restores the button label.
		if (activity.isTesting) {
			activity.isRebooting = true;
			activity.isTesting = false;

			if (activity.isResumed)
				activity.startButton.setText("重新体检");
			else
				activity.startButton.setText("体检");
			return;
		} else
			activity.isRebooting = false;
		// This is set once a check starts, so any later cancel shows the re-check label.
		activity.isResumed = true;
		// 隐藏所有控件
		activity.speedRating.setVisibility(View.GONE);
		activity.latencyRating.setVisibility(View.GONE);
		activity.latencyLabel.setVisibility(View.GONE);
		activity.stabilityRating.setVisibility(View.GONE);
		activity.accessStatusText.setVisibility(View.GONE);
		activity.speedLabel.setVisibility(View.GONE);
		activity.dnsLabel.setVisibility(View.GONE);
		activity.dhcpLabel.setVisibility(View.GONE);
		activity.gatewayLabel.setVisibility(View.GONE);
		activity.wifiLabel.setVisibility(View.GONE);
		activity.externalAccessLabel.setVisibility(View.GONE);

		// 设置进度条进度
		activity.scoreProgressBar.setProgress(0);
		// 修改按钮文字
		activity.startButton.setText("取消体检");

		// The flag is set before the command is sent, so the next click takes the cancel branch
		// above.
		activity.isTesting = true;

		// The new protocol sends a map command answered by dnsCallback; the older one sends an
		// item command answered by rebootResultCallback.
		if (NetAPP.getInstance().isNewProtocol())
			// 发送命令进行体检
			CommandDispatcher.getInstance().sendMapCommand(activity,
					5009, null,
					activity.dnsCallback);
		else
			CommandDispatcher.getInstance().sendItemCommand(activity,
					1102, null, activity.rebootResultCallback);
	}
}
