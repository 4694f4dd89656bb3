/*
 * Handles a tap that opens the router password dialog. With no Wi-Fi it shows a toast; when not
 * logged in or the router does not match, it starts an auto-login through a new LoginManager.
 * Otherwise it builds one of two dialogs, chosen by the net type, unless a login, a test or
 * another dialog is in progress. The dialog is stored in the activity's loginDialog, and
 * isExternalAccessChecking marks it open until a close button, the finish button or a cancel
 * clears it. The button listeners it creates receive this object and reach the activity through
 * its activity field.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.RouterConfig;
import unnamed.StatisticManager;

class CheckActivity$18 implements View.OnClickListener {
    final CheckActivity activity;

    CheckActivity$18(CheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Counts hit 1010 on every tap, before any check, so blocked taps are counted too.
        StatisticManager.getInstance().countHit(1010);
        if (!this.activity.isWifiConnected()) {
            AppUtil.showShortToast(AppUtil.noWifiHint);
        } else if (this.activity.app.isLoggedIn() && this.activity.checkRouterMatch()) {
            // A login, a test or an already open dialog makes the tap do nothing.
            // isExternalAccessChecking stays true until a dialog button clears it or the
            // dialog is cancelled.
            if (this.activity.isLoggingIn || this.activity.isTesting || this.activity.isExternalAccessChecking) {
                return;
            }
            // Locks on this listener while the flag is set and the dialog is built; the busy check
            // above runs outside the lock.
            synchronized (this) {
                this.activity.isExternalAccessChecking = true;
                // Either dialog cancelled (touch outside, back) frees the entry as its close
                // buttons do.
                DialogInterface.OnCancelListener cancelled = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        activity.isExternalAccessChecking = false;
                        activity.loginDialog = null;
                    }
                };
                // NI360 routers get the dialog_wifi layout and the listeners $18$1 to $18$4; every
                // other type, a null net type included, falls through to dialog_externalmanage.
                if (RouterConfig.getNetType() != null && RouterConfig.getNetType().equalsIgnoreCase("NI360")) {
                    this.activity.loginDialog = new Dialog(this.activity);
                    View wifiDialogView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_wifi, null);
                    // FEATURE_NO_TITLE must be requested before setContentView, or the window
                    // throws.
                    this.activity.loginDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    this.activity.loginDialog.getWindow().setGravity(Gravity.CENTER);
                    this.activity.loginDialog.setContentView(wifiDialogView);
                    this.activity.loginDialog.setCanceledOnTouchOutside(true);
                    this.activity.loginDialog.setOnCancelListener(cancelled);
                    // The views are looked up on wifiDialogView itself, so doing this after show
                    // still finds them.
                    this.activity.loginDialog.show();
                    ((EditText) wifiDialogView.findViewById(R.id.wifi_name_manage_edit)).addTextChangedListener(this.activity.wifiWatcher);
                    // This dialog's rating bar and icon replace any the activity still holds from
                    // an earlier dialog.
                    this.activity.passwordRating = (RatingBar) wifiDialogView.findViewById(R.id.password_grade);
                    this.activity.passwordIcon = (ImageView) wifiDialogView.findViewById(R.id.password_image);
                    EditText wifi_oldpassword = (EditText) wifiDialogView.findViewById(R.id.wifi_oldpassword);
                    EditText wifi_password = (EditText) wifiDialogView.findViewById(R.id.wifi_password);
                    EditText wifi_password_again = (EditText) wifiDialogView.findViewById(R.id.wifi_password_again);
                    // Read from the private notice_switch preferences; a missing hidepin_on key
                    // counts as false, which gives a masked old password.
                    this.activity.prefs = this.activity.getSharedPreferences("notice_switch", Context.MODE_PRIVATE);
                    CheckBox hidepwCheckBox = (CheckBox) wifiDialogView.findViewById(R.id.hidepw_checkbox);
                    // The stored hidepin_on flag picks the old-password input type: a visible
                    // password, or a masked one.
                    if (this.activity.prefs.getBoolean("hidepin_on", false)) {
                        hidepwCheckBox.setChecked(true);
                        wifi_oldpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        hidepwCheckBox.setChecked(false);
                        wifi_oldpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    hidepwCheckBox.setOnCheckedChangeListener(new CheckActivity$18$1(this, wifi_oldpassword));
                    // hintText starts as the stored router password, which may be null; $18$6,
                    // used by the other branch, turns a null into an empty string for DIR_600A
                    // routers.
                    this.activity.hintText = NetAPP.getInstance().getRouterPassword();
                    wifi_oldpassword.setText(this.activity.hintText);
                    // The new-password field feeds speedWatcher and the confirmation field feeds
                    // latencyWatcher; the finish listener $18$2 then gets only the confirmation
                    // field, while next and exit get just this object.
                    wifi_password.addTextChangedListener(this.activity.speedWatcher);
                    wifi_password_again.addTextChangedListener(this.activity.latencyWatcher);
                    ((Button) wifiDialogView.findViewById(R.id.wifi_finish)).setOnClickListener(new CheckActivity$18$2(this, wifi_password_again));
                    ((Button) wifiDialogView.findViewById(R.id.wifi_next)).setOnClickListener(new CheckActivity$18$3(this));
                    ((Button) wifiDialogView.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$18$4(this));
                    // Returning here keeps the generic dialog below from also being built.
                    return;
                }
                // Same window setup as above and in the same order: no-title feature before
                // setContentView, then cancel on touch outside, the cancel listener and show.
                this.activity.loginDialog = new Dialog(this.activity);
                View wifiDialogView2 = LayoutInflater.from(this.activity).inflate(R.layout.dialog_externalmanage, null);
                this.activity.loginDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                this.activity.loginDialog.getWindow().setGravity(Gravity.CENTER);
                this.activity.loginDialog.setContentView(wifiDialogView2);
                this.activity.loginDialog.setCanceledOnTouchOutside(true);
                this.activity.loginDialog.setOnCancelListener(cancelled);
                this.activity.loginDialog.show();
                TextView password_hint = (TextView) wifiDialogView2.findViewById(R.id.wifi_name_manage_edit);
                // With no login ID a fixed text is set; otherwise the ID is appended to the
                // label's layout text, which each newly inflated dialog starts from again.
                if (this.activity.app.getLoginId() == null) {
                    password_hint.setText("\u5f53\u524d\u7ba1\u7406\u5458\u767b\u5f55\u540d\uff1aadmin");
                } else {
                    password_hint.setText(password_hint.getText().toString() + this.activity.app.getLoginId());
                }
                EditText wifi_oldpassword2 = (EditText) wifiDialogView2.findViewById(R.id.wifi_oldpassword);
                EditText wifi_password2 = (EditText) wifiDialogView2.findViewById(R.id.wifi_password);
                EditText wifi_password_again2 = (EditText) wifiDialogView2.findViewById(R.id.wifi_password_again);
                this.activity.passwordRating = (RatingBar) wifiDialogView2.findViewById(R.id.password_grade);
                this.activity.passwordIcon = (ImageView) wifiDialogView2.findViewById(R.id.password_image);
                this.activity.prefs = this.activity.getSharedPreferences("notice_switch", Context.MODE_PRIVATE);
                CheckBox hidepwCheckBox2 = (CheckBox) wifiDialogView2.findViewById(R.id.hidepw_checkbox);
                if (this.activity.prefs.getBoolean("hidepin_on", false)) {
                    hidepwCheckBox2.setChecked(true);
                    wifi_oldpassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    hidepwCheckBox2.setChecked(false);
                    wifi_oldpassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                hidepwCheckBox2.setOnCheckedChangeListener(new CheckActivity$18$5(this, wifi_oldpassword2));
                // As in the NI360 branch, the old-password field is prefilled with the stored
                // router password, which $18$6 later reads back from the field for CPELoginPW.
                this.activity.hintText = NetAPP.getInstance().getRouterPassword();
                wifi_oldpassword2.setText(this.activity.hintText);
                wifi_password2.addTextChangedListener(this.activity.speedWatcher);
                wifi_password_again2.addTextChangedListener(this.activity.latencyWatcher);
                // Only this branch sets latencyState, from the strength of the stored password;
                // the buttons that follow bind finish to $18$6 with the confirmation and
                // old-password fields, and next and exit to the close listeners $18$7 and $18$8.
                this.activity.latencyState = this.activity.passwordStrength(NetAPP.getInstance().getRouterPassword());
                ((Button) wifiDialogView2.findViewById(R.id.wifi_finish)).setOnClickListener(new CheckActivity$18$6(this, wifi_password_again2, wifi_oldpassword2));
                ((Button) wifiDialogView2.findViewById(R.id.wifi_next)).setOnClickListener(new CheckActivity$18$7(this));
                ((Button) wifiDialogView2.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$18$8(this));
            }
        } else {
            // Any earlier LoginManager is dropped, and a new one with a null second argument
            // checks for auto-login.
            if (this.activity.wifiHelper != null) {
                this.activity.wifiHelper = null;
            }
            this.activity.wifiHelper = new LoginManager(this.activity, null);
            this.activity.wifiHelper.checkAutoLogin();
        }
    }
}
