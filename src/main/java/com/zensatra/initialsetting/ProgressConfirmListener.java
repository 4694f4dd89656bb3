/*
 * Confirm button of the login progress dialog, behaving the same as cancel: it clears
 * progressDialog, sets cancelled so later LoginResultListener replies are ignored, and resets
 * loadCount.
 */
package com.zensatra.initialsetting;

import android.view.View;

import unnamed.RouterConfig;

class ProgressConfirmListener implements View.OnClickListener {

	final ButtonClickListener listener;

	ProgressConfirmListener(ButtonClickListener listener) {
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
