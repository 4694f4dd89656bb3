/*
 * On a tap it records statistic 1023, then branches. Without Wi-Fi it only shows a toast; when
 * logged in and the access check passes, it builds the router PIN dialog; otherwise it starts a
 * new login. The dialog is stored in the activity's passwordDialog so the nested button listeners
 * can dismiss it. The oldPassword, ratingBar, imageView1 and prefs fields on the activity are set
 * here for the watchers and OK handlers to use. The NI360 model gets its own layout and handlers
 * $10$1 to $10$4, and all other models get the generic layout with $10$5 to $10$8.
 */
package com.zensatra;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.DeviceNetInfo;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

/**
 * Opens the router PIN dialog when logged in. Otherwise it starts a LoginManager to log in first.
 */
final class MyRouterActivity$10
  implements View.OnClickListener
{
  /**
   * Read by every nested listener through parent.activity to reach the shared dialog and password
   * fields.
   */
  final MyRouterActivity activity;

  MyRouterActivity$10(MyRouterActivity paramMyRouterActivity)
  {
    this.activity = paramMyRouterActivity;
  }

  @Override
  public final void onClick(View view)
  {
    // Recorded on every tap, before the Wi-Fi check.
    StatisticManager.getInstance().record(1023);
    if (!DeviceNetInfo.isWifiConnected())
    {
      ToastUtil.showToast(ToastUtil.MSG_WIFI_DISCONNECTED);
    }
    else if ((this.activity.netApp.isLoggedIn()) && (MyRouterActivity.access$6800(this.activity)))
    {
      // The model match ignores case, and a null model name takes the generic branch.
      if ((DeviceInfo2.getModelName() != null) && (DeviceInfo2.getModelName().equalsIgnoreCase("NI360")))
      {
        // A fresh dialog replaces whatever passwordDialog held.
        this.activity.passwordDialog = new Dialog(this.activity);
        View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.setni360routerpin, null);
        this.activity.passwordDialog.getWindow().requestFeature(1);
        this.activity.passwordDialog.getWindow().setGravity(17);
        this.activity.passwordDialog.setContentView(dialogView);
        this.activity.passwordDialog.setCanceledOnTouchOutside(true);
        this.activity.passwordDialog.show();
        // In the NI360 layout the name field is editable and watched by wifiNameWatcher, while the
        // generic layout only shows it as a label.
        EditText currentNameText = (EditText)dialogView.findViewById(R.id.setrouterpin_currentname);
        currentNameText.addTextChangedListener(this.activity.wifiNameWatcher);
        // The stored router password, which is prefilled into the current PIN field below.
        this.activity.oldPassword = NetAPP.getInstance().getRouterPassword();
        this.activity.ratingBar = ((RatingBar)dialogView.findViewById(R.id.new_pin_rating));
        this.activity.imageView1 = ((ImageView)dialogView.findViewById(R.id.chenck_new_pin));
        EditText currentPinText = (EditText)dialogView.findViewById(R.id.setrouterpin_current_pin_textview);
        EditText newPinText = (EditText)dialogView.findViewById(R.id.new_pin_edittext);
        EditText confirmPinText = (EditText)dialogView.findViewById(R.id.chenck_new_pin_edittext);
        // The hidepin_on flag in the notice_switch preferences sets the starting state of the hide
        // switch and the input type of the current PIN field.
        this.activity.prefs = this.activity.getSharedPreferences("notice_switch", 0);
        CheckBox hidePinSwitch = (CheckBox)dialogView.findViewById(R.id.hidepin_switch);
        // Input type 145 is a visible text password and 129 is a masked text password. The
        // switch listener changes it afterwards.
        if (this.activity.prefs.getBoolean("hidepin_on", false))
        {
          hidePinSwitch.setChecked(true);
          currentPinText.setInputType(145);
        }
        else
        {
          hidePinSwitch.setChecked(false);
          currentPinText.setInputType(129);
        }
        hidePinSwitch.setOnCheckedChangeListener(new MyRouterActivity$10$1(this, currentPinText));
        currentPinText.setText(this.activity.oldPassword);
        newPinText.addTextChangedListener(this.activity.wifiPinWatcher);
        // The new PIN uses wifiPinWatcher and the confirm PIN uses routerPinWatcher. The OK button
        // then receives only the confirm field, and both exit buttons get their own handlers.
        confirmPinText.addTextChangedListener(this.activity.routerPinWatcher);
        ((Button)dialogView.findViewById(R.id.changerouterpin_ok)).setOnClickListener(new MyRouterActivity$10$2(this, confirmPinText));
        ((Button)dialogView.findViewById(R.id.chnagerouterpin_exit)).setOnClickListener(new MyRouterActivity$10$3(this));
        ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new MyRouterActivity$10$4(this));
      }
      else
      {
        this.activity.passwordDialog = new Dialog(this.activity);
        View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.setrouterpin, null);
        this.activity.passwordDialog.getWindow().requestFeature(1);
        this.activity.passwordDialog.getWindow().setGravity(17);
        this.activity.passwordDialog.setContentView(dialogView);
        this.activity.passwordDialog.setCanceledOnTouchOutside(true);
        this.activity.passwordDialog.show();
        TextView currentNameView = (TextView)dialogView.findViewById(R.id.setrouterpin_currentname);
        EditText currentPinText = (EditText)dialogView.findViewById(R.id.setrouterpin_current_pin_textview);
        // With no login id the label is a fixed text naming admin. Otherwise the id is appended to
        // the layout's label text; for id root the label becomes the layout text followed by root.
        if (this.activity.netApp.getLoginId() == null)
        {
          currentNameView.setText("当前管理员登录名：admin");
        }
        else
        {
          currentNameView.setText(new StringBuilder(String.valueOf(currentNameView.getText().toString())).append(this.activity.netApp.getLoginId()).toString());
        }
        this.activity.prefs = this.activity.getSharedPreferences("notice_switch", 0);
        CheckBox hidePinSwitch = (CheckBox)dialogView.findViewById(R.id.hidepin_switch);
        if (this.activity.prefs.getBoolean("hidepin_on", false))
        {
          hidePinSwitch.setChecked(true);
          currentPinText.setInputType(145);
        }
        else
        {
          hidePinSwitch.setChecked(false);
          currentPinText.setInputType(129);
        }
        hidePinSwitch.setOnCheckedChangeListener(new MyRouterActivity$10$5(this, currentPinText));
        // In this branch oldPassword feeds the password check in $10$6 and also fills the current
        // PIN field.
        this.activity.oldPassword = NetAPP.getInstance().getRouterPassword();
        this.activity.ratingBar = ((RatingBar)dialogView.findViewById(R.id.new_pin_rating));
        this.activity.imageView1 = ((ImageView)dialogView.findViewById(R.id.chenck_new_pin));
        EditText newPinText = (EditText)dialogView.findViewById(R.id.new_pin_edittext);
        EditText confirmPinText = (EditText)dialogView.findViewById(R.id.chenck_new_pin_edittext);
        currentPinText.setText(this.activity.oldPassword);
        newPinText.addTextChangedListener(this.activity.wifiPinWatcher);
        // $10$6 gets both the confirm and current PIN fields because the older protocol also sends
        // the current PIN, while $10$7 and $10$8 only close the dialog.
        confirmPinText.addTextChangedListener(this.activity.routerPinWatcher);
        ((Button)dialogView.findViewById(R.id.changerouterpin_ok)).setOnClickListener(new MyRouterActivity$10$6(this, confirmPinText, currentPinText));
        ((Button)dialogView.findViewById(R.id.chnagerouterpin_exit)).setOnClickListener(new MyRouterActivity$10$7(this));
        ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new MyRouterActivity$10$8(this));
      }
    }
    else
    {
      // Reached when not logged in or when the access check fails. The old helper reference is
      // dropped before a new one replaces it.
      if (this.activity.connectionHelper != null)
        this.activity.connectionHelper = null;
      // A new LoginManager is built on every tap and reports to loginListener.
      this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
      this.activity.connectionHelper.start();
    }
  }
}
