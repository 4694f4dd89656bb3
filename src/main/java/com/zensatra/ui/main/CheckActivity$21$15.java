package com.zensatra.ui.main;

import android.view.View;

/**
 * Second cancel handler for the remote access dialog. It clears isExternalAccessChecking too.
 */
class CheckActivity$21$15 implements View.OnClickListener {
	final CheckActivity$21 parent;

	CheckActivity$21$15(CheckActivity$21 owner) {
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
