package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;

import unnamed.NameValuePair2;
import unnamed.RequestManager;

/**
 * Handler for the firewall choice in nocheckFenceGroup; each branch sends request 1206 with
 * FirewallConf and AntiAttack.
 */
final class CheckActivity$21$2 implements View.OnClickListener
{
	private CheckActivity$21 outer;
	private final RadioGroup nocheckFenceGroup;
	
	CheckActivity$21$2(CheckActivity$21 parent, RadioGroup nocheckFenceGroup)
	{
		outer = parent;
		this.nocheckFenceGroup = nocheckFenceGroup;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Levels run 3, 2, 1, 0 from high to none; FirewallConf carries the level as a decimal
		// string, so choosing high sends "3".
		switch (nocheckFenceGroup.getCheckedRadioButtonId())
		{
			// 高级防火墙按钮
		case R.id.high_level_fence:
			// firewallLevel is set before the list is built because FirewallConf reads it back
			// from the activity field.
			outer.activity.firewallLevel = 3;
			ArrayList<NameValuePair2> list1 = new ArrayList<>();
			NameValuePair2 item1_1 = new NameValuePair2();
			item1_1.name = "FirewallConf";
			item1_1.value = (new StringBuilder(String.valueOf(outer.activity.firewallLevel))
					.toString());
			list1.add(item1_1);
			NameValuePair2 item2_1 = new NameValuePair2();
			item2_1.name = "AntiAttack";
			item2_1.value = "1";
			list1.add(item2_1);
			RequestManager.getInstance().send(outer.activity, 1206, list1, outer.activity.requestHandler);
			break;
			
			// 中级防火墙按钮
		case R.id.middle_level_fence:
			outer.activity.firewallLevel = 2;
			ArrayList<NameValuePair2> list2 = new ArrayList<>();
			NameValuePair2 item1_2 = new NameValuePair2();
			item1_2.name = "FirewallConf";
			item1_2.value = (new StringBuilder(String.valueOf(outer.activity.firewallLevel))
					.toString());
			list2.add(item1_2);
			NameValuePair2 item2_2 = new NameValuePair2();
			item2_2.name = "AntiAttack";
			item2_2.value = "1";
			list2.add(item2_2);
			RequestManager.getInstance().send(outer.activity, 1206, list2, outer.activity.requestHandler);
			break;
			
			// 低级防火墙按钮
		case R.id.low_level_fence:
			outer.activity.firewallLevel = 1;
			ArrayList<NameValuePair2> list3 = new ArrayList<>();
			NameValuePair2 item1_3 = new NameValuePair2();
			item1_3.name = "FirewallConf";
			item1_3.value = (new StringBuilder(String.valueOf(outer.activity.firewallLevel))
					.toString());
			list3.add(item1_3);
			NameValuePair2 item2_3 = new NameValuePair2();
			item2_3.name = "AntiAttack";
			item2_3.value = "1";
			list3.add(item2_3);
			RequestManager.getInstance().send(outer.activity, 1206, list3, outer.activity.requestHandler);
			break;
			
			// 无防火墙按钮
		case R.id.nofence:
			// Only the no-firewall choice sends AntiAttack 0; every other level sends 1.
			outer.activity.firewallLevel = 0;
			ArrayList<NameValuePair2> list4 = new ArrayList<>();
			NameValuePair2 item1_4 = new NameValuePair2();
			item1_4.name = "FirewallConf";
			item1_4.value = (new StringBuilder(String.valueOf(outer.activity.firewallLevel))
					.toString());
			list4.add(item1_4);
			NameValuePair2 item2_4 = new NameValuePair2();
			item2_4.name = "AntiAttack";
			item2_4.value = "0";
			list4.add(item2_4);
			RequestManager.getInstance().send(outer.activity, 1206, list4, outer.activity.requestHandler);
			break;
		}
		// Runs after the switch for every choice, and the firewall dialog closes only after the
		// progress dialog is up.
		outer.activity.progressDialog = ProgressDialog.show(outer.activity, "正在进行防火墙设置", "请耐心等待...");
		outer.activity.progressDialog.show();
		if (outer.activity.firewallDialog != null)
		{
			outer.activity.firewallDialog.dismiss();
			outer.activity.firewallDialog = null;
		}
	}
}
