/*
 * Firewall-dialog cancel handler with the same steps: dismiss, forget the dialog and clear
 * dialogShowing, and nothing happens when no dialog exists.
 */
package com.zensatra;

import android.view.View;

final class CheckActivity$21$7 implements View.OnClickListener
{
	private CheckActivity$21 outer;

	CheckActivity$21$7(CheckActivity$21 parent)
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
