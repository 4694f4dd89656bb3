/*
 * Back-key listener for the whitelist dialog built in NetworkActivity_new$3's branch for routers
 * isRouterSupported rejects. On the first back press while a dialog is stored in
 * activity.deviceGroup, it clears and saves the whitelist, refreshes device counts and views,
 * deletes the blacklist info file and drops the dialog reference.
 */
package com.zensatra;

import android.content.DialogInterface;
import android.view.KeyEvent;

import unnamed.CommonUtils;
import unnamed.DeviceManager;

final class NetworkActivity_new$3$6 implements DialogInterface.OnKeyListener
{
  private NetworkActivity_new$3 outer;
  
  NetworkActivity_new$3$6(NetworkActivity_new$3 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Key code 4 is KEYCODE_BACK; a zero repeat count limits the cleanup to the initial press, and
    // the deviceGroup check turns a later delivery into a no-op once the reference is cleared.
    if ((keyCode == 4) && (event.getRepeatCount() == 0) && (outer.activity.deviceGroup != null))
    {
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
      
      if (outer.activity.deviceGroup != null)
      {
        outer.activity.deviceGroup.dismiss();
        outer.activity.deviceGroup = null;
      }
    }
    // False leaves the key event unconsumed for the dialog's default handling.
    return false;
  }
}
