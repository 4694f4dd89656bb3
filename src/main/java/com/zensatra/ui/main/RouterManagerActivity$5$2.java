/*
 * Closes the Wi-Fi password dialog from its exit button and clears the activity's
 * wifiPasswordDialog field so later null checks see it gone.
 */
package com.zensatra.ui.main;

import android.view.View;

class RouterManagerActivity$5$2 implements View.OnClickListener
{
  final RouterManagerActivity$5 parent;

  RouterManagerActivity$5$2(RouterManagerActivity$5 outer)
  {
    this.parent = outer;
  }

  public void onClick(View view)
  {
    if (this.parent.activity.wifiPasswordDialog != null)
    {
      this.parent.activity.wifiPasswordDialog.dismiss();
      this.parent.activity.wifiPasswordDialog = null;
    }
  }
}
