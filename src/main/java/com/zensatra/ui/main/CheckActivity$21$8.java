/*
 * The dialog field is nulled after dismiss, so a second click finds null and does nothing. The
 * flag resets only while a tipDialog was still open.
 */
package com.zensatra.ui.main;

import android.view.View;

/**
 * Closes the settings dialog and clears isExternalAccessChecking.
 */
class CheckActivity$21$8 implements View.OnClickListener {
	final CheckActivity$21 parent;

	CheckActivity$21$8(CheckActivity$21 owner) {
		this.parent = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.parent.outer.tipDialog != null) {
			this.parent.outer.tipDialog.dismiss();
			this.parent.outer.tipDialog = null;
			this.parent.outer.isExternalAccessChecking = false;
		}
	}
}
