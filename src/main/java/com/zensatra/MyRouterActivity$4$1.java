/*
 * Cancel button of the reboot dialog. It dismisses needRootDialog and nulls the field, so a later
 * reboot click builds a fresh dialog.
 */
package com.zensatra;

import android.view.View;

final class MyRouterActivity$4$1 implements View.OnClickListener {
    private MyRouterActivity$4 owner;

    MyRouterActivity$4$1(MyRouterActivity$4 myRouterActivity$4) {
        this.owner = myRouterActivity$4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.owner.activity.needRootDialog != null) {
            this.owner.activity.needRootDialog.dismiss();
            this.owner.activity.needRootDialog = null;
        }
    }
}
