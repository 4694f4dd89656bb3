/*
 * Turns router query results into settings dialogs on the check screen, with one branch per
 * request code: 1101 (hidessid layout), 1106 and 1206 (firewallsetting layout), 1102
 * (changewifipin layout) and 1110 (loginlimits layout). Every handled branch first dismisses the
 * activity's progress dialog and clears the RouterConfig update flag. A null result shows a toast,
 * marks NetAPP as logged out and clears isExternalAccessChecking. An enabled result is read record
 * by record, and then a titleless, centred Dialog is inflated, stored in an activity field and
 * wired to the $21$N listeners, which reach the activity through outer. Most results that are not
 * enabled show a toast and send an ExceptionReporter report carrying the net type, version and
 * default info.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.view.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.TxtRecord;

/**
 * Holds no state beyond the activity reference, so every result, flag and dialog it produces is
 * written into CheckActivity fields.
 */
class CheckActivity$21
implements ResultListener {
    /**
     * Target of every field write in onResult; it is the same object as outer.
     */
    final CheckActivity activity;
    // The same activity under the name the dialog listeners ($21$N) read.
    final CheckActivity outer;

    /**
     * Both fields get the same activity, so onResult and the nested listeners work on one
     * instance.
     */
    CheckActivity$21(CheckActivity activity) {
        this.activity = activity;
        this.outer = activity;
    }

    /**
     * deviceInfo may be null, and each handled branch checks for that before reading any of its
     * fields.
     */
    @Override
    public void onResult(int requestCode, DeviceInfo2 deviceInfo) {
        // Stays -1 when the result has no records, so the switch opens unchecked and the matching
        // activity flag is false; otherwise the last record's 1 or 0 wins.
        int switchState = -1;
        // Kept at 0 when FirewallConfOpen is "0", which leaves the level unparsed and checks the
        // nofence radio button.
        int firewallLevel = 0;
        switch (requestCode) {
            case 1101: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // Cleared before the null check, so the flag is reset on success and failure
                // alike.
                RouterConfig.setUpdateFlag(false);
                // A null result ends the branch with a toast, a logged-out NetAPP and a cleared
                // external-access flag, and no dialog opens.
                if (deviceInfo == null) {
                    AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    activity.isExternalAccessChecking = false;
                    break;
                }
                // A false enabled value falls through to the toast and to the report with code 17
                // below.
                if (deviceInfo.enabled) {
                    int recordCount = deviceInfo.getRecordCount();
                    int index = 1;
                    // Records are numbered from 1 to recordCount inclusive; each pass overwrites
                    // switchState, so with three records only the third decides.
                    while (index <= recordCount) {
                        HashMap<String, TxtRecord> hashMap = deviceInfo.getRecords(index);
                        // A label of "0" (name shown) maps to 1 and any other label maps to 0.
                        int state = hashMap.get("SSIDHide").getLabel().equals("0") ? 1 : 0;
                        switchState = state;
                        ++index;
                    }
                    // The new Dialog replaces whatever tipDialog held before, and the listeners
                    // bound below act on this field.
                    activity.tipDialog = new Dialog(activity);
                    View view = LayoutInflater.from(activity).inflate(R.layout.hidessid, null);
                    // FEATURE_NO_TITLE has to be requested before setContentView.
                    activity.tipDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    activity.tipDialog.getWindow().setGravity(Gravity.CENTER);
                    activity.tipDialog.setContentView(view);
                    activity.tipDialog.setCanceledOnTouchOutside(true);
                    activity.tipDialog.show();
                    SwitchButton switchButton = (SwitchButton)view.findViewById(R.id.hideornot);
                    // Example: a label of "0" gives state 1, so the switch opens checked and
                    // isDnsChecked is true; a label of "1" leaves both off.
                    switchButton.setChecked(switchState == 1);
                    // Set from the same comparison as the switch, before the buttons get their
                    // listeners; $21$1 receives the SwitchButton itself.
                    activity.isDnsChecked = switchState == 1;
                    ((Button)view.findViewById(R.id.hidessid_ok)).setOnClickListener(new CheckActivity$21$1(this, switchButton));
                    ((Button)view.findViewById(R.id.hidessid_exit)).setOnClickListener(new CheckActivity$21$8(this));
                    ((Button)view.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$21$9(this));
                    break;
                }
                AppUtil.showShortToast("\u83b7\u53d6\u65e0\u7ebf\u7f51\u7edc\u540d\u9690\u85cf\u72b6\u51b5\u5931\u8d25\uff01");
                activity.isExternalAccessChecking = false;
                // Report 17 carries three RouterConfig values under keys that end in a colon; a
                // null from any getter is stored as null in the HashMap.
                ExceptionReporter exceptionReporter = new ExceptionReporter();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("device_type:", RouterConfig.getNetType());
                hashMap.put("device_version:", RouterConfig.getNerVersion());
                hashMap.put("router_loginmode:", RouterConfig.getDefaultInfo());
                exceptionReporter.report(17, hashMap);
                break;
            }
            // Reads FirewallConfOpen and FirewallConf to choose a level, or sends a 1206 command
            // when the level label cannot be used.
            case 1106: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                RouterConfig.setUpdateFlag(false);
                // Same null handling as in 1101.
                if (deviceInfo == null) {
                    AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    activity.isExternalAccessChecking = false;
                    break;
                }
                if (deviceInfo.enabled) {
                    int recordCount = deviceInfo.getRecordCount();
                    int index = 1;
                    // Both stay null if no record has the key; unlike the 1101 loop, each key is
                    // checked, so a record without it is passed over.
                    String firewallOpen = null;
                    String firewallConf = null;
                    // As in 1101, a later record overwrites an earlier one's labels.
                    while (index <= recordCount) {
                        HashMap<String, TxtRecord> hashMap = deviceInfo.getRecords(index);
                        if (hashMap.get("FirewallConfOpen") != null) {
                            firewallOpen = hashMap.get("FirewallConfOpen").getLabel();
                        }
                        if (hashMap.get("FirewallConf") != null) {
                            firewallConf = hashMap.get("FirewallConf").getLabel();
                        }
                        ++index;
                    }
                    // When firewallOpen is "0", all parsing is skipped and firewallLevel stays 0;
                    // null or any other value runs the same checks in either branch.
                    if (firewallOpen != null) {
                        if (!firewallOpen.equals("0")) {
                            // A level that is not a single character is reset to level 2 with anti-attack on
                            if (firewallConf != null && firewallConf.length() != 1) {
                                ArrayList<PeerProfile> arrayList = new ArrayList<PeerProfile>();
                                PeerProfile peerProfile = new PeerProfile();
                                peerProfile.address = "FirewallConf";
                                peerProfile.groupName = "2";
                                arrayList.add(peerProfile);
                                PeerProfile antiAttackProfile = new PeerProfile();
                                antiAttackProfile.address = "AntiAttack";
                                antiAttackProfile.groupName = "1";
                                arrayList.add(antiAttackProfile);
                                // The command's reply is routed through
                                // activity.dnsResultCallback, and the break leaves the dialog
                                // below unopened for this result.
                                CommandDispatcher.getInstance().sendItemCommand(activity, 1206, arrayList, activity.dnsResultCallback);
                                break;
                            }
                            // Reached only with a one-character label or none: a missing label
                            // gives -1, a digit parses (e.g. "3" gives 3), and a letter such as
                            // "x" fails to parse and also gives -1.
                            if (firewallConf == null) {
                                firewallLevel = -1;
                            } else {
                                try {
                                    firewallLevel = Integer.parseInt(firewallConf);
                                }
                                catch (NumberFormatException numberFormatException) {
                                    firewallLevel = -1;
                                }
                            }
                        }
                    } else {
                        // The same reset and parse as the branch above, for results with no
                        // FirewallConfOpen label.
                        if (firewallConf != null && firewallConf.length() != 1) {
                            ArrayList<PeerProfile> arrayList = new ArrayList<PeerProfile>();
                            PeerProfile peerProfile = new PeerProfile();
                            peerProfile.address = "FirewallConf";
                            peerProfile.groupName = "2";
                            arrayList.add(peerProfile);
                            PeerProfile antiAttackProfile = new PeerProfile();
                            antiAttackProfile.address = "AntiAttack";
                            antiAttackProfile.groupName = "1";
                            arrayList.add(antiAttackProfile);
                            CommandDispatcher.getInstance().sendItemCommand(activity, 1206, arrayList, activity.dnsResultCallback);
                            break;
                        }
                        if (firewallConf == null) {
                            firewallLevel = -1;
                        } else {
                            try {
                                firewallLevel = Integer.parseInt(firewallConf);
                            }
                            catch (NumberFormatException numberFormatException) {
                                firewallLevel = -1;
                            }
                        }
                    }
                    // Shared with the 1206 branch; the new Dialog replaces wifiDialog.
                    activity.wifiDialog = new Dialog(activity);
                    View view = LayoutInflater.from(activity).inflate(R.layout.firewallsetting, null);
                    activity.wifiDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    activity.wifiDialog.getWindow().setGravity(Gravity.CENTER);
                    activity.wifiDialog.setContentView(view);
                    activity.wifiDialog.setCanceledOnTouchOutside(true);
                    activity.wifiDialog.show();
                    RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.firewallgroup);
                    // speedState takes the parsed level as is, including -1 and 0, while the radio
                    // group maps only 1, 2 and 3 to fence levels.
                    activity.speedState = firewallLevel;
                    // Example: "2" parses to 2 and checks middle_level_fence; -1, 0 or a value
                    // such as 7 all fall to nofence.
                    if (3 == firewallLevel) {
                        radioGroup.check(R.id.high_level_fence);
                    } else if (2 == firewallLevel) {
                        radioGroup.check(R.id.middle_level_fence);
                    } else if (1 == firewallLevel) {
                        radioGroup.check(R.id.low_level_fence);
                    } else {
                        radioGroup.check(R.id.nofence);
                    }
                    ((Button)view.findViewById(R.id.firewall_ok)).setOnClickListener(new CheckActivity$21$2(this, radioGroup));
                    ((Button)view.findViewById(R.id.firewall_exit)).setOnClickListener(new CheckActivity$21$3(this));
                    ((Button)view.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$21$4(this));
                    break;
                }
                // Sequence 10004 greys the router name and makes a label
                // visible in place of the toast and report.
                if (deviceInfo.sequence == 10004) {
                    // This branch breaks before isExternalAccessChecking is cleared, so the flag
                    // keeps its earlier value.
                    activity.routerNameText.setTextColor(Color.GRAY);
                    activity.speedLabel.setText("\u4e0d\u652f\u6301");
                    activity.speedLabel.setTextColor(Color.GRAY);
                    activity.speedLabel.setVisibility(View.VISIBLE);
                    break;
                }
                AppUtil.showShortToast("\u83b7\u53d6\u9632\u706b\u5899\u4fe1\u606f\u5931\u8d25\uff01");
                activity.isExternalAccessChecking = false;
                ExceptionReporter exceptionReporter = new ExceptionReporter();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("device_type:", RouterConfig.getNetType());
                hashMap.put("device_version:", RouterConfig.getNerVersion());
                hashMap.put("router_loginmode:", RouterConfig.getDefaultInfo());
                // The same report code 19 as a failed 1206 result.
                exceptionReporter.report(19, hashMap);
                break;
            }
            // Reads the wireless password and its security type, then opens the changewifipin
            // dialog.
            case 1102: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                RouterConfig.setUpdateFlag(false);
                if (deviceInfo == null) {
                    AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    activity.isExternalAccessChecking = false;
                    break;
                }
                if (deviceInfo.enabled) {
                    int recordCount = deviceInfo.getRecordCount();
                    // secType stays null when there are no records, which skips the block below.
                    String secType = null;
                    int index = 1;
                    // Each record overwrites passwordText and secType, so the last record's pair
                    // is used.
                    while (index <= recordCount) {
                        HashMap<String, TxtRecord> hashMap = deviceInfo.getRecords(index);
                        activity.passwordText = hashMap.get("pskSecret").getLabel();
                        secType = hashMap.get("secType").getLabel();
                        ++index;
                    }
                    // Example: a secType of "0" or "reset" leaves isChecking untouched and the
                    // password unsaved; any other non-null value, such as "4", sets isChecking and
                    // copies passwordText into NetAPP.
                    if (secType != null && !secType.equals("0") && !secType.equals("reset")) {
                        // This method only ever sets isChecking to true, so a true left from
                        // earlier stays in force even when secType is "0".
                        activity.isChecking = true;
                        NetAPP.getInstance().setWifiPassword(activity.passwordText);
                    }
                    // Strength is computed from passwordText whatever secType was read.
                    activity.stabilityState = activity.passwordStrength(activity.passwordText);
                    activity.rebootDialog = new Dialog(activity);
                    View view = LayoutInflater.from(activity).inflate(R.layout.changewifipin, null);
                    activity.rebootDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    activity.rebootDialog.getWindow().setGravity(Gravity.CENTER);
                    activity.rebootDialog.setContentView(view);
                    activity.rebootDialog.setCanceledOnTouchOutside(true);
                    activity.rebootDialog.show();
                    // These three views are kept on the activity rather than as locals, so code
                    // outside this method can reach them while the dialog is open.
                    activity.securityIcon = (ImageView)view.findViewById(R.id.wifioldpincheck);
                    activity.securityRating = (RatingBar)view.findViewById(R.id.wifinew_pin_rating);
                    activity.statusIcon = (ImageView)view.findViewById(R.id.wifichenck_new_pin);
                    EditText editText = (EditText)view.findViewById(R.id.changewifipin_current_pin_textview);
                    EditText editText2 = (EditText)view.findViewById(R.id.new_pin_edittext);
                    EditText editText3 = (EditText)view.findViewById(R.id.chenck_new_pin_edittext);
                    // The current-password field shows the value saved in NetAPP when isChecking
                    // is set, and a fixed text otherwise.
                    if (activity.isChecking) {
                        editText.setText(NetAPP.getInstance().getWifiPassword());
                    } else {
                        editText.setText("\u65e0\u52a0\u5bc6");
                    }
                    // The pair the watchers keep starts empty, as on every opening.
                    activity.pendingTitle = null;
                    activity.tipText = null;
                    // Each opening inflates new EditTexts, so the same three activity watchers
                    // attach to fresh views rather than gathering on old ones.
                    editText.addTextChangedListener(activity.stabilityWatcher);
                    editText2.addTextChangedListener(activity.dnsWatcher);
                    editText3.addTextChangedListener(activity.dhcpWatcher);
                    ((Button)view.findViewById(R.id.changewifipin_ok)).setOnClickListener(new CheckActivity$21$10(this, editText3, secType));
                    ((Button)view.findViewById(R.id.chnagewifipin_exit)).setOnClickListener(new CheckActivity$21$11(this));
                    ((Button)view.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$21$12(this));
                    break;
                }
                // Here the flag is cleared before the toast, and report code 9 follows.
                activity.isExternalAccessChecking = false;
                AppUtil.showShortToast("\u83b7\u53d6\u65e0\u7ebf\u7f51\u7edc\u540d\u5bc6\u7801\u5931\u8d25\uff01");
                ExceptionReporter exceptionReporter = new ExceptionReporter();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("device_type:", RouterConfig.getNetType());
                hashMap.put("device_version:", RouterConfig.getNerVersion());
                hashMap.put("router_loginmode:", RouterConfig.getDefaultInfo());
                exceptionReporter.report(9, hashMap);
                break;
            }
            // Reads the enable label, whose meaning depends on the net type, and opens the
            // loginlimits dialog.
            case 1110: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                RouterConfig.setUpdateFlag(false);
                if (deviceInfo == null) {
                    AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    activity.isExternalAccessChecking = false;
                    break;
                }
                if (deviceInfo.enabled) {
                    int recordCount = deviceInfo.getRecordCount();
                    int index = 1;
                    while (index <= recordCount) {
                        HashMap<String, TxtRecord> hashMap = deviceInfo.getRecords(index);
                        String enable = hashMap.get("enable").getLabel();
                        // For net type "DIR_612", "1" means on and anything else off; other types
                        // read "0" as off (parsing it gives 0) and anything else as on, so "2"
                        // gives 1.
                        int state = RouterConfig.getNetType() != null && RouterConfig.getNetType().equals("DIR_612") ? (enable.equals("1") ? 1 : 0) : (enable.equals("0") ? Integer.parseInt(hashMap.get("enable").getLabel()) : 1);
                        switchState = state;
                        ++index;
                    }
                    activity.externalAccessDialog = new Dialog(activity);
                    View view = LayoutInflater.from(activity).inflate(R.layout.loginlimits, null);
                    activity.externalAccessDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    activity.externalAccessDialog.getWindow().setGravity(Gravity.CENTER);
                    activity.externalAccessDialog.setContentView(view);
                    activity.externalAccessDialog.setCanceledOnTouchOutside(true);
                    activity.externalAccessDialog.show();
                    SwitchButton switchButton = (SwitchButton)view.findViewById(R.id.longinornot);
                    switchButton.setChecked(switchState == 1);
                    // isDhcpChecked takes the switch's opening state, as isDnsChecked does in
                    // 1101.
                    activity.isDhcpChecked = switchState == 1;
                    ((Button)view.findViewById(R.id.login_ok)).setOnClickListener(new CheckActivity$21$13(this, switchButton));
                    ((Button)view.findViewById(R.id.login_exit)).setOnClickListener(new CheckActivity$21$14(this));
                    ((Button)view.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$21$15(this));
                    break;
                }
                // Cleared for every result that is not enabled; sequence 10004 then skips the
                // toast and report 21 without any message.
                activity.isExternalAccessChecking = false;
                if (deviceInfo.sequence != 10004) {
                    AppUtil.showShortToast("\u83b7\u53d6\u5916\u7f51\u8bbf\u95ee\u6743\u9650\u5931\u8d25\uff01");
                    ExceptionReporter exceptionReporter = new ExceptionReporter();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("device_type:", RouterConfig.getNetType());
                    hashMap.put("device_version:", RouterConfig.getNerVersion());
                    hashMap.put("router_loginmode:", RouterConfig.getDefaultInfo());
                    exceptionReporter.report(21, hashMap);
                }
                break;
            }
            // The same code the 1106 branch sends when FirewallConf cannot be used.
            case 1206: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                RouterConfig.setUpdateFlag(false);
                if (deviceInfo == null) {
                    AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    activity.isExternalAccessChecking = false;
                    break;
                }
                if (deviceInfo.enabled) {
                    // A 1206 result opens the firewall dialog directly, and its records are not
                    // read.
                    activity.wifiDialog = new Dialog(activity);
                    View view = LayoutInflater.from(activity).inflate(R.layout.firewallsetting, null);
                    activity.wifiDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    activity.wifiDialog.getWindow().setGravity(Gravity.CENTER);
                    activity.wifiDialog.setContentView(view);
                    activity.wifiDialog.setCanceledOnTouchOutside(true);
                    // If the activity is finishing, the dialog is built but never shown; a toast
                    // appears instead and the flag is cleared.
                    if (activity != null && !activity.isFinishing()) {
                        activity.wifiDialog.show();
                        RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.firewallgroup);
                        // The firewall was just reset to level 2
                        activity.speedState = 2;
                        radioGroup.check(R.id.middle_level_fence);
                        ((Button)view.findViewById(R.id.firewall_ok)).setOnClickListener(new CheckActivity$21$5(this, radioGroup));
                        ((Button)view.findViewById(R.id.firewall_exit)).setOnClickListener(new CheckActivity$21$6(this));
                        ((Button)view.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$21$7(this));
                        break;
                    }
                    AppUtil.showShortToast("\u7b49\u5f85\u65f6\u95f4\u8fc7\u957f\uff0c\u8bf7\u60a8\u91cd\u65b0\u5c1d\u8bd5\uff01");
                    activity.isExternalAccessChecking = false;
                    break;
                }
                // A result that is not enabled reports code 19, the same as a failed 1106 read.
                AppUtil.showShortToast("\u83b7\u53d6\u9632\u706b\u5899\u4fe1\u606f\u5931\u8d25\uff01");
                activity.isExternalAccessChecking = false;
                ExceptionReporter exceptionReporter = new ExceptionReporter();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("device_type:", RouterConfig.getNetType());
                hashMap.put("device_version:", RouterConfig.getNerVersion());
                hashMap.put("router_loginmode:", RouterConfig.getDefaultInfo());
                exceptionReporter.report(19, hashMap);
                break;
            }
            // Any other request code is ignored without dismissing the progress dialog or touching
            // the update flag.
            default:
                break;
        }
    }

}
