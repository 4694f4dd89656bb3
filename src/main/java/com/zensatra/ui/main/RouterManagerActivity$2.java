/*
 * Handles a tap on the restart control of the router management screen. After counting the hit
 * with StatisticManager, it stops with the no-Wi-Fi toast unless ScanManager reports Wi-Fi ready.
 * A logged-in user with a ready, manageable router gets a MessageDialog asking to confirm the
 * restart, stored in the activity's restartDialog field. A user who is not logged in, or whose
 * router is not ready, is sent into a new LoginManager instead.
 */
package com.zensatra.ui.main;

import android.view.View;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MessageDialog;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.StatisticManager;

class RouterManagerActivity$2 implements View.OnClickListener
{
  final RouterManagerActivity activity;

  RouterManagerActivity$2(RouterManagerActivity outer)
  {
    this.activity = outer;
  }

  public void onClick(View view)
  {
    StatisticManager.getInstance().countRemoteHit(2018);
    if (!ScanManager.isWifiReady())
    {
      AppUtil.showShortToast(AppUtil.noWifiHint);
      return;
    }
    // If the user is logged in and the router is ready but isRouterManageable() is false, no
    // branch runs and the tap does nothing visible beyond the hit count.
    if ((this.activity.loginInfo.isLoggedIn()) && (this.activity.isRouterReady()))
    {
      if (NetAPP.getInstance().isRouterManageable())
      {
        // A local session also needs RouterConfig.hasConfigFile(1008) to be true, or the user only
        // gets a "not supported" toast. A remote session skips this check and goes straight to the
        // dialog.
        if ((!NetAPP.getInstance().isRemoteLogin()) && (!RouterConfig.hasConfigFile(1008)))
        {
          AppUtil.showShortToast("该路由器暂不支持重启操作！");
          return;
        }
        this.activity.restartDialog = new MessageDialog(this.activity);
        this.activity.restartDialog.setTitle("重启提示");
        this.activity.restartDialog.setMessage("确定重启路由器吗？");
        // Both buttons get listeners built with this object, so they reach the activity through
        // its activity field.
        this.activity.restartDialog.setFirstButton(R.string.rebootconfirm, new RouterManagerActivity$2$1(this));
        this.activity.restartDialog.setSecondButton(R.string.cancel, new RouterManagerActivity$2$2(this));
        this.activity.restartDialog.setCanceledOnTouchOutside(true);
        this.activity.restartDialog.show();
        return;
      }
    }
    else
    {
      // The activity's loginManager is replaced on every such tap, and checkAutoLogin is called on
      // the new one with the activity's loginCallback.
      if (this.activity.loginManager != null)
        this.activity.loginManager = null;
      this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
      this.activity.loginManager.checkAutoLogin();
      return;
    }
  }
}
