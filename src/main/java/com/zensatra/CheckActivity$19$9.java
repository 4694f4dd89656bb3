/*
 * Exit button of fourthDialog, acting like CheckActivity$19$8: it dismisses and clears the dialog
 * and resets routerChecking when the dialog exists.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$19$9 implements View.OnClickListener
{
	private CheckActivity$19 outer;

	CheckActivity$19$9(CheckActivity$19 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(View v)
	{
		if (outer.activity.fourthDialog != null)
		{
			outer.activity.fourthDialog.dismiss();
			outer.activity.fourthDialog = null;
			outer.activity.routerChecking = false;
		}
	}
}
