/*
 * Cancel handler for the dialog LoginResultListener shows on login error 10102; it dismisses the
 * dialog currently held in activity.dialog.
 */
package com.zensatra.initialsetting;

import android.view.View;

class ErrorCodeUnsupportedCancelListener implements View.OnClickListener {

	final LoginResultListener listener;

	ErrorCodeUnsupportedCancelListener(LoginResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.activity.dialog.dismiss();
	}
}
