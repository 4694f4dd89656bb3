/*
 * Cancel-button handler of the manual whitelist dialog: it dismisses the dialog held in
 * activity.dialog and sets that field to null.
 */
package com.zensatra;

import android.view.View;

final class NetworkActivity_new$9$2
  implements View.OnClickListener
{
  private NetworkActivity_new$9 outer;
  
  NetworkActivity_new$9$2(NetworkActivity_new$9 paramOuter)
  {
    outer = paramOuter;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (outer.activity.dialog != null)
    {
      outer.activity.dialog.dismiss();
      outer.activity.dialog = null;
    }
  }
}
