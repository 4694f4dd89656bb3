/*
 * Positive button of the WiFi dialog built in NetworkActivity_new$16. It starts the stored
 * settings intent from the owning activity and applies the slide-left transition, which has to
 * come right after startActivity. ActivityNotFoundException is swallowed, so a missing settings
 * screen leaves the user where they are.
 */
package com.zensatra;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class NetworkActivity_new$16$1 implements DialogInterface.OnClickListener {
    private NetworkActivity_new$16 activity;
    private final Intent intent;

    NetworkActivity_new$16$1(NetworkActivity_new$16 paramAnonymous, Intent paramIntent) {
        this.activity = paramAnonymous;
        this.intent = paramIntent;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        try {
            activity.activity.startActivity(this.intent);
            activity.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
        }
    }
}
