/*
 * Closes the Wi-Fi password dialog from its second close button (id exit) and clears
 * wifiPasswordDialog, like the other close listener.
 */
package com.zensatra.ui.main;

import android.view.View;

class RouterManagerActivity$5$3 implements View.OnClickListener
{
  final RouterManagerActivity$5 parent;

  RouterManagerActivity$5$3(RouterManagerActivity$5 outer)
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
