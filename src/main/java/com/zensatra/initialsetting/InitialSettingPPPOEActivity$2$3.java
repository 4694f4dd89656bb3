/*
 * Cancel button of the Next confirmation dialog. It behaves like its back button: it closes the
 * dialog and clears actionDialog without sending anything.
 */
package com.zensatra.initialsetting;

import android.view.View;

class InitialSettingPPPOEActivity$2$3 implements View.OnClickListener{
	final InitialSettingPPPOEActivity$2 clickListener;
	
	InitialSettingPPPOEActivity$2$3(InitialSettingPPPOEActivity$2 clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		if (clickListener.activity.actionDialog != null) {
			clickListener.activity.actionDialog.dismiss();
			clickListener.activity.actionDialog = null;
		}
	}

}
