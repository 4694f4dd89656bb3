package com.zensatra.ui.main;

import android.view.View;

/**
 * Cancel handler. It closes the WiFi password dialog and clears isExternalAccessChecking, and does nothing
 * once the dialog is null.
 */
class CheckActivity$21$11 implements View.OnClickListener {
	final CheckActivity$21 parent;

	CheckActivity$21$11(CheckActivity$21 owner) {
		this.parent = owner;
	}

	@Override
	public void onClick(View v) {
		// The null check makes repeated clicks harmless. Dismissing happens once, and
		// isExternalAccessChecking resets only then.
		if (this.parent.outer.rebootDialog != null) {
			this.parent.outer.rebootDialog.dismiss();
			this.parent.outer.rebootDialog = null;
			this.parent.outer.isExternalAccessChecking = false;
		}
	}
}
