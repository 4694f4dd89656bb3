/*
 * Cancel button of the dialog shown once every candidate device type has been tried; it just
 * dismisses activity.dialog.
 */
package com.zensatra.initialsetting;

import android.view.View;

class WelcomeCancelListener implements View.OnClickListener {

	final LoginResultListener listener;

	@Override
	public void onClick(View v) {
		listener.activity.dialog.dismiss();
	}

	WelcomeCancelListener(LoginResultListener listener) {
		this.listener = listener;
	}

}
