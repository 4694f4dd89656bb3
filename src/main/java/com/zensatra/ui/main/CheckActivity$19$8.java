/*
 * Closes externalAccessDialog and clears isExternalAccessChecking so the entry can open a dialog
 * again; a tap after it is gone does nothing.
 */
package com.zensatra.ui.main;

import android.view.View;

class CheckActivity$19$8 implements View.OnClickListener {
    final CheckActivity$19 parent;

    CheckActivity$19$8(CheckActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (this.parent.activity.externalAccessDialog != null) {
            this.parent.activity.externalAccessDialog.dismiss();
            this.parent.activity.externalAccessDialog = null;
            this.parent.activity.isExternalAccessChecking = false;
        }
    }
}
