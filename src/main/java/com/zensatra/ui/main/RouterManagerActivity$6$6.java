/*
 * Confirms a change of the router login password while keeping the current login ID. For DIR_600A
 * routers it may first turn a null old password into an empty one, then validates the activity's
 * oldPassword, newPassword and newPasswordConfirm and stops with a toast on failure. A remote
 * session sends map command 5004 with the ID and the new password. A local one sends item command
 * 1004 with five PeerProfile items. Either way passwordDialog is then closed.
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

class RouterManagerActivity$6$6 implements View.OnClickListener
{
  final RouterManagerActivity$6 parent;
  /**
   * newPwdTxt is the box passed as confirmPasswordEdit and oldPwdTxt the one passed as
   * passwordEdit.
   */
  private final EditText newPwdTxt;
  private final EditText oldPwdTxt;

  RouterManagerActivity$6$6(RouterManagerActivity$6 outer, EditText confirmPasswordEdit, EditText passwordEdit)
  {
    this.parent = outer;
    this.newPwdTxt = confirmPasswordEdit;
    this.oldPwdTxt = passwordEdit;
  }

  public void onClick(View view)
  {
    // DIR_600A routers without a stored login password take an empty old password
    if ((RouterConfig.getNetType() != null) && (RouterConfig.getNetType().equalsIgnoreCase("DIR_600A")) && (this.parent.activity.oldPassword == null) && ((NetAPP.getInstance().getLoginPassword() == null) || (NetAPP.getInstance().getLoginPassword().equalsIgnoreCase(""))))
      this.parent.activity.oldPassword = "";
    // Example: on a DIR_600A with no old password entered (null) and no stored login password,
    // oldPassword becomes "", so validation sees an empty string rather than null.
    String validation = AppUtil.validateWifiPasswordWithConfirm(this.parent.activity.oldPassword, this.parent.activity.newPassword, this.parent.activity.newPasswordConfirm);
    if (!validation.equals(AppUtil.okResult))
    {
      AppUtil.showShortToast(validation);
      return;
    }
    // The remote command carries only the ID and the new password; the old-password box is read
    // only on the local path.
    if (NetAPP.getInstance().isRemoteLogin())
    {
      HashMap params = new HashMap();
      params.put("CPELoginIDNew", this.parent.activity.loginInfo.getLoginId());
      params.put("CPELoginPWNew", this.newPwdTxt.getText().toString());
      CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5004, params, this.parent.activity.mapCommandHandler);
    }
    else
    {
      // Items go out in order: current ID, old password, new ID (the same current ID), new
      // password, and the new password again. Each one holds its field name in address and its
      // value in groupName.
      ArrayList items = new ArrayList();
      PeerProfile idItem = new PeerProfile();
      idItem.address = "CPELoginID";
      idItem.groupName = this.parent.activity.loginInfo.getLoginId();
      items.add(idItem);
      PeerProfile passwordItem = new PeerProfile();
      passwordItem.address = "CPELoginPW";
      passwordItem.groupName = this.oldPwdTxt.getText().toString();
      items.add(passwordItem);
      PeerProfile newIdItem = new PeerProfile();
      newIdItem.address = "CPELoginIDNew";
      newIdItem.groupName = this.parent.activity.loginInfo.getLoginId();
      items.add(newIdItem);
      PeerProfile newPasswordItem = new PeerProfile();
      newPasswordItem.address = "CPELoginPWNew";
      newPasswordItem.groupName = this.newPwdTxt.getText().toString();
      items.add(newPasswordItem);
      PeerProfile confirmPasswordItem = new PeerProfile();
      // CPELoginPWNew2 repeats the same box's text as CPELoginPWNew, so the router receives
      // identical new and confirmation values.
      confirmPasswordItem.address = "CPELoginPWNew2";
      confirmPasswordItem.groupName = this.newPwdTxt.getText().toString();
      items.add(confirmPasswordItem);
      CommandDispatcher.getInstance().sendItemCommand(this.parent.activity, 1004, items, this.parent.activity.commandHandler);
    }
    // Reached only after validation passes; a rejected password leaves the dialog open.
    if (this.parent.activity.passwordDialog != null)
    {
      this.parent.activity.passwordDialog.dismiss();
      this.parent.activity.passwordDialog = null;
    }
  }
}
