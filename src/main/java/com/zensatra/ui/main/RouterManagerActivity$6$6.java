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

/**
 * Confirm handler that changes only the router login password. The current login name is resent
 * unchanged as the new one.
 */
class RouterManagerActivity$6$6 implements View.OnClickListener
{
  final RouterManagerActivity$6 parent;
  private final EditText newPwdTxt;
  private final EditText oldPwdTxt;

  RouterManagerActivity$6$6(RouterManagerActivity$6 param6, EditText paramEditText1, EditText paramEditText2)
  {
    this.parent = param6;
    this.newPwdTxt = paramEditText1;
    this.oldPwdTxt = paramEditText2;
  }

  public void onClick(View paramView)
  {
    // DIR_600A routers without a stored login password take an empty old password
    if ((RouterConfig.getNetType() != null) && (RouterConfig.getNetType().equalsIgnoreCase("DIR_600A")) && (this.parent.activity.oldPassword == null) && ((NetAPP.getInstance().getLoginPassword() == null) || (NetAPP.getInstance().getLoginPassword().equalsIgnoreCase(""))))
      this.parent.activity.oldPassword = "";
    // Validation uses the values held on the activity, while the values sent come from the two
    // boxes.
    String str = AppUtil.validateWifiPasswordWithConfirm(this.parent.activity.oldPassword, this.parent.activity.newPassword, this.parent.activity.newPasswordConfirm);
    if (!str.equals(AppUtil.okResult))
    {
      AppUtil.showShortToast(str);
      return;
    }
    // A remote session sends only the current ID and the new password as map entries.
    if (NetAPP.getInstance().isRemoteLogin())
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("CPELoginIDNew", this.parent.activity.loginInfo.getLoginId());
      localHashMap.put("CPELoginPWNew", this.newPwdTxt.getText().toString());
      CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5004, localHashMap, this.parent.activity.mapCommandHandler);
    }
    else
    {
      // A local session sends five items: the current ID, the old password from its box, the same
      // ID as the new ID, and the new password twice.
      ArrayList localArrayList = new ArrayList();
      PeerProfile localPeerProfile1 = new PeerProfile();
      localPeerProfile1.address = "CPELoginID";
      localPeerProfile1.groupName = this.parent.activity.loginInfo.getLoginId();
      localArrayList.add(localPeerProfile1);
      PeerProfile localPeerProfile2 = new PeerProfile();
      localPeerProfile2.address = "CPELoginPW";
      localPeerProfile2.groupName = this.oldPwdTxt.getText().toString();
      localArrayList.add(localPeerProfile2);
      PeerProfile localPeerProfile3 = new PeerProfile();
      localPeerProfile3.address = "CPELoginIDNew";
      localPeerProfile3.groupName = this.parent.activity.loginInfo.getLoginId();
      localArrayList.add(localPeerProfile3);
      PeerProfile localPeerProfile4 = new PeerProfile();
      localPeerProfile4.address = "CPELoginPWNew";
      localPeerProfile4.groupName = this.newPwdTxt.getText().toString();
      localArrayList.add(localPeerProfile4);
      PeerProfile localPeerProfile5 = new PeerProfile();
      localPeerProfile5.address = "CPELoginPWNew2";
      localPeerProfile5.groupName = this.newPwdTxt.getText().toString();
      localArrayList.add(localPeerProfile5);
      CommandDispatcher.getInstance().sendItemCommand(this.parent.activity, 1004, localArrayList, this.parent.activity.commandHandler);
    }
    // The dialog is dismissed right after dispatch, without waiting for any reply.
    if (this.parent.activity.passwordDialog != null)
    {
      this.parent.activity.passwordDialog.dismiss();
      this.parent.activity.passwordDialog = null;
    }
  }
}
