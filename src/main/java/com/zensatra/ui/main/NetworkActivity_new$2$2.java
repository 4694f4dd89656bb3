/*
 * Cancel handler for the device edit dialog; it dismisses the dialog it was given, skips that call
 * when the reference is null, and changes no device data.
 */
package com.zensatra.ui.main;

import android.content.DialogInterface;

import unnamed.MessageDialog;

class NetworkActivity_new$2$2 implements DialogInterface.OnClickListener {
    final NetworkActivity_new$2 parent;
    private final MessageDialog messageDialog;

    NetworkActivity_new$2$2(NetworkActivity_new$2 networkActivity_new$2, MessageDialog messageDialog) {
        this.parent = networkActivity_new$2;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.messageDialog != null) {
            this.messageDialog.dismiss();
        }
    }
}
