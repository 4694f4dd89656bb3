/*
 * Click handler that asks the router for device information. With no network it only shows a
 * toast. When logged in and needShowWanTypeSetting holds, it sends request 1003 through
 * requestCallback, or 5003 through statusCallback on alternate login, and then shows a progress
 * dialog. Otherwise it starts a new LoginManager with the activity's taskListener.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.intelligentmatch.service.RateInTimeShowService;
import com.zensatra.os.NetAPP;

import unnamed.LoginManager;
import unnamed.DeviceNetInfo;
import unnamed.CommandDispatcher;
import unnamed.ToastUtil;

final class MyRouterActivity$2 implements View.OnClickListener {
    private MyRouterActivity activity;

    MyRouterActivity$2(MyRouterActivity myRouterActivity) {
        this.activity = myRouterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!DeviceNetInfo.isNetworkAvailable()) {
            ToastUtil.showToast(ToastUtil.noNetworkTip);
        } else if (this.activity.netApp.isLoggedIn() && this.activity.needShowWanTypeSetting()) {
            // A running smart match blocks the query: the toast asks the user to wait and nothing
            // is sent.
            if (RateInTimeShowService.isMatching()) {
                ToastUtil.showToast("正在智能匹配，请稍后！");
                return;
            }
            if (!NetAPP.getInstance().isAlternateLogin()) {
                CommandDispatcher.getInstance().sendRequest(this.activity, 1003, null, this.activity.requestCallback);
            } else {
                CommandDispatcher.getInstance().sendRequest(this.activity, 5003, null, this.activity.statusCallback);
            }
            // The progress dialog opens after the request is queued and is kept in the activity's
            // shared progressDialog field.
            this.activity.progressDialog = ProgressDialog.show(this.activity, "正在查询设备信息", "请耐心等待...");
            this.activity.progressDialog.show();
        } else {
            // Not ready yet: run the connection check again
            if (this.activity.connectionHelper != null) {
                this.activity.connectionHelper = null;
            }
            this.activity.connectionHelper = new LoginManager(this.activity, this.activity.taskListener);
            this.activity.connectionHelper.start();
        }
    }
}
