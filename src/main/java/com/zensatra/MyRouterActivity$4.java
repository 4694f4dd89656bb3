/*
 * Click handler for rebooting the router. It logs click event 2018 and applies the usual gate:
 * network, then login plus needShowWanTypeSetting, otherwise a new LoginManager. If the router is
 * on alternate login or DeviceInfo2 supports 1008, it builds needRootDialog from the rebootdialog
 * layout and wires the cancel, yes and exit buttons to the nested listeners. Unsupported routers
 * get a toast.
 */
package com.zensatra;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zensatra.os.NetAPP;

import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.DeviceNetInfo;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

final class MyRouterActivity$4 implements View.OnClickListener {
    /**
     * Package-visible and final so the nested dialog listeners can reach the activity through this
     * instance.
     */
    final MyRouterActivity activity;

    MyRouterActivity$4(MyRouterActivity myRouterActivity) {
        this.activity = myRouterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StatisticManager.getInstance().logClickEvent(2018);
        if (!DeviceNetInfo.isNetworkAvailable()) {
            ToastUtil.showToast(ToastUtil.noNetworkTip);
        } else if (this.activity.netApp.isLoggedIn() && this.activity.needShowWanTypeSetting()) {
            if (NetAPP.getInstance().isLoggedIn()) {
                if (NetAPP.getInstance().isAlternateLogin() || DeviceInfo2.isSupported(1008)) {
                    this.activity.needRootDialog = new Dialog(this.activity);
                    View inflate = LayoutInflater.from(this.activity).inflate(R.layout.rebootdialog, null);
                    // Window.FEATURE_NO_TITLE (1) must be requested before setContentView, so this
                    // order matters. Gravity 17 is Gravity.CENTER.
                    this.activity.needRootDialog.getWindow().requestFeature(1);
                    this.activity.needRootDialog.getWindow().setGravity(17);
                    this.activity.needRootDialog.setContentView(inflate);
                    ((Button) inflate.findViewById(R.id.cancel)).setOnClickListener(new MyRouterActivity$4$1(this));
                    ((Button) inflate.findViewById(R.id.yes)).setOnClickListener(new MyRouterActivity$4$2(this));
                    ((Button) inflate.findViewById(R.id.exit)).setOnClickListener(new MyRouterActivity$4$3(this));
                    // Touching outside cancels the dialog without going through any of the three
                    // button listeners, so the needRootDialog field is not cleared on that path.
                    this.activity.needRootDialog.setCanceledOnTouchOutside(true);
                    this.activity.needRootDialog.show();
                    return;
                }
                ToastUtil.showToast("该路由器暂不支持重启操作！");
                return;
            }
            return;
        } else {
            if (this.activity.connectionHelper != null) {
                this.activity.connectionHelper = null;
            }
            this.activity.connectionHelper = new LoginManager(this.activity, this.activity.taskListener);
            this.activity.connectionHelper.start();
        }
    }
}
