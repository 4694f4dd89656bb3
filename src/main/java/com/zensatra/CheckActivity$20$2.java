/*
 * Click handler that dismisses the activity's rebootDialog and sets the field to null, so a second
 * click does nothing.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$20$2 implements android.view.View.OnClickListener
{

    CheckActivity$20$2(CheckActivity$20 param20)
    {
        outer = param20;
    }

    public final void onClick(View view)
    {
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
