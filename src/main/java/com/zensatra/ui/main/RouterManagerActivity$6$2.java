/*
 * Confirms a change of router login ID and password. It stops with a toast on the first check that
 * does not return okResult: first validateWifiPasswordWithConfirm on the activity's old, new and
 * confirm fields, then validateRouterName on newLoginId. It then sends item command 1004 with the
 * new ID and the box's text to commandHandler and closes passwordDialog.
 */
package com.zensatra.ui.main;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.PeerProfile;

class RouterManagerActivity$6$2 implements View.OnClickListener
{
  final RouterManagerActivity$6 parent;
  private final EditText newPwdTxt;

  RouterManagerActivity$6$2(RouterManagerActivity$6 outer, EditText confirmPasswordEdit)
  {
    this.parent = outer;
    this.newPwdTxt = confirmPasswordEdit;
  }

  public void onClick(View view)
  {
    String validation = AppUtil.validateWifiPasswordWithConfirm(this.parent.activity.oldPassword, this.parent.activity.newPassword, this.parent.activity.newPasswordConfirm);
    if (!validation.equals(AppUtil.okResult))
    {
      AppUtil.showShortToast(validation);
      return;
    }
    // validateRouterName is called a second time only to get the message text for the toast.
    if (!AppUtil.validateRouterName(this.parent.activity.newLoginId).equals(AppUtil.okResult))
    {
      AppUtil.showShortToast(AppUtil.validateRouterName(this.parent.activity.newLoginId));
      return;
    }
    ArrayList items = new ArrayList();
    PeerProfile newIdItem = new PeerProfile();
    newIdItem.address = "CPELoginIDNew";
    newIdItem.groupName = this.parent.activity.newLoginId;
    items.add(newIdItem);
    PeerProfile newPasswordItem = new PeerProfile();
    newPasswordItem.address = "CPELoginPWNew";
    // The new password sent is the box's text at click time, not the validated newPassword field.
    newPasswordItem.groupName = this.newPwdTxt.getText().toString();
    items.add(newPasswordItem);
    CommandDispatcher.getInstance().sendItemCommand(this.parent.activity, 1004, items, this.parent.activity.commandHandler);
    if (this.parent.activity.passwordDialog != null)
    {
      this.parent.activity.passwordDialog.dismiss();
      this.parent.activity.passwordDialog = null;
    }
  }
}
