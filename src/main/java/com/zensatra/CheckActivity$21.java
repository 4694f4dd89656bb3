/*
 * Reacts to router query results by request code: hidden network name (1101), Wi-Fi password
 * (1102), firewall level (1106), login limit (1110) and a firewall level write (1206). Each branch
 * dismisses the progress dialog and clears the pending flag, treats a null response as a lost
 * connection and usually reports a failed one. On success it reads the records and opens a
 * centered dialog whose buttons get listeners built around this instance. All shared state lives
 * in CheckActivity fields. A malformed firewall level in 1106 sends a write tagged 1206 instead of
 * showing a dialog, and the 1206 branch then opens that dialog preset to level 2.
 */
package com.zensatra;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.zensatra.os.NetAPP;
import com.zensatra.view.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ExceptionReporter;
import unnamed.DeviceInfo2;
import unnamed.ResultListener;
import unnamed.PeerProfile;
import unnamed.CommandDispatcher;
import unnamed.TxtRecord;
import unnamed.ToastUtil;

final class CheckActivity$21 implements ResultListener
{
  /**
   * Owning screen; every dialog, flag, view and watcher this listener touches is a field of it, so
   * it must be set before any result arrives.
   */
  final CheckActivity activity;

  CheckActivity$21(CheckActivity paramCheckActivity)
  {
    this.activity = paramCheckActivity;
  }

  /**
   * Runs once per completed request; paramInt selects the branch and codes other than the five
   * handled ones fall to default and do nothing.
   */
  @Override
  public final void onResponse(int paramInt, DeviceInfo2 paramRouterResponse)
  {
    // -1 means no record was read; since the switch branches only test for 1, both -1 and 0 leave
    // a switch unchecked.
    int switchState = -1;
    // Never changes, so each "switchState != 1 ? false : enabled" expression below reduces to
    // switchState == 1.
    boolean enabled = true;
    // Stays 0 when the router reports FirewallConfOpen as "0", and 0 maps to the no-firewall radio
    // button.
    int firewallLevel = 0;
    switch (paramInt)
    {
    case 1101:
      {
        // Dismissed first so the spinner goes away on every outcome of this request, including a
        // null response.
        if (this.activity.progressDialog != null)
          this.activity.progressDialog.dismiss();
        DeviceInfo2.setRequestPending(false);
        // A null response is treated as a lost connection or session: the app is marked logged out
        // and routerChecking is cleared to stop the running check.
        if (paramRouterResponse == null)
        {
          ToastUtil.show("请先检查网络连接,并登录设备！");
          NetAPP.getInstance().setLoggedIn(false);
          DeviceInfo2.setRequestPending(false);
          this.activity.routerChecking = false;
          break;
        }
        if (paramRouterResponse.success)
        {
          int count = paramRouterResponse.records.getCount();
          // Records are numbered 1 to count; each pass overwrites switchState, so only the last
          // record's SSIDHide decides the switch, and zero records leave it at -1, unchecked.
          for (int index = 1; index <= count; index++)
          {
            // "0" means the name is shown, which checks the switch; any other value counts as hidden.
            switchState = ((TxtRecord)paramRouterResponse.getRecord(index).get("SSIDHide")).getValue().equals("0") ? 1 : 0;
          }
          // A fresh Dialog replaces the hideSsidDialog reference each time this result arrives.
          this.activity.hideSsidDialog = new Dialog(this.activity);
          View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.hidessid, null);
          // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView;
          // gravity 17 is Gravity.CENTER.
          this.activity.hideSsidDialog.getWindow().requestFeature(1);
          this.activity.hideSsidDialog.getWindow().setGravity(17);
          this.activity.hideSsidDialog.setContentView(dialogView);
          this.activity.hideSsidDialog.setCanceledOnTouchOutside(true);
          this.activity.hideSsidDialog.show();
          SwitchButton hideSwitch = (SwitchButton)dialogView.findViewById(R.id.hideornot);
          hideSwitch.setChecked(switchState == 1);
          // ssidHidden ends up true exactly when the switch starts checked, that is when the last
          // SSIDHide was "0".
          this.activity.ssidHidden = switchState != 1 ? false : enabled;
          ((Button)dialogView.findViewById(R.id.hidessid_ok))
              .setOnClickListener(new CheckActivity$21$1(this, hideSwitch));
          ((Button)dialogView.findViewById(R.id.hidessid_exit))
              .setOnClickListener(new CheckActivity$21$8(this));
          ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$21$9(this));
          break;
        }
        // Unsuccessful response: the check stops and an error report tagged 17 is sent with device
        // type, version and login mode.
        ToastUtil.show("获取无线网络名隐藏状况失败！");
        this.activity.routerChecking = false;
        ExceptionReporter localErrorReporter = new ExceptionReporter();
        // The report keys include a trailing colon as written.
        HashMap<String, String> localHashMap = new HashMap<>();
        localHashMap.put("device_type:", DeviceInfo2.getDeviceType());
        localHashMap.put("device_version:", DeviceInfo2.getDeviceVersion());
        localHashMap.put("router_loginmode:", DeviceInfo2.getLoginMode());
        localErrorReporter.report(17, localHashMap);
        break;
      }
    case 1102:
      {
        if (this.activity.progressDialog != null)
          this.activity.progressDialog.dismiss();
        DeviceInfo2.setRequestPending(false);
        if (paramRouterResponse == null)
        {
          ToastUtil.show("请先检查网络连接,并登录设备！");
          NetAPP.getInstance().setLoggedIn(false);
          DeviceInfo2.setRequestPending(false);
          this.activity.routerChecking = false;
          break;
        }
        if (paramRouterResponse.success)
        {
          // The last record's pskSecret and secType win; with zero records wifiPassword keeps its
          // earlier value and secType stays null.
          int count = paramRouterResponse.records.getCount();
          String secType = null;
          for (int index = 1; index <= count; index++)
          {
            HashMap<String, TxtRecord> record = paramRouterResponse.getRecord(index);
            this.activity.wifiPassword = record.get("pskSecret").getValue();
            secType = record.get("secType").getValue();
          }
          // Only a non-null secType other than "0" or "reset" takes this path, e.g. "4" calls
          // access$8700 with true and caches the password in NetAPP, while "0" skips both.
          if (secType != null && !secType.equals("0") && !secType.equals("reset"))
          {
            CheckActivity.access$8700(this.activity, true);
            NetAPP.getInstance().setWifiPassword(this.activity.wifiPassword);
          }
          // Strength is computed from wifiPassword whether or not the branch above ran.
          this.activity.wifiPasswordStrength = this.activity.getPasswordStrength(this.activity.wifiPassword);
          this.activity.changePinDialog = new Dialog(this.activity);
          View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.changewifipin, null);
          this.activity.changePinDialog.getWindow().requestFeature(1);
          this.activity.changePinDialog.getWindow().setGravity(17);
          this.activity.changePinDialog.setContentView(dialogView);
          this.activity.changePinDialog.setCanceledOnTouchOutside(true);
          this.activity.changePinDialog.show();
          this.activity.oldPinCheckImage = (ImageView)dialogView.findViewById(R.id.wifioldpincheck);
          this.activity.newPinRatingBar = (RatingBar)dialogView.findViewById(R.id.wifinew_pin_rating);
          this.activity.confirmPinCheckImage = (ImageView)dialogView.findViewById(R.id.wifichenck_new_pin);
          EditText currentPinEdit = (EditText)dialogView.findViewById(R.id.changewifipin_current_pin_textview);
          EditText newPinEdit = (EditText)dialogView.findViewById(R.id.new_pin_edittext);
          EditText confirmPinEdit = (EditText)dialogView.findViewById(R.id.chenck_new_pin_edittext);
          // The current-password box shows the NetAPP-cached password only when wifiEncrypted is
          // set; otherwise it shows a fixed no-encryption label.
          if (this.activity.wifiEncrypted)
            currentPinEdit.setText(NetAPP.getInstance().getWifiPassword());
          else
            currentPinEdit.setText("无加密");
          // The watchers are activity fields, so the same instances are attached each time this
          // dialog opens; the OK listener also receives confirmPinEdit and the final secType.
          currentPinEdit.addTextChangedListener(this.activity.currentPinWatcher);
          newPinEdit.addTextChangedListener(this.activity.newPinWatcher);
          confirmPinEdit.addTextChangedListener(this.activity.confirmPinWatcher);
          ((Button)dialogView.findViewById(R.id.changewifipin_ok))
              .setOnClickListener(new CheckActivity$21$10(this, confirmPinEdit, secType));
          ((Button)dialogView.findViewById(R.id.chnagewifipin_exit))
              .setOnClickListener(new CheckActivity$21$11(this));
          ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$21$12(this));
          break;
        }
        // A failed password read stops the check and reports with tag 9.
        this.activity.routerChecking = false;
        ToastUtil.show("获取无线网络名密码失败！");
        ExceptionReporter localErrorReporter = new ExceptionReporter();
        HashMap<String, String> localHashMap = new HashMap<>();
        localHashMap.put("device_type:", DeviceInfo2.getDeviceType());
        localHashMap.put("device_version:", DeviceInfo2.getDeviceVersion());
        localHashMap.put("router_loginmode:", DeviceInfo2.getLoginMode());
        localErrorReporter.report(9, localHashMap);
        break;
      }
    case 1106:
      {
        if (this.activity.progressDialog != null)
          this.activity.progressDialog.dismiss();
        DeviceInfo2.setRequestPending(false);
        if (paramRouterResponse == null)
        {
          ToastUtil.show("请先检查网络连接,并登录设备！");
          NetAPP.getInstance().setLoggedIn(false);
          DeviceInfo2.setRequestPending(false);
          this.activity.routerChecking = false;
          break;
        }
        if (paramRouterResponse.success)
        {
          // str1 holds FirewallConfOpen and str2 FirewallConf; a record lacking a key keeps the
          // earlier value, so the last record that has each key wins.
          int count = paramRouterResponse.records.getCount();
          String str1 = null;
          String str2 = null;
          for (int index = 1; index <= count; index++)
          {
            HashMap<String, TxtRecord> record = paramRouterResponse.getRecord(index);
            str1 = record.get("FirewallConfOpen") != null ? record.get("FirewallConfOpen").getValue() : str1;
            str2 = record.get("FirewallConf") != null ? record.get("FirewallConf").getValue() : str2;
          }
          // Only an explicit FirewallConfOpen of "0" keeps firewallLevel at 0; a missing flag goes
          // to the else branch, which handles the level exactly like an open flag.
          if (str1 != null)
          {
            if (!str1.equals("0"))
            {
              // A level whose length is not exactly one, e.g. "12" or "", is not parsed: the
              // router is sent FirewallConf 2 and AntiAttack 1 under code 1206, and this branch
              // ends without a dialog.
              if (str2 != null && str2.length() != 1)
              {
                // Unexpected level value: switch the router to the middle level first
                ArrayList<PeerProfile> localArrayList = new ArrayList<>();
                PeerProfile localNameValuePair1 = new PeerProfile();
                localNameValuePair1.name = "FirewallConf";
                localNameValuePair1.value = "2";
                localArrayList.add(localNameValuePair1);
                PeerProfile localNameValuePair2 = new PeerProfile();
                localNameValuePair2.name = "AntiAttack";
                localNameValuePair2.value = "1";
                localArrayList.add(localNameValuePair2);
                CommandDispatcher.getInstance().sendRequest(this.activity, 1206, localArrayList, this.activity.responseListener);
                break;
              }
              // A null level, or one character that is not a digit such as "x", ends as -1, which
              // checks the no-firewall button.
              if (str2 == null)
              {
                firewallLevel = -1;
              }
              else
              {
                firewallLevel = -1;
                try
                {
                  firewallLevel = Integer.parseInt(str2);
                }
                catch (NumberFormatException e)
                {
                  // keeps -1
                }
              }
            }
          }
          else
          {
            // Same handling as the open-flag branch above, applied when FirewallConfOpen is
            // absent.
            if (str2 != null && str2.length() != 1)
            {
              ArrayList<PeerProfile> localArrayList = new ArrayList<>();
              PeerProfile localNameValuePair1 = new PeerProfile();
              localNameValuePair1.name = "FirewallConf";
              localNameValuePair1.value = "2";
              localArrayList.add(localNameValuePair1);
              PeerProfile localNameValuePair2 = new PeerProfile();
              localNameValuePair2.name = "AntiAttack";
              localNameValuePair2.value = "1";
              localArrayList.add(localNameValuePair2);
              CommandDispatcher.getInstance().sendRequest(this.activity, 1206, localArrayList, this.activity.responseListener);
              break;
            }
            if (str2 == null)
              firewallLevel = -1;
            else
            {
              firewallLevel = -1;
              try
              {
                firewallLevel = Integer.parseInt(str2);
              }
              catch (NumberFormatException e)
              {
                // keeps -1
              }
            }
          }
          // Reached only with firewallLevel set by one of the paths above; no request was sent on
          // these paths.
          this.activity.fifthDialog = new Dialog(this.activity);
          View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.firewallsetting, null);
          this.activity.fifthDialog.getWindow().requestFeature(1);
          this.activity.fifthDialog.getWindow().setGravity(17);
          this.activity.fifthDialog.setContentView(dialogView);
          this.activity.fifthDialog.setCanceledOnTouchOutside(true);
          this.activity.fifthDialog.show();
          RadioGroup firewallGroup = (RadioGroup)dialogView.findViewById(R.id.firewallgroup);
          // stepIndex takes the raw value, which may be -1, 0 or any digit; e.g. "5" stores 5 yet
          // checks the no-firewall button, since only 1 to 3 have their own buttons.
          this.activity.stepIndex = firewallLevel;
          if (3 == firewallLevel)
            firewallGroup.check(R.id.high_level_fence);
          else if (2 == firewallLevel)
            firewallGroup.check(R.id.middle_level_fence);
          else if (1 == firewallLevel)
            firewallGroup.check(R.id.low_level_fence);
          else
            firewallGroup.check(R.id.nofence);
          ((Button)dialogView.findViewById(R.id.firewall_ok))
              .setOnClickListener(new CheckActivity$21$2(this, firewallGroup));
          ((Button)dialogView.findViewById(R.id.firewall_exit))
              .setOnClickListener(new CheckActivity$21$3(this));
          ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$21$4(this));
          break;
        }
        // Error code 10004 marks the check as unsupported: the pass label goes View.GONE (8), the
        // firewall texts turn Color.GRAY (-7829368) and a not-supported label becomes visible (0);
        // routerChecking is left as is and no report is sent.
        if (paramRouterResponse.errorCode == 10004)
        {
          ToastUtil.show("此" + DeviceInfo2.getDeviceType() + "型号路由器暂不支持此体检项目!");
          this.activity.passLabelView4.setVisibility(8);
          this.activity.firewallStatusText.setTextColor(-7829368);
          this.activity.firewallText.setText("不支持");
          this.activity.firewallText.setTextColor(-7829368);
          this.activity.firewallText.setVisibility(0);
          break;
        }
        // Other failures stop the check and report with tag 19, the same tag branch 1206 uses.
        ToastUtil.show("获取防火墙信息失败！");
        this.activity.routerChecking = false;
        ExceptionReporter localErrorReporter = new ExceptionReporter();
        HashMap<String, String> localHashMap = new HashMap<>();
        localHashMap.put("device_type:", DeviceInfo2.getDeviceType());
        localHashMap.put("device_version:", DeviceInfo2.getDeviceVersion());
        localHashMap.put("router_loginmode:", DeviceInfo2.getLoginMode());
        localErrorReporter.report(19, localHashMap);
        break;
      }
    case 1110:
      {
        if (this.activity.progressDialog != null)
          this.activity.progressDialog.dismiss();
        DeviceInfo2.setRequestPending(false);
        if (paramRouterResponse == null)
        {
          ToastUtil.show("请先检查网络连接,并登录设备！");
          NetAPP.getInstance().setLoggedIn(false);
          DeviceInfo2.setRequestPending(false);
          this.activity.routerChecking = false;
          break;
        }
        if (paramRouterResponse.success)
        {
          int count = paramRouterResponse.records.getCount();
          // Each record's enable value sets switchState and the last record wins; zero records
          // leave -1, so the switch starts unchecked.
          for (int index = 1; index <= count; index++)
          {
            HashMap<String, TxtRecord> record = paramRouterResponse.getRecord(index);
            String str = record.get("enable").getValue();
            // DIR_612 reports the flag inverted against other models
            if (DeviceInfo2.getDeviceType() != null && DeviceInfo2.getDeviceType().equals("DIR_612"))
            {
              // For this device type only "1" falls through to switchState = 1 below; any other
              // value sets 0, while all other types count every value but "0" as on.
              if (!str.equals("1"))
              {
                switchState = 0;
                continue;
              }
            }
            else if (str.equals("0"))
            {
              // str is "0" here, so this parse always yields 0.
              switchState = Integer.parseInt(record.get("enable").getValue());
              continue;
            }
            switchState = 1;
          }
          this.activity.loginLimitDialog = new Dialog(this.activity);
          View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.loginlimits, null);
          this.activity.loginLimitDialog.getWindow().requestFeature(1);
          this.activity.loginLimitDialog.getWindow().setGravity(17);
          this.activity.loginLimitDialog.setContentView(dialogView);
          this.activity.loginLimitDialog.setCanceledOnTouchOutside(true);
          this.activity.loginLimitDialog.show();
          SwitchButton loginSwitch = (SwitchButton)dialogView.findViewById(R.id.longinornot);
          loginSwitch.setChecked(switchState == 1);
          // loginLimited is true exactly when the switch starts checked.
          this.activity.loginLimited = switchState != 1 ? false : enabled;
          ((Button)dialogView.findViewById(R.id.login_ok))
              .setOnClickListener(new CheckActivity$21$13(this, loginSwitch));
          ((Button)dialogView.findViewById(R.id.login_exit)).setOnClickListener(new CheckActivity$21$14(this));
          ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$21$15(this));
          break;
        }
        // routerChecking is cleared before the 10004 test, so here the unsupported case also stops
        // the check, unlike branch 1106; only other failures are reported, with tag 21.
        this.activity.routerChecking = false;
        if (paramRouterResponse.errorCode == 10004)
        {
          ToastUtil.show("此" + DeviceInfo2.getDeviceType() + "型号路由器暂不支持此体检项目!");
          break;
        }
        ToastUtil.show("获取外网访问权限失败！");
        ExceptionReporter localErrorReporter = new ExceptionReporter();
        HashMap<String, String> localHashMap = new HashMap<>();
        localHashMap.put("device_type:", DeviceInfo2.getDeviceType());
        localHashMap.put("device_version:", DeviceInfo2.getDeviceVersion());
        localHashMap.put("router_loginmode:", DeviceInfo2.getLoginMode());
        localErrorReporter.report(21, localHashMap);
        break;
      }
    // Handles the code that branch 1106 sends its firewall write under; success rebuilds the
    // firewall dialog instead of re-reading the level.
    case 1206:
      {
        if (this.activity.progressDialog != null)
          this.activity.progressDialog.dismiss();
        DeviceInfo2.setRequestPending(false);
        if (paramRouterResponse == null)
        {
          ToastUtil.show("请先检查网络连接,并登录设备！");
          NetAPP.getInstance().setLoggedIn(false);
          DeviceInfo2.setRequestPending(false);
          this.activity.routerChecking = false;
          break;
        }
        if (paramRouterResponse.success)
        {
          this.activity.fifthDialog = new Dialog(this.activity);
          View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.firewallsetting, null);
          this.activity.fifthDialog.getWindow().requestFeature(1);
          this.activity.fifthDialog.getWindow().setGravity(17);
          this.activity.fifthDialog.setContentView(dialogView);
          this.activity.fifthDialog.setCanceledOnTouchOutside(true);
          // The dialog is shown only while the activity is not finishing; otherwise it is built
          // but never shown, a retry toast appears and the check stops.
          if (this.activity != null && !this.activity.isFinishing())
          {
            this.activity.fifthDialog.show();
            RadioGroup firewallGroup = (RadioGroup)dialogView.findViewById(R.id.firewallgroup);
            // 2 matches the FirewallConf value written from branch 1106, so stepIndex and the
            // checked middle button agree.
            this.activity.stepIndex = 2;
            firewallGroup.check(R.id.middle_level_fence);
            ((Button)dialogView.findViewById(R.id.firewall_ok))
                .setOnClickListener(new CheckActivity$21$5(this, firewallGroup));
            ((Button)dialogView.findViewById(R.id.firewall_exit))
                .setOnClickListener(new CheckActivity$21$6(this));
            ((Button)dialogView.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$21$7(this));
            break;
          }
          ToastUtil.show("等待时间过长，请您重新尝试！");
          this.activity.routerChecking = false;
          break;
        }
        // A failed write is reported with tag 19, like a failed firewall read.
        ToastUtil.show("获取防火墙信息失败！");
        this.activity.routerChecking = false;
        ExceptionReporter localErrorReporter = new ExceptionReporter();
        HashMap<String, String> localHashMap = new HashMap<>();
        localHashMap.put("device_type:", DeviceInfo2.getDeviceType());
        localHashMap.put("device_version:", DeviceInfo2.getDeviceVersion());
        localHashMap.put("router_loginmode:", DeviceInfo2.getLoginMode());
        localErrorReporter.report(19, localHashMap);
        break;
      }
    // Unhandled codes leave the progress dialog and the pending flag untouched.
    default:
      break;
    }
  }
}
