package com.zensatra;

import android.widget.CompoundButton;
import android.widget.EditText;

final class CheckActivity$18$5
  implements android.widget.CompoundButton.OnCheckedChangeListener
{

    CheckActivity$18$5(CheckActivity$18 checkactivity$18, EditText edittext)
    {
        owner = checkactivity$18;
        passwordInput = edittext;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Saves the toggle under hidepin_on. True makes the input plain visible text (145); false
        // masks it as a password (129).
        owner.activity.preferences.edit().putBoolean("hidepin_on", flag).commit();
        if(flag)
            passwordInput.setInputType(145);
        else
            passwordInput.setInputType(129);
    }

    private final EditText passwordInput;
    private CheckActivity$18 owner;
}
