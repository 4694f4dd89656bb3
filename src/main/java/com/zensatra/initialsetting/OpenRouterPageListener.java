/*
 * Positive button of the dialog shown once every candidate device type has been tried; it calls
 * RouterInfoStore.openRouterPage() and then dismisses activity.dialog.
 */
package com.zensatra.initialsetting;

import android.view.View;

import unnamed.RouterInfoStore;

class OpenRouterPageListener implements View.OnClickListener {

	final LoginResultListener listener;

	OpenRouterPageListener(LoginResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		RouterInfoStore.openRouterPage();
		listener.activity.dialog.dismiss();
	}
}
