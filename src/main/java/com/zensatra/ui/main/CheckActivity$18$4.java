/*
 * Closes the login dialog and drops its reference when one is open. It then clears the
 * pending-check flag so later check taps are not ignored.
 */
package com.zensatra.ui.main;

import android.view.View;

class CheckActivity$18$4 implements View.OnClickListener
{
	final CheckActivity$18 outer;

	CheckActivity$18$4(CheckActivity$18 owner)
	{
		this.outer = owner;
	}

	public void onClick(View v)
	{
		if (outer.activity.loginDialog != null)
		{
			outer.activity.loginDialog.dismiss();
			outer.activity.loginDialog = null;
		}
		outer.activity.isExternalAccessChecking = false;
	}
}
