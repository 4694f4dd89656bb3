/*
 * Watches the new-password field and stores its text in routerField1, which the confirm-field
 * watcher compares against. It also shows a star rating based on the activity's passwordStrength
 * level.
 */
package com.zensatra;

import android.text.Editable;
import android.text.TextWatcher;

final class MyRouterActivity$17 implements TextWatcher {
    private MyRouterActivity activity;

    MyRouterActivity$17(MyRouterActivity myRouterActivity) {
        this.activity = myRouterActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.activity.routerField1 = charSequence.toString();
        this.activity.ratingBar2.setVisibility(0);
        // Cleared input gives zero stars and skips the strength call.
        if (this.activity.routerField1 == null || this.activity.routerField1.equals("")) {
            this.activity.ratingBar2.setRating(0.0f);
            return;
        }
        // Map the strength level of the new password to a star rating
        switch (this.activity.passwordStrength(this.activity.routerField1)) {
            // Lower levels mean a stronger password: level 0 gives 5 stars, level 1 gives 3 and
            // level 2 gives 1. Any other return value, such as 3, leaves the bar empty at 0 stars.
            case 0:
                this.activity.ratingBar2.setRating(5.0f);
                return;
            case 1:
                this.activity.ratingBar2.setRating(3.0f);
                return;
            case 2:
                this.activity.ratingBar2.setRating(1.0f);
                return;
            default:
                this.activity.ratingBar2.setRating(0.0f);
                return;
        }
    }
}
