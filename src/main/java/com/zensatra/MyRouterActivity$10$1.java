/*
 * Saves the show-password check box under the "hidepin_on" preference and switches the given
 * EditText between visible and masked password input to match the box.
 */
package com.zensatra;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

final class MyRouterActivity$10$1 implements CompoundButton.OnCheckedChangeListener
{

	private final EditText	newPass;
	private MyRouterActivity$10 out;

	MyRouterActivity$10$1(MyRouterActivity$10 outer, EditText editText)
	{
		this.out = outer;
		this.newPass = editText;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		// commit() writes synchronously, so the saved state is on disk before the field's input
		// type changes below.
		this.out.activity.prefs.edit().putBoolean("hidepin_on", isChecked).commit();

		if (isChecked)
		{
			this.newPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		else
		{
			this.newPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
