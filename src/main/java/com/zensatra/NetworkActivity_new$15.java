/*
 * Click handler that opens ImageGridActivity with ISPROHIBIT set to "NO" and ROUTER set to "YES",
 * unless a scan is running, in which case it only shows a toast saying clicks are unavailable
 * during scanning.
 */
package com.zensatra;

import android.content.Intent;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.ToastUtil;

final class NetworkActivity_new$15 implements View.OnClickListener {
    private NetworkActivity_new activity;

    NetworkActivity_new$15(NetworkActivity_new paramNetworkActivity) {
        this.activity = paramNetworkActivity;
    }

    public final void onClick(View paramView) {
        if (NetAPP.getInstance().scanning) {
            ToastUtil.show("正在扫描    点击不可用");
        } else {
            Intent intent = new Intent(activity, ImageGridActivity.class);
            intent.putExtra("ISPROHIBIT", "NO");
            intent.putExtra("ROUTER", "YES");
            activity.startActivity(intent);
        }
    }
}
