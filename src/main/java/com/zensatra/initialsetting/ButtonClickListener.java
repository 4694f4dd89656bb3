/*
 * Handles taps on the skip and login buttons of StartInitialSettingActivity. Skip goes straight to
 * the home screen. Login checks the admin name and password, stores them on the activity, opens a
 * progress dialog and starts the router check that LoginResultListener carries on.
 */
package com.zensatra.initialsetting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zensatra.R;
import com.zensatra.ui.main.HomeActivity;

import unnamed.ConfirmDialog;
import unnamed.AppUtil;
import unnamed.CommandDispatcher;
import unnamed.RouterConfig;

class ButtonClickListener implements View.OnClickListener {

	final StartInitialSettingActivity activity;

	ButtonClickListener(final StartInitialSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homelogin_skip:
			// Skip clears cookieReady, the opposite of the login branch, which sets it just before
			// sending code 1000.
			RouterConfig.cookieReady = false;
			Intent intent1 = new Intent(activity, HomeActivity.class);
			activity.startActivity(intent1);
			activity.closeScreen();
			break;
		case R.id.home_init_pppoe_login:
			if (TextUtils.isEmpty(activity.adminNameInput.getText())) {
				AppUtil.showShortToast("\u7ba1\u7406\u5458\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				return;
			}
			// userName is stored before the password check, so an empty password still leaves the
			// typed name on the activity.
			activity.userName = activity.adminNameInput.getText().toString();
			if (TextUtils.isEmpty(activity.adminPasswordInput.getText())) {
				AppUtil.showShortToast("\u7ba1\u7406\u5458\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				return;
			}
			RouterConfig.setCheckedFlag(false);
			activity.password = activity.adminPasswordInput.getText().toString();
			activity.progressDialog = new ConfirmDialog(activity, "\u63d0\u793a",
					"\u6b63\u5728\u767b\u5f55,\u8bf7\u8010\u5fc3\u7b49\u5f85...").setConfirmListener(
					new ProgressConfirmListener(this)).setCancelListener(new ProgressCancelListener(this));
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.show();
			RouterConfig.cookieReady = true;
			// Code 1000 is sent with no arguments and with activity.loginCallback, whose case 1000
			// decides which login command follows.
			CommandDispatcher.getInstance().sendItemCommand(null, 1000, null, activity.loginCallback);
			break;
		}

	}
}
