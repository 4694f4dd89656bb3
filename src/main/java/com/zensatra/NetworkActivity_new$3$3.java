/*
 * Back-key handler for the whitelist dialog that NetworkActivity_new$3 opens after a scan on
 * routers isRouterSupported accepts. On the first back press while a dialog is held in
 * activity.deviceGroup, it empties and saves DeviceManager's whitelist, refreshes the activity's
 * device views, deletes the blacklist info file, then dismisses the dialog and drops the
 * reference.
 */
package com.zensatra;

import android.content.DialogInterface;
import android.view.KeyEvent;

import unnamed.CommonUtils;
import unnamed.DeviceManager;

final class NetworkActivity_new$3$3 implements DialogInterface.OnKeyListener
{
  private NetworkActivity_new$3 outer;
  
  NetworkActivity_new$3$3(NetworkActivity_new$3 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Key code 4 is KeyEvent.KEYCODE_BACK; requiring a repeat count of zero acts only on the
    // initial press, not on auto-repeat events while the key is held.
    if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
      if (outer.activity.deviceGroup != null)
      {
        // The save and view refresh run only when there is something to clear, but the file
        // deletion below runs either way.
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
        
        outer.activity.deviceGroup.dismiss();
        outer.activity.deviceGroup = null;
      }
    }
    // Returning false leaves the key event unconsumed, so the dialog's default back handling still
    // runs after this cleanup.
    return false;
  }
}
