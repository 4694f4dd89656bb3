/*
 * Click handler that submits a new WiFi password to the device, but only after the WiFi status
 * check passes. It stores an encoded copy of the typed text on the activity, sends the raw text
 * with a fixed secType of 3 through the shared CommandDispatcher, then shows a progress dialog and
 * closes the password dialog. Replies come back through the activity's requestHandler.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import unnamed.ToastUtil;
import unnamed.PeerProfile;
import unnamed.CommandDispatcher;
import unnamed.DeviceNetInfo;

final class CheckActivity$21$10 implements View.OnClickListener
{
	private CheckActivity$21 outer;
	private final EditText psw;
	private final String type;
	
	CheckActivity$21$10(CheckActivity$21 parent, EditText psw, String type)
	{
		outer = parent;
		this.psw = psw;
		this.type = type;
	}

	@Override
	public final void onClick(View v)
	{
		String wifistatus = ToastUtil.checkWifiStatus(outer.activity.wifiManager, outer.activity.connectivityManager);
		// Any status other than WIFI_STATUS_OK is shown as a toast, and nothing is stored, sent or
		// closed.
		if (!wifistatus.equals(ToastUtil.WIFI_STATUS_OK))
		{
			ToastUtil.show(wifistatus);
		}
		else
		{
			// WiFi密码
			outer.activity.wifiPassword = outer.activity.encodePassword(psw.getText().toString());
			ArrayList<PeerProfile> list = new ArrayList<>();
			PeerProfile item1 = new PeerProfile();
			item1.name = "secType";
			item1.value = "3";
			list.add(item1);
			PeerProfile item2 = new PeerProfile();
			item2.name = "pskSecret";
			item2.value = (psw.getText().toString());
			list.add(item2);
			outer.activity.netInfoSnapshot = DeviceNetInfo.snapshot();
			// Only the exact string "reset" selects command 1220; any other value sends 1214, and
			// a null type would throw here.
			if (type.equals("reset"))
			{
				CommandDispatcher.getInstance().send(outer.activity, 1220, list, outer.activity.requestHandler);
			}
			else
			{
				CommandDispatcher.getInstance().send(outer.activity, 1214, list, outer.activity.requestHandler);
			}
			outer.activity.progressDialog = ProgressDialog.show(outer.activity, "正在设置WiFi密码", "请耐心等待...");
			outer.activity.progressDialog.show();
			if (outer.activity.passwordDialog != null)
			{
				outer.activity.passwordDialog.dismiss();
				outer.activity.passwordDialog = null;
			}
		}
	}
}
