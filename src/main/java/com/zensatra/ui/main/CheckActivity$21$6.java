package com.zensatra.ui.main;

import android.view.View;

/**
 * Cancel handler for the firewall dialog. It also clears isExternalAccessChecking.
 */
class CheckActivity$21$6 implements View.OnClickListener {
	final CheckActivity$21 parent;

	CheckActivity$21$6(CheckActivity$21 owner) {
		this.parent = owner;
	}

	@Override
	public void onClick(View v) {
		// The null check makes repeated clicks harmless.
		if (this.parent.outer.wifiDialog != null) {
			this.parent.outer.wifiDialog.dismiss();
			this.parent.outer.wifiDialog = null;
			this.parent.outer.isExternalAccessChecking = false;
		}
	}
}
