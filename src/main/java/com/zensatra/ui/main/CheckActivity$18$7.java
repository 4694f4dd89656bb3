/*
 * Closes loginDialog from one of its buttons and clears isExternalAccessChecking, which dismiss
 * does not do through the cancel listener; with loginDialog already null it does nothing.
 */
package com.zensatra.ui.main;

import android.view.View;

class CheckActivity$18$7 implements View.OnClickListener {
    final CheckActivity$18 parent;

    CheckActivity$18$7(CheckActivity$18 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (this.parent.activity.loginDialog != null) {
            this.parent.activity.loginDialog.dismiss();
            this.parent.activity.loginDialog = null;
            this.parent.activity.isExternalAccessChecking = false;
        }
    }
}
