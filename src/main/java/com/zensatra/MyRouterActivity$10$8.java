/*
 * On click it dismisses the activity's passwordDialog when one is set and clears the reference
 * afterwards, just like the cancel handler.
 */
package com.zensatra;

import android.view.View;

final class MyRouterActivity$10$8
  implements View.OnClickListener
{
  private MyRouterActivity$10 parent;

  MyRouterActivity$10$8(MyRouterActivity$10 listener)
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
