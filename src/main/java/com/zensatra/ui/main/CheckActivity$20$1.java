/*
 * Opens the system Wi-Fi settings screen, then dismisses restartDialog and clears the field if a
 * dialog is set.
 */
package com.zensatra.ui.main;

import android.content.Intent;
import android.view.View;

class CheckActivity$20$1 implements android.view.View.OnClickListener
{

    final CheckActivity$20 callback;

    CheckActivity$20$1(CheckActivity$20 outer)
    {
        callback = outer;
    }

    public void onClick(View view)
    {
        callback.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        // Clearing the field after dismiss makes any later click skip this block.
        if (callback.activity.restartDialog != null)
        {
            callback.activity.restartDialog.dismiss();
            callback.activity.restartDialog = null;
        }
    }
}
