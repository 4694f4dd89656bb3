/*
 * Handles the confirm button of a dialog that changes the router's login ID and password.
 * routerAddress, routerPassword and routerGateway are checked with validatePasswords, then
 * routerSsid with validateLoginId. Each check returns a message that equals validResult on
 * success, and the first other message is shown as a toast. Only when both checks pass is command
 * 1004 sent.
 */
package com.zensatra;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import unnamed.PeerProfile;
import unnamed.CommandDispatcher;
import unnamed.ToastUtil;

final class CheckActivity$18$2
  implements android.view.View.OnClickListener
{

    CheckActivity$18$2(CheckActivity$18 checkactivity$18, EditText edittext)
    {
        owner = checkactivity$18;
        passwordInput = edittext;
    }

	public final void onClick(View v) {
		String reason = ToastUtil.validatePasswords(owner.activity.routerAddress,
				owner.activity.routerPassword,
				owner.activity.routerGateway);
		if (!reason.equals(ToastUtil.validResult)) {
			ToastUtil.show(reason);
		} else if (!ToastUtil.validateLoginId(owner.activity.routerSsid)
				.equals(ToastUtil.validResult)) {
			ToastUtil.show(ToastUtil.validateLoginId(owner.activity.routerSsid));
		} else {
			ArrayList<PeerProfile> params = new ArrayList<PeerProfile>();

			PeerProfile nvp = new PeerProfile();
			nvp.name = "CPELoginIDNew";
			nvp.value = owner.activity.routerSsid;
			params.add(nvp);

			nvp = new PeerProfile();
			nvp.name = "CPELoginPWNew";
			// The new password is the text of the dialog's EditText, while the new login ID is
			// routerSsid.
			nvp.value = passwordInput.getText().toString();
			params.add(nvp);

			CommandDispatcher.getInstance().request(owner.activity, 1004, params,
					owner.activity.rebootListener);
			// routerChecking is cleared and secondDialog dismissed right after request returns,
			// without waiting for rebootListener.
			owner.activity.routerChecking = false;
			if (owner.activity.secondDialog != null) {
				owner.activity.secondDialog.dismiss();
				owner.activity.secondDialog = null;
			}
		}
	}

    private final EditText passwordInput;
    private CheckActivity$18 owner;
}
