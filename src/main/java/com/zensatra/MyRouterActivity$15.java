/*
 * Stores the confirm field's text in MyRouterActivity.confirmPassword, which the 1004 handler
 * sends as CPELoginPW, and uses imageView1 to show whether it matches newPassword.
 */
package com.zensatra;

import android.text.Editable;
import android.text.TextWatcher;

final class MyRouterActivity$15 implements TextWatcher {
    private MyRouterActivity activity;

    MyRouterActivity$15(MyRouterActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.confirmPassword = s.toString();
        if (this.activity.confirmPassword.equals("")) {
            this.activity.imageView1.setVisibility(8);
        }
        if (this.activity.confirmPassword.equals(this.activity.newPassword) && !this.activity.confirmPassword.equals("")) {
            this.activity.imageView1.setImageResource(R.drawable.goodimage);
            this.activity.imageView1.setVisibility(0);
        }
    }

    /**
     * TextWatcher calls this before onTextChanged, so each edit first shows badimage;
     * onTextChanged then swaps in goodimage only on a non-empty exact match, or hides the view
     * when the field is empty. With newPassword "abc", typing "ab" leaves badimage and "abc" shows
     * goodimage.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.imageView1.setImageResource(R.drawable.badimage);
        this.activity.imageView1.setVisibility(0);
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
    }
}
