/*
 * Opens the router administrator password dialog when the view is tapped, or asks the user to log
 * in first. It records a usage hit, then goes one of three ways. With no Wi-Fi it only shows a
 * toast. When the account is logged in and the router is connected, it builds one of two dialog
 * layouts, chosen by whether the net type is "NI360". Otherwise it shows a new login dialog. Both
 * dialog branches store state on the activity (the dialog, password fields, strength widgets,
 * preferences) so the activity's watchers and the nested button listeners can share it.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.content.Context;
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
import unnamed.ScanManager;
import unnamed.StatisticManager;

class RouterManagerActivity$6
  implements View.OnClickListener
{
  /**
   * Enclosing activity; every read and write in onClick goes through this reference.
   */
  final RouterManagerActivity activity;

  RouterManagerActivity$6(RouterManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The hit is counted before any check, so taps are recorded even when Wi-Fi is missing or the
    // user is not logged in.
    StatisticManager.getInstance().countHit(1023);
    // The Wi-Fi check comes first, so no dialog or login prompt is built without Wi-Fi.
    if (!ScanManager.isWifiReady())
      AppUtil.showShortToast(AppUtil.noWifiHint);
    else if ((this.activity.routerAccount.isLoggedIn()) && (this.activity.isRouterConnected()))
    {
      // The null check keeps equalsIgnoreCase from being called on null; the match ignores case,
      // so "ni360" also picks the NI360 layout.
      if ((RouterConfig.getNetType() != null) && (RouterConfig.getNetType().equalsIgnoreCase("NI360")))
      {
        // Each tap builds a new Dialog and overwrites passwordDialog, so the nested listeners act
        // on the latest dialog.
        this.activity.passwordDialog = new Dialog(this.activity);
        View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.setni360routerpin, null);
        // FEATURE_NO_TITLE must be requested before setContentView, or the window throws.
        this.activity.passwordDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.activity.passwordDialog.getWindow().setGravity(Gravity.CENTER);
        this.activity.passwordDialog.setContentView(dialogView);
        this.activity.passwordDialog.setCanceledOnTouchOutside(true);
        this.activity.passwordDialog.show();
        ((EditText)dialogView.findViewById(R.id.setrouterpin_currentname)).addTextChangedListener(this.activity.loginNameWatcher);
        this.activity.oldPassword = NetAPP.getInstance().getLoginPassword();
        // Clears new-password values left over from an earlier dialog, so the confirm step starts
        // empty.
        this.activity.newPassword = null;
        this.activity.newPasswordConfirm = null;
        // The strength bar and image are kept on the activity so code outside this method can
        // update them as the new password changes.
        this.activity.strengthBar = ((RatingBar)dialogView.findViewById(R.id.new_pin_rating));
        this.activity.strengthImage = ((ImageView)dialogView.findViewById(R.id.chenck_new_pin));
        EditText passwordEdit = (EditText)dialogView.findViewById(R.id.setrouterpin_current_pin_textview);
        EditText newPasswordEdit = (EditText)dialogView.findViewById(R.id.new_pin_edittext);
        EditText confirmPasswordEdit = (EditText)dialogView.findViewById(R.id.chenck_new_pin_edittext);
        // "hidepin_on" true means the password is shown in plain text and the box starts checked.
        this.activity.noticePrefs = this.activity.getSharedPreferences("notice_switch", Context.MODE_PRIVATE);
        CheckBox hidePinCheck = (CheckBox)dialogView.findViewById(R.id.hidepin_switch);
        if (this.activity.noticePrefs.getBoolean("hidepin_on", false))
        {
          hidePinCheck.setChecked(true);
          passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        else
        {
          hidePinCheck.setChecked(false);
          passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The checkbox listener gets passwordEdit so it can switch that field between hidden and
        // visible input.
        hidePinCheck.setOnCheckedChangeListener(new RouterManagerActivity$6$1(this, passwordEdit));
        // oldPassword was read above, so the field opens filled with the stored login
        // password.
        passwordEdit.setText(this.activity.oldPassword);
        newPasswordEdit.addTextChangedListener(this.activity.newPasswordWatcher);
        confirmPasswordEdit.addTextChangedListener(this.activity.confirmPasswordWatcher);
        ((Button)dialogView.findViewById(R.id.changerouterpin_ok)).setOnClickListener(new RouterManagerActivity$6$2(this, confirmPasswordEdit));
        ((Button)dialogView.findViewById(R.id.chnagerouterpin_exit)).setOnClickListener(new RouterManagerActivity$6$3(this));
        ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new RouterManagerActivity$6$4(this));
      }
      else
      {
        this.activity.passwordDialog = new Dialog(this.activity);
        View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.setrouterpin, null);
        this.activity.passwordDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.activity.passwordDialog.getWindow().setGravity(Gravity.CENTER);
        this.activity.passwordDialog.setContentView(dialogView);
        this.activity.passwordDialog.setCanceledOnTouchOutside(true);
        this.activity.passwordDialog.show();
        TextView loginNameText = (TextView)dialogView.findViewById(R.id.setrouterpin_currentname);
        EditText passwordEdit = (EditText)dialogView.findViewById(R.id.setrouterpin_current_pin_textview);
        // A null login id shows fixed text naming "admin". Otherwise the id is appended to the
        // label's layout text: a label "X" with id "root" becomes "Xroot".
        if (this.activity.routerAccount.getLoginId() == null)
          loginNameText.setText("当前管理员登录名：admin");
        else
          loginNameText.setText(loginNameText.getText().toString() + this.activity.routerAccount.getLoginId());
        // Same "hidepin_on" preference as the NI360 branch, so both layouts open with the same
        // visibility setting.
        this.activity.noticePrefs = this.activity.getSharedPreferences("notice_switch", Context.MODE_PRIVATE);
        CheckBox hidePinCheck = (CheckBox)dialogView.findViewById(R.id.hidepin_switch);
        if (this.activity.noticePrefs.getBoolean("hidepin_on", false))
        {
          hidePinCheck.setChecked(true);
          passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        else
        {
          hidePinCheck.setChecked(false);
          passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        hidePinCheck.setOnCheckedChangeListener(new RouterManagerActivity$6$5(this, passwordEdit));
        // Here the stored password is read after the checkbox is wired, but still before setText
        // fills the field.
        this.activity.oldPassword = NetAPP.getInstance().getLoginPassword();
        this.activity.newPassword = null;
        this.activity.newPasswordConfirm = null;
        this.activity.strengthBar = ((RatingBar)dialogView.findViewById(R.id.new_pin_rating));
        this.activity.strengthImage = ((ImageView)dialogView.findViewById(R.id.chenck_new_pin));
        EditText newPasswordEdit = (EditText)dialogView.findViewById(R.id.new_pin_edittext);
        EditText confirmPasswordEdit = (EditText)dialogView.findViewById(R.id.chenck_new_pin_edittext);
        passwordEdit.setText(this.activity.oldPassword);
        newPasswordEdit.addTextChangedListener(this.activity.newPasswordWatcher);
        confirmPasswordEdit.addTextChangedListener(this.activity.confirmPasswordWatcher);
        ((Button)dialogView.findViewById(R.id.changerouterpin_ok)).setOnClickListener(new RouterManagerActivity$6$6(this, confirmPasswordEdit, passwordEdit));
        ((Button)dialogView.findViewById(R.id.chnagerouterpin_exit)).setOnClickListener(new RouterManagerActivity$6$7(this));
        ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new RouterManagerActivity$6$8(this));
      }
    }
    else
    {
      if (this.activity.loginManager != null)
        this.activity.loginManager = null;
      // Any earlier LoginManager is replaced by a new one bound to loginCallback before the login
      // dialog is shown.
      this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
      this.activity.loginManager.showLoginDialog();
    }
  }
}
