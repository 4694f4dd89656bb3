/*
 * Click listener for the access check item. It counts the hit, then checks in order that Wi-Fi is
 * connected, that the user is logged in to the same router, and that no test or login is running.
 * Only then, on new firmware or when a config file for 1110 exists, does it show a progress dialog
 * and query external access. Otherwise it marks the item as not supported in gray.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.RouterConfig;
import unnamed.StatisticManager;

class CheckActivity$11 implements View.OnClickListener {
    final CheckActivity activity;

    CheckActivity$11(CheckActivity checkActivity) {
        this.activity = checkActivity;
    }

    @Override
    public void onClick(View v) {
        StatisticManager.getInstance().countHit(1014);
        if (!this.activity.isWifiConnected()) {
            AppUtil.showShortToast(AppUtil.noWifiHint);
        } else if (!this.activity.app.isLoggedIn() || !this.activity.checkRouterMatch()) {
            if (this.activity.wifiHelper != null) {
                this.activity.wifiHelper = null;
            }
            // Each such click drops any previous LoginManager and starts auto-login with a new
            // one.
            this.activity.wifiHelper = new LoginManager(this.activity, null);
            this.activity.wifiHelper.checkAutoLogin();
        } else if (this.activity.isLoggingIn || this.activity.isTesting) {
        } else {
            if (NetAPP.getInstance().isNewFirmware() || RouterConfig.hasConfigFile(1110)) {
                if (!this.activity.isExternalAccessChecking) {
                    synchronized (this) {
                        // The flag is set before the request, so later clicks do nothing until
                        // something resets it.
                        this.activity.isExternalAccessChecking = true;
                        this.activity.progressDialog = ProgressDialog.show(this.activity, "正在获取外网访问权限信息", "请耐心等待...");
                        this.activity.progressDialog.show();
                        // The label stays hidden until a callback fills it.
                        this.activity.externalAccessLabel.setVisibility(View.GONE);
                        // New firmware takes command 5517 with externalAccessCallback; the other
                        // path sends 1110 with dnsResultCallback.
                        if (NetAPP.getInstance().isNewFirmware()) {
                            CommandDispatcher.getInstance().sendMapCommand(this.activity, 5517, null, this.activity.externalAccessCallback);
                        } else {
                            CommandDispatcher.getInstance().sendItemCommand(this.activity, 1110, null, this.activity.dnsResultCallback);
                        }
                    }
                }
                return;
            }
            this.activity.accessTitleText.setTextColor(Color.GRAY);
            this.activity.accessStatusText.setVisibility(View.VISIBLE);
            this.activity.accessStatusText.setText("不支持");
            this.activity.accessStatusText.setTextColor(Color.GRAY);
        }
    }
}
