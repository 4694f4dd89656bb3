/*
 * Cancel-button listener for the router details dialog. It dismisses the activity's infoDialog,
 * reached through the outer $8 callback.
 */
package com.zensatra.ui.main;

import android.view.View;

class RouterManagerActivity$8$1
  implements View.OnClickListener
{
  final RouterManagerActivity$8 listener;

  RouterManagerActivity$8$1(RouterManagerActivity$8 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(View view)
  {
    this.listener.activity.infoDialog.dismiss();
  }
}
