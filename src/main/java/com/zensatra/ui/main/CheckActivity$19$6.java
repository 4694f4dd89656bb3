/*
 * Second close handler for rebootDialog, same as $19$5: dismiss, null the field and clear the busy
 * flag, skipped when already closed.
 */
package com.zensatra.ui.main;

import android.view.View;

class CheckActivity$19$6 implements View.OnClickListener {
    final CheckActivity$19 parent;

    CheckActivity$19$6(CheckActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (this.parent.activity.rebootDialog != null) {
            this.parent.activity.rebootDialog.dismiss();
            this.parent.activity.rebootDialog = null;
            this.parent.activity.isExternalAccessChecking = false;
        }
    }
}
