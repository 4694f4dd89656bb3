/*
 * Handles the confirm click of the WiFi password dialog. It checks two fields of the outer
 * activity with AppUtil.validateWifiPasswordMin8. Only when that returns AppUtil.okResult does it
 * send the typed password through CommandDispatcher, show a progress dialog and close
 * rebootDialog. Any other result text is shown as a short toast, and nothing is sent.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.PeerProfile;
import unnamed.ScanManager;

class CheckActivity$21$10 implements View.OnClickListener {
	final CheckActivity$21 parent;
	private final EditText input;
	private final String action;

	CheckActivity$21$10(CheckActivity$21 owner, EditText editText,
			String string) {
		this.parent = owner;
		input = editText;
		action = string;
	}

	@Override
	public void onClick(View v) {
		String result = AppUtil.validateWifiPasswordMin8(
				this.parent.outer.pendingTitle, this.parent.outer.tipText);
		if (result.equals(AppUtil.okResult)) {
			this.parent.outer.latencyValue = this.parent.outer.passwordStrength(input.getText().toString());
			ArrayList<PeerProfile> profileList = new ArrayList<PeerProfile>();

			// Two items go out in this order: secType with the value "3", then pskSecret with the
			// typed text. In each PeerProfile, address holds the item name and groupName holds its
			// value.
			PeerProfile netProfile = new PeerProfile();
			netProfile.address = "secType";
			netProfile.groupName = "3";
			profileList.add(netProfile);

			netProfile = new PeerProfile();
			netProfile.address = "pskSecret";
			netProfile.groupName = input.getText().toString();
			profileList.add(netProfile);

			this.parent.outer.routerMac = ScanManager.getSsid();
			// The exact string "reset" selects command 1220, and any other action selects 1214.
			// Both replies go to the activity's rebootCallback.
			if (action.equals("reset")) {
				CommandDispatcher.getInstance()
						.sendItemCommand(
								this.parent.outer,
								1220,
								profileList, this.parent.outer.rebootCallback);
			} else {
				CommandDispatcher.getInstance()
						.sendItemCommand(this.parent.outer,
								1214,
								profileList, this.parent.outer.rebootCallback);
			}
			// 开始等待
			this.parent.outer.progressDialog = ProgressDialog.show(this.parent.outer,
					"正在设置WiFi密码", "请耐心等待...");

			// 显示进度条
			this.parent.outer.progressDialog.show();
			// rebootDialog closes only after the command is sent and the progress dialog is up.
			// The null check skips a dialog that is already gone.
			if (this.parent.outer.rebootDialog != null) {
				this.parent.outer.rebootDialog.dismiss();
				this.parent.outer.rebootDialog = null;
			}
		} else {
			AppUtil.showShortToast(result);
		}
	}
}
