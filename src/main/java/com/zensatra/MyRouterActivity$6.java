/*
 * Click handler for renaming the WiFi network. After logging event 1021 and passing the usual
 * gate, it builds secondaryDialog from the changessid layout and shows the current SSID. It hands
 * the new-name EditText to the OK listener, which reads it at click time. The cancel and exit
 * buttons only close the dialog, and a click while not ready starts a new LoginManager.
 */
package com.zensatra;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.LoginManager;
import unnamed.DeviceNetInfo;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

final class MyRouterActivity$6 implements View.OnClickListener {
    /**
     * Final and package-visible so the nested listeners reach the activity through it.
     */
    final MyRouterActivity activity;

    MyRouterActivity$6(MyRouterActivity myRouterActivity) {
        this.activity = myRouterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StatisticManager.getInstance().logEvent(1021);
        if (!DeviceNetInfo.isNetworkAvailable()) {
            ToastUtil.showToast(ToastUtil.noNetworkTip);
        } else if (this.activity.netApp.isLoggedIn() && this.activity.needShowWanTypeSetting()) {
            this.activity.secondaryDialog = new Dialog(this.activity);
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.changessid, null);
            // The no-title feature must be requested before setContentView. A value of 17 is
            // Gravity.CENTER.
            this.activity.secondaryDialog.getWindow().requestFeature(1);
            this.activity.secondaryDialog.getWindow().setGravity(17);
            this.activity.secondaryDialog.setContentView(inflate);
            this.activity.secondaryDialog.setCanceledOnTouchOutside(true);
            this.activity.secondaryDialog.show();
            EditText editText = (EditText) inflate.findViewById(R.id.new_ssid_edittext);
            // The field is freshly inflated, so this stores its initial layout text. The OK
            // listener overwrites wifiName on click.
            this.activity.wifiName = editText.getText().toString();
            TextView textView = (TextView) inflate.findViewById(R.id.current_ssid_textview);
            if (DeviceNetInfo.getCurrentSsid() != null) {
                // Quotes are stripped, so "Home" with surrounding quotes shows as Home. A null
                // SSID leaves the layout's own text.
                textView.setText(DeviceNetInfo.getCurrentSsid().replaceAll("\"", ""));
            }
            ((Button) inflate.findViewById(R.id.changessiddialog_ok)).setOnClickListener(new MyRouterActivity$6$1(this, editText));
            ((Button) inflate.findViewById(R.id.chnagessiddialog_exit)).setOnClickListener(new MyRouterActivity$6$2(this));
            ((Button) inflate.findViewById(R.id.exit)).setOnClickListener(new MyRouterActivity$6$3(this));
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
