/*
 * Confirm button of the gateway-conflict warning. It sends command 1225 through the activity's
 * shared response listener, shows a progress dialog, then closes the warning.
 */
package com.zensatra.initialsetting;

import android.app.ProgressDialog;
import android.view.View;

import unnamed.CommandDispatcher;

class InitialSettingPPPOEActivity$1$1 implements View.OnClickListener{

	final InitialSettingPPPOEActivity$1 resultListener;
	
	InitialSettingPPPOEActivity$1$1(InitialSettingPPPOEActivity$1 resultListener){
		this.resultListener = resultListener;
	}
	
	@Override
	public void onClick(View v) {
		// 1225: move the LAN IP to 192.168.1.1
		CommandDispatcher
		.getInstance()
		.sendItemCommand(
				resultListener.activity,
				1225,
				null, resultListener.activity.responseListener);
		// The progress dialog is stored on the activity so that the 1225 branch of the response
		// listener can dismiss it when the reply arrives.
		resultListener.activity.progressDialog = ProgressDialog.show(
				resultListener.activity,
				"正在设置IP...", "请稍候...",
				true, false);
		resultListener.activity.warningDialog.dismiss();
	}

}
