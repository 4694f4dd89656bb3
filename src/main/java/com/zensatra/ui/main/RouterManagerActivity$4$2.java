/*
 * Closes the rename-Wi-Fi dialog from its exit button and clears the activity's wifiNameDialog
 * field, so later null checks see it gone.
 */
package com.zensatra.ui.main;

import android.view.View;

class RouterManagerActivity$4$2 implements View.OnClickListener
{
  final RouterManagerActivity$4 parent;

  RouterManagerActivity$4$2(RouterManagerActivity$4 outer)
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
