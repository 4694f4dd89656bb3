package com.zensatra.ui.main;

import android.content.DialogInterface;

/**
 * Cancel button of the restart prompt: closes it; nothing is sent.
 */
class RouterManagerActivity$2$2 implements DialogInterface.OnClickListener
{
  final RouterManagerActivity$2 parent;

  RouterManagerActivity$2$2(RouterManagerActivity$2 param2)
  {
    this.parent = param2;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.parent.activity.restartDialog != null)
    {
      this.parent.activity.restartDialog.dismiss();
      this.parent.activity.restartDialog = null;
    }
  }
}
