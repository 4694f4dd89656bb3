package com.zensatra.ui.main;

import android.text.Editable;
import android.text.TextWatcher;
import com.zensatra.R;

/**
 * Text watcher that flags whether the edited text still matches passwordText.
 */
class CheckActivity$2 implements TextWatcher
{

    final CheckActivity activity;

    CheckActivity$2(CheckActivity checkactivity)
    {
        activity = checkactivity;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    /**
     * Every edit first resets the icon, and onTextChanged switches it back only on an exact match.
     */
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        activity.securityIcon.setImageResource(R.drawable.check_password_mismatch_icon);
        activity.securityIcon.setVisibility(0);
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // pendingSubtitle always holds the latest full text.
        activity.pendingSubtitle = charsequence.toString();
        if (activity.pendingSubtitle.equals(activity.passwordText))
        {
            activity.securityIcon.setImageResource(R.drawable.check_password_match_icon);
            activity.securityIcon.setVisibility(0);
        }
    }
}
