/*
 * Closes the activity's rebootDialog when clicked, if one exists, and sets the field to null so a
 * repeated click does nothing.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$22$3
  implements View.OnClickListener
{
  private CheckActivity$22 owner;

  CheckActivity$22$3(CheckActivity$22 param22)
  {
    this.owner = param22;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.owner.activity.rebootDialog != null)
    {
      this.owner.activity.rebootDialog.dismiss();
      this.owner.activity.rebootDialog = null;
    }
  }
}
