/*
 * Click listener for the result dialog's retry button: it shows a reboot progress dialog on the
 * activity and sends command 1008 with the activity's rebootCallback, leaving the result dialog
 * open.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;

import unnamed.CommandDispatcher;

class CheckActivity$1$2 implements View.OnClickListener {
    final CheckActivity$1 handler;

    CheckActivity$1$2(CheckActivity$1 owner) {
        this.handler = owner;
    }

    @Override
    public void onClick(View v) {
        handler.activity.progressDialog = ProgressDialog.show(handler.activity, "正在重启路由器", "请耐心等待...");
        handler.activity.progressDialog.show();
        CommandDispatcher.getInstance().sendItemCommand(null, 1008, null, handler.activity.rebootCallback);
    }
}
