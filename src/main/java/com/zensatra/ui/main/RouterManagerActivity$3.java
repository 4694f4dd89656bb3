/*
 * Handles a tap on the router login/logout control. After the hit count and the Wi-Fi check, a
 * logged-in user with a ready, manageable router is logged out. A remote session is ended on the
 * phone alone, by resetting the flag, the token, the icon and the two texts. A local session
 * instead shows a progress dialog and sends item command 1009, with the result going to the
 * activity's commandHandler. Without a login or a ready router, it starts a new LoginManager.
 */
package com.zensatra.ui.main;

import android.view.View;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.ProgressDialog2;
import unnamed.ScanManager;
import unnamed.StatisticManager;

class RouterManagerActivity$3 implements View.OnClickListener
{
  final RouterManagerActivity activity;

  RouterManagerActivity$3(RouterManagerActivity outer)
  {
    this.activity = outer;
  }

  public void onClick(View view)
  {
    StatisticManager.getInstance().countHit(1020);
    if (!ScanManager.isWifiReady())
    {
      AppUtil.showShortToast(AppUtil.noWifiHint);
      return;
    }
    if ((this.activity.loginInfo.isLoggedIn()) && (this.activity.isRouterReady()))
    {
      if (NetAPP.getInstance().isRouterManageable())
      {
        if (NetAPP.getInstance().isRemoteLogin())
        {
          // Remote logout sends nothing to the router: it clears the remote flag, shows the
          // logged-out icon and the "log in" prompts, and blanks the stored remote token.
          NetAPP.getInstance().setRemoteLogin(false);
          this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
          this.activity.loginStateText.setText("登录路由器");
          this.activity.loginHintText.setText("请先登录路由器");
          NetAPP.getInstance().setRemoteToken("");
          return;
        }
        // The dialog is kept in the activity's progressDialog field, and nothing in this listener
        // dismisses it.
        this.activity.progressDialog = new ProgressDialog2(this.activity);
        this.activity.progressDialog.setMessage("正在退出登陆,请耐心等待...");
        this.activity.progressDialog.show();
        // Only the command code and the handler are given; the context and the item list are both
        // null.
        CommandDispatcher.getInstance().sendItemCommand(null, 1009, null, this.activity.commandHandler);
        return;
      }
    }
    else
    {
      // Logged out or router not ready: a new LoginManager with the activity's loginCallback
      // replaces any earlier one before checkAutoLogin runs.
      if (this.activity.loginManager != null)
        this.activity.loginManager = null;
      this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
      this.activity.loginManager.checkAutoLogin();
      return;
    }
  }
}
