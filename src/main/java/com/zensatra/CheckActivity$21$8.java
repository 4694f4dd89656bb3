/*
 * Closes the prompt dialog: when one is held, it dismisses it, drops the reference and clears
 * dialogShowing; otherwise it does nothing.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$21$8 implements View.OnClickListener
{
	private CheckActivity$21 outer;

	CheckActivity$21$8(CheckActivity$21 parent)
	{
		outer = parent;
	}

	@Override
	public final void onClick(View v)
	{
		if (outer.activity.promptDialog != null)
		{
			outer.activity.promptDialog.dismiss();
			outer.activity.promptDialog = null;
			outer.activity.dialogShowing = false;
		}
	}
}
