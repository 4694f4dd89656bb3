/*
 * Each edit stores the text in MyRouterActivity.newPassword, shows ratingBar and rates it through
 * activity.passwordStrength; MyRouterActivity$15 compares the confirm field against this stored
 * value.
 */
package com.zensatra;

import android.text.Editable;
import android.text.TextWatcher;

final class MyRouterActivity$14 implements TextWatcher {
    private MyRouterActivity activity;

    MyRouterActivity$14(MyRouterActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.newPassword = s.toString();
        this.activity.ratingBar.setVisibility(0);
        // Empty text sets the rating to 0 and returns without calling passwordStrength.
        if (this.activity.newPassword == null || this.activity.newPassword.equals("")) {
            this.activity.ratingBar.setRating(0.0f);
            return;
        }
        // Lower strength codes give more stars: 0 gives 5, 1 gives 3, 2 gives 1, and any other
        // value 0, so a return of 1 shows three stars.
        switch (this.activity.passwordStrength(this.activity.newPassword)) {
            case 0:
                this.activity.ratingBar.setRating(5.0f);
                return;
            case 1:
                this.activity.ratingBar.setRating(3.0f);
                return;
            case 2:
                this.activity.ratingBar.setRating(1.0f);
                return;
            default:
                this.activity.ratingBar.setRating(0.0f);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
    }
}
