/*
 * Positive-button handler of the custom dialog built for login error 10105; it only dismisses the
 * dialog stored in activity.dialog.
 */
package com.zensatra.initialsetting;

import android.view.View;

class ErrorDialogConfirmListener implements View.OnClickListener {

	final LoginResultListener listener;

	ErrorDialogConfirmListener(LoginResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.activity.dialog.dismiss();
	}
}
