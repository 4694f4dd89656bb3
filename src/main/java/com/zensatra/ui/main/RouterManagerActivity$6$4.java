/*
 * Closes the router-login password dialog from another button and clears passwordDialog, exactly
 * as the other close listeners do.
 */
package com.zensatra.ui.main;

import android.view.View;

class RouterManagerActivity$6$4 implements View.OnClickListener
{
  final RouterManagerActivity$6 parent;

  RouterManagerActivity$6$4(RouterManagerActivity$6 outer)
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
