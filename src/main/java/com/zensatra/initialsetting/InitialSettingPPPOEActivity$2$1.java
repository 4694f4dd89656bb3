/*
 * Back button of the Next confirmation dialog. It closes the dialog and clears actionDialog so the
 * next tap on Next builds a fresh one; nothing is sent to the router.
 */
package com.zensatra.initialsetting;

import android.view.View;

class InitialSettingPPPOEActivity$2$1 implements View.OnClickListener{
	final InitialSettingPPPOEActivity$2 clickListener;
	
	InitialSettingPPPOEActivity$2$1(InitialSettingPPPOEActivity$2 clickListener){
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
