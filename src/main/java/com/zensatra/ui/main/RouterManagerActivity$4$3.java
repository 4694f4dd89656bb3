/*
 * Closes the rename-Wi-Fi dialog from its second close button (id exit) and clears wifiNameDialog,
 * matching the other close listener.
 */
package com.zensatra.ui.main;

import android.view.View;

class RouterManagerActivity$4$3 implements View.OnClickListener
{
  final RouterManagerActivity$4 parent;

  RouterManagerActivity$4$3(RouterManagerActivity$4 outer)
  {
    this.parent = outer;
  }

  public void onClick(View view)
  {
    if (this.parent.activity.wifiNameDialog != null)
    {
      this.parent.activity.wifiNameDialog.dismiss();
      this.parent.activity.wifiNameDialog = null;
    }
  }
}
