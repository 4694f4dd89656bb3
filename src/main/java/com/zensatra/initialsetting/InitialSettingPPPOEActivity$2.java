/*
 * Shared click handler for the page's Next button, Back button and connection-type selector, told
 * apart by view id. Next builds a new untitled, centred dialog from gateway_next and gives its
 * three buttons their own listeners, each passed this object to reach the activity. The type
 * selector opens the popup list only after the views are initialised.
 */
package com.zensatra.initialsetting;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zensatra.R;

class InitialSettingPPPOEActivity$2 implements View.OnClickListener{
	final InitialSettingPPPOEActivity activity;
	
	InitialSettingPPPOEActivity$2(InitialSettingPPPOEActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog's own btn_next is given $2$2 rather than this listener, so this case only
		// handles the button on the page.
		case R.id.btn_next: {

			activity.actionDialog = new Dialog(activity);
			View contentView = LayoutInflater.from(
					activity).inflate(
					R.layout.gateway_next, null);
			// The no-title feature must be requested before setContentView below.
			activity.actionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			activity.actionDialog.getWindow().setGravity(Gravity.CENTER);
			activity.actionDialog.setContentView(contentView);
			((Button) contentView.findViewById(R.id.btn_back))
					.setOnClickListener(new InitialSettingPPPOEActivity$2$1(this));

			((Button) contentView.findViewById(R.id.btn_next))
					.setOnClickListener(new InitialSettingPPPOEActivity$2$2(this));

			((Button) contentView.findViewById(R.id.btn_cancel_c_g))
					.setOnClickListener(new InitialSettingPPPOEActivity$2$3(this));
			activity.actionDialog.setCanceledOnTouchOutside(true);
			activity.actionDialog.show();

			break;
		}

		case R.id.btn_back: {
			activity.onBackPressed();
			break;
		}
		case R.id.layout_connection_type:
			// initialized becomes true only after initViews, so taps that arrive earlier are
			// ignored.
			if (activity.initialized) {
				activity.showTypePopup();
			}
			break;
		default:
			break;
		}
	}

}
