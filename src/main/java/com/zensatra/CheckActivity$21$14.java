/*
 * Cancel handler for the external-access dialog: it dismisses and forgets the dialog and clears
 * dialogShowing, but only when a dialog is held.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$21$14 implements View.OnClickListener
{
	private CheckActivity$21 outer;

	CheckActivity$21$14(CheckActivity$21 parent)
	{
		outer = parent;
	}

	@Override
	public final void onClick(View v)
	{
		if (outer.activity.externalAccessDialog != null)
		{
			outer.activity.externalAccessDialog.dismiss();
			outer.activity.externalAccessDialog = null;
			outer.activity.dialogShowing = false;
		}
	}
}
