/*
 * Second prompt-dialog closer, with the same steps: dismiss, null the reference and reset
 * dialogShowing, only when the dialog exists.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$21$9 implements View.OnClickListener
{
	private CheckActivity$21 outer;

	CheckActivity$21$9(CheckActivity$21 parent)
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
