/*
 * Positive-button handler of the delete confirmation that NetworkActivity_new$8 builds for a
 * long-pressed history entry. It removes the DeviceRecord at the stored position from
 * DeviceManager, refreshes the activity's list, deletes every database row with the record's MAC
 * under the WifiUtils database lock, and closes the dialog in activity.cachedGroup.
 */
package com.zensatra;

import android.database.Cursor;
import android.view.View;

import unnamed.CommonUtils;
import unnamed.DeviceManager;
import unnamed.DeviceRecord;
import unnamed.WifiUtils;

final class NetworkActivity_new$8$1
  implements View.OnClickListener
{
  private NetworkActivity_new$8 outer;
  /**
   * Index of the long-pressed item in getHistoryDevices(), captured when the dialog was built, so
   * the list may have changed since.
   */
  private final int position;
  
  NetworkActivity_new$8$1(NetworkActivity_new$8 paramAnonymous8, int paramInt)
  {
    outer = paramAnonymous8;
    position = paramInt;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Guards against the list shrinking between the long press and this click; the dialog closes
    // with an error toast and nothing is deleted.
    if (position >= DeviceManager.getInstance().getHistoryDevices().size())
    {
      CommonUtils.showToast("数据异常，删除失败，请刷新列表！");
      outer.activity.cachedGroup.dismiss();
      return;
    }
    DeviceRecord record = (DeviceRecord)DeviceManager.getInstance().getHistoryDevices().get(position);
    DeviceManager.getInstance().removeHistoryDevice(record);
    outer.activity.notifyDeviceChanged();
    // Serialises this open, query, delete and close sequence with other code that synchronises on
    // the same lock object.
    synchronized (WifiUtils.getDbLock())
    {
      Cursor localCursor = null;
      try
      {
        NetworkActivity_new.openDatabase(outer.activity);
        localCursor = outer.activity.deviceDao.queryByMac(record.mac);
        // Column 0 of each matching row is passed to deleteById, and the loop walks every row for
        // the MAC, not just the first.
        if (localCursor.getCount() > 0)
        {
          localCursor.moveToFirst();
          do
          {
            int i = localCursor.getInt(0);
            outer.activity.deviceDao.deleteById(i);
          } while (localCursor.moveToNext());
        }
        NetworkActivity_new.closeDatabase(outer.activity);
      }
      catch (Exception e)
      {
        // errors while deleting the stored rows are ignored
      }
      finally
      {
        if (localCursor != null) {
          localCursor.close();
        }
      }
    }
    // The record is already gone from DeviceManager at this point, and the dialog closes whether
    // or not the database work succeeded.
    outer.activity.cachedGroup.dismiss();
  }
}
