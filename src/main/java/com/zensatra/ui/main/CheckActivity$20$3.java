/*
 * Closes restartDialog if it is set and nulls the field, so later null checks see no dialog.
 */
package com.zensatra.ui.main;

import android.view.View;

class CheckActivity$20$3 implements android.view.View.OnClickListener
{

    final CheckActivity$20 callback;

    CheckActivity$20$3(CheckActivity$20 outer)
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
