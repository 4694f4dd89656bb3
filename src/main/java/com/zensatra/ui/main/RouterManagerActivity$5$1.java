package com.zensatra.ui.main;

import android.view.View;
import android.widget.EditText;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.PeerProfile;
import unnamed.ProgressDialog2;
import unnamed.RouterConfig;
import unnamed.ScanManager;

/**
 * Confirm handler of the Wi-Fi password dialog. newWifiPasswordEdit is the confirmation box handed
 * in by the opening handler.
 */
class RouterManagerActivity$5$1 implements View.OnClickListener
{
  final RouterManagerActivity$5 parent;
  private final EditText newWifiPasswordEdit;

  RouterManagerActivity$5$1(RouterManagerActivity$5 param5, EditText paramEditText)
  {
    this.parent = param5;
    this.newWifiPasswordEdit = paramEditText;
  }

  public void onClick(View paramView)
  {
    // Validation reads the password values held on the activity, while the value sent is read from
    // the box text.
    String str1 = AppUtil.validateWifiPasswordMin8(this.parent.activity.newWifiPassword, this.parent.activity.newWifiPasswordConfirm);
    if (!str1.equals(AppUtil.okResult))
    {
      AppUtil.showShortToast(str1);
      return;
    }
    // A remote session shows progress first, then sends a single PassWord map entry.
    if (NetAPP.getInstance().isRemoteLogin())
    {
      this.parent.activity.progressDialog = new ProgressDialog2(this.parent.activity);
      this.parent.activity.progressDialog.setMessage("正在进行修改WiFi密码操作,请耐心等待...");
      this.parent.activity.progressDialog.show();
      HashMap localHashMap = new HashMap();
      localHashMap.put("PassWord", this.newWifiPasswordEdit.getText().toString());
      CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5522, localHashMap, this.parent.activity.mapCommandHandler);
    }
    else
    {
      // A local session sends security type "3" and the new key as pskSecret in one list.
      ArrayList localArrayList = new ArrayList();
      PeerProfile localPeerProfile1 = new PeerProfile();
      localPeerProfile1.address = "secType";
      localPeerProfile1.groupName = "3";
      localArrayList.add(localPeerProfile1);
      PeerProfile localPeerProfile2 = new PeerProfile();
      localPeerProfile2.address = "pskSecret";
      localPeerProfile2.groupName = this.newWifiPasswordEdit.getText().toString();
      localArrayList.add(localPeerProfile2);
      // TENDA routers get their own command, but only when the router type is known. The null
      // check keeps equalsIgnoreCase off a missing net type.
      if ((NetAPP.getInstance().isRouterTypeKnown()) && (RouterConfig.getNetType() != null) && (RouterConfig.getNetType().equalsIgnoreCase("TENDA")))
      {
        CommandDispatcher.getInstance().sendItemCommand(this.parent.activity, 1220, localArrayList, this.parent.activity.commandHandler);
      }
      else
      {
        // Every other router has the current BSSID recorded in routerModel before the command is
        // sent.
        RouterConfig.routerModel = ScanManager.getBssid();
        CommandDispatcher.getInstance().sendItemCommand(this.parent.activity, 1214, localArrayList, this.parent.activity.commandHandler);
      }
      this.parent.activity.progressDialog = new ProgressDialog2(this.parent.activity);
      this.parent.activity.progressDialog.setMessage("正在进行修改WiFi密码操作,请耐心等待...");
      this.parent.activity.progressDialog.show();
    }
    if (this.parent.activity.wifiPasswordDialog != null)
    {
      this.parent.activity.wifiPasswordDialog.dismiss();
      this.parent.activity.wifiPasswordDialog = null;
    }
  }
}
