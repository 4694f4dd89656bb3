/*
 * On confirm, reads the checked button of the firewall RadioGroup and stores the matching level in
 * the outer activity's speedValue. It then sends command 1206 through CommandDispatcher with a
 * FirewallConf item holding that level and an AntiAttack item, with the reply going to
 * rebootCallback. A progress dialog opens, and wifiDialog is dismissed and nulled.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.RadioGroup;

import com.zensatra.R;

import java.util.ArrayList;

import unnamed.CommandDispatcher;
import unnamed.PeerProfile;

class CheckActivity$21$5 implements View.OnClickListener {
	final CheckActivity$21 parent;
	private final RadioGroup group;

	CheckActivity$21$5(CheckActivity$21 owner,
			RadioGroup radioGroup) {
		this.parent = owner;
		group = radioGroup;
	}

	@Override
	public void onClick(View v) {
		// The buttons map to levels as follows: high_level_fence is 3, middle_level_fence is 2, low_level_fence is 1 and nofence is
		// 0.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.high_level_fence:
			// The activity's speedValue is updated before sending, so it holds the requested
			// level before any reply.
			this.parent.outer.speedValue = 3;
			ArrayList<PeerProfile> profileList = new ArrayList<PeerProfile>();

			PeerProfile netProfile = new PeerProfile();
			netProfile.address = "FirewallConf";
			// The level is turned into text here. For example, low_level_fence stores 1 and sends
			// "1".
			netProfile.groupName = new StringBuilder(String
					.valueOf(this.parent.outer.speedValue)).toString();
			profileList.add(netProfile);

			netProfile = new PeerProfile();
			netProfile.address = "AntiAttack";
			netProfile.groupName = "1";
			profileList.add(netProfile);

			CommandDispatcher.getInstance().sendItemCommand(this.parent.outer,
					1206, profileList,
					this.parent.outer.rebootCallback);
			break;
		case R.id.middle_level_fence:
			this.parent.outer.speedValue = 2;
			profileList = new ArrayList<PeerProfile>();

			netProfile = new PeerProfile();
			netProfile.address = "FirewallConf";
			netProfile.groupName = new StringBuilder(String
					.valueOf(this.parent.outer.speedValue)).toString();
			profileList.add(netProfile);

			netProfile = new PeerProfile();
			netProfile.address = "AntiAttack";
			netProfile.groupName = "1";
			profileList.add(netProfile);

			CommandDispatcher.getInstance().sendItemCommand(this.parent.outer,
					1206, profileList,
					this.parent.outer.rebootCallback);
			break;
		case R.id.low_level_fence:
			this.parent.outer.speedValue = 1;
			profileList = new ArrayList<PeerProfile>();

			netProfile = new PeerProfile();
			netProfile.address = "FirewallConf";
			netProfile.groupName = new StringBuilder(String
					.valueOf(this.parent.outer.speedValue)).toString();
			profileList.add(netProfile);

			netProfile = new PeerProfile();
			netProfile.address = "AntiAttack";
			netProfile.groupName = "1";
			profileList.add(netProfile);

			CommandDispatcher.getInstance().sendItemCommand(this.parent.outer,
					1206, profileList,
					this.parent.outer.rebootCallback);
			break;
		case R.id.nofence:
			this.parent.outer.speedValue = 0;
			profileList = new ArrayList<PeerProfile>();

			netProfile = new PeerProfile();
			netProfile.address = "FirewallConf";
			netProfile.groupName = new StringBuilder(String
					.valueOf(this.parent.outer.speedValue)).toString();
			profileList.add(netProfile);

			netProfile = new PeerProfile();
			netProfile.address = "AntiAttack";
			// This is the one case where AntiAttack is "0". The high, middle and low levels send
			// "1".
			netProfile.groupName = "0";
			profileList.add(netProfile);

			CommandDispatcher.getInstance().sendItemCommand(this.parent.outer,
					1206, profileList,
					this.parent.outer.rebootCallback);
			break;
		}
		// 开始等待
		this.parent.outer.progressDialog = ProgressDialog.show(this.parent.outer,
				"正在进行防火墙设置", "请耐心等待...");

		// 显示进度条
		this.parent.outer.progressDialog.show();
		// The progress dialog and this dismissal run even when no button was checked. In that case
		// no case matched and no command was sent.
		if (this.parent.outer.wifiDialog != null) {
			this.parent.outer.wifiDialog.dismiss();
			this.parent.outer.wifiDialog = null;
		}
	}
}
