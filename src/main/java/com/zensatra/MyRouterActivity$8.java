/*
 * Click handler that opens CheckActivity for the router security check. After logging event 1007
 * and passing the usual network and login gate, it asks DeviceInfo2 whether the current router id
 * lacks support and shows a toast if so. Otherwise it starts the activity. A click while not ready
 * starts a new LoginManager with taskListener.
 */
package com.zensatra;

import android.content.Intent;
import android.view.View;

import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.DeviceNetInfo;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

final class MyRouterActivity$8 implements View.OnClickListener {
    private MyRouterActivity activity;

    MyRouterActivity$8(MyRouterActivity myRouterActivity) {
        this.activity = myRouterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StatisticManager.getInstance().logEvent(1007);
        if (!DeviceNetInfo.isNetworkAvailable()) {
            ToastUtil.showToast(ToastUtil.noNetworkTip);
        } else if (this.activity.netApp.isLoggedIn() && this.activity.needShowWanTypeSetting()) {
            // The router id is read from DeviceNetInfo on each click, not from
            // DeviceInfo2.currentRouterId.
            if (DeviceInfo2.isSecurityCheckUnsupported(DeviceNetInfo.getCurrentRouterId())) {
                ToastUtil.showToast("该路由器暂不支持安全体检功能！");
                return;
            }
            Intent intent = new Intent(this.activity, CheckActivity.class);
            this.activity.startActivity(intent);
        } else {
            // Not ready: a fresh LoginManager starts on each click.
            if (this.activity.connectionHelper != null) {
                this.activity.connectionHelper = null;
            }
            this.activity.connectionHelper = new LoginManager(this.activity, this.activity.taskListener);
            this.activity.connectionHelper.start();
        }
    }
}
