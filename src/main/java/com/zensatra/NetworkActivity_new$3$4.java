/*
 * Positive-button listener of the whitelist dialog that NetworkActivity_new$3 builds in its branch
 * for routers isRouterSupported rejects. It clears and persists the whitelist, refreshes counts
 * and the device list, deletes the blacklist info file and closes the dialog.
 */
package com.zensatra;

import android.view.View;

import unnamed.CommonUtils;
import unnamed.DeviceManager;

final class NetworkActivity_new$3$4 implements View.OnClickListener
{
  private NetworkActivity_new$3 outer;
  
  NetworkActivity_new$3$4(NetworkActivity_new$3 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void onClick(View v)
  {
    // Saving and refreshing happen only when the whitelist had entries; the blacklist file is
    // deleted in both cases.
    if (DeviceManager.getInstance().whiteList.size() > 0)
    {
      DeviceManager.getInstance().whiteList.clear();
      DeviceManager.getInstance().saveWhiteList();
      outer.activity.notifyDeviceChanged();
      outer.activity.updateProhibitedCount();
      if (DeviceManager.getInstance().getProhibitedDevices().length <= 0) {
        outer.activity.updateProhibitedDrawer();
      }
    }
    CommonUtils.deleteFile(null, "/blacklistinfo.properties", null);
    
    // deviceGroup is shared with the other dialog listeners, which set it to null once they
    // dismiss it.
    if (outer.activity.deviceGroup != null)
    {
      outer.activity.deviceGroup.dismiss();
      outer.activity.deviceGroup = null;
    }
  }
}
