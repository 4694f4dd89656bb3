/*
 * Cancel handler for the unsupported dialog shown when a code 1000 reply fails; it dismisses the
 * dialog in activity.dialog.
 */
package com.zensatra.initialsetting;

import android.view.View;

class FailedUnsupportedCancelListener implements View.OnClickListener {

	final LoginResultListener listener;

	FailedUnsupportedCancelListener(LoginResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.activity.dialog.dismiss();
	}
}
