/*
 * Runs when the user confirms a new Wi-Fi password. It validates the activity's newWifiPassword
 * and newWifiPasswordConfirm fields with AppUtil.validateWifiPasswordMin8 and toasts any result
 * other than okResult. A remote session sends map command 5522 with a PassWord key. A local one
 * sends a secType of "3" and a pskSecret as two PeerProfile items, using command 1220 for TENDA
 * routers of known type and 1214 otherwise. Both paths show a progress dialog and then close the
 * password dialog.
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
import unnamed.ProgressDialog2;
import unnamed.RouterConfig;
import unnamed.ScanManager;

class RouterManagerActivity$5$1 implements View.OnClickListener
{
  final RouterManagerActivity$5 parent;
  /**
   * Holds the box passed in as confirmPasswordEdit; the text sent to the router is read from this
   * box at click time, while validation uses the activity's fields.
   */
  private final EditText newWifiPasswordEdit;

  RouterManagerActivity$5$1(RouterManagerActivity$5 outer, EditText confirmPasswordEdit)
  {
    this.parent = outer;
    this.newWifiPasswordEdit = confirmPasswordEdit;
  }

  public void onClick(View view)
  {
    String validation = AppUtil.validateWifiPasswordMin8(this.parent.activity.newWifiPassword, this.parent.activity.newWifiPasswordConfirm);
    if (!validation.equals(AppUtil.okResult))
    {
      AppUtil.showShortToast(validation);
      return;
    }
    // On the remote path the progress dialog is shown before the command is sent; on the local
    // path it is shown after.
    if (NetAPP.getInstance().isRemoteLogin())
    {
      this.parent.activity.progressDialog = new ProgressDialog2(this.parent.activity);
      this.parent.activity.progressDialog.setMessage("正在进行修改WiFi密码操作,请耐心等待...");
      this.parent.activity.progressDialog.show();
      HashMap params = new HashMap();
      params.put("PassWord", this.newWifiPasswordEdit.getText().toString());
      CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5522, params, this.parent.activity.mapCommandHandler);
    }
    else
    {
      // Each PeerProfile is a name/value pair: address holds the field name and groupName the
      // value, here secType then pskSecret in that order.
      ArrayList items = new ArrayList();
      PeerProfile secTypeItem = new PeerProfile();
      secTypeItem.address = "secType";
      secTypeItem.groupName = "3";
      items.add(secTypeItem);
      PeerProfile pskItem = new PeerProfile();
      pskItem.address = "pskSecret";
      pskItem.groupName = this.newWifiPasswordEdit.getText().toString();
      items.add(pskItem);
      // getNetType is checked for null before the case-insensitive compare, so "tenda" matches
      // too. If the router type is not known, the 1214 path is taken regardless of the name.
      if ((NetAPP.getInstance().isRouterTypeKnown()) && (RouterConfig.getNetType() != null) && (RouterConfig.getNetType().equalsIgnoreCase("TENDA")))
      {
        CommandDispatcher.getInstance().sendItemCommand(this.parent.activity, 1220, items, this.parent.activity.commandHandler);
      }
      else
      {
        // Only the 1214 path records the current BSSID in RouterConfig.routerModel before sending.
        RouterConfig.routerModel = ScanManager.getBssid();
        CommandDispatcher.getInstance().sendItemCommand(this.parent.activity, 1214, items, this.parent.activity.commandHandler);
      }
      this.parent.activity.progressDialog = new ProgressDialog2(this.parent.activity);
      this.parent.activity.progressDialog.setMessage("正在进行修改WiFi密码操作,请耐心等待...");
      this.parent.activity.progressDialog.show();
    }
    // Closes the password dialog on both paths, but only after validation has passed; a rejected
    // password leaves it open for correction.
    if (this.parent.activity.wifiPasswordDialog != null)
    {
      this.parent.activity.wifiPasswordDialog.dismiss();
      this.parent.activity.wifiPasswordDialog = null;
    }
  }
}
