/*
 * Confirm button of the reboot dialog. It shows a progress dialog, then sends request 1008 through
 * requestCallback, or 5520 through statusCallback on alternate login.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.CommandDispatcher;

final class MyRouterActivity$4$2 implements View.OnClickListener {
    private MyRouterActivity$4 owner;

    MyRouterActivity$4$2(MyRouterActivity$4 myRouterActivity$4) {
        this.owner = myRouterActivity$4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!NetAPP.getInstance().isAlternateLogin()) {
            // The progress dialog is shown before the request is sent. Unlike the device query,
            // the request's first argument here is null rather than the activity.
            this.owner.activity.progressDialog = ProgressDialog.show(this.owner.activity, "正在重启路由器", "请耐心等待...");
            this.owner.activity.progressDialog.show();
            CommandDispatcher.getInstance().sendRequest(null, 1008, null, this.owner.activity.requestCallback);
            return;
        }
        this.owner.activity.progressDialog = ProgressDialog.show(this.owner.activity, "正在重启路由器", "请耐心等待...");
        this.owner.activity.progressDialog.show();
        CommandDispatcher.getInstance().sendRequest(null, 5520, null, this.owner.activity.statusCallback);
    }
}
