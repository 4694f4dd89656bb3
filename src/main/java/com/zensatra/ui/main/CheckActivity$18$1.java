/*
 * Keeps the show-password checkbox and the password field in step. The checked state is saved
 * under hidepin_on with a synchronous commit, and the field shows plain text when checked and
 * masked input when unchecked.
 */
package com.zensatra.ui.main;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

class CheckActivity$18$1 implements CompoundButton.OnCheckedChangeListener
{
	final CheckActivity$18 outer;

	CheckActivity$18$1(CheckActivity$18 owner, EditText editText)
	{
		this.outer = owner;
        passwordInput = editText;
	}

	  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	  {
	      outer.activity.prefs.edit().putBoolean("hidepin_on", isChecked).commit();
	      if (isChecked) 
	        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT); 
	      else
	        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT); 
	  } 
	  private final EditText passwordInput;
}
