/*
 * Another cancel handler for the external-access dialog, with the same steps: dismiss, null the
 * reference and clear dialogShowing if it exists.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$21$15 implements View.OnClickListener
{	
	private CheckActivity$21 outer;

	CheckActivity$21$15(CheckActivity$21 parent)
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
