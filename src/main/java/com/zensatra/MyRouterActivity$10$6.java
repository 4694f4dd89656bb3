/*
 * Handles the OK button of the generic router PIN dialog. It checks the old, new and confirm
 * passwords held on the activity, then sends a password change request to the router and closes
 * the dialog. Newer-protocol routers get request 5004 with a two-entry map; other routers get
 * request 1004 with a five-entry list. The dialog is dismissed right after sending, without
 * waiting for a reply.
 */
package com.zensatra;

import android.view.View;
import android.widget.EditText;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DeviceInfo2;
import unnamed.PeerProfile;
import unnamed.CommandDispatcher;
import unnamed.ToastUtil;

final class MyRouterActivity$10$6
  implements View.OnClickListener
{
  private MyRouterActivity$10 parent;
  /**
   * The confirm field of the dialog. Its text is sent as the new password, and in the list form
   * also as the repeated new password.
   */
  private final EditText newPinConfirmText;
  private final EditText currentPinText;

  MyRouterActivity$10$6(MyRouterActivity$10 listener, EditText newPinConfirmText, EditText currentPinText)
  {
    this.parent = listener;
    this.newPinConfirmText = newPinConfirmText;
    this.currentPinText = currentPinText;
  }

  @Override
  public final void onClick(View view)
  {
    // For a DIR_600A with no old password on the activity and no stored router password (null or
    // empty), the old password becomes an empty string, so the check below compares against empty
    // rather than null.
    if ((DeviceInfo2.getModelName() != null) && (DeviceInfo2.getModelName().equalsIgnoreCase("DIR_600A")) && (this.parent.activity.oldPassword == null) && ((NetAPP.getInstance().getRouterPassword() == null) || (NetAPP.getInstance().getRouterPassword().equalsIgnoreCase(""))))
      this.parent.activity.oldPassword = "";
    String result = ToastUtil.checkPasswords(this.parent.activity.oldPassword, this.parent.activity.newPassword, this.parent.activity.confirmPassword);
    // Any result other than PASSWORD_OK is itself the message shown, and nothing is sent.
    if (!result.equals(ToastUtil.PASSWORD_OK))
    {
      ToastUtil.showToast(result);
    }
    else
    {
      // Newer routers take a map request, older ones the full credential list
      if (NetAPP.getInstance().isNewProtocol())
      {
        HashMap<String, String> params = new HashMap<>();
        params.put("CPELoginIDNew", this.parent.activity.netApp.getLoginId());
        params.put("CPELoginPWNew", this.newPinConfirmText.getText().toString());
        CommandDispatcher.getInstance().sendMapRequest(this.parent.activity, 5004, params, this.parent.activity.statusCallback);
      }
      else
      {
        ArrayList<PeerProfile> params = new ArrayList<>();
        PeerProfile loginId = new PeerProfile();
        loginId.name = "CPELoginID";
        loginId.value = this.parent.activity.netApp.getLoginId();
        params.add(loginId);
        PeerProfile loginPassword = new PeerProfile();
        loginPassword.name = "CPELoginPW";
        loginPassword.value = this.currentPinText.getText().toString();
        params.add(loginPassword);
        PeerProfile newLoginId = new PeerProfile();
        newLoginId.name = "CPELoginIDNew";
        newLoginId.value = this.parent.activity.netApp.getLoginId();
        params.add(newLoginId);
        PeerProfile newLoginPassword = new PeerProfile();
        newLoginPassword.name = "CPELoginPWNew";
        newLoginPassword.value = this.newPinConfirmText.getText().toString();
        params.add(newLoginPassword);
        PeerProfile newLoginPasswordConfirm = new PeerProfile();
        newLoginPasswordConfirm.name = "CPELoginPWNew2";
        newLoginPasswordConfirm.value = this.newPinConfirmText.getText().toString();
        params.add(newLoginPasswordConfirm);
        CommandDispatcher.getInstance().sendListRequest(this.parent.activity, 1004, params, this.parent.activity.requestCallback);
      }
      // The reference is cleared so that later null checks on passwordDialog, such as those in the
      // cancel handlers, skip it.
      if (this.parent.activity.passwordDialog != null)
      {
        this.parent.activity.passwordDialog.dismiss();
        this.parent.activity.passwordDialog = null;
      }
    }
  }
}
