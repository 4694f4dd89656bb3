/*
 * Submits the router admin password change from the login dialog's finish button. It validates the
 * activity's hintText, errorText and resultText, then sends either a five-pair item command or a
 * two-entry map command depending on isMapCommandSupported. On success it closes loginDialog and
 * clears isExternalAccessChecking; on failure it shows the validation message as a toast and keeps
 * the dialog open.
 */
package com.zensatra.ui.main;

import android.view.View;
import android.widget.EditText;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.PeerProfile;
import unnamed.RouterConfig;

class CheckActivity$18$6 implements View.OnClickListener {
    final CheckActivity$18 parent;
    private final EditText passwordAgain;
    private final EditText oldPassword;

    CheckActivity$18$6(CheckActivity$18 parent, EditText passwordAgain, EditText oldPassword) {
        this.parent = parent;
        this.passwordAgain = passwordAgain;
        this.oldPassword = oldPassword;
    }

    @Override
    public void onClick(View v) {
        // DIR_600A routers without a stored password take an empty old password
        if (RouterConfig.getNetType() != null && RouterConfig.getNetType().equalsIgnoreCase("DIR_600A") && this.parent.activity.hintText == null && (NetAPP.getInstance().getRouterPassword() == null || NetAPP.getInstance().getRouterPassword().equalsIgnoreCase(""))) {
            // Only a null hintText is replaced, so an old password already set is kept; validation
            // then gets an empty string instead of null.
            this.parent.activity.hintText = "";
        }
        // Returns AppUtil.okResult when the three values pass, or else a message that is shown as
        // a toast at the end.
        String finishValidate = AppUtil.validateWifiPasswordWithConfirm(this.parent.activity.hintText, this.parent.activity.errorText, this.parent.activity.resultText);
        if (finishValidate.equals(AppUtil.okResult)) {
            this.parent.activity.stabilityValue = this.parent.activity.passwordStrength(this.parent.activity.resultText);
            // Without map support the change goes out as an ordered list of key/value pairs, each
            // PeerProfile holding the key in address and the value in groupName, with the reply
            // going to rebootCallback.
            if (!NetAPP.getInstance().isMapCommandSupported()) {
                ArrayList<PeerProfile> pvPairs = new ArrayList();
                PeerProfile cpeEntity1 = new PeerProfile();
                cpeEntity1.address = "CPELoginID";
                cpeEntity1.groupName = this.parent.activity.app.getLoginId();
                pvPairs.add(cpeEntity1);
                PeerProfile cpeEntity2 = new PeerProfile();
                cpeEntity2.address = "CPELoginPW";
                cpeEntity2.groupName = this.oldPassword.getText().toString();
                pvPairs.add(cpeEntity2);
                PeerProfile cpeEntity3 = new PeerProfile();
                cpeEntity3.address = "CPELoginIDNew";
                cpeEntity3.groupName = this.parent.activity.app.getLoginId();
                pvPairs.add(cpeEntity3);
                PeerProfile cpeEntity4 = new PeerProfile();
                cpeEntity4.address = "CPELoginPWNew";
                // The new password and its confirmation pair both take the passwordAgain field's
                // text, so the two sent values always match.
                cpeEntity4.groupName = this.passwordAgain.getText().toString();
                pvPairs.add(cpeEntity4);
                PeerProfile cpeEntity5 = new PeerProfile();
                cpeEntity5.address = "CPELoginPWNew2";
                cpeEntity5.groupName = this.passwordAgain.getText().toString();
                pvPairs.add(cpeEntity5);
                CommandDispatcher.getInstance().sendItemCommand(this.parent.activity, 1004, pvPairs, this.parent.activity.rebootCallback);
            } else {
                // The map form carries only the unchanged login ID and the new password, and its
                // reply goes to loginCallback.
                HashMap<String, String> sendCommands2 = new HashMap();
                sendCommands2.put("CPELoginIDNew", this.parent.activity.app.getLoginId());
                sendCommands2.put("CPELoginPWNew", this.passwordAgain.getText().toString());
                CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5004, sendCommands2, this.parent.activity.loginCallback);
            }
            // The null check makes a tap after closing do nothing; the flag is cleared here
            // because dismiss does not run the cancel listener set when the dialog opened.
            if (this.parent.activity.loginDialog != null) {
                this.parent.activity.loginDialog.dismiss();
                this.parent.activity.loginDialog = null;
                this.parent.activity.isExternalAccessChecking = false;
            }
            return;
        }
        AppUtil.showShortToast(finishValidate);
    }
}
