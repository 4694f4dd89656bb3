package com.zensatra;

import android.view.View;

/**
 * Another firewall-dialog cancel handler, with the same steps: dismiss, null the reference and
 * clear dialogShowing only if the dialog exists.
 */
final class CheckActivity$21$4 implements View.OnClickListener
{
	private CheckActivity$21 outer;

	CheckActivity$21$4(CheckActivity$21 parent)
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
