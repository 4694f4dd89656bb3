package com.zensatra;

import android.view.View;

/**
 * Cancel handler for the firewall dialog: it dismisses and forgets the dialog and clears
 * dialogShowing, doing nothing when no dialog is held.
 */
final class CheckActivity$21$3 implements View.OnClickListener
{
	private CheckActivity$21 outer;

	CheckActivity$21$3(CheckActivity$21 parent)
	{
		outer = parent;
	}

	@Override
	public final void onClick(View v)
	{
		if (outer.activity.firewallDialog != null)
		{
			outer.activity.firewallDialog.dismiss();
			outer.activity.firewallDialog = null;
			outer.activity.dialogShowing = false;
		}
	}
}
