package com.zensatra.ui.main;

import android.view.View;

/**
 * Cancel handler for the remote access dialog. It also clears isExternalAccessChecking.
 */
class CheckActivity$21$14 implements View.OnClickListener {
	final CheckActivity$21 parent;

	CheckActivity$21$14(CheckActivity$21 owner) {
		this.parent = owner;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the dialog reference is set, so a second click changes nothing.
		if (this.parent.outer.externalAccessDialog != null) {
			this.parent.outer.externalAccessDialog.dismiss();
			this.parent.outer.externalAccessDialog = null;
			this.parent.outer.isExternalAccessChecking = false;
		}
	}
}
