/*
 * Opens the system Wi-Fi settings screen through the WIFI_SETTINGS intent action, then dismisses
 * the activity's restartDialog if one is set and clears the field.
 */
package com.zensatra.ui.main;

import android.content.Intent;
import android.view.View;

class CheckActivity$22$4
implements View.OnClickListener {
    final CheckActivity$22 parent;

    CheckActivity$22$4(CheckActivity$22 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        if (parent.activity.restartDialog != null) {
            parent.activity.restartDialog.dismiss();
            parent.activity.restartDialog = null;
        }
    }
}
