/*
 * Opens the dialog for changing the Wi-Fi password. After the hit count and the Wi-Fi check, a
 * logged-in user with a ready router gets an untitled, centered dialog from the changewifipin
 * layout, stored in wifiPasswordDialog. Its indicator views are placed on the activity, the
 * current password is shown, and the activity's pair of new-password fields is reset. Each box is
 * then tied to one of the activity's watchers before the buttons get their listeners. A user who
 * is not logged in starts a new LoginManager instead.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.ScanManager;
import unnamed.StatisticManager;

class RouterManagerActivity$5 implements View.OnClickListener
{
  final RouterManagerActivity activity;

  RouterManagerActivity$5(RouterManagerActivity outer)
  {
    this.activity = outer;
  }

  public void onClick(View view)
  {
    StatisticManager.getInstance().countHit(1022);
    if (!ScanManager.isWifiReady())
    {
      AppUtil.showShortToast(AppUtil.noWifiHint);
      return;
    }
    if ((this.activity.loginInfo.isLoggedIn()) && (this.activity.isRouterReady()))
    {
      // Building and wiring the dialog sits in one try: an exception stops the remaining steps and
      // is only printed, so no toast or retry follows.
      try
      {
        this.activity.wifiPasswordDialog = new Dialog(this.activity);
        View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.changewifipin, null);
        // FEATURE_NO_TITLE must be requested before setContentView.
        this.activity.wifiPasswordDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.activity.wifiPasswordDialog.getWindow().setGravity(Gravity.CENTER);
        this.activity.wifiPasswordDialog.setContentView(dialogView);
        this.activity.wifiPasswordDialog.setCanceledOnTouchOutside(true);
        this.activity.wifiPasswordDialog.show();
        // The two check icons and the strength bar are kept in activity fields rather than locals,
        // replacing those from any earlier opening of the dialog.
        this.activity.wifiPasswordIcon = ((ImageView)dialogView.findViewById(R.id.wifioldpincheck));
        this.activity.wifiPasswordStrengthBar = ((RatingBar)dialogView.findViewById(R.id.wifinew_pin_rating));
        this.activity.confirmWifiPasswordIcon = ((ImageView)dialogView.findViewById(R.id.wifichenck_new_pin));
        // The current password sits in an editable box, and that box also gets a watcher below.
        EditText currentPasswordEdit = (EditText)dialogView.findViewById(R.id.changewifipin_current_pin_textview);
        // an empty current password means the network is open
        if ((NetAPP.getInstance().getWifiPassword() == null) || (NetAPP.getInstance().getWifiPassword().equals("")))
          currentPasswordEdit.setText("无加密");
        else
          currentPasswordEdit.setText(NetAPP.getInstance().getWifiPassword());
        // The new-password box and its confirmation box; only the confirmation box is handed to
        // the confirm listener.
        EditText newPasswordEdit = (EditText)dialogView.findViewById(R.id.new_pin_edittext);
        EditText confirmPasswordEdit = (EditText)dialogView.findViewById(R.id.chenck_new_pin_edittext);
        // Each of the three boxes gets its own watcher. The third box is also the one the confirm
        // handler sends from. The pair the watchers keep starts empty on each opening.
        this.activity.newWifiPassword = null;
        this.activity.newWifiPasswordConfirm = null;
        // Watchers are attached after the current-password text is set, so filling in "无加密" or the
        // stored password does not fire wifiPasswordWatcher.
        currentPasswordEdit.addTextChangedListener(this.activity.wifiPasswordWatcher);
        newPasswordEdit.addTextChangedListener(this.activity.newWifiPasswordWatcher);
        confirmPasswordEdit.addTextChangedListener(this.activity.confirmWifiPasswordWatcher);
        ((Button)dialogView.findViewById(R.id.changewifipin_ok)).setOnClickListener(new RouterManagerActivity$5$1(this, confirmPasswordEdit));
        ((Button)dialogView.findViewById(R.id.chnagewifipin_exit)).setOnClickListener(new RouterManagerActivity$5$2(this));
        ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new RouterManagerActivity$5$3(this));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      // Logged out or router not ready: no dialog is built, and a fresh LoginManager with
      // loginCallback replaces any earlier one before checkAutoLogin.
      if (this.activity.loginManager != null)
        this.activity.loginManager = null;
      this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
      this.activity.loginManager.checkAutoLogin();
    }
  }
}
