/*
 * Copies the watched field's text into MyRouterActivity.newLoginId on every edit, so it is current
 * when the 1004 handler in MyRouterActivity$12 passes it to netApp.setLoginId for one model; the
 * other two hooks do nothing.
 */
package com.zensatra;

import android.text.Editable;
import android.text.TextWatcher;

final class MyRouterActivity$13 implements TextWatcher {
    private MyRouterActivity activity;

    MyRouterActivity$13(MyRouterActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.newLoginId = s.toString();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
    }
}
