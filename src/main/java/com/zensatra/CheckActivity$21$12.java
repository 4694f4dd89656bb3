/*
 * Second cancel handler for the password dialog, with the same effect: dismiss, drop the reference
 * and clear dialogShowing when the dialog exists.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$21$12 implements View.OnClickListener
{
	private CheckActivity$21 outer;

	CheckActivity$21$12(CheckActivity$21 parent)
	{
		outer = parent;
	}

	@Override
	public final void onClick(View v)
	{
		if (outer.activity.passwordDialog != null)
		{
			outer.activity.passwordDialog.dismiss();
			outer.activity.passwordDialog = null;
			outer.activity.dialogShowing = false;
		}
	}
}
