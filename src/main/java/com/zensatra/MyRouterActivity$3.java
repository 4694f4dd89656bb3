/*
 * Click handler that opens RouterBackupActivity behind the usual gate. No network gives a toast.
 * Not being logged in, or needShowWanTypeSetting being false, starts a fresh LoginManager.
 * Otherwise the screen opens only on alternate login or when DeviceInfo2 reports support for 1005.
 */
package com.zensatra;

import android.content.Intent;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.DeviceNetInfo;
import unnamed.ToastUtil;

final class MyRouterActivity$3 implements View.OnClickListener {
    private MyRouterActivity activity;

    MyRouterActivity$3(MyRouterActivity myRouterActivity) {
        this.activity = myRouterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!DeviceNetInfo.isNetworkAvailable()) {
            ToastUtil.showToast(ToastUtil.noNetworkTip);
        } else if (this.activity.netApp.isLoggedIn() && this.activity.needShowWanTypeSetting()) {
            // Alternate login skips the support check. A router that fails the check gets the
            // not-supported toast instead.
            if (NetAPP.getInstance().isAlternateLogin() || DeviceInfo2.isSupported(1005)) {
                Intent intent = new Intent(this.activity, RouterBackupActivity.class);
                this.activity.startActivity(intent);
                return;
            }
            ToastUtil.showToast("该路由器暂不支持备份和恢复操作！");
        } else {
            // A fresh LoginManager starts on each click in the not-ready state.
            if (this.activity.connectionHelper != null) {
                this.activity.connectionHelper = null;
            }
            this.activity.connectionHelper = new LoginManager(this.activity, this.activity.taskListener);
            this.activity.connectionHelper.start();
        }
    }
}
