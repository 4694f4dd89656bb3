/*
 * Negative-button listener for the same whitelist dialog in NetworkActivity_new$3's branch for
 * routers isRouterSupported rejects. It performs the cleanup of the positive button in
 * NetworkActivity_new$3$4, clearing and saving the whitelist, refreshing the device views,
 * deleting the blacklist info file and dismissing the dialog, and also calls ProhibitTip.reset().
 */
package com.zensatra;

import android.view.View;

import unnamed.CommonUtils;
import unnamed.DeviceManager;
import unnamed.ProhibitTip;

final class NetworkActivity_new$3$5 implements View.OnClickListener
{
  private NetworkActivity_new$3 outer;
  
  NetworkActivity_new$3$5(NetworkActivity_new$3 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void onClick(View v)
  {
    if (DeviceManager.getInstance().whiteList.size() > 0)
    {
      DeviceManager.getInstance().whiteList.clear();
      DeviceManager.getInstance().saveWhiteList();
      outer.activity.notifyDeviceChanged();
      outer.activity.updateProhibitedCount();
      // getProhibitedDevices() is read after the whitelist is cleared, and the drawer is refreshed
      // only when that array is empty.
      if (DeviceManager.getInstance().getProhibitedDevices().length <= 0) {
        outer.activity.updateProhibitedDrawer();
      }
    }
    CommonUtils.deleteFile(null, "/blacklistinfo.properties", null);
    ProhibitTip.reset();
    
    if (outer.activity.deviceGroup != null)
    {
      outer.activity.deviceGroup.dismiss();
      outer.activity.deviceGroup = null;
    }
  }
}
