/*
 * Sends the firewall level picked in a radio group as command 5022 when the confirm button is
 * tapped, then shows a progress dialog and closes wifiDialog. The chosen level is kept in the
 * activity's speedValue and sent as its decimal string under FirewallConf, with the reply going to
 * loginCallback.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.RadioGroup;

import java.util.HashMap;

import com.zensatra.R;
import unnamed.CommandDispatcher;

class CheckActivity$19$2 implements View.OnClickListener {
    final CheckActivity$19 parent;
    private final RadioGroup radioGroupFirewall;

    CheckActivity$19$2(CheckActivity$19 parent, RadioGroup radioGroup) {
        this.parent = parent;
        this.radioGroupFirewall = radioGroup;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> sendCommands;
        // Buttons map to the levels high 3, middle 2, low 1 and nofence 0; with nothing checked
        // the id is -1, no case matches and no command is sent.
        switch (this.radioGroupFirewall.getCheckedRadioButtonId()) {
            case R.id.high_level_fence:
                this.parent.activity.speedValue = 3;
                sendCommands = new HashMap();
                // The StringBuilder only turns the int into text: level 2 is sent as "2".
                sendCommands.put("FirewallConf", new StringBuilder(String.valueOf(this.parent.activity.speedValue)).toString());
                CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5022, sendCommands, this.parent.activity.loginCallback);
                break;
            case R.id.middle_level_fence:
                this.parent.activity.speedValue = 2;
                sendCommands = new HashMap();
                sendCommands.put("FirewallConf", new StringBuilder(String.valueOf(this.parent.activity.speedValue)).toString());
                CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5022, sendCommands, this.parent.activity.loginCallback);
                break;
            case R.id.low_level_fence:
                this.parent.activity.speedValue = 1;
                sendCommands = new HashMap();
                sendCommands.put("FirewallConf", new StringBuilder(String.valueOf(this.parent.activity.speedValue)).toString());
                CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5022, sendCommands, this.parent.activity.loginCallback);
                break;
            case R.id.nofence:
                this.parent.activity.speedValue = 0;
                sendCommands = new HashMap();
                sendCommands.put("FirewallConf", new StringBuilder(String.valueOf(this.parent.activity.speedValue)).toString());
                CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5022, sendCommands, this.parent.activity.loginCallback);
                break;
        }
        // The progress dialog and the closing of wifiDialog run after the switch whatever was
        // checked; isExternalAccessChecking is not reset here.
        this.parent.activity.progressDialog = ProgressDialog.show(this.parent.activity, "\u6b63\u5728\u8fdb\u884c\u9632\u706b\u5899\u8bbe\u7f6e", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
        this.parent.activity.progressDialog.show();
        if (this.parent.activity.wifiDialog != null) {
            this.parent.activity.wifiDialog.dismiss();
            this.parent.activity.wifiDialog = null;
        }
    }
}
