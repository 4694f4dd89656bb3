/*
 * Watches the confirm field and stores its text in routerField3. It marks imageView3 good only
 * when that text is non-empty and equals routerField1.
 */
package com.zensatra;

import android.text.Editable;
import android.text.TextWatcher;

final class MyRouterActivity$18 implements TextWatcher {
    private MyRouterActivity activity;

    MyRouterActivity$18(MyRouterActivity myRouterActivity) {
        this.activity = myRouterActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.activity.imageView3.setImageResource(R.drawable.badimage);
        this.activity.imageView3.setVisibility(0);
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.activity.routerField3 = charSequence.toString();
        if (this.activity.routerField3.equals("")) {
            // A value of 8 is View.GONE, so empty input hides the icon, and the check below then
            // returns before the icon can turn good.
            this.activity.imageView3.setVisibility(8);
        }
        // If routerField1 is null, equals returns false and the bad icon stays. For example, with
        // routerField1 "abc12345", typing "abc1234" stays bad and "abc12345" turns good.
        if (!this.activity.routerField3.equals(this.activity.routerField1) || this.activity.routerField3.equals("")) {
            return;
        }
        this.activity.imageView3.setImageResource(R.drawable.goodimage);
        this.activity.imageView3.setVisibility(0);
    }
}
