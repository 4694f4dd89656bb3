/*
 * Watches the field holding the current WiFi password and switches imageView2 between the bad and
 * good icon, turning it good only while the text exactly equals the WiFi password stored in
 * NetAPP.
 */
package com.zensatra;

import android.text.Editable;
import android.text.TextWatcher;

import com.zensatra.os.NetAPP;

final class MyRouterActivity$16 implements TextWatcher {
    private MyRouterActivity activity;

    MyRouterActivity$16(MyRouterActivity myRouterActivity) {
        this.activity = myRouterActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // This runs before every edit, so the icon first resets to bad and onTextChanged must
        // prove the match again. A value of 0 is View.VISIBLE.
        this.activity.imageView2.setImageResource(R.drawable.badimage);
        this.activity.imageView2.setVisibility(0);
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.activity.routerField2 = charSequence.toString();
        // Entered text matches the stored WiFi password
        if (this.activity.routerField2.equals(NetAPP.getInstance().getWifiPassword())) {
            this.activity.imageView2.setImageResource(R.drawable.goodimage);
            this.activity.imageView2.setVisibility(0);
        }
    }
}
