/*
 * Sends an SSID visibility change to the router when the switch is clicked, and shows a progress
 * dialog while the request runs. Before sending, it records the direction in isSpeedDone and the
 * current SSID in routerMac; CheckActivity$20 later reads both.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.view.SwitchButton;

import java.util.ArrayList;

import unnamed.PeerProfile;
import unnamed.CommandDispatcher;
import unnamed.ScanManager;

/**
 * Click handler for a SwitchButton. It sends command 1201 with an SSIDHide entry whose groupName
 * is "0" (name shown) when checked and "1" when not.
 */
class CheckActivity$21$1 implements View.OnClickListener {
	private final SwitchButton switchButton;
	CheckActivity$21$1(final CheckActivity$21 outer, final SwitchButton switchButton) {
		this.outer = outer;
		this.switchButton = switchButton;
	}

	@Override
	public void onClick(final View v) {
		if (switchButton.isChecked()) {	
			// The direction flag is set before the command is sent, so it is already in place when
			// the result is handled.
			outer.outer.isSpeedDone = true;
			ArrayList<PeerProfile> list1 = new ArrayList<PeerProfile>();
			PeerProfile e1 = new PeerProfile();
			e1.address = "SSIDHide";
			e1.groupName = "0";
			list1.add(e1);
			// The current SSID is saved into routerMac, the target CheckActivity$20 later passes
			// to ConnectTask.
			outer.outer.routerMac = ScanManager.getSsid();
			CommandDispatcher.getInstance().sendItemCommand(outer.outer, 1201, list1, outer.outer.rebootCallback);
			// The dialog is assigned to progressDialog, which the result branches in
			// CheckActivity$20 check for null and dismiss.
			outer.outer.progressDialog = ProgressDialog.show(outer.outer, "\u6b63\u5728\u8fdb\u884c\u8bbe\u7f6e\u663e\u793aWiFi\u540d\u64cd\u4f5c", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
			outer.outer.progressDialog.show();
		} else {
			outer.outer.isSpeedDone = false;
			ArrayList<PeerProfile> list1 = new ArrayList<PeerProfile>();
			PeerProfile e1 = new PeerProfile();
			e1.address = "SSIDHide";
			e1.groupName = "1";
			list1.add(e1);
			outer.outer.routerMac = ScanManager.getSsid();
			CommandDispatcher.getInstance().sendItemCommand(outer.outer, 1201, list1, outer.outer.rebootCallback);
			outer.outer.progressDialog = ProgressDialog.show(outer.outer, "\u6b63\u5728\u8fdb\u884c\u8bbe\u7f6e\u9690\u85cfWiFi\u540d\u64cd\u4f5c", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
			outer.outer.progressDialog.show();
		}
		// Any open tip dialog is closed, and the field is cleared so later checks see no dialog.
		if (outer.outer.tipDialog != null) {
			outer.outer.tipDialog.dismiss();
			outer.outer.tipDialog = null;
		}
	}
	final CheckActivity$21 outer;
}
