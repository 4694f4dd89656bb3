/*
 * Click handler with the same firewall mapping as the one above, but it reads checkFenceGroup.
 * High, middle, low and none become levels 3, 2, 1 and 0 on the activity. Each choice sends
 * command 1206 with FirewallConf set to that level as text and AntiAttack set to 1, or 0 for no
 * firewall. A progress dialog then waits on requestHandler, and the firewall dialog is closed.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;

import unnamed.PeerProfile;
import unnamed.CommandDispatcher;

final class CheckActivity$21$5 implements View.OnClickListener
{
	private CheckActivity$21 outer;
	private final RadioGroup checkFenceGroup;
	
	CheckActivity$21$5(CheckActivity$21 parent, RadioGroup checkFenceGroup)
	{
		outer = parent;
		this.checkFenceGroup = checkFenceGroup;
	}
	
	@Override
	public final void onClick(View v)
	{
		// An unchecked group yields -1, so no command is sent, though the progress dialog still
		// appears and the firewall dialog is still dismissed.
		switch (checkFenceGroup.getCheckedRadioButtonId())
		{
			// 高级防火墙按钮
		case R.id.high_level_fence:
			outer.activity.firewallLevel = 3;
			ArrayList<PeerProfile> list1 = new ArrayList<>();
			PeerProfile item1_1 = new PeerProfile();
			item1_1.name = "FirewallConf";
			// The value comes from the level just assigned, so the middle choice sends
			// FirewallConf as "2".
			item1_1.value = (new StringBuilder(String.valueOf(outer.activity.firewallLevel))
					.toString());
			list1.add(item1_1);
			PeerProfile item2_1 = new PeerProfile();
			item2_1.name = "AntiAttack";
			item2_1.value = "1";
			list1.add(item2_1);
			CommandDispatcher.getInstance().send(outer.activity, 1206, list1, outer.activity.requestHandler);
			break;
			
			// 中级防火墙按钮
		case R.id.middle_level_fence:
			outer.activity.firewallLevel = 2;
			ArrayList<PeerProfile> list2 = new ArrayList<>();
			PeerProfile item1_2 = new PeerProfile();
			item1_2.name = "FirewallConf";
			item1_2.value = (new StringBuilder(String.valueOf(outer.activity.firewallLevel))
					.toString());
			list2.add(item1_2);
			PeerProfile item2_2 = new PeerProfile();
			item2_2.name = "AntiAttack";
			item2_2.value = "1";
			list2.add(item2_2);
			CommandDispatcher.getInstance().send(outer.activity, 1206, list2, outer.activity.requestHandler);
			break;
			
			// 低级防火墙按钮
		case R.id.low_level_fence:
			outer.activity.firewallLevel = 1;
			ArrayList<PeerProfile> list3 = new ArrayList<>();
			PeerProfile item1_3 = new PeerProfile();
			item1_3.name = "FirewallConf";
			item1_3.value = (new StringBuilder(String.valueOf(outer.activity.firewallLevel))
					.toString());
			list3.add(item1_3);
			PeerProfile item2_3 = new PeerProfile();
			item2_3.name = "AntiAttack";
			item2_3.value = "1";
			list3.add(item2_3);
			CommandDispatcher.getInstance().send(outer.activity, 1206, list3, outer.activity.requestHandler);
			break;
			
			// 无防火墙按钮
		case R.id.nofence:
			outer.activity.firewallLevel = 0;
			ArrayList<PeerProfile> list4 = new ArrayList<>();
			PeerProfile item1_4 = new PeerProfile();
			item1_4.name = "FirewallConf";
			item1_4.value = (new StringBuilder(String.valueOf(outer.activity.firewallLevel))
					.toString());
			list4.add(item1_4);
			PeerProfile item2_4 = new PeerProfile();
			item2_4.name = "AntiAttack";
			// AntiAttack is 0 only when the firewall is turned off entirely.
			item2_4.value = "0";
			list4.add(item2_4);
			CommandDispatcher.getInstance().send(outer.activity, 1206, list4, outer.activity.requestHandler);
			break;
		}
		outer.activity.progressDialog = ProgressDialog.show(outer.activity, "正在进行防火墙设置", "请耐心等待...");
		outer.activity.progressDialog.show();
		// The firewall dialog is closed after every click, but dialogShowing keeps its value,
		// whereas the cancel handlers clear it.
		if (outer.activity.firewallDialog != null)
		{
			outer.activity.firewallDialog.dismiss();
			outer.activity.firewallDialog = null;
		}
	}
}
