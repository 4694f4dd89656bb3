/*
 * Confirms the login-change dialog. The new password and its confirmation are checked first, then
 * the router name; any result other than AppUtil.okResult is toasted and stops the change. It then
 * sends item command 1004 to rebootCallback with CPELoginIDNew set to the name and CPELoginPWNew
 * set to the typed password. Finally it clears the pending-check flag and dismisses the dialog.
 */
package com.zensatra.ui.main;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import unnamed.AppUtil;
import unnamed.PeerProfile;
import unnamed.CommandDispatcher;

class CheckActivity$18$2 implements View.OnClickListener
{
	final CheckActivity$18 outer;
	private final EditText passwordInput;

	CheckActivity$18$2(CheckActivity$18 owner, EditText editText)
	{
		this.outer = owner;
        this.passwordInput = editText;
	}

	public void onClick(View view) {
		String validateResult =AppUtil.validateWifiPasswordWithConfirm(outer.activity.hintText,outer.activity.errorText,outer.activity.resultText);
		if(!validateResult.equals(AppUtil.okResult)){
			AppUtil.showShortToast(validateResult);
			return;
		}
		
		validateResult = AppUtil.validateRouterName(outer.activity.statusText);
		if(!validateResult.equals(AppUtil.okResult)){
			AppUtil.showShortToast(validateResult);
			return;
		}
		ArrayList<PeerProfile> datas = new ArrayList<PeerProfile>();
		PeerProfile pro = new PeerProfile();
		// address carries the setting key and groupName carries its new value.
		pro.address="CPELoginIDNew";
		pro.groupName=outer.activity.statusText;
		datas.add(pro);
		pro = new PeerProfile();
		pro.address="CPELoginPWNew";
		pro.groupName=this.passwordInput.getText().toString();
		datas.add(pro);
		CommandDispatcher.getInstance().sendItemCommand(outer.activity, 1004, datas, outer.activity.rebootCallback);
		outer.activity.isExternalAccessChecking = false;
		if (outer.activity.loginDialog != null)
		{
			outer.activity.loginDialog.dismiss();
			outer.activity.loginDialog = null;
		}
	}
}
