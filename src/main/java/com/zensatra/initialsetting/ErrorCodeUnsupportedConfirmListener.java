/*
 * Confirm handler for the dialog LoginResultListener shows on login error 10102; like the cancel
 * handler, it only dismisses activity.dialog.
 */
package com.zensatra.initialsetting;

import android.view.View;

class ErrorCodeUnsupportedConfirmListener implements View.OnClickListener {

	final LoginResultListener listener;

	ErrorCodeUnsupportedConfirmListener(LoginResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.activity.dialog.dismiss();
	}
}
