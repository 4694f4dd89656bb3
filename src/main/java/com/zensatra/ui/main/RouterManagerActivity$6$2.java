package com.zensatra.ui.main;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.PeerProfile;

/**
 * Confirm handler that changes both the login name and the password in one command.
 */
class RouterManagerActivity$6$2 implements View.OnClickListener
{
  final RouterManagerActivity$6 parent;
  private final EditText newPwdTxt;

  RouterManagerActivity$6$2(RouterManagerActivity$6 param6, EditText paramEditText)
  {
    this.parent = param6;
    this.newPwdTxt = paramEditText;
  }

  public void onClick(View paramView)
  {
    // Password rules are checked before the new login name. Each failure shows the validator's
    // message and sends nothing.
    String str = AppUtil.validateWifiPasswordWithConfirm(this.parent.activity.oldPassword, this.parent.activity.newPassword, this.parent.activity.newPasswordConfirm);
    if (!str.equals(AppUtil.okResult))
    {
      AppUtil.showShortToast(str);
      return;
    }
    if (!AppUtil.validateRouterName(this.parent.activity.newLoginId).equals(AppUtil.okResult))
    {
      AppUtil.showShortToast(AppUtil.validateRouterName(this.parent.activity.newLoginId));
      return;
    }
    // The new name and password travel together as CPELoginIDNew and CPELoginPWNew. The password
    // is read from the box, not from the activity field.
    ArrayList localArrayList = new ArrayList();
    PeerProfile localPeerProfile1 = new PeerProfile();
    localPeerProfile1.address = "CPELoginIDNew";
    localPeerProfile1.groupName = this.parent.activity.newLoginId;
    localArrayList.add(localPeerProfile1);
    PeerProfile localPeerProfile2 = new PeerProfile();
    localPeerProfile2.address = "CPELoginPWNew";
    localPeerProfile2.groupName = this.newPwdTxt.getText().toString();
    localArrayList.add(localPeerProfile2);
    CommandDispatcher.getInstance().sendItemCommand(this.parent.activity, 1004, localArrayList, this.parent.activity.commandHandler);
    if (this.parent.activity.passwordDialog != null)
    {
      this.parent.activity.passwordDialog.dismiss();
      this.parent.activity.passwordDialog = null;
    }
  }
}
