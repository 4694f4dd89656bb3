/*
 * Close button of the generic router-PIN dialog: it dismisses and clears secondDialog and resets
 * routerChecking, and does nothing if the dialog is already gone.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$18$7 implements View.OnClickListener
{
	private CheckActivity$18 outer;

	CheckActivity$18$7(CheckActivity$18 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(View v)
	{
		if (outer.activity.secondDialog != null)
		{
			outer.activity.secondDialog.dismiss();
			outer.activity.secondDialog = null;
			outer.activity.routerChecking = false;
		}
	}
}
