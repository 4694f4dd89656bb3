/*
 * Cancel handler for the password dialog: it dismisses and forgets the dialog and clears
 * dialogShowing, doing nothing when no dialog is held.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$21$11 implements View.OnClickListener
{
	private CheckActivity$21 outer;

	CheckActivity$21$11(CheckActivity$21 parent)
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
