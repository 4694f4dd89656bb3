package com.zensatra.ui.main;

import android.content.DialogInterface;

/**
 * Cancel button of the restart prompt: closes it; nothing is sent.
 */
class RouterManagerActivity$2$2 implements DialogInterface.OnClickListener
{
  final RouterManagerActivity$2 parent;

  RouterManagerActivity$2$2(RouterManagerActivity$2 outer)
  {
    this.parent = outer;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (this.parent.activity.restartDialog != null)
    {
      this.parent.activity.restartDialog.dismiss();
      this.parent.activity.restartDialog = null;
    }
  }
}
