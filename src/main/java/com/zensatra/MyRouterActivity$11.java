/*
 * Receives router replies by request code and updates the activity. 5001 finishes a re-login, and
 * 5003 shows a router detail dialog. 5004 follows a successful admin password change with a
 * re-login under 5001, 5010 and 5522 reconnect Wi-Fi after a name or password change, and 5520
 * clears the NetAPP login and connection flags after a restart. Each failing branch logs the error
 * code and message. For 9701 or 9702 it marks the app logged out and starts a new LoginManager;
 * for other codes it shows a toast for that operation. The shared state is progressDialog,
 * activeDialog, connectionHelper and routerHelper on the activity.
 */
package com.zensatra;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.util.HashMap;
import java.util.Locale;

import unnamed.CommandResult;
import unnamed.LoginManager;
import unnamed.DeviceNetInfo;
import unnamed.CommandDispatcher;
import unnamed.MapCallback;
import unnamed.RouterModelInfo;
import unnamed.ToastUtil;
import unnamed.WifiCipher;
import unnamed.ConnectTask;

final class MyRouterActivity$11
  implements MapCallback
{
  final MyRouterActivity activity;

  MyRouterActivity$11(MyRouterActivity paramMyRouterActivity)
  {
    this.activity = paramMyRouterActivity;
  }

  @Override
  public final void onResult(int requestCode, CommandResult response)
  {
    // Set only in the 5003 branch, and only when a non-empty router MAC is known.
    String vendor = null;
    switch (requestCode)
    {
    // Ends the re-login that the 5004 branch starts: it closes that branch's progress dialog and
    // shows a success toast, while a failure closes the dialog with no message.
    case 5001:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (response.success)
      {
        ToastUtil.showToast("重新登录成功！");
      }
      break;
    // Router detail request. The progress dialog is closed before the reply is used.
    case 5003:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      // Each success branch breaks inside its if, so failures fall through to the shared logging
      // and error-code handling below.
      if (response.success)
      {
        // Kept on the activity so the Cancel handler $11$1 can dismiss it.
        this.activity.activeDialog = new Dialog(this.activity);
        this.activity.activeDialog.getWindow().requestFeature(1);
        View detailView = this.activity.getLayoutInflater().inflate(R.layout.myrouter_detailed, null);
        this.activity.activeDialog.setContentView(detailView);
        this.activity.activeDialog.setCanceledOnTouchOutside(true);
        this.activity.activeDialog.show();
        ((TextView)detailView.findViewById(R.id.router_uuid)).setText("设备型号：" + RouterModelInfo.getModel());
        String mac = DeviceNetInfo.getRouterMac();
        // Only the first row of the reply is read, and all fields come from its keys.
        HashMap<String, String> info = response.rows.get(0);
        String insideIp;
        String outsideIp;
        // The inner IP is taken only when an outband IP exists. Otherwise both stay null and the
        // two IP labels keep their layout text.
        if (info.get("CPEOutBandIP") != null)
        {
          outsideIp = info.get("CPEOutBandIP");
          insideIp = info.get("CPEInbandIP");
        }
        else
        {
          insideIp = null;
          outsideIp = null;
        }
        String softwareVersion = info.get("CPESoftwareNo");
        String hardwareVersion = info.get("CPEHardwareNo");
        // The vendor lookup needs a non-empty MAC. The MAC is uppercased with Locale.US so the
        // result does not depend on the device locale; for example, aa:bb becomes AA:BB.
        if ((mac != null) && (!mac.equals("")))
        {
          DeviceNetInfo.getInstance();
          vendor = DeviceNetInfo.getInstance().getVendor(mac.toUpperCase(Locale.US));
        }
        ((TextView)detailView.findViewById(R.id.router_hard_version)).setText("硬件版本：" + hardwareVersion);
        ((TextView)detailView.findViewById(R.id.router_soft_version)).setText("软件版本：" + softwareVersion);
        ((TextView)detailView.findViewById(R.id.router_mac)).setText("MAC地址：" + mac);
        // The manufacturer label is set only when the lookup found a vendor.
        if (vendor != null)
        {
          ((TextView)detailView.findViewById(R.id.router_manufacture_info)).setText("生产厂商：" + vendor);
        }
        if (outsideIp != null)
        {
          ((TextView)detailView.findViewById(R.id.router_ip_inside)).setText("内网IP：" + insideIp);
          ((TextView)detailView.findViewById(R.id.router_ip_out)).setText("外网IP：" + outsideIp);
        }
        ((Button)detailView.findViewById(R.id.cancel)).setOnClickListener(new MyRouterActivity$11$1(this));
        break;
      }
      // Failure path for 5003: the code and message go to standard output before the code is
      // checked.
      System.out.println("--RT--errorcode:" + response.errorCode);
      System.out.println("--RT--errorstring:" + response.errorMessage);
      // 9701 (login timeout) and 9702 (not logged in) both reset the login UI and flag, then start
      // a fresh LoginManager. Other codes only show a toast.
      switch (response.errorCode)
      {
      case 9701:
        ToastUtil.showToast("登录超时，请重新登录！");
        this.activity.loginButton.setText("登录路由器");
        this.activity.loginStateText.setText("未登录");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.connectionHelper != null)
          this.activity.connectionHelper = null;
        this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
        this.activity.connectionHelper.start();
        break;
      case 9702:
        ToastUtil.showToast("请先登录路由器！");
        this.activity.loginButton.setText("登录路由器");
        this.activity.loginStateText.setText("未登录");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.connectionHelper != null)
          this.activity.connectionHelper = null;
        this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
        this.activity.connectionHelper.start();
        break;
      default:
        ToastUtil.showToast("获取路由器详细信息失败！");
        break;
      }
      break;
    // On success the progress dialog stays open until the 5001 reply closes it after the re-login.
    case 5004:
      if (response.success)
      {
        // ProgressDialog.show already displays the dialog. It is stored so the 5001 branch can
        // dismiss it.
        this.activity.progressDialog = ProgressDialog.show(this.activity, "修改密码重新登录", "请耐心等待...");
        this.activity.progressDialog.show();
        // The confirm password becomes the stored router password, and the login state is reset.
        // The re-login then sends the login id with that same new password.
        NetAPP.getInstance().setRouterPassword(this.activity.confirmPassword);
        LoginManager.resetState();
        HashMap<String, String> params = new HashMap<>();
        params.put("CPELoginID", this.activity.netApp.getLoginId());
        params.put("CPELoginPW", this.activity.confirmPassword);
        // Sent with a null context, reporting to statusCallback under code 5001.
        CommandDispatcher.getInstance().sendMapRequest(null, 5001, params, this.activity.statusCallback);
        break;
      }
      System.out.println("--RT--errorcode:" + response.errorCode);
      System.out.println("--RT--errorstring:" + response.errorMessage);
      // Same 9701 and 9702 handling as for 5003. Other codes report a failed admin password
      // change.
      switch (response.errorCode)
      {
      case 9701:
        ToastUtil.showToast("登录超时，请重新登录！");
        this.activity.loginButton.setText("登录路由器");
        this.activity.loginStateText.setText("未登录");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.connectionHelper != null)
          this.activity.connectionHelper = null;
        this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
        this.activity.connectionHelper.start();
        break;
      case 9702:
        ToastUtil.showToast("请先登录路由器！");
        this.activity.loginButton.setText("登录路由器");
        this.activity.loginStateText.setText("未登录");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.connectionHelper != null)
          this.activity.connectionHelper = null;
        this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
        this.activity.connectionHelper.start();
        break;
      default:
        ToastUtil.showToast("修改管理员密码失败！");
        break;
      }
      break;
    // Wi-Fi name change reply. The progress dialog is closed first, whatever the outcome.
    case 5010:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (response.success)
      {
        // A non-empty stored Wi-Fi password selects WPA, while null or empty selects no password.
        // Either way ConnectTask reconnects to the activity's wifiName, and the name label is
        // updated.
        if ((NetAPP.getInstance().getWifiPassword() != null) && (!NetAPP.getInstance().getWifiPassword().equals("")))
        {
          this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
          this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
          this.activity.routerHelper.execute(new String[0]);
        }
        else
        {
          this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
          this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
          this.activity.routerHelper.execute(new String[0]);
        }
        this.activity.wifiNameText.setText(this.activity.wifiName);
        break;
      }
      System.out.println("--RT--errorcode:" + response.errorCode);
      System.out.println("--RT--errorstring:" + response.errorMessage);
      // Other codes report a failed Wi-Fi name change.
      switch (response.errorCode)
      {
      case 9701:
        ToastUtil.showToast("登录超时，请重新登录！");
        this.activity.loginButton.setText("登录路由器");
        this.activity.loginStateText.setText("未登录");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.connectionHelper != null)
          this.activity.connectionHelper = null;
        this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
        this.activity.connectionHelper.start();
        break;
      case 9702:
        ToastUtil.showToast("请先登录路由器！");
        this.activity.loginButton.setText("登录路由器");
        this.activity.loginStateText.setText("未登录");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.connectionHelper != null)
          this.activity.connectionHelper = null;
        this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
        this.activity.connectionHelper.start();
        break;
      default:
        ToastUtil.showToast("WiFi名称修改失败！");
        break;
      }
      break;
    // Restart reply. Both the progress dialog and needRootDialog are closed before the result is
    // checked.
    case 5520:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (this.activity.needRootDialog != null)
      {
        this.activity.needRootDialog.dismiss();
        this.activity.needRootDialog = null;
      }
      if (response.success)
      {
        // A successful restart shows no message. It only clears the logged-in, router-connected
        // and router-info-loaded flags.
        NetAPP.getInstance().setLoggedIn(false);
        NetAPP.getInstance().setRouterConnected(false);
        NetAPP.getInstance().setRouterInfoLoaded(false);
        break;
      }
      System.out.println("--RT--errorcode:" + response.errorCode);
      System.out.println("--RT--errorstring:" + response.errorMessage);
      switch (response.errorCode)
      {
      case 9701:
        ToastUtil.showToast("登录超时，请重新登录！");
        this.activity.loginButton.setText("登录路由器");
        this.activity.loginStateText.setText("未登录");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.connectionHelper != null)
          this.activity.connectionHelper = null;
        this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
        this.activity.connectionHelper.start();
        break;
      case 9702:
        ToastUtil.showToast("请先登录路由器！");
        this.activity.loginButton.setText("登录路由器");
        this.activity.loginStateText.setText("未登录");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.connectionHelper != null)
          this.activity.connectionHelper = null;
        this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
        this.activity.connectionHelper.start();
        break;
      default:
        ToastUtil.showToast("路由器重启失败！");
        break;
      }
      break;
    case 5522:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (response.success)
      {
        System.out.println("--RT--wifi修改成功");
        // routerField3 holds the new Wi-Fi password. It becomes routerKey, the shown PIN text and
        // the stored NetAPP password, and the changed flag is set.
        this.activity.routerKey = this.activity.routerField3;
        this.activity.wifiPinText.setText(this.activity.routerField3);
        NetAPP.getInstance().setWifiPassword(this.activity.routerKey);
        NetAPP.getInstance().setWifiPasswordChanged(true);
        // The cipher is chosen from the password read back from NetAPP. For example, an empty new
        // password reconnects with no password and a non-empty one reconnects with WPA.
        if ((NetAPP.getInstance().getWifiPassword() != null) && (!NetAPP.getInstance().getWifiPassword().equals("")))
        {
          this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
          this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
          this.activity.routerHelper.execute(new String[0]);
          break;
        }
        this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
        this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
        this.activity.routerHelper.execute(new String[0]);
        break;
      }
      System.out.println("--RT--errorcode:" + response.errorCode);
      System.out.println("--RT--errorstring:" + response.errorMessage);
      // Other codes log and show a toast for a failed Wi-Fi password change.
      switch (response.errorCode)
      {
      case 9701:
        ToastUtil.showToast("登录超时，请重新登录！");
        this.activity.loginButton.setText("登录路由器");
        this.activity.loginStateText.setText("未登录");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.connectionHelper != null)
          this.activity.connectionHelper = null;
        this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
        this.activity.connectionHelper.start();
        break;
      case 9702:
        ToastUtil.showToast("请先登录路由器！");
        this.activity.loginButton.setText("登录路由器");
        this.activity.loginStateText.setText("未登录");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.connectionHelper != null)
          this.activity.connectionHelper = null;
        this.activity.connectionHelper = new LoginManager(this.activity, this.activity.loginListener);
        this.activity.connectionHelper.start();
        break;
      default:
        System.out.println("--RT--wifi修改失败");
        ToastUtil.showToast("WiFi密码修改失败！");
        break;
      }
      break;
    // Request codes other than these six are ignored.
    default:
      break;
    }
  }
}
