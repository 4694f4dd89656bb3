/*
 * Same clearing steps as NetworkActivity_new$3$1, with an extra RouterSession.clear() before
 * deviceGroup is dismissed. The MAC clearing and view refresh run only when the collection is
 * non-empty, while deleting the file, clearing the session and dismissing run on every click.
 * Because deviceGroup is set to null afterwards, the activity has to build a new one before it is
 * used again.
 */
package com.zensatra;

import android.view.View;

import unnamed.DeviceManager;
import unnamed.RouterSession;
import unnamed.ToastUtil;

final class NetworkActivity_new$3$2 implements View.OnClickListener {
    private NetworkActivity_new$3 activity;

    NetworkActivity_new$3$2(NetworkActivity_new$3 paramNetworkActivity) {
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
        RouterSession.clear();
        activity.activity.deviceGroup.dismiss();
        activity.activity.deviceGroup = null;
    }
}
