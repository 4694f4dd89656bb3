/*
 * Click handler that dismisses rebootDialog and clears the reference, doing nothing when it is
 * already null.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$20$3 implements android.view.View.OnClickListener
{

    CheckActivity$20$3(CheckActivity$20 param20)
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
