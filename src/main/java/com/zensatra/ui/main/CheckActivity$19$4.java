/*
 * Second close handler for wifiDialog, matching $19$3: dismiss, clear the field and the busy flag,
 * or nothing if the dialog is gone.
 */
package com.zensatra.ui.main;

import android.view.View;

class CheckActivity$19$4 implements View.OnClickListener {
    final CheckActivity$19 parent;

    CheckActivity$19$4(CheckActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (this.parent.activity.wifiDialog != null) {
            this.parent.activity.wifiDialog.dismiss();
            this.parent.activity.wifiDialog = null;
            this.parent.activity.isExternalAccessChecking = false;
        }
    }
}
