/*
 * Close button of the router detail dialog that the 5003 branch of $11 stores in
 * activity.activeDialog.
 */
package com.zensatra;

import android.view.View;

final class MyRouterActivity$11$1
  implements View.OnClickListener
{
  private MyRouterActivity$11 parent;

  MyRouterActivity$11$1(MyRouterActivity$11 listener)
  {
    this.parent = listener;
  }

  @Override
  public final void onClick(View view)
  {
    this.parent.activity.activeDialog.dismiss();
  }
}
