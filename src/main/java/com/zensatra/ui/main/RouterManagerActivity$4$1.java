/*
 * Runs when the user confirms a new Wi-Fi name in the rename dialog. It copies the typed text into
 * the activity's newWifiName and checks it with AppUtil.validateWifiName, stopping with a toast on
 * any result other than okResult. A remote session sends map command 5010 with an SSID key to
 * mapCommandHandler. A local one records the BSSID and sends item command 1200 to commandHandler.
 * Both then show a progress dialog and close the rename dialog.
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

class RouterManagerActivity$4$1 implements View.OnClickListener
{
  final RouterManagerActivity$4 parent;
  /**
   * The edit box from the dialog the parent listener built; its text is read on each click, not
   * captured at construction.
   */
  private final EditText newWifiNameEdit;

  RouterManagerActivity$4$1(RouterManagerActivity$4 outer, EditText wifiNameEdit)
  {
    this.parent = outer;
    this.newWifiNameEdit = wifiNameEdit;
  }

  public void onClick(View view)
  {
    // newWifiName is written before validation, so it holds the typed text even when the name is
    // rejected.
    this.parent.activity.newWifiName = this.newWifiNameEdit.getText().toString();
    String validation = AppUtil.validateWifiName(this.parent.activity.newWifiName);
    if (!validation.equals(AppUtil.okResult))
    {
      AppUtil.showShortToast(validation);
      return;
    }
    if (NetAPP.getInstance().isRemoteLogin())
    {
      HashMap params = new HashMap();
      params.put("SSID", this.newWifiNameEdit.getText().toString());
      CommandDispatcher.getInstance().sendMapCommand(this.parent.activity, 5010, params, this.parent.activity.mapCommandHandler);
    }
    else
    {
      // Only the local path stores ScanManager.getBssid() into RouterConfig.routerModel before
      // sending.
      RouterConfig.routerModel = ScanManager.getBssid();
      ArrayList items = new ArrayList();
      // A PeerProfile serves as a key/value pair here: address carries the field name "SSID" and
      // groupName the new name.
      PeerProfile ssidItem = new PeerProfile();
      ssidItem.address = "SSID";
      ssidItem.groupName = this.newWifiNameEdit.getText().toString();
      items.add(ssidItem);
      CommandDispatcher.getInstance().sendItemCommand(this.parent.activity, 1200, items, this.parent.activity.commandHandler);
    }
    this.parent.activity.progressDialog = new ProgressDialog2(this.parent.activity);
    this.parent.activity.progressDialog.setMessage("正在进行修改WiFi名操作,请耐心等待...");
    this.parent.activity.progressDialog.show();
    // The null check covers the dialog having already been dismissed and cleared by one of its
    // close buttons.
    if (this.parent.activity.wifiNameDialog != null)
    {
      this.parent.activity.wifiNameDialog.dismiss();
      this.parent.activity.wifiNameDialog = null;
    }
  }
}
