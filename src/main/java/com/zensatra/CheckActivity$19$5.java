/*
 * Close button of firstDialog: it dismisses and clears the dialog and resets routerChecking, and
 * does nothing if the dialog is already gone.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$19$5 implements View.OnClickListener
{
	private CheckActivity$19 outer;

	CheckActivity$19$5(CheckActivity$19 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(View v)
	{
		if (outer.activity.firstDialog != null)
		{
			outer.activity.firstDialog.dismiss();
			outer.activity.firstDialog = null;
			outer.activity.routerChecking = false;
		}
	}
}
