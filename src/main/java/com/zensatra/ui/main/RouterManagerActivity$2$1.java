package com.zensatra.ui.main;

import android.content.DialogInterface;

import com.zensatra.os.NetAPP;

import unnamed.CommandDispatcher;
import unnamed.ProgressDialog2;

/**
 * Confirm button of the restart prompt: shows progress and sends the reboot, 5520 in a remote
 * session and 1008 otherwise. The reply handlers close the progress dialog.
 */
class RouterManagerActivity$2$1 implements DialogInterface.OnClickListener
{
  final RouterManagerActivity$2 parent;

  RouterManagerActivity$2$1(RouterManagerActivity$2 outer)
  {
    this.parent = outer;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.parent.activity.progressDialog = new ProgressDialog2(this.parent.activity);
    this.parent.activity.progressDialog.setMessage("正在重启路由器,请耐心等待...");
    this.parent.activity.progressDialog.show();
    if (NetAPP.getInstance().isRemoteLogin())
      CommandDispatcher.getInstance().sendMapCommand(null, 5520, null, this.parent.activity.mapCommandHandler);
    else
      CommandDispatcher.getInstance().sendItemCommand(null, 1008, null, this.parent.activity.commandHandler);
    if (this.parent.activity.restartDialog != null)
    {
      this.parent.activity.restartDialog.dismiss();
      this.parent.activity.restartDialog = null;
    }
  }
}
