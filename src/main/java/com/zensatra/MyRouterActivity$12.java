/*
 * Routes the result of each router command back into MyRouterActivity: onResult takes an action
 * code and a DeviceInfo2 response and, per case, closes dialogs, rewrites labels and cached keys,
 * and updates NetAPP session flags and DeviceInfo2's busy flag. Cases branch on a null response,
 * then on response.success, and some on response.errorCode, where 10003 is often handled like
 * success. The password-change case ends by sending request 1001 through CommandDispatcher, and
 * the Wi-Fi cases may start a ConnectTask or post to the activity's handler. Many failure branches
 * mark a FeatureSupport entry "E" and file an ExceptionReporter report.
 */
package com.zensatra;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.BandwidthMonitor;
import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.DeviceNetInfo;
import unnamed.ExceptionReporter;
import unnamed.FeatureSupport;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.CommandDispatcher;
import unnamed.TxtRecord;
import unnamed.ToastUtil;
import unnamed.WifiCipher;
import unnamed.ConnectTask;

/**
 * Keeps no state of its own beyond the activity reference, so every effect of a result lands on
 * the activity, NetAPP, DeviceInfo2 or FeatureSupport.
 */
final class MyRouterActivity$12 implements ResultListener {
    /**
     * Outer activity whose fields (progressDialog, activeDialog, the text views, routerKey,
     * wifiName, newWifiKey, confirmPassword, handler) this callback reads and overwrites.
     */
    final MyRouterActivity activity;

    MyRouterActivity$12(MyRouterActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Switches on the action code of the finished command. Every case except 1008 checks for a
     * null response, shows the same toast for it and marks NetAPP logged out; codes without a case
     * fall to default and change nothing.
     */
    @Override
    public final void onResult(int action, DeviceInfo2 response) {
        switch (action) {
            case 1001:
                // The progress dialog is closed before the response is read, so it goes away on
                // every outcome; nulling the field lets later code test whether a dialog is
                // pending.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                if (response == null) {
                    ToastUtil.show("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    DeviceInfo2.setBusy(false);
                } else if (response.success) {
                    FeatureSupport.getInstance().setResult(3, "Y");
                    ToastUtil.show("\u91cd\u65b0\u767b\u5f55\u6210\u529f\uff01");
                } else {
                    FeatureSupport.getInstance().setResult(3, "E");
                }
                break;
            case 1003:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                // Clearing the busy flag ahead of the null check releases it for every outcome of
                // this case, not only for success.
                DeviceInfo2.setBusy(false);
                if (response == null) {
                    ToastUtil.show("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    DeviceInfo2.setBusy(false);
                } else if (response.success) {
                    // Builds the detail dialog from the myrouter_detailed layout.
                    // requestFeature(1) is Window.FEATURE_NO_TITLE and must come before
                    // setContentView, because Android rejects feature requests once content is
                    // set.
                    this.activity.activeDialog = new Dialog(this.activity);
                    this.activity.activeDialog.getWindow().requestFeature(1);
                    View view = this.activity.getLayoutInflater().inflate(R.layout.myrouter_detailed, null);
                    this.activity.activeDialog.setContentView(view);
                    this.activity.activeDialog.setCanceledOnTouchOutside(true);
                    // The dialog is shown before its labels are filled; the labels are found
                    // through the inflated view, so they update in place on the visible dialog.
                    this.activity.activeDialog.show();
                    ((TextView) view.findViewById(R.id.router_uuid)).setText("\u8bbe\u5907\u578b\u53f7\uff1a" + DeviceInfo2.getModel());
                    // Each value read from the pages stays null if no page supplies its key; mac
                    // comes from DeviceNetInfo, not from the response.
                    String softWareVersion = null;
                    String mac = DeviceNetInfo.getMac();
                    String hardVersion = null;
                    String netIP = null;
                    String InnetIp = null;
                    for (int i = 0; i < response.pages.size(); i++) {
                        HashMap<String, TxtRecord> fields = response.getPage(i + 1);
                        if (fields.get("CPEOutBandIP") == null) {
                            netIP = "0.0.0.0";
                        } else if (MyRouterActivity.isValidIpAddress(fields.get("CPEOutBandIP").getValue())) {
                            netIP = fields.get("CPEOutBandIP").getValue();
                        } else {
                            netIP = "0.0.0.0";
                        }
                        if (fields.get("CPEInbandIP") != null) {
                            InnetIp = fields.get("CPEInbandIP").getValue();
                        }
                        if (fields.get("CPESoftwareNo") != null) {
                            softWareVersion = fields.get("CPESoftwareNo").getValue();
                        }
                        if (fields.get("CPEHardwareNo") != null) {
                            hardVersion = fields.get("CPEHardwareNo").getValue();
                        }
                    }
                    String upperMac = null;
                    String vendor = null;
                    // The vendor lookup runs only for a non-empty MAC; otherwise vendor stays null
                    // and the manufacturer label keeps its layout text.
                    if (!(mac == null || mac.equals(""))) {
                        DeviceNetInfo.getOuiDatabase();
                        // The OUI table receives the MAC upper-cased with Locale.US, so the key
                        // does not depend on the device's default locale.
                        upperMac = mac.toUpperCase(Locale.US);
                        vendor = DeviceNetInfo.getOuiDatabase().lookup(upperMac);
                    }
                    TextView ver = (TextView) view.findViewById(R.id.router_hard_version);
                    // A missing hardware version leaves only the label prefix instead of appending
                    // a value.
                    if (hardVersion != null) {
                        ver.setText("\u786c\u4ef6\u7248\u672c\uff1a" + hardVersion);
                    } else {
                        ver.setText("\u786c\u4ef6\u7248\u672c\uff1a");
                    }
                    ((TextView) view.findViewById(R.id.router_soft_version)).setText("\u8f6f\u4ef6\u7248\u672c\uff1a" + softWareVersion);
                    ((TextView) view.findViewById(R.id.router_mac)).setText("MAC\u5730\u5740\uff1a" + mac);
                    if (vendor != null) {
                        ((TextView) view.findViewById(R.id.router_manufacture_info)).setText("\u751f\u4ea7\u5382\u5546\uff1a" + vendor);
                    }
                    // With at least one page netIP is non-null, since every page assigns it; with
                    // zero pages both IP labels are skipped here.
                    if (netIP != null) {
                        ((TextView) view.findViewById(R.id.router_ip_inside)).setText("\u5185\u7f51IP\uff1a" + InnetIp);
                        ((TextView) view.findViewById(R.id.router_ip_out)).setText("\u5916\u7f51IP\uff1a" + netIP);
                    }
                    // An absent or empty inside IP from the response falls back to
                    // DeviceNetInfo.getInsideIp(), overwriting whatever the inside label was given
                    // just above.
                    if (InnetIp == null || InnetIp.equals("")) {
                        ((TextView) view.findViewById(R.id.router_ip_inside)).setText("\u5185\u7f51IP\uff1a" + DeviceNetInfo.getInsideIp());
                    }
                    ((Button) view.findViewById(R.id.cancel)).setOnClickListener(new MyRouterActivity$12$1(this));
                } else {
                    // On failure the dialog is not built; a toast is shown and a report tagged 16
                    // is filed. The same three-key map of model, version and login mode, with
                    // colon-suffixed keys, is built in every reporting branch below.
                    ToastUtil.show("\u83b7\u53d6\u8def\u7531\u5668\u8be6\u7ec6\u4fe1\u606f\u5931\u8d25\uff01");
                    ExceptionReporter report = new ExceptionReporter();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("device_type:", DeviceInfo2.getModel());
                    map.put("device_version:", DeviceInfo2.getVersion());
                    map.put("router_loginmode:", DeviceInfo2.getLoginMode());
                    report.report(16, map);
                }
                break;
            case 1004:
                // This case does not dismiss progressDialog; its success paths assign a new one
                // before logging in again.
                DeviceInfo2.setBusy(false);
                if (response == null) {
                    ToastUtil.show("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    DeviceInfo2.setBusy(false);
                } else if (response.success) {
                    // For this one model and firmware pair, the new password is stored and
                    // LoginManager reset, and the break then leaves the whole switch, so no
                    // progress dialog or request 1001 follows.
                    if ("DIR_600A".equals(DeviceInfo2.getModel()) && "v1.01CN".equals(DeviceInfo2.getVersion())) {
                        NetAPP.getInstance().setLoginPassword(this.activity.confirmPassword);
                        LoginManager.reset();
                        ToastUtil.show("\u4fee\u6539\u5bc6\u7801\u6210\u529f\uff01");
                        break;
                    }
                    // MyRouterActivity.isRestart suppresses only this toast; the progress dialog
                    // and the new login still run.
                    if (!MyRouterActivity.isRestart) {
                        ToastUtil.show("\u4fee\u6539\u5bc6\u7801\u6210\u529f,\u9ebb\u70e6\u60a8\u91cd\u65b0\u767b\u9646\uff01");
                    }
                    this.activity.progressDialog = ProgressDialog.show(this.activity, "\u4fee\u6539\u5bc6\u7801\u91cd\u65b0\u767b\u5f55", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
                    this.activity.progressDialog.show();
                    // For this model the login ID typed into the form replaces the stored one
                    // first, so the CPELoginID field built below reads the new ID back from
                    // netApp.
                    if (DeviceInfo2.getModel().equals("NI360")) {
                        this.activity.netApp.setLoginId(this.activity.newLoginId);
                    }
                    // The new password is stored in NetAPP and LoginManager reset before request
                    // 1001 goes out. The request carries the login ID and the new password as
                    // CPELoginID and CPELoginPW, with activity.requestCallback as its callback.
                    NetAPP.getInstance().setLoginPassword(this.activity.confirmPassword);
                    LoginManager.reset();
                    ArrayList<PeerProfile> fields1 = new ArrayList<>();
                    PeerProfile nv = new PeerProfile();
                    nv.name = "CPELoginID";
                    nv.value = this.activity.netApp.getLoginId();
                    fields1.add(nv);
                    PeerProfile nv2 = new PeerProfile();
                    nv2.name = "CPELoginPW";
                    nv2.value = this.activity.confirmPassword;
                    fields1.add(nv2);
                    CommandDispatcher.getInstance().request(null, 1001, fields1, this.activity.requestCallback);
                } else {
                    // The 10004 check stands apart from the chain below, so a 10004 response shows
                    // its own toast and then, being neither 10023 nor 10008, also gets the generic
                    // failure toast and a report.
                    if (response.errorCode == 10004) {
                        ToastUtil.show("\u6b64" + DeviceInfo2.getModel() + "\u578b\u53f7\u8def\u7531\u5668\u6682\u4e0d\u652f\u6301\u6b64\u64cd\u4f5c!");
                    }
                    if (response.errorCode == 10023) {
                        ToastUtil.show("\u6b64" + DeviceInfo2.getModel() + "\u578b\u53f7\u8def\u7531\u5668\u4fee\u6539\u5bc6\u7801\u9700\u5bc6\u7801\u81f3\u5c11\u5e94\u8be5\u5305\u542b0-9\u4e4b\u95f4\u7684\u6570\u5b57\uff0c\u5927\u5c0f\u5199\u5b57\u6bcd\u5e76\u4e14\u81f3\u5c116\u4f4d\u624d\u80fd\u751f\u6548!");
                    } else if (response.errorCode == 10008) {
                        ToastUtil.show("\u65e7\u5bc6\u7801\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
                    } else if (response.errorCode != 10003 || !DeviceInfo2.getLoginMode().equals("20")) {
                        ToastUtil.show("\u4fee\u6539\u7ba1\u7406\u5458\u5bc6\u7801\u5931\u8d25\uff01");
                        ExceptionReporter errorReporter = new ExceptionReporter();
                        HashMap<String, String> fields22 = new HashMap<>();
                        fields22.put("device_type:", DeviceInfo2.getModel());
                        fields22.put("device_version:", DeviceInfo2.getVersion());
                        fields22.put("router_loginmode:", DeviceInfo2.getLoginMode());
                        errorReporter.report(13, fields22);
                    } else {
                        ToastUtil.show("\u4fee\u6539\u5bc6\u7801\u6210\u529f\uff01");
                        this.activity.progressDialog = ProgressDialog.show(this.activity, "\u4fee\u6539\u5bc6\u7801\u91cd\u65b0\u767b\u5f55", "\u8bf7\u8010\u5fc3\u7b49\u5f85...");
                        this.activity.progressDialog.show();
                        NetAPP.getInstance().setLoginPassword(this.activity.confirmPassword);
                        LoginManager.reset();
                        ArrayList<PeerProfile> fields122 = new ArrayList<>();
                        PeerProfile nv3 = new PeerProfile();
                        nv3.name = "CPELoginID";
                        nv3.value = this.activity.netApp.getLoginId();
                        fields122.add(nv3);
                        PeerProfile nv22 = new PeerProfile();
                        nv22.name = "CPELoginPW";
                        nv22.value = this.activity.confirmPassword;
                        fields122.add(nv22);
                        CommandDispatcher.getInstance().request(null, 1001, fields122, this.activity.requestCallback);
                    }
                }
                break;
            case 1008:
                // Resets local state without reading the response, so a null or failed response
                // logs out just the same: both dialogs close, NetAPP's login, reboot and
                // router-ready flags are cleared, the three labels are reset and the cached Wi-Fi
                // password is emptied.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                if (this.activity.needRootDialog != null) {
                    this.activity.needRootDialog.dismiss();
                    this.activity.needRootDialog = null;
                }
                NetAPP.getInstance().setLoggedIn(false);
                NetAPP.getInstance().setNeedReboot(false);
                NetAPP.getInstance().setRouterReady(false);
                this.activity.loginButton.setText("\u767b\u5f55\u8def\u7531\u5668");
                this.activity.loginStateText.setText("\u672a\u767b\u5f55");
                this.activity.wifiPinText.setText("\u8bf7\u5148\u767b\u5f55\u8def\u7531\u5668");
                NetAPP.getInstance().setWifiPassword("");
                break;
            case 1009:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                // A null response marks NetAPP logged out but leaves the labels and
                // systemTimeLayout as they were.
                if (response == null) {
                    ToastUtil.show("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    DeviceInfo2.setBusy(false);
                } else {
                    // Any non-null response ends the local session whether or not the router
                    // confirmed it; success or 10003 only adds the toast. setVisibility(8) is
                    // View.GONE and hides systemTimeLayout.
                    if (response.success || response.errorCode == 10003) {
                        ToastUtil.show("\u9000\u51fa\u767b\u5f55\u6210\u529f\uff01");
                    }
                    NetAPP.getInstance().setLoggedIn(false);
                    this.activity.loginButton.setText("\u767b\u5f55\u8def\u7531\u5668");
                    this.activity.loginStateText.setText("\u672a\u767b\u5f55");
                    this.activity.wifiPinText.setText("\u8bf7\u5148\u767b\u5f55\u8def\u7531\u5668");
                    NetAPP.getInstance().setWifiPassword("");
                    NetAPP.getInstance().setSessionActive(false);
                    this.activity.systemTimeLayout.setVisibility(8);
                }
                break;
            case 1102:
                // The busy flag is cleared first, so every outcome of this case releases it.
                DeviceInfo2.setBusy(false);
                if (response == null) {
                    ToastUtil.show("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    DeviceInfo2.setBusy(false);
                } else if (response.success) {
                    String secType = null;
                    // Every page must contain pskSecret and secType. Each page overwrites the key,
                    // the type and the stored password, so the last page wins. With zero pages
                    // secType stays null and the key text is shown.
                    for (int i2 = 1; i2 <= response.pages.size(); i2++) {
                        HashMap<String, TxtRecord> pages = response.getPage(i2);
                        this.activity.routerKey = pages.get("pskSecret").getValue();
                        secType = pages.get("secType").getValue();
                        NetAPP.getInstance().setWifiPassword(this.activity.routerKey);
                    }
                    // A secType of "0" shows a fixed text instead of the key; writing "0".equals
                    // keeps a null secType from throwing.
                    if ("0".equals(secType)) {
                        this.activity.wifiPinText.setText("WiFi\u672a\u52a0\u5bc6");
                        System.out.println("-----GPF----have not start encrypt");
                    } else {
                        this.activity.wifiPinText.setText(this.activity.routerKey);
                    }
                } else {
                    // On failure routerKey, the label and the cached password keep their earlier
                    // values, and a report tagged 9 is filed.
                    ToastUtil.show("\u83b7\u53d6\u5bc6\u7801\u5931\u8d25\uff01");
                    ExceptionReporter errorReport1 = new ExceptionReporter();
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("device_type:", DeviceInfo2.getModel());
                    map1.put("device_version:", DeviceInfo2.getVersion());
                    map1.put("router_loginmode:", DeviceInfo2.getLoginMode());
                    errorReport1.report(9, map1);
                }
                break;
            case 1119:
                // A null response is treated as a lost session. Otherwise page 1 is assumed to hold
                // "wantype". It only logs the value.
                if (response == null) {
                    ToastUtil.show("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    break;
                }
                String type = ((TxtRecord) response.getPage(1).get("wantype")).getValue();
                System.out.println("--YF--\u83b7\u53d6\u72b6\u6001\u4e3a:" + type);
                break;
            case 1133:
                // str is declared at case level because all cases of a switch share one block
                // scope.
                String str;
                // A null response leaves systemTimeLayout and FeatureSupport entry 11 untouched,
                // unlike every other outcome of this case.
                if (response == null) {
                    ToastUtil.show("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                } else if (response.success) {
                    HashMap<String, TxtRecord> page = response.getPage(1);
                    // A missing page or systemtime key hides the row and marks entry 11 "E"; the
                    // break leaves the whole switch.
                    if (page == null || page.get("systemtime") == null) {
                        this.activity.systemTimeLayout.setVisibility(8);
                        FeatureSupport.getInstance().setResult(11, "E");
                        break;
                    }
                    BandwidthMonitor monitor = this.activity.timeSyncer;
                    String value = page.get("systemtime").getValue();
                    // The raw systemtime value goes through timeSyncer's formatter; with no
                    // formatter str is empty, which the next check treats the same as a missing
                    // value.
                    if (monitor.formatter != null) {
                        str = monitor.formatter.format(value);
                    } else {
                        str = "";
                    }
                    if ("".equals(str)) {
                        this.activity.systemTimeLayout.setVisibility(8);
                        FeatureSupport.getInstance().setResult(11, "E");
                        break;
                    }
                    // Only a non-empty formatted value makes the row visible (0 is View.VISIBLE)
                    // and marks entry 11 "Y"; the two tabs indent the text.
                    this.activity.systemTimeLayout.setVisibility(0);
                    this.activity.systemTimeText.setText("\t\t\u8def\u7531\u5668\u8fd0\u884c\u4e86\uff1a" + str);
                    FeatureSupport.getInstance().setResult(11, "Y");
                } else {
                    this.activity.systemTimeLayout.setVisibility(8);
                    FeatureSupport.getInstance().setResult(11, "E");
                    ExceptionReporter errorReport2 = new ExceptionReporter();
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("device_type:", DeviceInfo2.getModel());
                    map2.put("device_version:", DeviceInfo2.getVersion());
                    map2.put("router_loginmode:", DeviceInfo2.getLoginMode());
                    errorReport2.report(49, map2);
                }
                break;
            case 1200:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                DeviceInfo2.setBusy(false);
                if (response == null) {
                    ToastUtil.show("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    DeviceInfo2.setBusy(false);
                } else if (response.success) {
                    // When the router reports needReboot, NetAPP is flagged and the activity's
                    // handler receives a Message with what = 2; no ConnectTask starts on that
                    // path.
                    if (response.needReboot) {
                        NetAPP.getInstance().setNeedReboot(true);
                        ToastUtil.show("\u6b64\u64cd\u4f5c\u9700\u8981\u91cd\u542f\u8def\u7531\u5668\u624d\u80fd\u751f\u6548\uff01");
                        Message msg3 = new Message();
                        msg3.what = 2;
                        this.activity.handler.sendMessage(msg3);
                    } else {
                        // For this one model a fixed prefix is prepended to activity.wifiName
                        // itself, so both the connection and the label use the prefixed name.
                        if (DeviceInfo2.getModel() != null && DeviceInfo2.getModel().equals("ZXHNH118Na")) {
                            this.activity.wifiName = "CMCC-" + this.activity.wifiName;
                        }
                        // The cipher follows the cached Wi-Fi password: a non-empty one such as
                        // "abc12345" selects WIFICIPHER_WPA, while null or "" selects
                        // WIFICIPHER_NOPASS. Either way a new ConnectTask is built with wifiName,
                        // that password and false, replaces routerHelper, and is executed with no
                        // arguments.
                        if (NetAPP.getInstance().getWifiPassword() != null && !NetAPP.getInstance().getWifiPassword().equals("")) {
                            this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
                            this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                            this.activity.routerHelper.execute(new String[0]);
                        } else {
                            this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
                            this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                            this.activity.routerHelper.execute(new String[0]);
                        }
                    }
                    // The name label and FeatureSupport entry 1 "Y" are set on both the reboot
                    // path and the reconnect path.
                    this.activity.wifiNameText.setText(this.activity.wifiName);
                    FeatureSupport.getInstance().setResult(1, "Y");
                } else if (response.errorCode == 10003) {
                    if (response.needReboot) {
                        NetAPP.getInstance().setNeedReboot(true);
                        ToastUtil.show("\u6b64\u64cd\u4f5c\u9700\u8981\u91cd\u542f\u8def\u7531\u5668\u624d\u80fd\u751f\u6548\uff01");
                        Message msg4 = new Message();
                        msg4.what = 2;
                        this.activity.handler.sendMessage(msg4);
                    } else {
                        if (DeviceInfo2.getModel() != null && DeviceInfo2.getModel().equals("ZXHNH118Na")) {
                            this.activity.wifiName = "CMCC-" + this.activity.wifiName;
                        }
                        if (NetAPP.getInstance().getWifiPassword() != null && !NetAPP.getInstance().getWifiPassword().equals("")) {
                            this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
                            this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                            this.activity.routerHelper.execute(new String[0]);
                        } else {
                            this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
                            this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                            this.activity.routerHelper.execute(new String[0]);
                        }
                    }
                    this.activity.wifiNameText.setText(this.activity.wifiName);
                    FeatureSupport.getInstance().setResult(1, "Y");
                } else {
                    // Any other error marks entry 1 "E" and files a report tagged 10 before the
                    // toast; wifiName and its label stay unchanged.
                    FeatureSupport.getInstance().setResult(1, "E");
                    ExceptionReporter errorReport4 = new ExceptionReporter();
                    HashMap<String, String> map5 = new HashMap<>();
                    map5.put("device_type:", DeviceInfo2.getModel());
                    map5.put("device_version:", DeviceInfo2.getVersion());
                    map5.put("router_loginmode:", DeviceInfo2.getLoginMode());
                    errorReport4.report(10, map5);
                    ToastUtil.show("\u4fee\u6539SSID\u540d\u5931\u8d25");
                }
                break;
            case 1214:
            // Both action codes share this handling.
            case 1220:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                DeviceInfo2.setBusy(false);
                if (response == null) {
                    ToastUtil.show("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    DeviceInfo2.setBusy(false);
                } else if (response.success) {
                    // Success adopts newWifiKey as routerKey, shows it in wifiPinText, caches it
                    // in NetAPP and marks entry 2 "Y" on both paths; with needReboot the handler
                    // gets what = 2 and no ConnectTask starts.
                    if (response.needReboot) {
                        NetAPP.getInstance().setNeedReboot(true);
                        ToastUtil.show("\u6b64\u64cd\u4f5c\u9700\u8981\u91cd\u542f\u8def\u7531\u5668\u624d\u80fd\u751f\u6548\uff01");
                        this.activity.routerKey = this.activity.newWifiKey;
                        this.activity.wifiPinText.setText(this.activity.newWifiKey);
                        NetAPP.getInstance().setWifiPassword(this.activity.routerKey);
                        FeatureSupport.getInstance().setResult(2, "Y");
                        Message msg1 = new Message();
                        msg1.what = 2;
                        this.activity.handler.sendMessage(msg1);
                    } else {
                        this.activity.routerKey = this.activity.newWifiKey;
                        this.activity.wifiPinText.setText(this.activity.newWifiKey);
                        NetAPP.getInstance().setWifiPassword(this.activity.routerKey);
                        FeatureSupport.getInstance().setResult(2, "Y");
                        // Without a reboot NetAPP is flagged as Wi-Fi changed and a ConnectTask
                        // starts. The cached password was just set to newWifiKey, so the cipher is
                        // WPA unless newWifiKey is empty ("" gives NOPASS). Unlike the name-change
                        // case, wifiName gets no prefix here.
                        NetAPP.getInstance().setWifiChanged(true);
                        if (NetAPP.getInstance().getWifiPassword() != null && !NetAPP.getInstance().getWifiPassword().equals("")) {
                            this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
                            this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                            this.activity.routerHelper.execute(new String[0]);
                        } else {
                            this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
                            this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                            this.activity.routerHelper.execute(new String[0]);
                        }
                    }
                } else if (response.errorCode == 10003) {
                    if (response.needReboot) {
                        NetAPP.getInstance().setNeedReboot(true);
                        ToastUtil.show("\u6b64\u64cd\u4f5c\u9700\u8981\u91cd\u542f\u8def\u7531\u5668\u624d\u80fd\u751f\u6548\uff01");
                        this.activity.routerKey = this.activity.newWifiKey;
                        this.activity.wifiPinText.setText(this.activity.newWifiKey);
                        NetAPP.getInstance().setWifiPassword(this.activity.routerKey);
                        FeatureSupport.getInstance().setResult(2, "Y");
                        Message msg2 = new Message();
                        msg2.what = 2;
                        this.activity.handler.sendMessage(msg2);
                    } else {
                        this.activity.routerKey = this.activity.newWifiKey;
                        this.activity.wifiPinText.setText(this.activity.newWifiKey);
                        NetAPP.getInstance().setWifiPassword(this.activity.routerKey);
                        FeatureSupport.getInstance().setResult(2, "Y");
                        NetAPP.getInstance().setWifiChanged(true);
                        if (NetAPP.getInstance().getWifiPassword() != null && !NetAPP.getInstance().getWifiPassword().equals("")) {
                            this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
                            this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                            this.activity.routerHelper.execute(new String[0]);
                        } else {
                            this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
                            this.activity.routerHelper = new ConnectTask(this.activity, this.activity.wifiName, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                            this.activity.routerHelper.execute(new String[0]);
                        }
                    }
                } else {
                    // Other failures keep the old key, mark entry 2 "E" and file a report tagged
                    // 11.
                    ToastUtil.show("WiFi\u5bc6\u7801\u4fee\u6539\u5931\u8d25\uff01");
                    FeatureSupport.getInstance().setResult(2, "E");
                    ExceptionReporter errorReport = new ExceptionReporter();
                    HashMap<String, String> map3 = new HashMap<>();
                    map3.put("device_type:", DeviceInfo2.getModel());
                    map3.put("device_version:", DeviceInfo2.getVersion());
                    map3.put("router_loginmode:", DeviceInfo2.getLoginMode());
                    errorReport.report(11, map3);
                }
                break;
            default:
                break;
        }
    }
}
