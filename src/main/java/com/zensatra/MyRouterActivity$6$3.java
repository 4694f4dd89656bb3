/*
 * Exit button of the change-SSID dialog, acting like cancel: it dismisses secondaryDialog if
 * present and nulls the field.
 */
package com.zensatra;

import android.view.View;

final class MyRouterActivity$6$3 implements View.OnClickListener {
    private MyRouterActivity$6 owner;

    MyRouterActivity$6$3(MyRouterActivity$6 myRouterActivity$6) {
        this.owner = myRouterActivity$6;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.owner.activity.secondaryDialog != null) {
            this.owner.activity.secondaryDialog.dismiss();
            this.owner.activity.secondaryDialog = null;
        }
    }
}
