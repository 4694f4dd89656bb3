/*
 * Opens the dialog for renaming the Wi-Fi network. After the hit count and the Wi-Fi check, a
 * logged-in user with a ready router gets an untitled, centered dialog from the changessid layout,
 * stored in wifiNameDialog. The dialog shows the current SSID, and its buttons are wired to the
 * confirm listener, which is given the new-name box, and to two listeners that only close it.
 * Otherwise a new LoginManager handles login.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatra.R;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.ScanManager;
import unnamed.StatisticManager;

class RouterManagerActivity$4 implements View.OnClickListener
{
  final RouterManagerActivity activity;

  RouterManagerActivity$4(RouterManagerActivity outer)
  {
    this.activity = outer;
  }

  public void onClick(View view)
  {
    StatisticManager.getInstance().countHit(1021);
    if (!ScanManager.isWifiReady())
    {
      AppUtil.showShortToast(AppUtil.noWifiHint);
      return;
    }
    if ((this.activity.loginInfo.isLoggedIn()) && (this.activity.isRouterReady()))
    {
      this.activity.wifiNameDialog = new Dialog(this.activity);
      // The layout is inflated with no parent because the whole view becomes the dialog's content
      // in setContentView.
      View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.changessid, null);
      // requestFeature must come before setContentView, or Android throws.
      this.activity.wifiNameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      this.activity.wifiNameDialog.getWindow().setGravity(Gravity.CENTER);
      this.activity.wifiNameDialog.setContentView(dialogView);
      this.activity.wifiNameDialog.setCanceledOnTouchOutside(true);
      this.activity.wifiNameDialog.show();
      EditText wifiNameEdit = (EditText)dialogView.findViewById(R.id.new_ssid_edittext);
      // newWifiName starts as whatever the box holds when the dialog opens; the confirm listener
      // overwrites it with the typed text.
      this.activity.newWifiName = wifiNameEdit.getText().toString();
      TextView currentSsidText = (TextView)dialogView.findViewById(R.id.current_ssid_textview);
      // getSsid is checked for null before use; a value like "Home" with its quote marks is shown
      // as Home after replaceAll strips every double quote.
      if (ScanManager.getSsid() != null)
        currentSsidText.setText(ScanManager.getSsid().replaceAll("\"", ""));
      ((Button)dialogView.findViewById(R.id.changessiddialog_ok)).setOnClickListener(new RouterManagerActivity$4$1(this, wifiNameEdit));
      ((Button)dialogView.findViewById(R.id.chnagessiddialog_exit)).setOnClickListener(new RouterManagerActivity$4$2(this));
      ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new RouterManagerActivity$4$3(this));
      return;
    }
    // Reached only when the user is not logged in or the router is not ready; the dialog is not
    // built, and a fresh LoginManager replaces any earlier one.
    if (this.activity.loginManager != null)
      this.activity.loginManager = null;
    this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
    this.activity.loginManager.checkAutoLogin();
  }
}
