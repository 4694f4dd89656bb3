/*
 * Carries out a confirmed deletion of the device at a captured list position. It removes the
 * device from DeviceManager and from the activity's device list, refreshes adapters and counters,
 * and deletes the device's stored records. It then dismisses the confirmation dialog.
 */
package com.zensatra.ui.main;

import android.database.Cursor;
import android.view.View;

import unnamed.AppUtil;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.ScanManager;

class NetworkActivity_new$10$1 implements View.OnClickListener {
    final NetworkActivity_new$10 parent;
    private final int position;

    NetworkActivity_new$10$1(NetworkActivity_new$10 networkActivity_new$10, int i) {
        this.parent = networkActivity_new$10;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The position was fixed when the dialog opened; if the list has shrunk since, e.g.
        // position 5 with only 5 devices left, the deletion is refused with a toast asking for a
        // refresh.
        if (this.position >= DeviceManager.getInstance().getDevices().size()) {
            AppUtil.showShortToast("数据异常，删除失败，请刷新列表！");
            this.parent.activity.pollTask.dismiss();
            return;
        }
        DeviceInfo d = (DeviceInfo) DeviceManager.getInstance().getDevices().get(this.position);
        DeviceManager.getInstance().removeDevice(d);
        NetworkActivity_new.getDeviceList(this.parent.activity).remove(d);
        this.parent.activity.resetAdapters();
        // The count text shows the device list size after the removal.
        NetworkActivity_new.getOnlineCountText(this.parent.activity).setText(new StringBuilder(String.valueOf(NetworkActivity_new.getDeviceList(this.parent.activity).size())).toString());
        // onlineCount drops only for a device labelled online, and this happens before
        // updateOnlineCount reads it.
        if (d.getLabel().equals(AppUtil.onlineText)) {
            NetworkActivity_new networkActivity_new = this.parent.activity;
            networkActivity_new.onlineCount--;
        }
        this.parent.activity.updateOnlineCount();
        // Locking the ScanManager instance serialises this database work with other blocks that
        // lock the same object.
        synchronized (ScanManager.getInstance()) {
            Cursor cursor = null;
            try {
                NetworkActivity_new.callOpenDatabase(this.parent.activity);
                cursor = NetworkActivity_new.getDatabase(this.parent.activity).queryByMac(d.getMac());
                // Every row matching the MAC is deleted by the integer in its first column; the
                // commit runs only if no exception was thrown before it.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        NetworkActivity_new.getDatabase(this.parent.activity).deleteRecord(cursor.getInt(0));
                    } while (cursor.moveToNext());
                }
                NetworkActivity_new.callCommitDatabase(this.parent.activity);
            } catch (Exception e) {
                // ignored; the cursor is closed below
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        this.parent.activity.pollTask.dismiss();
    }
}
