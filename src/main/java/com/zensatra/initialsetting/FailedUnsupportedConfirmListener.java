/*
 * Confirm handler for the unsupported dialog shown when a code 1000 reply fails; it only dismisses
 * activity.dialog.
 */
package com.zensatra.initialsetting;

import android.view.View;

class FailedUnsupportedConfirmListener implements View.OnClickListener {

	final LoginResultListener listener;

	FailedUnsupportedConfirmListener(LoginResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.activity.dialog.dismiss();
	}
}
