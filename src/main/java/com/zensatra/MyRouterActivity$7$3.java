/*
 * Exit button of the change-password dialog, acting like cancel: it dismisses tertiaryDialog if
 * present and clears the field.
 */
package com.zensatra;

import android.view.View;

final class MyRouterActivity$7$3 implements View.OnClickListener {
    private MyRouterActivity$7 owner;

    MyRouterActivity$7$3(MyRouterActivity$7 myRouterActivity$7) {
        this.owner = myRouterActivity$7;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.owner.activity.tertiaryDialog != null) {
            this.owner.activity.tertiaryDialog.dismiss();
            this.owner.activity.tertiaryDialog = null;
        }
    }
}
