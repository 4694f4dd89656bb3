/*
 * Firewall-dialog cancel handler: if the dialog is held, it dismisses it, drops the reference and
 * sets dialogShowing to false.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$21$6 implements View.OnClickListener
{
	private CheckActivity$21 outer;

	CheckActivity$21$6(CheckActivity$21 parent)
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
