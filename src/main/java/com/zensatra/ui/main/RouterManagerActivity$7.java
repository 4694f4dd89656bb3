/*
 * Counts devices found by a network scan and shows the running total. Each non-null client whose
 * name lacks "*Gateway" (a null name counts) adds one to the activity's deviceCount. Each finished
 * batch writes that count plus "个" to deviceCountText. Nothing here resets the count between
 * scans.
 */
package com.zensatra.ui.main;

import java.util.ArrayList;

import unnamed.ClientInfo;
import unnamed.HostEntry;
import unnamed.ScanListener;

class RouterManagerActivity$7
  implements ScanListener
{
  final RouterManagerActivity activity;

  RouterManagerActivity$7(RouterManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDeviceFound(ClientInfo clientInfo, int index)
  {
    // the gateway itself is not counted as a device
    if ((clientInfo != null) && ((clientInfo.name == null) || (!clientInfo.name.contains("*Gateway"))))
      this.activity.deviceCount = (1 + this.activity.deviceCount);
  }

  @Override
  public void onBatchDone(ArrayList<HostEntry> hosts, boolean finished)
  {
    // Displays the total so far: after three counted devices the label reads "3个".
    this.activity.deviceCountText.setText(this.activity.deviceCount + "个");
  }
}
