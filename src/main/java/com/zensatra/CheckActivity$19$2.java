/*
 * Applies the level chosen in the radio group of fifthDialog. The checked button maps to high 3,
 * middle 2, low 1 or none 0. The level is stored in ssidHideState and sent as the text of
 * FirewallConf with command 5022 to firewallListener. A progress dialog is then shown and
 * fifthDialog is closed, without resetting routerChecking.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.RadioGroup;

import java.util.HashMap;

import unnamed.CommandDispatcher;

final class CheckActivity$19$2 implements View.OnClickListener
{
	private CheckActivity$19 outer;

	CheckActivity$19$2(CheckActivity$19 outer, RadioGroup radioGroup)
	{
		this.outer = outer;
		rg = radioGroup;
	}

	@Override
	public final void onClick(View view)
	{
		// If the checked id matches no case, for example -1 when nothing is selected, no request
		// is sent. The progress dialog still appears and the dialog still closes.
		switch (rg.getCheckedRadioButtonId())
		{
		case R.id.high_level_fence:
			outer.activity.ssidHideState = 3;
			HashMap<String, String> settings = new HashMap<>();
			// The level becomes its decimal text, so middle_level_fence stores 2 and sends "2".
			settings.put("FirewallConf", (new StringBuilder(String.valueOf(outer.activity.ssidHideState))).toString());
			CommandDispatcher.a().a(outer.activity, 5022, settings, outer.activity.firewallListener);
			break;
		case R.id.middle_level_fence:
			outer.activity.ssidHideState = 2;
			settings = new HashMap<>();
			settings.put("FirewallConf", (new StringBuilder(String.valueOf(outer.activity.ssidHideState))).toString());
			CommandDispatcher.a().a(outer.activity, 5022, settings, outer.activity.firewallListener);
			break;
		case R.id.low_level_fence:
			outer.activity.ssidHideState = 1;
			settings = new HashMap<>();
			settings.put("FirewallConf", (new StringBuilder(String.valueOf(outer.activity.ssidHideState))).toString());
			CommandDispatcher.a().a(outer.activity, 5022, settings, outer.activity.firewallListener);
			break;
		case R.id.nofence:
			outer.activity.ssidHideState = 0;
			settings = new HashMap<>();
			settings.put("FirewallConf", (new StringBuilder(String.valueOf(outer.activity.ssidHideState))).toString());
			CommandDispatcher.a().a(outer.activity, 5022, settings, outer.activity.firewallListener);
			break;
		}
		outer.activity.progressDialog = ProgressDialog.show(outer.activity, "\u6B63\u5728\u8FDB\u884C\u9632\u706B\u5899\u8BBE\u7F6E",
			"\u8BF7\u8010\u5FC3\u7B49\u5F85...");
		outer.activity.progressDialog.show();
		if (outer.activity.fifthDialog != null)
		{
			outer.activity.fifthDialog.dismiss();
			outer.activity.fifthDialog = null;
		}
	}

	private final RadioGroup rg;
}
