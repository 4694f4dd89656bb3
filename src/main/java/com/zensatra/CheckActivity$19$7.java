/*
 * Applies an on/off switch in fourthDialog by sending Enable with command 5518 to
 * firewallListener, and outLoginChecked records the choice. Each case shows its own progress
 * dialog. fourthDialog is then closed without resetting routerChecking.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.view.SwitchButton;

import java.util.HashMap;

import unnamed.CommandDispatcher;

final class CheckActivity$19$7 implements View.OnClickListener
{
	private CheckActivity$19 outer;

	CheckActivity$19$7(CheckActivity$19 outer, SwitchButton fwButton)
	{
		this.outer = outer;
		fwSwitchButtons = fwButton;
	}

	@Override
	public final void onClick(View v)
	{
		// Unlike SSIDHide, this value follows the switch directly: checked sends 1 and unchecked
		// sends 0.
		if (fwSwitchButtons.isChecked())
		{
			outer.activity.outLoginChecked = true;
			HashMap<String, String> checks = new HashMap<>();
			checks.put("Enable", "1");
			CommandDispatcher.a().a(outer.activity, 5518, checks, outer.activity.firewallListener);
			outer.activity.progressDialog = ProgressDialog.show(outer.activity,
				"\u6B63\u5728\u8FDB\u884C\u5141\u8BB8\u5916\u7F51\u8BBF\u95EE\u8BBE\u7F6E", "\u8BF7\u8010\u5FC3\u7B49\u5F85...");
			outer.activity.progressDialog.show();
		} else
		{
			outer.activity.outLoginChecked = false;
			HashMap<String, String> checks = new HashMap<>();
			checks.put("Enable", "0");
			CommandDispatcher.a().a(outer.activity, 5518, checks, outer.activity.firewallListener);
			outer.activity.progressDialog = ProgressDialog.show(outer.activity,
				"\u6B63\u5728\u8FDB\u884C\u7981\u6B62\u5916\u7F51\u8BBF\u95EE\u8BBE\u7F6E", "\u8BF7\u8010\u5FC3\u7B49\u5F85...");
			outer.activity.progressDialog.show();
		}
		// The dialog is closed in both cases, after the request has been sent.
		if (outer.activity.fourthDialog != null)
		{
			outer.activity.fourthDialog.dismiss();
			outer.activity.fourthDialog = null;
		}
	}

	private final SwitchButton fwSwitchButtons;
}
