/*
 * Confirm button of a password dialog held in firstDialog. It checks routerName and routerVersion
 * with ToastUtil.b and shows any failure as a toast. On success it stores passwordStrength of the
 * entered text in outLoginState and DeviceNetInfo.k() in lastError. It then sends the text under
 * key PassWord with command 5522 to firewallListener, shows a progress dialog and closes
 * firstDialog without resetting routerChecking.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import unnamed.DeviceNetInfo;
import unnamed.CommandDispatcher;
import unnamed.ToastUtil;

final class CheckActivity$19$1 implements View.OnClickListener
{
	private CheckActivity$19 outer;

	CheckActivity$19$1(CheckActivity$19 outer, EditText editText)
	{
		this.outer = outer;
		psk2PasswordEditText = editText;
	}

	@Override
	public final void onClick(View v)
	{
		String result = ToastUtil.b(outer.activity.routerName, outer.activity.routerVersion);
		// ToastUtil.m marks a passed check. Any other string is the message to show, and nothing
		// is sent.
		if (!result.equals(ToastUtil.m))
		{
			ToastUtil.d(result);
		} else
		{
			outer.activity.outLoginState = outer.activity.passwordStrength(psk2PasswordEditText.getText().toString());
			outer.activity.lastError = DeviceNetInfo.k();
			HashMap<String, String> settings = new HashMap<>();
			settings.put("PassWord", psk2PasswordEditText.getText().toString());
			CommandDispatcher.a().a(outer.activity, 5522, settings, outer.activity.firewallListener);
			outer.activity.progressDialog = ProgressDialog.show(outer.activity, "\u6B63\u5728\u8BBE\u7F6EWiFi\u5BC6\u7801",
				"\u8BF7\u8010\u5FC3\u7B49\u5F85...");
			outer.activity.progressDialog.show();
			if (outer.activity.firstDialog != null)
			{
				outer.activity.firstDialog.dismiss();
				outer.activity.firstDialog = null;
			}
		}
	}

	private final EditText psk2PasswordEditText;
}
