/*
 * Confirm action that clears the local blacklist. When DeviceManager holds prohibited MACs, it
 * empties and syncs them, refreshes both device views and calls onNoDevices if no devices remain.
 * It always deletes /blacklistinfo.properties, which removes one of the conditions for starting
 * ReportManager in NetworkActivity_new$11, then dismisses deviceGroup and sets it to null.
 */
package com.zensatra;

import android.view.View;

import unnamed.DeviceManager;
import unnamed.ToastUtil;

final class NetworkActivity_new$3$1 implements View.OnClickListener {
    private NetworkActivity_new$3 activity;

    NetworkActivity_new$3$1(NetworkActivity_new$3 paramNetworkActivity) {
        this.activity = paramNetworkActivity;
    }

    public final void onClick(View paramView) {
        if (DeviceManager.getInstance().prohibitedMacs.size() > 0) {
            DeviceManager.getInstance().prohibitedMacs.clear();
            DeviceManager.getInstance().syncProhibitedMacs();
            activity.activity.updateDeviceViews();
            activity.activity.updateProhibitedViews();
            if (DeviceManager.getInstance().getDeviceArray().length <= 0)
                activity.activity.onNoDevices();
        }
        ToastUtil.deleteFile(null, "/blacklistinfo.properties", null);
        activity.activity.deviceGroup.dismiss();
        activity.activity.deviceGroup = null;
    }
}
