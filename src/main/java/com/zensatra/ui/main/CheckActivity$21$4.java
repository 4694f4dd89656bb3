package com.zensatra.ui.main;

import android.view.View;

/**
 * Second cancel handler for the firewall dialog. It clears isExternalAccessChecking.
 */
class CheckActivity$21$4 implements View.OnClickListener {
	final CheckActivity$21 parent;

	CheckActivity$21$4(CheckActivity$21 owner) {
		this.parent = owner;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the dialog reference is set.
		if (this.parent.outer.wifiDialog != null) {
			this.parent.outer.wifiDialog.dismiss();
			this.parent.outer.wifiDialog = null;
			this.parent.outer.isExternalAccessChecking = false;
		}
	}
}
