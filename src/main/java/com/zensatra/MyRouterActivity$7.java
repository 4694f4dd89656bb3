/*
 * Click handler for changing the WiFi password. After logging event 1022 and passing the usual
 * gate, it builds tertiaryDialog from the changewifipin layout. It points the activity's
 * imageView2, ratingBar2 and imageView3 at the dialog's indicator views, pre-fills the current
 * password, attaches the three shared watchers and wires the OK, cancel and exit buttons. A click
 * while not ready starts a new LoginManager.
 */
package com.zensatra;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.zensatra.os.NetAPP;

import unnamed.LoginManager;
import unnamed.DeviceNetInfo;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

final class MyRouterActivity$7 implements View.OnClickListener {
    /**
     * Final and package-visible so the nested OK, cancel and exit listeners reach the activity and
     * its tertiaryDialog field.
     */
    final MyRouterActivity activity;

    MyRouterActivity$7(MyRouterActivity myRouterActivity) {
        this.activity = myRouterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StatisticManager.getInstance().logEvent(1022);
        if (!DeviceNetInfo.isNetworkAvailable()) {
            ToastUtil.showToast(ToastUtil.noNetworkTip);
        } else if (this.activity.netApp.isLoggedIn() && this.activity.needShowWanTypeSetting()) {
            // Any exception while building the dialog is printed and swallowed. If it happens
            // after show(), the dialog stays visible without all of its listeners wired.
            try {
                this.activity.tertiaryDialog = new Dialog(this.activity);
                View inflate = LayoutInflater.from(this.activity).inflate(R.layout.changewifipin, null);
                this.activity.tertiaryDialog.getWindow().requestFeature(1);
                this.activity.tertiaryDialog.getWindow().setGravity(17);
                this.activity.tertiaryDialog.setContentView(inflate);
                this.activity.tertiaryDialog.setCanceledOnTouchOutside(true);
                this.activity.tertiaryDialog.show();
                // These activity fields must point at the new dialog's views before the watchers
                // are attached, because the watcher classes in this package write straight into
                // them. Each opening rebinds them.
                this.activity.imageView2 = (ImageView) inflate.findViewById(R.id.wifioldpincheck);
                this.activity.ratingBar2 = (RatingBar) inflate.findViewById(R.id.wifinew_pin_rating);
                this.activity.imageView3 = (ImageView) inflate.findViewById(R.id.wifichenck_new_pin);
                EditText editText = (EditText) inflate.findViewById(R.id.changewifipin_current_pin_textview);
                // A null or empty stored password shows the no-encryption text in the field
                // instead.
                if (!(NetAPP.getInstance().getWifiPassword() == null || NetAPP.getInstance().getWifiPassword().equals(""))) {
                    editText.setText(NetAPP.getInstance().getWifiPassword());
                } else {
                    editText.setText("无加密");
                }
                EditText editText2 = (EditText) inflate.findViewById(R.id.new_pin_edittext);
                EditText editText3 = (EditText) inflate.findViewById(R.id.chenck_new_pin_edittext);
                // Listeners are added after the prefill, so the setText above fires no watcher.
                // The watcher instances carry over from earlier openings; the checked pair starts empty.
                this.activity.routerField1 = null;
                this.activity.routerField3 = null;
                editText.addTextChangedListener(this.activity.newPasswordWatcher);
                editText2.addTextChangedListener(this.activity.confirmPasswordWatcher);
                editText3.addTextChangedListener(this.activity.loginIdWatcher);
                ((Button) inflate.findViewById(R.id.changewifipin_ok)).setOnClickListener(new MyRouterActivity$7$1(this, editText3));
                ((Button) inflate.findViewById(R.id.chnagewifipin_exit)).setOnClickListener(new MyRouterActivity$7$2(this));
                ((Button) inflate.findViewById(R.id.exit)).setOnClickListener(new MyRouterActivity$7$3(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (this.activity.connectionHelper != null) {
                this.activity.connectionHelper = null;
            }
            this.activity.connectionHelper = new LoginManager(this.activity, this.activity.taskListener);
            this.activity.connectionHelper.start();
        }
    }
}
