/*
 * Click handler that opens the system Wi-Fi settings screen, then closes and clears the activity's
 * rebootDialog.
 */
package com.zensatra;

import android.content.Intent;
import android.view.View;

final class CheckActivity$20$1 implements android.view.View.OnClickListener
{

    CheckActivity$20$1(CheckActivity$20 param20)
    {
        outer = param20;
    }

    public final void onClick(View view)
    {
        // The settings screen starts before the dialog closes, and the dialog is closed even if
        // the user returns straight away.
        outer.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        // The null check lets a repeated click do nothing, since the first click clears the field.
        if(outer.activity.rebootDialog != null)
        {
            outer.activity.rebootDialog.dismiss();
            outer.activity.rebootDialog = null;
        }
    }

    /**
     * The enclosing CheckActivity$20 instance, used only to reach its activity.
     */
    private CheckActivity$20 outer;
}
