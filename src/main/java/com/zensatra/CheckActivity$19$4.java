/*
 * Exit button of fifthDialog, acting like CheckActivity$19$3: it dismisses and clears the dialog
 * and resets routerChecking when the dialog exists.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$19$4 implements View.OnClickListener
{
	private CheckActivity$19 outer;

	CheckActivity$19$4(CheckActivity$19 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(View v)
	{
		if (outer.activity.fifthDialog != null)
		{
			outer.activity.fifthDialog.dismiss();
			outer.activity.fifthDialog = null;
			outer.activity.routerChecking = false;
		}
	}
}
