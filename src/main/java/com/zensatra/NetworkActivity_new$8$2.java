/*
 * Negative-button handler of the history delete confirmation: it only dismisses the dialog in
 * cachedGroup, leaving the record and database untouched.
 */
package com.zensatra;

import android.view.View;

final class NetworkActivity_new$8$2 implements View.OnClickListener
{
  private NetworkActivity_new$8 outer;
  
  NetworkActivity_new$8$2(NetworkActivity_new$8 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void onClick(View v)
  {
    outer.activity.cachedGroup.dismiss();
  }
}
