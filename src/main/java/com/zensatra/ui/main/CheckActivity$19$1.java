/*
 * Applies a new Wi-Fi password from a dialog's confirm button. After validateWifiPasswordMin8
 * accepts the activity's pendingTitle and tipText, it records the password strength and the
 * current SSID. It then sends the field's text as PassWord in map command 5522, answered by
 * loginCallback, shows a progress dialog and closes rebootDialog; otherwise the message becomes a
 * toast and the dialog stays.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.ScanManager;

class CheckActivity$19$1 implements View.OnClickListener {
    final CheckActivity$19 parent;
    private final EditText wifiPassword;

    CheckActivity$19$1(CheckActivity$19 parent, EditText editText) {
        this.parent = parent;
        this.wifiPassword = editText;
    }

    @Override
    public void onClick(View v) {
        String validateResult = AppUtil.validateWifiPasswordMin8(this.parent.activity.pendingTitle, this.parent.activity.tipText);
        if (validateResult.equals(AppUtil.okResult)) {
            // Validation looks at the activity fields, while the strength and the sent value both
            // come from the EditText text at tap time.
            this.parent.activity.latencyValue = this.parent.activity.passwordStrength(this.wifiPassword.getText().toString());
            this.parent.activity.routerMac = ScanManager.getSsid();
            HashMap<String, String> sendCommands2 = new HashMap();
            sendCommands2.put("PassWord", this.wifiPassword.getText().toString());
            CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5522, sendCommands2, this.parent.activity.loginCallback);
            this.parent.activity.progressDialog = ProgressDialog.show(this.parent.activity, "\u6b63\u5728\u8bbe\u7f6eWiFi\u5bc6\u7801", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
            this.parent.activity.progressDialog.show();
            if (this.parent.activity.rebootDialog != null) {
                this.parent.activity.rebootDialog.dismiss();
                this.parent.activity.rebootDialog = null;
                return;
            }
            return;
        }
        AppUtil.showShortToast(validateResult);
    }
}
