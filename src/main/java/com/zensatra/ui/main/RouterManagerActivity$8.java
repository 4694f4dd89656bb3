/*
 * Handles results for every map command the activity sends, switching on the command number. Most
 * branches first dismiss and clear the activity's progressDialog. On success they update the UI or
 * saved state. On failure they log the code and message; for result codes 9701 and 9702 they mark
 * the app logged out, reset the login indicator and reopen the login dialog, and for other codes
 * they toast a command-specific failure. A successful 5004 chains into 5001: it saves the new
 * password, clears the session and sends a login command with that password. Unlisted commands are
 * ignored.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.util.HashMap;
import java.util.Locale;

import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.ConnectTask;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;
import unnamed.ProgressDialog2;
import unnamed.RouterInfoStore;
import unnamed.ScanManager;
import unnamed.WifiCipher;

class RouterManagerActivity$8
  implements MapCallback
{
  final RouterManagerActivity activity;

  RouterManagerActivity$8(RouterManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(int command, CommandResult result)
  {
    // Only set in the 5003 branch when a BSSID is known. It stays null otherwise, and the
    // manufacturer label is then left unchanged.
    String vendor = null;
    switch (command)
    {
    case 5001:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      // A failed 5001 shows nothing; only success gets a toast.
      if (result.success)
        AppUtil.showShortToast("重新登录成功！");
      break;
    case 5003:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (result.success)
      {
        // The dialog is stored on the activity so the $8$1 cancel listener can dismiss it.
        this.activity.infoDialog = new Dialog(this.activity);
        this.activity.infoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialogView = this.activity.getLayoutInflater().inflate(R.layout.myrouter_detailed, null);
        this.activity.infoDialog.setContentView(dialogView);
        this.activity.infoDialog.setCanceledOnTouchOutside(true);
        this.activity.infoDialog.show();
        ((TextView)dialogView.findViewById(R.id.router_uuid)).setText("设备型号：" + RouterInfoStore.getHost());
        String bssid = ScanManager.getBssid();
        // Only the first row is read. A successful result must carry at least one row, since
        // get(0) throws on an empty list.
        HashMap<String, String> routerInfo = result.rows.get(0);
        String innerIp;
        String outerIp;
        // The inner IP is read only when the outer IP is present. Otherwise both stay null, and
        // the IP labels below keep their layout text.
        if (routerInfo.get("CPEOutBandIP") != null)
        {
          outerIp = routerInfo.get("CPEOutBandIP");
          innerIp = routerInfo.get("CPEInbandIP");
        }
        else
        {
          innerIp = null;
          outerIp = null;
        }
        // A missing key gives null, which string concatenation shows as "null" in the version
        // labels.
        String softwareVersion = routerInfo.get("CPESoftwareNo");
        String hardwareVersion = routerInfo.get("CPEHardwareNo");
        // A null or empty BSSID skips the vendor lookup; the MAC label still shows the raw value,
        // including "null".
        if ((bssid != null) && (!bssid.equals("")))
        {
          ScanManager.getInstance();
          // Upper-casing with Locale.US makes the lookup key independent of the device locale, so
          // "aa:bb" becomes "AA:BB" everywhere.
          vendor = ScanManager.getInstance().getVendorByMac(bssid.toUpperCase(Locale.US));
        }
        ((TextView)dialogView.findViewById(R.id.router_hard_version)).setText("硬件版本：" + hardwareVersion);
        ((TextView)dialogView.findViewById(R.id.router_soft_version)).setText("软件版本：" + softwareVersion);
        ((TextView)dialogView.findViewById(R.id.router_mac)).setText("MAC地址：" + bssid);
        if (vendor != null)
          ((TextView)dialogView.findViewById(R.id.router_manufacture_info)).setText("生产厂商：" + vendor);
        if (outerIp != null)
        {
          ((TextView)dialogView.findViewById(R.id.router_ip_inside)).setText("内网IP：" + innerIp);
          ((TextView)dialogView.findViewById(R.id.router_ip_out)).setText("外网IP：" + outerIp);
        }
        ((Button)dialogView.findViewById(R.id.cancel)).setOnClickListener(new RouterManagerActivity$8$1(this));
        break;
      }
      // Reached only on failure, because the success path breaks out above.
      System.out.println("--YF--errorcode:" + result.resultCode);
      System.out.println("--YF--errorstring:" + result.message);
      switch (result.resultCode)
      {
      // 9701 and 9702 are handled the same way apart from the toast text: logged-out icon and
      // label, logged-in flag cleared, then a new login dialog.
      case 9701:
        AppUtil.showShortToast("登录超时，请重新登录！");
        this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
        this.activity.loginStateText.setText("登录路由器");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.loginManager != null)
          this.activity.loginManager = null;
        this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
        this.activity.loginManager.showLoginDialog();
        break;
      case 9702:
        AppUtil.showShortToast("请先登录路由器！");
        this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
        this.activity.loginStateText.setText("登录路由器");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.loginManager != null)
          this.activity.loginManager = null;
        this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
        this.activity.loginManager.showLoginDialog();
        break;
      // Any other result code gets only a generic failure toast, and the login state is kept.
      default:
        AppUtil.showShortToast("获取路由器详细信息失败！");
        break;
      }
      break;
    // This branch does not dismiss an existing progress dialog. On success it opens a new one and
    // leaves it to the follow-up login.
    case 5004:
      if (result.success)
      {
        // password changed: log in again with the new password
        this.activity.progressDialog = new ProgressDialog2(this.activity);
        this.activity.progressDialog.setMessage("修改密码重新登录,请耐心等待...");
        this.activity.progressDialog.show();
        // The new password is saved before the session is cleared and the login is sent, so the
        // stored password matches the one used to log in.
        NetAPP.getInstance().saveLoginPassword(this.activity.newPassword);
        LoginManager.clearSession();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CPELoginID", this.activity.routerAccount.getLoginId());
        params.put("CPELoginPW", this.activity.newPassword);
        // If the reply comes back to this callback as 5001, that branch dismisses the progress
        // dialog opened here and toasts on success.
        CommandDispatcher.getInstance().sendMapCommand(null, 5001, params, this.activity.mapCommandHandler);
        break;
      }
      System.out.println("--YF--errorcode:" + result.resultCode);
      System.out.println("--YF--errorstring:" + result.message);
      switch (result.resultCode)
      {
      case 9701:
        AppUtil.showShortToast("登录超时，请重新登录！");
        this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
        this.activity.loginStateText.setText("登录路由器");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.loginManager != null)
          this.activity.loginManager = null;
        this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
        this.activity.loginManager.showLoginDialog();
        break;
      case 9702:
        AppUtil.showShortToast("请先登录路由器！");
        this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
        this.activity.loginStateText.setText("登录路由器");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.loginManager != null)
          this.activity.loginManager = null;
        this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
        this.activity.loginManager.showLoginDialog();
        break;
      default:
        AppUtil.showShortToast("修改管理员密码失败！");
        break;
      }
      break;
    // Wi-Fi rename result. On success the phone reconnects to newWifiName using the saved Wi-Fi
    // password.
    case 5010:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (result.success)
      {
        // reconnect to the renamed network
        if ((NetAPP.getInstance().getWifiPassword() != null) && (!NetAPP.getInstance().getWifiPassword().equals("")))
        {
          // A non-empty saved password means WPA; null or empty falls to the no-password cipher in
          // the else branch.
          this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
          this.activity.connectTask = new ConnectTask(this.activity, this.activity.newWifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
          this.activity.connectTask.execute(new String[0]);
        }
        else
        {
          this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
          this.activity.connectTask = new ConnectTask(this.activity, this.activity.newWifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
          this.activity.connectTask.execute(new String[0]);
        }
        // The SSID label is updated right after the connect task starts, without waiting for it to
        // finish.
        this.activity.ssidText.setText(this.activity.newWifiName);
        break;
      }
      System.out.println("--YF--errorcode:" + result.resultCode);
      System.out.println("--YF--errorstring:" + result.message);
      switch (result.resultCode)
      {
      case 9701:
        AppUtil.showShortToast("登录超时，请重新登录！");
        this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
        this.activity.loginStateText.setText("登录路由器");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.loginManager != null)
          this.activity.loginManager = null;
        this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
        this.activity.loginManager.showLoginDialog();
        break;
      case 9702:
        AppUtil.showShortToast("请先登录路由器！");
        this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
        this.activity.loginStateText.setText("登录路由器");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.loginManager != null)
          this.activity.loginManager = null;
        this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
        this.activity.loginManager.showLoginDialog();
        break;
      default:
        AppUtil.showShortToast("WiFi名称修改失败！");
        break;
      }
      break;
    // Both the progress dialog and the reboot dialog are closed before the result is checked, so
    // neither stays open on failure.
    case 5520:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (this.activity.rebootDialog != null)
      {
        this.activity.rebootDialog.dismiss();
        this.activity.rebootDialog = null;
      }
      if (result.success)
      {
        // After a successful reboot command, the logged-in, router-online and router-info-loaded
        // flags are all cleared.
        NetAPP.getInstance().setLoggedIn(false);
        NetAPP.getInstance().setRouterOnline(false);
        NetAPP.getInstance().setRouterInfoLoaded(false);
        break;
      }
      System.out.println("--YF--errorcode:" + result.resultCode);
      System.out.println("--YF--errorstring:" + result.message);
      switch (result.resultCode)
      {
      case 9701:
        AppUtil.showShortToast("登录超时，请重新登录！");
        this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
        this.activity.loginStateText.setText("登录路由器");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.loginManager != null)
          this.activity.loginManager = null;
        this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
        this.activity.loginManager.showLoginDialog();
        break;
      case 9702:
        AppUtil.showShortToast("请先登录路由器！");
        this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
        this.activity.loginStateText.setText("登录路由器");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.loginManager != null)
          this.activity.loginManager = null;
        this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
        this.activity.loginManager.showLoginDialog();
        break;
      default:
        AppUtil.showShortToast("路由器重启失败！");
        break;
      }
      break;
    // Wi-Fi password change result. On success the new password is adopted, saved and flagged as
    // changed, and then the phone reconnects to the current ssid.
    case 5522:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (result.success)
      {
        System.out.println("--YF--wifi修改成功");
        this.activity.wifiPassword = this.activity.newWifiPassword;
        this.activity.wifiPasswordText.setText(this.activity.newWifiPassword);
        NetAPP.getInstance().saveWifiPassword(this.activity.wifiPassword);
        NetAPP.getInstance().setWifiChanged(true);
        // The cipher is chosen from the value just saved. For example, a new password "" gives the
        // no-password cipher, and "abc12345" gives WPA.
        if ((NetAPP.getInstance().getWifiPassword() != null) && (!NetAPP.getInstance().getWifiPassword().equals("")))
        {
          this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
          this.activity.connectTask = new ConnectTask(this.activity, this.activity.ssid, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
          this.activity.connectTask.execute(new String[0]);
          break;
        }
        this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
        this.activity.connectTask = new ConnectTask(this.activity, this.activity.ssid, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
        this.activity.connectTask.execute(new String[0]);
        break;
      }
      System.out.println("--YF--errorcode:" + result.resultCode);
      System.out.println("--YF--errorstring:" + result.message);
      switch (result.resultCode)
      {
      case 9701:
        AppUtil.showShortToast("登录超时，请重新登录！");
        this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
        this.activity.loginStateText.setText("登录路由器");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.loginManager != null)
          this.activity.loginManager = null;
        this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
        this.activity.loginManager.showLoginDialog();
        break;
      case 9702:
        AppUtil.showShortToast("请先登录路由器！");
        this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
        this.activity.loginStateText.setText("登录路由器");
        NetAPP.getInstance().setLoggedIn(false);
        if (this.activity.loginManager != null)
          this.activity.loginManager = null;
        this.activity.loginManager = new LoginManager(this.activity, this.activity.loginCallback);
        this.activity.loginManager.showLoginDialog();
        break;
      default:
        System.out.println("--YF--wifi修改失败");
        AppUtil.showShortToast("WiFi密码修改失败！");
        break;
      }
      break;
    // Commands not listed above are ignored.
    default:
      break;
    }
  }
}
