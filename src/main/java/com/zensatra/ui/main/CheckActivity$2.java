/*
 * Watches the current-password field, showing a mismatch icon before each edit and a match icon
 * once the typed text equals the password read from the router.
 */
package com.zensatra.ui.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.zensatra.R;

class CheckActivity$2 implements TextWatcher
{

    final CheckActivity activity;

    CheckActivity$2(CheckActivity checkActivity)
    {
        activity = checkActivity;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // This runs before every edit, so the icon resets to mismatch and onTextChanged only has
        // to restore the match icon.
        activity.securityIcon.setImageResource(R.drawable.check_password_mismatch_icon);
        activity.securityIcon.setVisibility(View.VISIBLE);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The typed text is kept in pendingSubtitle. The comparison is false whenever passwordText
        // is null.
        activity.pendingSubtitle = s.toString();
        if (activity.pendingSubtitle.equals(activity.passwordText))
        {
            activity.securityIcon.setImageResource(R.drawable.check_password_match_icon);
            activity.securityIcon.setVisibility(View.VISIBLE);
        }
    }
}
