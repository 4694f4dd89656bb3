/*
 * Confirm handler for the edit dialog opened by a device tap. It takes the edited text as the
 * device's IP and removes the entry at the stored position from the activity's device list. It
 * then re-adds a rebuilt copy through addOnlineDevice and closes the dialog.
 */
package com.zensatra.ui.main;

import android.content.DialogInterface;
import android.widget.EditText;

import unnamed.AppUtil;
import unnamed.DeviceInfo;
import unnamed.ScanManager;
import unnamed.MessageDialog;

class NetworkActivity_new$2$1 implements DialogInterface.OnClickListener {
    final NetworkActivity_new$2 parent;
    private final EditText editIP;
    private final MessageDialog messageDialog;
    private final int position;

    NetworkActivity_new$2$1(NetworkActivity_new$2 networkActivity_new$2, int i, EditText editText, MessageDialog messageDialog) {
        this.parent = networkActivity_new$2;
        this.position = i;
        this.editIP = editText;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // During a scan the click is refused and the dialog stays open.
        if (ScanManager.getInstance().isScanning()) {
            AppUtil.showShortToast("正在扫描    点击不可用");
            return;
        }
        DeviceInfo d = (DeviceInfo) NetworkActivity_new.getDeviceList(this.parent.activity).get(this.position);
        // Null or empty input is rejected with a toast, and the dialog stays open for another try.
        if (this.editIP.getText() == null || this.editIP.getText().toString().equals("")) {
            AppUtil.showShortToast("设备名称不能为空！");
            return;
        }
        if (d != null) {
            // The entry is removed by position before the copy is added, so the adapter and the
            // count text briefly reflect the shorter list.
            NetworkActivity_new.getDeviceList(this.parent.activity).remove(this.position);
            this.parent.activity.deviceNameAdapter.notifyDataSetChanged();
            NetworkActivity_new.getOnlineCountText(this.parent.activity).setText(new StringBuilder(String.valueOf(NetworkActivity_new.getDeviceList(this.parent.activity).size())).toString());
            d.setIp(this.editIP.getText().toString());
            // The copy takes every field of the edited object, including the new IP, so
            // addOnlineDevice receives a fresh instance.
            DeviceInfo deviceInfo = new DeviceInfo(d.getName(), d.getMac(), d.getIp(), d.getBrand(), d.getModel(), d.getType(), d.getVersion(), d.getSignal(), d.getState(), d.getLabel(), d.getTag(), d.getTime(), d.getStatus(), d.getRemark(), d.getExtra());
            synchronized (ScanManager.getInstance()) {
                this.parent.activity.addOnlineDevice(deviceInfo);
            }
        } else {
            AppUtil.showShortToast("数据错误，麻烦您刷新数据后，重新禁用！");
        }
        if (this.messageDialog != null) {
            this.messageDialog.dismiss();
        }
    }
}
