/*
 * Negative button of the WiFi dialog; it only logs the cancel, and the dialog closes on its own.
 */
package com.zensatra;

import android.content.DialogInterface;

final class NetworkActivity_new$16$2 implements DialogInterface.OnClickListener {
    NetworkActivity_new$16$2(NetworkActivity_new$16 paramAnonymous) {
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        System.out.println("QRT: 取消退出");
    }
}
