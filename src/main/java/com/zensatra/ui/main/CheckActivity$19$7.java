/*
 * Turns an external-access switch into router command 5518 when the confirm button is tapped, then
 * shows a progress dialog and closes externalAccessDialog. The two branches repeat the same steps,
 * with the Enable value, the isLatencyDone flag and the progress text as the only differences.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.view.SwitchButton;

import java.util.HashMap;

import unnamed.CommandDispatcher;

/**
 * Applies the external-access switch. Checked sends Enable "1" and sets isLatencyDone;
 * unchecked sends "0" and clears it.
 */
class CheckActivity$19$7 implements View.OnClickListener {
    final CheckActivity$19 parent;
    private final SwitchButton openFirewall;

    CheckActivity$19$7(CheckActivity$19 parent, SwitchButton switchButton) {
        this.parent = parent;
        this.openFirewall = switchButton;
    }

    @Override
    public void onClick(View v) {
        // Reads the switch at tap time, so only its last position is sent; unlike the SSID
        // handler, this one leaves routerMac alone.
        if (this.openFirewall.isChecked()) {
            this.parent.activity.isLatencyDone = true;
            HashMap<String, String> sendCommands2 = new HashMap();
            sendCommands2.put("Enable", "1");
            // The reply goes to loginCallback, the same callback used by the other map commands
            // sent from these dialogs.
            CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5518, sendCommands2, this.parent.activity.loginCallback);
            this.parent.activity.progressDialog = ProgressDialog.show(this.parent.activity, "\u6b63\u5728\u8fdb\u884c\u5141\u8bb8\u5916\u7f51\u8bbf\u95ee\u8bbe\u7f6e", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
            this.parent.activity.progressDialog.show();
            // externalAccessDialog is closed after the progress dialog appears, and
            // isExternalAccessChecking keeps its value.
            if (this.parent.activity.externalAccessDialog != null) {
                this.parent.activity.externalAccessDialog.dismiss();
                this.parent.activity.externalAccessDialog = null;
                return;
            }
            return;
        }
        this.parent.activity.isLatencyDone = false;
        HashMap<String, String> sendCommands = new HashMap();
        sendCommands.put("Enable", "0");
        CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5518, sendCommands, this.parent.activity.loginCallback);
        this.parent.activity.progressDialog = ProgressDialog.show(this.parent.activity, "\u6b63\u5728\u8fdb\u884c\u7981\u6b62\u5916\u7f51\u8bbf\u95ee\u8bbe\u7f6e", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
        this.parent.activity.progressDialog.show();
        if (this.parent.activity.externalAccessDialog != null) {
            this.parent.activity.externalAccessDialog.dismiss();
            this.parent.activity.externalAccessDialog = null;
        }
    }
}
