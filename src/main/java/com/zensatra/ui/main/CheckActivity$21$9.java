package com.zensatra.ui.main;

import android.view.View;

/**
 * Second handler that closes the settings dialog and clears isExternalAccessChecking.
 */
class CheckActivity$21$9 implements View.OnClickListener {
	final CheckActivity$21 parent;

	CheckActivity$21$9(CheckActivity$21 owner) {
		this.parent = owner;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the dialog reference is set.
		if (this.parent.outer.tipDialog != null) {
			this.parent.outer.tipDialog.dismiss();
			this.parent.outer.tipDialog = null;
			this.parent.outer.isExternalAccessChecking = false;
		}
	}
}
