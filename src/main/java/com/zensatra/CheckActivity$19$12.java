/*
 * Exit button of thirdDialog, acting like CheckActivity$19$11: it dismisses and clears the dialog
 * and resets routerChecking when the dialog exists.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$19$12 implements View.OnClickListener
{
	private CheckActivity$19 outer;

	CheckActivity$19$12(CheckActivity$19 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(View v)
	{
		if (outer.activity.thirdDialog != null)
		{
			outer.activity.thirdDialog.dismiss();
			outer.activity.thirdDialog = null;
			outer.activity.routerChecking = false;
		}
	}
}
