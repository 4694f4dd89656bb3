/*
 * Cancel button of the gateway-conflict warning: it only closes the dialog, so command 1225 is
 * never sent and this page stays open.
 */
package com.zensatra.initialsetting;

import android.view.View;

class InitialSettingPPPOEActivity$1$2 implements View.OnClickListener{

	final InitialSettingPPPOEActivity$1 resultListener;
	
	InitialSettingPPPOEActivity$1$2(InitialSettingPPPOEActivity$1 resultListener){
		this.resultListener = resultListener;
	}
	
	@Override
	public void onClick(View v) {
		resultListener.activity.warningDialog.dismiss();
	}

}
