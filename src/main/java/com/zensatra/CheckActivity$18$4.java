/*
 * Closes and forgets the activity's second dialog when it exists, then resets routerChecking so
 * the item tap handlers accept new queries again.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$18$4
  implements android.view.View.OnClickListener
{

    CheckActivity$18$4(CheckActivity$18 checkactivity$18)
    {
        owner = checkactivity$18;
    }

    public final void onClick(View view)
    {
        if(owner.activity.secondDialog != null)
        {
            owner.activity.secondDialog.dismiss();
            owner.activity.secondDialog = null;
        }
        owner.activity.routerChecking = false;
    }

    private CheckActivity$18 owner;
}
