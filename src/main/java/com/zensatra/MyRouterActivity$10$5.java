/*
 * Handles a check-box change by saving its state under "hidepin_on" in the activity's preferences.
 * It then shows the given EditText's text in clear when checked and masks it when unchecked.
 */
package com.zensatra;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

final class MyRouterActivity$10$5 implements CompoundButton.OnCheckedChangeListener{

	private final EditText	newPass;
	private MyRouterActivity$10 out;

	MyRouterActivity$10$5(MyRouterActivity$10 myRouterActivity, EditText editText){

		this.out = myRouterActivity;
		this.newPass = editText;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		this.out.activity.prefs.edit().putBoolean("hidepin_on", isChecked).commit();
		// Both input types keep TYPE_CLASS_TEXT, and only the password variation flips, so the
		// field's text is kept and only its display changes.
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
