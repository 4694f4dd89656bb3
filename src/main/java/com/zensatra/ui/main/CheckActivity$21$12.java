/*
 * On click, dismisses the activity's rebootDialog if one is open, nulls the field and resets
 * isExternalAccessChecking. When the dialog is already null, nothing changes.
 */
package com.zensatra.ui.main;

import android.view.View;

class CheckActivity$21$12 implements View.OnClickListener {
	final CheckActivity$21 parent;

	CheckActivity$21$12(CheckActivity$21 owner) {
		this.parent = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.parent.outer.rebootDialog != null) {
			this.parent.outer.rebootDialog.dismiss();
			this.parent.outer.rebootDialog = null;
			this.parent.outer.isExternalAccessChecking = false;
		}
	}
}
