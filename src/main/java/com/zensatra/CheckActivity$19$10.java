/*
 * Applies the switch in thirdDialog that sets SSID hiding, sending SSIDHide with command 5012 to
 * firewallListener. wifiChecked mirrors the switch, and lastError takes DeviceNetInfo.k() before
 * the request goes out. Each case shows its own progress dialog. thirdDialog is then closed, while
 * routerChecking is left unchanged.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.view.SwitchButton;

import java.util.HashMap;

import unnamed.DeviceNetInfo;
import unnamed.CommandDispatcher;

final class CheckActivity$19$10 implements View.OnClickListener
{
	private CheckActivity$19 outer;

	CheckActivity$19$10(CheckActivity$19 outer, SwitchButton fwButton2)
	{
		this.outer = outer;
		fwSwitchButtons2 = fwButton2;
	}

	@Override
	public final void onClick(View v)
	{
		// SSIDHide is the inverse of the switch: checked sends 0 and unchecked sends 1.
		if (fwSwitchButtons2.isChecked())
		{
			outer.activity.wifiChecked = true;
			outer.activity.lastError = DeviceNetInfo.k();
			HashMap<String, String> settings = new HashMap<>();
			settings.put("SSIDHide", "0");
			CommandDispatcher.a().a(outer.activity, 5012, settings, outer.activity.firewallListener);
			outer.activity.progressDialog = ProgressDialog.show(outer.activity,
				"\u6B63\u5728\u8FDB\u884C\u8BBE\u7F6E\u663E\u793AWiFi\u540D\u64CD\u4F5C", "\u8BF7\u8010\u5FC3\u7B49\u5F85...");
			outer.activity.progressDialog.show();
		} else
		{
			outer.activity.wifiChecked = false;
			outer.activity.lastError = DeviceNetInfo.k();
			HashMap<String, String> settings = new HashMap<>();
			settings.put("SSIDHide", "1");
			CommandDispatcher.a().a(outer.activity, 5012, settings, outer.activity.firewallListener);
			outer.activity.progressDialog = ProgressDialog.show(outer.activity,
				"\u6B63\u5728\u8FDB\u884C\u8BBE\u7F6E\u9690\u85CFWiFi\u540D\u64CD\u4F5C", "\u8BF7\u8010\u5FC3\u7B49\u5F85...");
			outer.activity.progressDialog.show();
		}
		// The dialog is closed after the request and progress dialog in both cases. If thirdDialog
		// is already null, nothing else happens.
		if (outer.activity.thirdDialog != null)
		{
			outer.activity.thirdDialog.dismiss();
			outer.activity.thirdDialog = null;
		}
	}

	private final SwitchButton fwSwitchButtons2;
}
