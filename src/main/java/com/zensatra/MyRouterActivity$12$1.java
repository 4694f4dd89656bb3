/*
 * Click handler that dismisses the activity's activeDialog. The reference stays set after
 * dismissing.
 */
package com.zensatra;

import android.view.View;

final class MyRouterActivity$12$1
  implements View.OnClickListener
{
  private MyRouterActivity$12 parent;

  MyRouterActivity$12$1(MyRouterActivity$12 listener)
  {
    this.parent = listener;
  }

  @Override
  public final void onClick(View view)
  {
    this.parent.activity.activeDialog.dismiss();
  }
}
