/*
 * Closes the router-login password dialog and clears the activity's passwordDialog field so later
 * null checks see it gone.
 */
package com.zensatra.ui.main;

import android.view.View;

class RouterManagerActivity$6$3 implements View.OnClickListener
{
  final RouterManagerActivity$6 parent;

  RouterManagerActivity$6$3(RouterManagerActivity$6 outer)
  {
    this.parent = outer;
  }

  public void onClick(View view)
  {
    if (this.parent.activity.passwordDialog != null)
    {
      this.parent.activity.passwordDialog.dismiss();
      this.parent.activity.passwordDialog = null;
    }
  }
}
