/*
 * Handles each router command result for the router management screen: onResult switches on the
 * command code and reads the DeviceInfo2 response's enabled flag, sequence code, active flag and
 * numbered record maps to choose an outcome. Each branch updates the activity's dialogs, labels
 * and pending values, global NetAPP and RouterConfig flags, and FuzzyMatchCollector slots. On
 * failure a branch may send an ExceptionReporter report tagged with device type, version and login
 * mode. Most branches treat a null response as a lost connection and mark the user logged out.
 * Successful password or SSID changes either flag a reboot or start a ConnectTask to rejoin, and
 * an admin password change chains a new login command 1001.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.ConnectTask;
import unnamed.CommandDispatcher;
import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.PeerProfile;
import unnamed.ProgressDialog2;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.TxtRecord;
import unnamed.WifiCipher;

/**
 * Handles the results of the router commands sent from the router management screen.
 */
class RouterManagerActivity$9
  implements ResultListener
{
  /**
   * The owning screen. Branches read and write its dialogs, views and pending values such as
   * newPassword, newWifiName and newWifiPassword directly, so those values must be set before the
   * matching command is sent.
   */
  final RouterManagerActivity activity;

  RouterManagerActivity$9(RouterManagerActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Called with the code of the command that produced the response. Codes not listed return at
   * once. 1220 and 1214 leave the switch and run the WiFi password handling that follows it.
   */
  @Override
  public void onResult(int command, DeviceInfo2 response)
  {
    switch (command) {
    default:
      return;
    // Login result, including the re-login that the 1004 branch sends. It closes any open progress
    // dialog, then records "Y" in slot 3 on success or "E" when enabled is false.
    case 1001:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      // A null response means no answer came back, so the app is marked logged out and the update
      // flag is cleared. The same guard recurs in most branches below.
      if (response == null)
      {
        AppUtil.showShortToast("请先检查网络连接,并登录设备！");
        NetAPP.getInstance().setLoggedIn(false);
        RouterConfig.setUpdateFlag(false);
        return;
      }if (response.enabled)
      {
        FuzzyMatchCollector.getInstance().saveData(3, "Y");
        AppUtil.showShortToast("重新登录成功！");
        return;
      }
      FuzzyMatchCollector.getInstance().saveData(3, "E");
      return;
    // Router details request. The update flag is cleared before the null check, so it is reset
    // whatever the outcome.
    case 1003:
    {
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      RouterConfig.setUpdateFlag(false);
      if (response == null)
      {
        AppUtil.showShortToast("请先检查网络连接,并登录设备！");
        NetAPP.getInstance().setLoggedIn(false);
        RouterConfig.setUpdateFlag(false);
        return;
      }if (response.enabled)
      {
        // Dialog showing the router details
        this.activity.infoDialog = new Dialog(this.activity);
        // requestFeature must run before setContentView, otherwise Android throws, so the no-title
        // feature is requested first.
        this.activity.infoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = this.activity.getLayoutInflater().inflate(R.layout.myrouter_detailed, null);
        this.activity.infoDialog.setContentView(view);
        this.activity.infoDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its text views are filled. The labels are set on the inflated
        // view afterwards and still appear.
        this.activity.infoDialog.show();

        ((TextView)view.findViewById(R.id.router_uuid)).setText("设备型号：" + RouterConfig.getNetType());

        int count = response.getRecordCount();
        // The MAC shown is the BSSID from ScanManager, not a value from the response.
        String mac = ScanManager.getBssid();
        String inBandIp = null;
        String hardwareNo = null;
        String softwareNo = null;
        String outBandIp = null;
        for (int index = 0; index < count; index++)
        {
          HashMap<String, TxtRecord> records = response.getRecords(index + 1);
          if ((records.get("CPEOutBandIP") != null) && (this.activity.isValidIp(records.get("CPEOutBandIP").getLabel())))
            outBandIp = records.get("CPEOutBandIP").getLabel();
          else
            outBandIp = "0.0.0.0";
          if (records.get("CPEInbandIP") != null)
            inBandIp = records.get("CPEInbandIP").getLabel();
          if (records.get("CPESoftwareNo") != null)
            softwareNo = records.get("CPESoftwareNo").getLabel();
          if (records.get("CPEHardwareNo") != null) {
            hardwareNo = records.get("CPEHardwareNo").getLabel();
          }
        }

        // The vendor lookup needs a non-empty MAC and upper-cases it with Locale.US, so the result
        // does not depend on the device locale. With no vendor, the manufacturer line keeps its
        // layout text.
        String vendor;
        if ((mac != null) && (!mac.equals(""))) {
          ScanManager.getInstance();
          vendor = ScanManager.getInstance().getVendorByMac(mac.toUpperCase(Locale.US));
        } else {
          vendor = null;
        }
        TextView hardwareText = (TextView)view.findViewById(R.id.router_hard_version);
        if (hardwareNo != null)
          hardwareText.setText("硬件版本：" + hardwareNo);
        else {
          hardwareText.setText("硬件版本：");
        }

        ((TextView)view.findViewById(R.id.router_soft_version)).setText("软件版本：" + 
          softwareNo);

        ((TextView)view.findViewById(R.id.router_mac)).setText("MAC地址：" + mac);

        if (vendor != null)
          ((TextView)view.findViewById(R.id.router_manufacture_info)).setText("生产厂商：" + 
            vendor);

        // outBandIp stays null only when the loop never ran, that is with a record count of zero
        // or less. Then neither IP label is set here.
        if (outBandIp != null)
        {
          ((TextView)view.findViewById(R.id.router_ip_inside)).setText("内网IP：" + inBandIp);

          ((TextView)view.findViewById(R.id.router_ip_out)).setText("外网IP：" + 
            outBandIp);
        }

        // When no inband IP came back, the inside IP label is replaced by ScanManager's gateway
        // IP, overriding any text set just above. The cancel button then gets a listener that
        // holds this object.
        if ((inBandIp == null) || (inBandIp.equals("")))
        {
          String gatewayIp = ScanManager.getGatewayIp();
          ((TextView)view.findViewById(R.id.router_ip_inside)).setText("内网IP：" + gatewayIp);
        }

        ((Button)view.findViewById(R.id.cancel)).setOnClickListener(new RouterManagerActivity$9$1(this));
        return;
      }
      // The details request reported failure: toast, then report code 16 with the type, version
      // and login mode from RouterConfig.
      AppUtil.showShortToast("获取路由器详细信息失败！");
      ExceptionReporter reporter = new ExceptionReporter();
      HashMap<String, String> params = new HashMap<>();
      params.put("device_type:", RouterConfig.getNetType());
      params.put("device_version:", RouterConfig.getNerVersion());
      params.put("router_loginmode:", RouterConfig.getDefaultInfo());

      reporter.report(16, params);
      return;
    }
    // Admin password change result. The activity's newPassword holds the value that was requested.
    case 1004:
    {
      RouterConfig.setUpdateFlag(false);
      if (response == null)
      {
        AppUtil.showShortToast("请先检查网络连接,并登录设备！");
        NetAPP.getInstance().setLoggedIn(false);
        RouterConfig.setUpdateFlag(false);
        return;
      }if (response.enabled)
      {
        // For this one model and version pair, the new password is only stored and saved, with no
        // re-login and no progress dialog.
        if (("DIR_600A".equals(RouterConfig.getNetType())) && ("v1.01CN".equals(RouterConfig.getNerVersion())))
        {
          NetAPP.getInstance().setLoginPassword(this.activity.newPassword);
          LoginManager.saveUserLoginInfo();
          AppUtil.showShortToast("修改密码成功！");
          return;
        }

        // suppressHint only hides this toast. The re-login below still runs.
        if (!RouterManagerActivity.suppressHint) {
          AppUtil.showShortToast("修改密码成功,麻烦您重新登陆！");
        }
        // The progress dialog stays open until the 1001 result arrives. The 1001 branch of this
        // method dismisses it.
        this.activity.progressDialog = new ProgressDialog2(this.activity);
        this.activity.progressDialog.setMessage("修改密码重新登录,请耐心等待...");
        this.activity.progressDialog.show();
        // For this net type, the activity's deviceKey is handed to loginHelper before the re-login
        // is sent.
        if (RouterConfig.getNetType().equals("NI360"))
        {
          this.activity.loginHelper.setDeviceKey(this.activity.deviceKey);
        }
        // The new password is stored and saved before the login command goes out, so the saved
        // credentials match what is sent.
        NetAPP.getInstance().setLoginPassword(this.activity.newPassword);
        LoginManager.saveUserLoginInfo();
        // The re-login sends two items, the login ID and the new password, as command 1001. Its
        // result goes to the activity's commandHandler.
        ArrayList<PeerProfile> loginItems = new ArrayList<>();
        PeerProfile idItem = new PeerProfile();
        idItem.address = "CPELoginID";
        idItem.groupName = this.activity.loginHelper.getLoginId();
        loginItems.add(idItem);
        PeerProfile passwordItem = new PeerProfile();
        passwordItem.address = "CPELoginPW";
        passwordItem.groupName = this.activity.newPassword;
        loginItems.add(passwordItem);
        CommandDispatcher.getInstance().sendItemCommand(null, 1001, loginItems, this.activity.commandHandler);

        return;
      }
      // Failure sequence codes pick a specific toast: 10004 for an unsupported model, 10023 for
      // the password composition rule and 10008 for a wrong old password.
      if (response.sequence == 10004) {
        AppUtil.showShortToast("此" + RouterConfig.getNetType() + "型号路由器暂不支持此操作!");
        return;
      }
      if (response.sequence == 10023) {
        AppUtil.showShortToast("此" + RouterConfig.getNetType() + "型号路由器修改密码需密码至少应该包含0-9之间的数字，大小写字母并且至少6位才能生效!");
        return;
      }
      if (response.sequence == 10008) {
        AppUtil.showShortToast("旧密码有误，请重新输入！");
        return;
      }
      // Sequence 10003 counts as success only when getDefaultInfo returns "20". It then runs the
      // same re-login as the success path, without the model checks and the device key step.
      if ((response.sequence == 10003) && (RouterConfig.getDefaultInfo().equals("20")))
      {
        AppUtil.showShortToast("修改密码成功！");
        this.activity.progressDialog = new ProgressDialog2(this.activity);
        this.activity.progressDialog.setMessage("修改密码重新登录,请耐心等待...");

        this.activity.progressDialog.show();
        NetAPP.getInstance().setLoginPassword(this.activity.newPassword);
        LoginManager.saveUserLoginInfo();
        ArrayList<PeerProfile> loginItems = new ArrayList<>();
        PeerProfile idItem = new PeerProfile();
        idItem.address = "CPELoginID";
        idItem.groupName = this.activity.loginHelper.getLoginId();
        loginItems.add(idItem);
        PeerProfile passwordItem = new PeerProfile();
        passwordItem.address = "CPELoginPW";
        passwordItem.groupName = this.activity.newPassword;
        loginItems.add(passwordItem);
        CommandDispatcher.getInstance().sendItemCommand(null, 1001, loginItems, this.activity.commandHandler);
        return;
      }
      // Any other failure: toast and report code 13.
      AppUtil.showShortToast("修改管理员密码失败！");
      ExceptionReporter reporter = new ExceptionReporter();
      HashMap<String, String> params = new HashMap<>();
      params.put("device_type:", RouterConfig.getNetType());
      params.put("device_version:", RouterConfig.getNerVersion());
      params.put("router_loginmode:", RouterConfig.getDefaultInfo());
      reporter.report(13, params);
      return;
    }
    // Runs without looking at the response. It closes both dialogs and clears the logged-in,
    // reboot-required and router-connected flags. It then resets the login icon, both texts and
    // the stored WiFi password.
    case 1008:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (this.activity.waitDialog != null)
      {
        this.activity.waitDialog.dismiss();
        this.activity.waitDialog = null;
      }
      NetAPP.getInstance().setLoggedIn(false);
      NetAPP.getInstance().setRebootRequired(false);
      NetAPP.getInstance().setRouterConnected(false);
      this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
      this.activity.loginStateText.setText("登录路由器");
      this.activity.wifiPasswordText.setText("请先登录路由器");
      NetAPP.getInstance().setWifiPassword("");
      return;
    // Logout result. With a non-null response the local logout always happens, including hiding
    // the system time row. The success toast appears only when enabled is true or sequence is
    // 10003.
    case 1009:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (response == null)
      {
        AppUtil.showShortToast("请先检查网络连接,并登录设备！");
        NetAPP.getInstance().setLoggedIn(false);
        RouterConfig.setUpdateFlag(false);
        return;
      }
      if ((response.enabled) || (response.sequence == 10003)) {
        AppUtil.showShortToast("退出登录成功！");
      }
      NetAPP.getInstance().setLoggedIn(false);
      this.activity.loginStateIcon.setImageResource(R.drawable.router_logged_out_icon);
      this.activity.loginStateText.setText("登录路由器");
      this.activity.wifiPasswordText.setText("请先登录路由器");
      NetAPP.getInstance().setWifiPassword("");
      NetAPP.getInstance().setSystemTimeShown(false);
      this.activity.systemTimeLayout.setVisibility(View.GONE);
      return;
    // WiFi password query. Each record overwrites wifiPassword and secType, so the last record
    // decides. A secType of "0" shows the not-encrypted label instead of the password.
    case 1102:
    {
      RouterConfig.setUpdateFlag(false);
      if (response == null)
      {
        AppUtil.showShortToast("请先检查网络连接,并登录设备！");
        NetAPP.getInstance().setLoggedIn(false);
        RouterConfig.setUpdateFlag(false);
        return;
      }
      if (response.enabled)
      {
        String secType = null;
        int count = response.getRecordCount();
        for (int index = 1; index <= count; index++)
        {
          HashMap<String, TxtRecord> records = response.getRecords(index);
          // Every record is expected to carry both the pskSecret and secType keys.
          this.activity.wifiPassword = records.get("pskSecret").getLabel();
          secType = records.get("secType").getLabel();
          NetAPP.getInstance().setWifiPassword(this.activity.wifiPassword);
        }
        // With zero records secType stays null, which differs from "0", so the label shows
        // whatever wifiPassword already held.
        if (!"0".equals(secType))
        {
          this.activity.wifiPasswordText.setText(this.activity.wifiPassword);
          return;
        }
        this.activity.wifiPasswordText.setText("WiFi未加密");
        System.out.println("-----ZKW----have not start encrypt");
        return;
      }
      // Query failed: toast and report code 9.
      AppUtil.showShortToast("获取密码失败！");
      ExceptionReporter reporter = new ExceptionReporter();
      HashMap<String, String> params = new HashMap<>();
      params.put("device_type:", RouterConfig.getNetType());
      params.put("device_version:", RouterConfig.getNerVersion());
      params.put("router_loginmode:", RouterConfig.getDefaultInfo());
      reporter.report(9, params);
      return;
    }
    case 1119:
    {
      // Reads the wantype key of record 1 and only prints it, so nothing on screen changes. The
      // response must be non-null here.
      String wanType = response.getRecords(1).get("wantype").getLabel();
      System.out.println("--LQ--获取状态为:" + wanType);
      return;
    }
    case 1133:
    {
      // System time query. Unlike most branches, this one leaves the update flag alone.
      if (response == null)
      {
        AppUtil.showShortToast("请先检查网络连接,并登录设备！");
        NetAPP.getInstance().setLoggedIn(false);
        return;
      }
      if (response.enabled)
      {
        HashMap<String, TxtRecord> records = response.getRecords(1);
        if ((records != null) && (records.get("systemtime") != null))
        {
          // The time row is shown only when timeHelper turns the systemtime value into a non-empty
          // string. Every other outcome hides the row and records "E" in slot 11.
          String time = this.activity.timeHelper.formatTime(records.get("systemtime").getLabel());
          if (!"".equals(time))
          {
            this.activity.systemTimeLayout.setVisibility(View.VISIBLE);
            this.activity.systemTimeText.setText(time);
            FuzzyMatchCollector.getInstance().saveData(11, "Y");
            return;
          }
          this.activity.systemTimeLayout.setVisibility(View.GONE);
          FuzzyMatchCollector.getInstance().saveData(11, "E");
          return;
        }
        this.activity.systemTimeLayout.setVisibility(View.GONE);
        FuzzyMatchCollector.getInstance().saveData(11, "E");
        return;
      }
      // Only the path where enabled is false also sends report code 49.
      this.activity.systemTimeLayout.setVisibility(View.GONE);
      FuzzyMatchCollector.getInstance().saveData(11, "E");
      ExceptionReporter reporter = new ExceptionReporter();
      HashMap<String, String> params = new HashMap<>();
      params.put("device_type:", RouterConfig.getNetType());
      params.put("device_version:", RouterConfig.getNerVersion());
      params.put("router_loginmode:", RouterConfig.getDefaultInfo());
      reporter.report(49, params);
      return;
    }
    // SSID change result. Success (enabled true) and sequence 10003 are handled alike. When active
    // is true, the reboot flag is set and message 2 goes to the activity handler instead of a
    // reconnect.
    case 1200:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      RouterConfig.setUpdateFlag(false);
      if (response == null)
      {
        AppUtil.showShortToast("请先检查网络连接,并登录设备！");
        NetAPP.getInstance().setLoggedIn(false);
        RouterConfig.setUpdateFlag(false);
        return;
      }
      if (response.enabled)
      {
        if (response.active)
        {
          NetAPP.getInstance().setRebootRequired(true);
          AppUtil.showShortToast("此操作需要重启路由器才能生效！");
          Message message = new Message();
          message.what = 2;
          this.activity.handler.sendMessage(message);
        }
        else {
          // For this model the activity's newWifiName field itself gets the prefix, so the SSID label and
          // the reconnect below both use the prefixed name.
          if ((RouterConfig.getNetType() != null) && (RouterConfig.getNetType().equals("ZXHNH118Na")))
            this.activity.newWifiName = "CMCC-" + this.activity.newWifiName;
          // The cipher follows the stored WiFi password: a non-empty value gives WPA, null or
          // empty gives no-pass. Either way a ConnectTask to the new name starts, with the same
          // password argument.
          if ((NetAPP.getInstance().getWifiPassword() != null) && (!NetAPP.getInstance().getWifiPassword().equals("")))
          {
            this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
            this.activity.connectTask = new ConnectTask(this.activity, this.activity.newWifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
            this.activity.connectTask.execute(new String[0]);
          }
          else {
            this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
            this.activity.connectTask = new ConnectTask(this.activity, this.activity.newWifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
            this.activity.connectTask.execute(new String[0]);
          }
        }
        // The SSID label and the "Y" in slot 1 are updated on both the reboot path and the
        // reconnect path.
        this.activity.ssidText.setText(this.activity.newWifiName);
        FuzzyMatchCollector.getInstance().saveData(1, "Y");
      }
      else
      {
        if (response.sequence == 10003)
        {
          if (response.active)
          {
            NetAPP.getInstance().setRebootRequired(true);
            AppUtil.showShortToast("此操作需要重启路由器才能生效！");
            Message message = new Message();
            message.what = 2;
            this.activity.handler.sendMessage(message);
          }
          else {
            if ((RouterConfig.getNetType() != null) && (RouterConfig.getNetType().equals("ZXHNH118Na")))
              this.activity.newWifiName = "CMCC-" + this.activity.newWifiName;
            if ((NetAPP.getInstance().getWifiPassword() != null) && (!NetAPP.getInstance().getWifiPassword().equals("")))
            {
              this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
              this.activity.connectTask = new ConnectTask(this.activity, this.activity.newWifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
              this.activity.connectTask.execute(new String[0]);
            }
            else {
              this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
              this.activity.connectTask = new ConnectTask(this.activity, this.activity.newWifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
              this.activity.connectTask.execute(new String[0]);
            }
          }
          this.activity.ssidText.setText(this.activity.newWifiName);
          FuzzyMatchCollector.getInstance().saveData(1, "Y");
          return;
        }
        // Neither enabled nor sequence 10003: record "E" in slot 1, send report code 10 and show a
        // toast.
        FuzzyMatchCollector.getInstance().saveData(1, "E");
        ExceptionReporter reporter = new ExceptionReporter();
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type:", RouterConfig.getNetType());
        params.put("device_version:", RouterConfig.getNerVersion());
        params.put("router_loginmode:", RouterConfig.getDefaultInfo());
        reporter.report(10, params);
        AppUtil.showShortToast("修改SSID名失败");
      }return;
    // Both codes have no statements inside the switch, so they fall out of it into the WiFi
    // password handling below.
    case 1220:
    case 1214:
    }
    // WiFi password change result. Only 1220 and 1214 reach this code, because every other case
    // returns earlier.
    if (this.activity.progressDialog != null)
    {
      this.activity.progressDialog.dismiss();
      this.activity.progressDialog = null;
    }
    RouterConfig.setUpdateFlag(false);
    if (response == null)
    {
      AppUtil.showShortToast("请先检查网络连接,并登录设备！");
      NetAPP.getInstance().setLoggedIn(false);
      RouterConfig.setUpdateFlag(false);
      return;
    }
    // On success, newWifiPassword replaces wifiPassword, its label and the NetAPP value, and slot
    // 2 gets "Y". If active is set, a reboot is flagged and message 2 is sent. Otherwise the
    // wifi-changed flag is set and a ConnectTask rejoins.
    if (response.enabled)
    {
      if (response.active)
      {
        NetAPP.getInstance().setRebootRequired(true);
        AppUtil.showShortToast("此操作需要重启路由器才能生效！");
        this.activity.wifiPassword = this.activity.newWifiPassword;
        this.activity.wifiPasswordText.setText(this.activity.newWifiPassword);
        NetAPP.getInstance().setWifiPassword(this.activity.wifiPassword);
        FuzzyMatchCollector.getInstance().saveData(2, "Y");
        Message message = new Message();
        message.what = 2;
        this.activity.handler.sendMessage(message);
        return;
      }

      this.activity.wifiPassword = this.activity.newWifiPassword;
      this.activity.wifiPasswordText.setText(this.activity.newWifiPassword);
      NetAPP.getInstance().setWifiPassword(this.activity.wifiPassword);
      FuzzyMatchCollector.getInstance().saveData(2, "Y");
      NetAPP.getInstance().setWifiChanged(true);
      if ((NetAPP.getInstance().getWifiPassword() != null) && (!NetAPP.getInstance().getWifiPassword().equals("")))
      {
        this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
        // The reconnect uses activity.ssid, the current name, unlike the SSID branch, which uses
        // newWifiName. For example, a new password "abc12345" gives WPA and an empty one gives
        // no-pass.
        this.activity.connectTask = new ConnectTask(this.activity, this.activity.ssid, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
        this.activity.connectTask.execute(new String[0]);
        return;
      }

      this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
      this.activity.connectTask = new ConnectTask(this.activity, this.activity.ssid, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
      this.activity.connectTask.execute(new String[0]);
      return;
    }

    // Sequence 10003 repeats the success handling step for step.
    if (response.sequence == 10003)
    {
      if (response.active)
      {
        NetAPP.getInstance().setRebootRequired(true);
        AppUtil.showShortToast("此操作需要重启路由器才能生效！");
        this.activity.wifiPassword = this.activity.newWifiPassword;
        this.activity.wifiPasswordText.setText(this.activity.newWifiPassword);
        NetAPP.getInstance().setWifiPassword(this.activity.wifiPassword);
        FuzzyMatchCollector.getInstance().saveData(2, "Y");
        Message message = new Message();
        message.what = 2;
        this.activity.handler.sendMessage(message);
        return;
      }

      this.activity.wifiPassword = this.activity.newWifiPassword;

      this.activity.wifiPasswordText.setText(this.activity.newWifiPassword);

      NetAPP.getInstance().setWifiPassword(this.activity.wifiPassword);
      FuzzyMatchCollector.getInstance().saveData(2, "Y");

      NetAPP.getInstance().setWifiChanged(true);

      if ((NetAPP.getInstance().getWifiPassword() != null) && (!NetAPP.getInstance().getWifiPassword().equals("")))
      {
        this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
        this.activity.connectTask = new ConnectTask(this.activity, this.activity.ssid, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
        this.activity.connectTask.execute(new String[0]);
      }
      else
      {
        this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
        this.activity.connectTask = new ConnectTask(this.activity, this.activity.ssid, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
        this.activity.connectTask.execute(new String[0]);
      }

    }
    else
    {
      // Remaining failures: toast, "E" in slot 2 and report code 11.
      AppUtil.showShortToast("WiFi密码修改失败！");
      FuzzyMatchCollector.getInstance().saveData(2, "E");
      ExceptionReporter reporter = new ExceptionReporter();
      HashMap<String, String> params = new HashMap<>();
      params.put("device_type:", RouterConfig.getNetType());
      params.put("device_version:", RouterConfig.getNerVersion());
      params.put("router_loginmode:", RouterConfig.getDefaultInfo());
      reporter.report(11, params);
    }
  }
}
