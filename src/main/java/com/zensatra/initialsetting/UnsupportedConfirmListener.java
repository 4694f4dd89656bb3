/*
 * Confirm handler for the unsupported dialog shown when a 1000 reply succeeds but no login is
 * needed; it dismisses activity.dialog.
 */
package com.zensatra.initialsetting;

import android.view.View;

class UnsupportedConfirmListener implements View.OnClickListener {

	final LoginResultListener listener;

	UnsupportedConfirmListener(LoginResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.activity.dialog.dismiss();
	}
}
