/*
 * Rescan button listener: reports click event 2022, turns off WifiUtils.autoScan, calls
 * access$4300 with 0, hides the add-client button and starts a new scan through rescan().
 */
package com.zensatra;

import android.view.View;

import unnamed.StatsReporter;
import unnamed.WifiUtils;

final class NetworkActivity_new$6
  implements View.OnClickListener
{
  private NetworkActivity_new activity;
  
  NetworkActivity_new$6(NetworkActivity_new paramNetworkActivity_new)
  {
    activity = paramNetworkActivity_new;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    StatsReporter.getInstance().reportClickEvent(2022);
    WifiUtils.autoScan = false;
    NetworkActivity_new.access$4300(activity, 0);
    // 8 is View.GONE, so the hidden button also stops taking layout space.
    activity.addClientButton.setVisibility(8);
    activity.rescan();
  }
}
