/*
 * Click listener that dismisses whatever dialog the activity currently holds in infoDialog,
 * reached through the outer $9 object.
 */
package com.zensatra.ui.main;

import android.view.View;

class RouterManagerActivity$9$1
  implements View.OnClickListener
{
  final RouterManagerActivity$9 listener;

  RouterManagerActivity$9$1(RouterManagerActivity$9 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(View view)
  {
    this.listener.activity.infoDialog.dismiss();
  }
}
