/*
 * Handles the save click of the admin password dialog. It checks the old, new and confirm
 * passwords the activity's watchers collected, then the new login ID, and shows the first failing
 * message as a toast. Only when both pass does it send request 1004 with the new ID and password.
 * It then closes the dialog, and the reply arrives at the activity's requestCallback.
 */
package com.zensatra;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import unnamed.PeerProfile;
import unnamed.CommandDispatcher;
import unnamed.ToastUtil;

final class MyRouterActivity$10$2 implements View.OnClickListener{

	private final EditText	newPass;
	private MyRouterActivity$10 out;

	MyRouterActivity$10$2(MyRouterActivity$10 outer, EditText editText){
		this.out = outer;
		this.newPass = editText;
	}

	@Override
	public final void onClick(View v){
		System.out.println("----GPF----save password clicked");

		String back = ToastUtil.checkPasswords(out.activity.oldPassword, out.activity.newPassword, out.activity.confirmPassword);

		// Any result other than CHECK_OK is a message to show, and the save stops there without
		// sending anything.
		if (!back.equals(ToastUtil.CHECK_OK)){
			ToastUtil.showToast(back);

		}else
		{
			back = ToastUtil.checkLoginId(out.activity.newLoginId);
			if (!back.equals(ToastUtil.CHECK_OK))
			{
				ToastUtil.showToast(back);
			}else{
				// The request carries two name/value entries, built in this order: the new login
				// ID from the watcher field, then the password read straight from the dialog's
				// EditText.
				ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
				PeerProfile temp = new PeerProfile();
				temp.name = "CPELoginIDNew";
				temp.value = out.activity.newLoginId;
				list.add(temp);
				temp = new PeerProfile();
				temp.name = "CPELoginPWNew";
				temp.value = this.newPass.getText().toString();
				list.add(temp);

				CommandDispatcher.getInstance().sendRequest(out.activity, 1004, list, out.activity.requestCallback);
				if (out.activity.passwordDialog != null)
				{
					out.activity.passwordDialog.dismiss();
					out.activity.passwordDialog = null;
				}
			}

		}
	}
}
