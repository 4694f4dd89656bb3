package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.view.SwitchButton;

import java.util.ArrayList;

import unnamed.CommandDispatcher;
import unnamed.PeerProfile;
import unnamed.RouterConfig;

class CheckActivity$21$13 implements View.OnClickListener {
	final CheckActivity$21 parent;
	private final SwitchButton sv;

	CheckActivity$21$13(CheckActivity$21 owner,
			SwitchButton switchButton) {
		this.parent = owner;
		sv = switchButton;
	}

	@Override
	public void onClick(View v) {
		// The switch is read at click time, so the branch follows whatever state the user left it
		// in.
		if (sv.isChecked()) {
			this.parent.outer.isLatencyDone = true;
			ArrayList<PeerProfile> profileList = new ArrayList<PeerProfile>();

			PeerProfile netProfile = new PeerProfile();
			netProfile.address = "port";
			netProfile.groupName = "80";
			profileList.add(netProfile);

			netProfile = new PeerProfile();
			netProfile.address = "ip";
			netProfile.groupName = "255.255.255.255";
			profileList.add(netProfile);

			netProfile = new PeerProfile();
			netProfile.address = "enable";
			netProfile.groupName = "1";
			profileList.add(netProfile);

			CommandDispatcher.getInstance().sendItemCommand(this.parent.outer,
					1210,
					profileList, this.parent.outer.rebootCallback);
			// 开始等待
			this.parent.outer.progressDialog = ProgressDialog.show(this.parent.outer,
					"正在进行允许外网访问设置", "请耐心等待...");

			// 显示进度条
			this.parent.outer.progressDialog.show();
		} else {
			this.parent.outer.isLatencyDone = false;
			// getNetType is checked for null before equals so that an unknown type falls to the
			// else branch. For "DIR_612" the command carries a null item list.
			if(RouterConfig.getNetType()!=null&&RouterConfig.getNetType().equals("DIR_612")){
				CommandDispatcher.getInstance().sendItemCommand(this.parent.outer,
						1410, null, this.parent.outer.rebootCallback);
			}else{
				ArrayList<PeerProfile> profileList = new ArrayList<PeerProfile>();
				
				PeerProfile netProfile = new PeerProfile();
				netProfile.address = "port";
				netProfile.groupName = "80";
				profileList.add(netProfile);
				
				netProfile = new PeerProfile();
				netProfile.address = "ip";
				netProfile.groupName = "0.0.0.0";
				profileList.add(netProfile);
				
				netProfile = new PeerProfile();
				netProfile.address = "enable";
				netProfile.groupName = "0";
				profileList.add(netProfile);
				
				CommandDispatcher.getInstance().sendItemCommand(this.parent.outer,
						1210,
						profileList, this.parent.outer.rebootCallback);
			}
	
			this.parent.outer.progressDialog = ProgressDialog.show(this.parent.outer,
					"正在进行禁止外网访问设置", "请耐心等待...");

			// 显示进度条
			this.parent.outer.progressDialog.show();
		}
		// This runs after either branch, so the remote access dialog closes whether access was
		// enabled or disabled.
		if (this.parent.outer.externalAccessDialog != null) {
			this.parent.outer.externalAccessDialog.dismiss();
			this.parent.outer.externalAccessDialog = null;
		}
	}
}
