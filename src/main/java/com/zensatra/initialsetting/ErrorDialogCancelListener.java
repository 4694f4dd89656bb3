/*
 * Negative-button handler of the custom dialog built for login error 10105; it dismisses whatever
 * activity.dialog holds at click time.
 */
package com.zensatra.initialsetting;

import android.view.View;

class ErrorDialogCancelListener implements View.OnClickListener {

	final LoginResultListener listener;

	ErrorDialogCancelListener(LoginResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.activity.dialog.dismiss();
	}
}
