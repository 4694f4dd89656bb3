/*
 * Second close handler for tipDialog, identical to $19$11: dismiss, drop the reference and free
 * isExternalAccessChecking, or nothing once closed.
 */
package com.zensatra.ui.main;

import android.view.View;

class CheckActivity$19$12 implements View.OnClickListener {
    final CheckActivity$19 parent;

    CheckActivity$19$12(CheckActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (this.parent.activity.tipDialog != null) {
            this.parent.activity.tipDialog.dismiss();
            this.parent.activity.tipDialog = null;
            this.parent.activity.isExternalAccessChecking = false;
        }
    }
}
