package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.view.SwitchButton;

import java.util.ArrayList;

import unnamed.DeviceInfo2;
import unnamed.NameValuePair2;
import unnamed.RequestManager;

/**
 * Confirm handler for the external access dialog; the switch state picks enabling or disabling.
 */
final class CheckActivity$21$13 implements View.OnClickListener
{
	private CheckActivity$21 outer;
	private final SwitchButton switchButton;
	
	CheckActivity$21$13(CheckActivity$21 parent, SwitchButton switchButton)
	{
		outer = parent;
		this.switchButton = switchButton;
	}

	@Override
	public final void onClick(View v)
	{
		if (switchButton.isChecked())
		{
			outer.activity.externalAccessEnabled = true;
			ArrayList<NameValuePair2> list = new ArrayList<>();
			
			NameValuePair2 item1 = new NameValuePair2();
			item1.name = "port";
			item1.value = "80";
			list.add(item1);
			
			NameValuePair2 item2 = new NameValuePair2();
			item2.name = "ip";
			item2.value = "255.255.255.255";
			list.add(item2);
			
			NameValuePair2 item3 = new NameValuePair2();
			item3.name = "enable";
			item3.value = "1";
			list.add(item3);
			
			RequestManager.getInstance().send(outer.activity, 1210, list, outer.activity.requestHandler);
			outer.activity.progressDialog = ProgressDialog.show(outer.activity, "正在进行允许外网访问设置", "请耐心等待...");
			outer.activity.progressDialog.show();
		}
		else
		{
			outer.activity.externalAccessEnabled = false;
			// The model is checked for null before equals is called; a DIR_612 model gets request
			// 1410 with no parameter list instead of the 1210 list.
			if (DeviceInfo2.getModel() != null && DeviceInfo2.getModel().equals("DIR_612"))
			{
				RequestManager.getInstance().send(outer.activity, 1410, null, outer.activity.requestHandler);
			}
			else
			{
				ArrayList<NameValuePair2> list = new ArrayList<>();
				
				NameValuePair2 item1 = new NameValuePair2();
				item1.name = "port";
				item1.value = "80";
				list.add(item1);
				
				NameValuePair2 item2 = new NameValuePair2();
				item2.name = "ip";
				item2.value = "0.0.0.0";
				list.add(item2);
				
				NameValuePair2 item3 = new NameValuePair2();
				item3.name = "enable";
				item3.value = "0";
				list.add(item3);
				
				RequestManager.getInstance().send(outer.activity, 1210, list, outer.activity.requestHandler);
			}
			
			outer.activity.progressDialog = ProgressDialog.show(outer.activity, "正在进行禁止外网访问设置", "请耐心等待...");
			outer.activity.progressDialog.show();
		}
		
		// Reached by both branches, so the dialog closes whether access was enabled or disabled.
		if (outer.activity.externalAccessDialog != null)
		{
			outer.activity.externalAccessDialog.dismiss();
			outer.activity.externalAccessDialog = null;
		}
	}
}
