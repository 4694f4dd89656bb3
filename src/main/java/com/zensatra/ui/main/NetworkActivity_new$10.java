/*
 * Opens a delete confirmation when a device item is long-pressed. The dialog gets a confirm
 * listener bound to that position and a cancel listener; during a scan a toast is shown instead.
 */
package com.zensatra.ui.main;

import android.view.View;
import android.widget.AdapterView;

import unnamed.AppUtil;
import unnamed.ContinueDialog;
import unnamed.ScanManager;

class NetworkActivity_new$10 implements AdapterView.OnItemLongClickListener {
    final NetworkActivity_new activity;

    NetworkActivity_new$10(NetworkActivity_new networkActivity_new) {
        this.activity = networkActivity_new;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (ScanManager.getInstance().isScanning()) {
            AppUtil.showShortToast("正在扫描，长按不可用");
        } else {
            this.activity.pollTask = new ContinueDialog(this.activity, "删除确认", "您确认删除该记录吗！").setPositiveListener(new NetworkActivity_new$10$1(this, position)).setButtonsListener(new NetworkActivity_new$10$2(this));
            this.activity.pollTask.setCanceledOnTouchOutside(true);
            // The dialog is built but not shown while the activity is finishing.
            if (!this.activity.isFinishing()) {
                this.activity.pollTask.show();
            }
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
