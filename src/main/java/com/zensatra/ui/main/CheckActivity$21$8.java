package com.zensatra.ui.main;

import android.view.View;

/**
 * Closes the settings dialog and clears dialogShowing.
 */
class CheckActivity$21$8 implements View.OnClickListener {
	final CheckActivity$21 parent;

	CheckActivity$21$8(CheckActivity$21 checkActivity$21) {
		this.parent = checkActivity$21;
	}

	@Override
	public void onClick(View v) {
		// The null check makes repeated clicks harmless.
		if (this.parent.outer.settingsDialog != null) {
			this.parent.outer.settingsDialog.dismiss();
			this.parent.outer.settingsDialog = null;
			this.parent.outer.dialogShowing = false;
		}
	}
}
