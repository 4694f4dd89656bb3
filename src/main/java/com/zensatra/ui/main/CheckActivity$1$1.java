/*
 * Click listener for the result dialog's confirm button: it dismisses and clears the activity's
 * resultDialog, then marks the result confirmed on NetAPP.
 */
package com.zensatra.ui.main;

import android.view.View;

import com.zensatra.os.NetAPP;

class CheckActivity$1$1 implements View.OnClickListener {
    final CheckActivity$1 handler;

    CheckActivity$1$1(CheckActivity$1 owner) {
        this.handler = owner;
    }

    @Override
    public void onClick(View v) {
        handler.activity.resultDialog.dismiss();
        handler.activity.resultDialog = null;
        NetAPP.getInstance().setResultConfirmed(true);
    }
}
