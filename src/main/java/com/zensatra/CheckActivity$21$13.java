package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.view.SwitchButton;

import java.util.ArrayList;

import unnamed.DeviceInfo2;
import unnamed.PeerProfile;
import unnamed.CommandDispatcher;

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
			ArrayList<PeerProfile> list = new ArrayList<>();
			
			PeerProfile item1 = new PeerProfile();
			item1.name = "port";
			item1.value = "80";
			list.add(item1);
			
			PeerProfile item2 = new PeerProfile();
			item2.name = "ip";
			item2.value = "255.255.255.255";
			list.add(item2);
			
			PeerProfile item3 = new PeerProfile();
			item3.name = "enable";
			item3.value = "1";
			list.add(item3);
			
			CommandDispatcher.getInstance().send(outer.activity, 1210, list, outer.activity.requestHandler);
			outer.activity.progressDialog = ProgressDialog.show(outer.activity, "正在进行允许外网访问设置", "请耐心等待...");
			outer.activity.progressDialog.show();
		}
		else
		{
			outer.activity.externalAccessEnabled = false;
			// The model is null-checked first, so an unknown model falls through to the 1210
			// disable command instead of throwing.
			if (DeviceInfo2.getModel() != null && DeviceInfo2.getModel().equals("DIR_612"))
			{
				CommandDispatcher.getInstance().send(outer.activity, 1410, null, outer.activity.requestHandler);
			}
			else
			{
				ArrayList<PeerProfile> list = new ArrayList<>();
				
				PeerProfile item1 = new PeerProfile();
				item1.name = "port";
				item1.value = "80";
				list.add(item1);
				
				PeerProfile item2 = new PeerProfile();
				item2.name = "ip";
				item2.value = "0.0.0.0";
				list.add(item2);
				
				PeerProfile item3 = new PeerProfile();
				item3.name = "enable";
				item3.value = "0";
				list.add(item3);
				
				CommandDispatcher.getInstance().send(outer.activity, 1210, list, outer.activity.requestHandler);
			}
			
			outer.activity.progressDialog = ProgressDialog.show(outer.activity, "正在进行禁止外网访问设置", "请耐心等待...");
			outer.activity.progressDialog.show();
		}
		
		// Runs after both branches, and dialogShowing is left unchanged here, unlike in the cancel
		// handlers.
		if (outer.activity.externalAccessDialog != null)
		{
			outer.activity.externalAccessDialog.dismiss();
			outer.activity.externalAccessDialog = null;
		}
	}
}
