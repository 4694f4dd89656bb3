/*
 * Click handler that logs out of the router after logging event 1020 and passing the usual network
 * and login gate. An alternate-login session is dropped locally by resetting the flag, the button
 * and status texts, and the stored WiFi password. A normal session shows a progress dialog and
 * sends request 1009 through requestCallback. A click while not ready starts a fresh LoginManager.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.LoginManager;
import unnamed.DeviceNetInfo;
import unnamed.CommandDispatcher;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

final class MyRouterActivity$5 implements View.OnClickListener {
    private MyRouterActivity activity;

    MyRouterActivity$5(MyRouterActivity myRouterActivity) {
        this.activity = myRouterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StatisticManager.getInstance().logEvent(1020);
        if (!DeviceNetInfo.isNetworkAvailable()) {
            ToastUtil.showToast(ToastUtil.noNetworkTip);
        } else if (this.activity.netApp.isLoggedIn() && this.activity.needShowWanTypeSetting()) {
            if (NetAPP.getInstance().isLoggedIn()) {
                if (NetAPP.getInstance().isAlternateLogin()) {
                    // Log out locally without a request
                    NetAPP.getInstance().setAlternateLogin(false);
                    this.activity.loginButton.setText("登录路由器");
                    this.activity.loginStateText.setText("未登录");
                    this.activity.wifiPinText.setText("请先登录路由器");
                    // With the stored password now empty, the current-password watcher can match
                    // only an empty entry.
                    NetAPP.getInstance().setWifiPassword("");
                    return;
                }
                this.activity.progressDialog = ProgressDialog.show(this.activity, "正在退出登陆", "请耐心等待...");
                this.activity.progressDialog.show();
                CommandDispatcher.getInstance().sendRequest(null, 1009, null, this.activity.requestCallback);
            }
        } else {
            if (this.activity.connectionHelper != null) {
                this.activity.connectionHelper = null;
            }
            this.activity.connectionHelper = new LoginManager(this.activity, this.activity.taskListener);
            this.activity.connectionHelper.start();
        }
    }
}
