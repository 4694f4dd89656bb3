/*
 * Dismisses restartDialog and sets the field to null, so a repeated click finds null and does
 * nothing.
 */
package com.zensatra.ui.main;

import android.view.View;

class CheckActivity$20$2 implements android.view.View.OnClickListener
{

    final CheckActivity$20 callback;

    CheckActivity$20$2(CheckActivity$20 outer)
    {
        callback = outer;
    }

    public void onClick(View view)
    {
        if (callback.activity.restartDialog != null)
        {
            callback.activity.restartDialog.dismiss();
            callback.activity.restartDialog = null;
        }
    }
}
