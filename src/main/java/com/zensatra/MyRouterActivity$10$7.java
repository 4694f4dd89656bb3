/*
 * Cancel handler for the router PIN dialog. It dismisses the activity's shared passwordDialog if
 * one is open and sets it to null, so repeated taps do nothing.
 */
package com.zensatra;

import android.view.View;

final class MyRouterActivity$10$7
  implements View.OnClickListener
{
  private MyRouterActivity$10 parent;

  MyRouterActivity$10$7(MyRouterActivity$10 listener)
  {
    this.parent = listener;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.parent.activity.passwordDialog != null)
    {
      this.parent.activity.passwordDialog.dismiss();
      this.parent.activity.passwordDialog = null;
    }
  }
}
