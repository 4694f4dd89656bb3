/*
 * Cancel button of the login progress dialog. It dismisses and clears progressDialog, sets
 * cancelled so that every LoginResultListener case returns at once, and resets loadCount to 0.
 */
package com.zensatra.initialsetting;

import android.view.View;

import unnamed.RouterConfig;

class ProgressCancelListener implements View.OnClickListener {

	final ButtonClickListener listener;

	ProgressCancelListener(ButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener.activity.progressDialog != null) {
			listener.activity.progressDialog.dismiss();
			listener.activity.progressDialog = null;
		}
		listener.activity.cancelled = true;
		RouterConfig.loadCount = 0;
	}
}
