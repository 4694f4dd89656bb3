/*
 * Dismisses the activity's restartDialog if one is set and nulls the field, so a repeated click
 * finds null and does nothing.
 */
package com.zensatra.ui.main;

import android.view.View;

class CheckActivity$22$6
implements View.OnClickListener {
    final CheckActivity$22 parent;

    CheckActivity$22$6(CheckActivity$22 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (parent.activity.restartDialog != null) {
            parent.activity.restartDialog.dismiss();
            parent.activity.restartDialog = null;
        }
    }
}
