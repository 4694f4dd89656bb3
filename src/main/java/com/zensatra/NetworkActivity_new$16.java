/*
 * Click toggle for the router details panel. Without WiFi it offers the system WiFi settings in a
 * confirm dialog, or only shows a toast asking to turn WiFi on when no app resolves that intent.
 * With WiFi, a managed router and RouterSession enabled, the first click shows the router item
 * layout and collapses every group in the device list. The next click, or any click when those
 * conditions fail, hides it again, and resultsShown records which state is showing.
 */
package com.zensatra;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.IntentUtil;
import unnamed.RouterSession;
import unnamed.ToastUtil;

final class NetworkActivity_new$16 implements View.OnClickListener {
    NetworkActivity_new activity;

    NetworkActivity_new$16(NetworkActivity_new paramNetworkActivity) {
        this.activity = paramNetworkActivity;
    }

    public final void onClick(View paramView) {
        if (!this.activity.checkWifiConnected()) {
            Intent localIntent = new Intent("android.settings.WIFI_SETTINGS");
            if (!IntentUtil.isResolvable(this.activity.getApplicationContext(), localIntent)) {
                ToastUtil.show("请打开WiFi");
            } else {
                new AlertDialog.Builder(this.activity).setTitle("WiFi设置")
                        .setMessage("需要设定WiFi？？？").
                        setPositiveButton(
                                "确定",
                                new NetworkActivity_new$16$1(this, localIntent))
                        .setNegativeButton(
                                "取消",
                                new NetworkActivity_new$16$2(this)).show();
            }
        } else if ((NetAPP.getInstance().isRouterManaged()) && (RouterSession.enabled)
                && (!this.activity.resultsShown)) {
            NetworkActivity_new.getRouterItemLayout(this.activity)
                    .setVisibility(View.VISIBLE);
            this.activity.resultsShown = true;

            // The group count comes from deviceAdapter, so the adapter must be set before this
            // branch runs; collapsing every group keeps the list short while the router panel is
            // open.
            for (int i = 0; i < this.activity.deviceAdapter
                    .getGroupCount(); ++i) {
                this.activity.deviceList.collapseGroup(i);
            }
        } else {
            NetworkActivity_new.getRouterItemLayout(this.activity)
                    .setVisibility(View.GONE);
            this.activity.resultsShown = false;
        }
    }
}
