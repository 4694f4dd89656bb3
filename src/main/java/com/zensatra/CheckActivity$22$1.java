/*
 * On click, opens the system Wi-Fi settings screen, then dismisses the activity's rebootDialog if
 * one is set and nulls the field so it is not dismissed twice.
 */
package com.zensatra;

import android.content.Intent;
import android.view.View;

final class CheckActivity$22$1
  implements View.OnClickListener
{
  private CheckActivity$22 owner;

  CheckActivity$22$1(CheckActivity$22 param22)
  {
    this.owner = param22;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    if (this.owner.activity.rebootDialog != null)
    {
      this.owner.activity.rebootDialog.dismiss();
      this.owner.activity.rebootDialog = null;
    }
  }
}
