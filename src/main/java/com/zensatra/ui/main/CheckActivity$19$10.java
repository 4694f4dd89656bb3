/*
 * Turns the state of an SSID switch into router command 5012 when the dialog's confirm button is
 * tapped, then shows a progress dialog and closes tipDialog. Both branches run the same steps and
 * differ only in the SSIDHide value, the isSpeedDone flag and the progress text.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.view.SwitchButton;

import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.ScanManager;

/**
 * Applies the SSID visibility switch. Checked sends SSIDHide "0" and sets isSpeedDone; unchecked
 * sends "1" and clears it.
 */
class CheckActivity$19$10 implements View.OnClickListener {
    final CheckActivity$19 parent;
    private final SwitchButton ssidSwitch;

    CheckActivity$19$10(CheckActivity$19 parent, SwitchButton switchButton) {
        this.parent = parent;
        this.ssidSwitch = switchButton;
    }

    @Override
    public void onClick(View v) {
        // The switch is read at tap time, not when it toggled, so only its final position is sent.
        if (this.ssidSwitch.isChecked()) {
            this.parent.activity.isSpeedDone = true;
            // routerMac is filled with the current SSID from ScanManager before the command goes
            // out, in both branches.
            this.parent.activity.routerMac = ScanManager.getSsid();
            HashMap<String, String> sendCommands2 = new HashMap();
            sendCommands2.put("SSIDHide", "0");
            CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5012, sendCommands2, this.parent.activity.loginCallback);
            this.parent.activity.progressDialog = ProgressDialog.show(this.parent.activity, "\u6b63\u5728\u8fdb\u884c\u8bbe\u7f6e\u663e\u793aWiFi\u540d\u64cd\u4f5c", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
            this.parent.activity.progressDialog.show();
            // tipDialog is closed only after the progress dialog is up; isExternalAccessChecking
            // is left unchanged here.
            if (this.parent.activity.tipDialog != null) {
                this.parent.activity.tipDialog.dismiss();
                this.parent.activity.tipDialog = null;
                return;
            }
            return;
        }
        this.parent.activity.isSpeedDone = false;
        this.parent.activity.routerMac = ScanManager.getSsid();
        HashMap<String, String> sendCommands = new HashMap();
        sendCommands.put("SSIDHide", "1");
        CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5012, sendCommands, this.parent.activity.loginCallback);
        this.parent.activity.progressDialog = ProgressDialog.show(this.parent.activity, "\u6b63\u5728\u8fdb\u884c\u8bbe\u7f6e\u9690\u85cfWiFi\u540d\u64cd\u4f5c", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
        this.parent.activity.progressDialog.show();
        if (this.parent.activity.tipDialog != null) {
            this.parent.activity.tipDialog.dismiss();
            this.parent.activity.tipDialog = null;
        }
    }
}
