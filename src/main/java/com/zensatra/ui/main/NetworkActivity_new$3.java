/*
 * Dispatches router command results carried as DeviceInfo2 records into shared singletons and into
 * fields of the network activity. The prohibit-list results 1103 and 1342 add normalised terminal
 * MACs to DeviceManager's tags, derive prohibitStatus, may reload speed-limit rules and mark
 * DeviceManager ready. Result 1108 sends command 1204 for each rule record lacking "homenet".
 * Result 1134 copies rate strings onto online devices and keeps the one-second poll alive, and
 * 1241 stores a newly added device in the database. Result 1343 sends command 1242 with one
 * TerminalStatus record, while 1235 and 1241 finish by requesting the list again.
 */
package com.zensatra.ui.main;

import android.database.Cursor;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.CommandDispatcher;
import unnamed.DeviceInfo;
import unnamed.DeviceInfo2;
import unnamed.DeviceManager;
import unnamed.ExceptionReporter;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterApiSelector;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.SpeedLimitManager;
import unnamed.TxtRecord;

class NetworkActivity_new$3 implements ResultListener {
    final NetworkActivity_new activity;

    NetworkActivity_new$3(NetworkActivity_new networkActivity_new) {
        this.activity = networkActivity_new;
    }

    @Override
    public void onResult(int what, DeviceInfo2 response) {
        switch (what) {
            case 1103:
                // A null reply clears the login state and leaves DeviceManager.ready untouched.
                if (response == null) {
                    NetAPP.getInstance().setLoginState(false);
                } else {
                    if (response.enabled) {
                        System.out.println("----GPF----get prohibited list success");
                        // Records are numbered from 1 to recordCount inclusive, so the loop starts
                        // at 1.
                        int recordCount = response.getRecordCount();
                        for (int i = 1; i <= recordCount; i++) {
                            HashMap<String, TxtRecord> map = response.getRecords(i);
                            TxtRecord mac = map.get("TerminalMAC");
                            TxtRecord status = map.get("TerminalStatus");
                            if (mac != null) {
                                // One TxtRecord can hold several MACs; each non-empty one has
                                // dashes turned into colons and is upper-cased, e.g. "aa-bb"
                                // becomes "AA:BB".
                                for (int j = 0; j < mac.getValues().size(); j++) {
                                    String macAddress = mac.getValues().get(j);
                                    if (!macAddress.equals("")) {
                                        if ("Tenda".equals(RouterConfig.getNetType())) {
                                            // For the net type named here, a MAC is tagged only
                                            // when TerminalStatus has a value at the same index j
                                            // equal to "0.00". A missing status, a shorter status
                                            // list or any other value skips that MAC.
                                            if (!(status == null || status.getValues() == null || j >= status.getValues().size() || !"0.00".equals(status.getValues().get(j)))) {
                                                DeviceManager.getInstance().tags.add(macAddress.replaceAll("-", ":").toUpperCase(Locale.US));
                                            }
                                        } else {
                                            DeviceManager.getInstance().tags.add(macAddress.replaceAll("-", ":").toUpperCase(Locale.US));
                                        }
                                    }
                                }
                            }
                            // Status derivation runs only for other net types. The inner
                            // comparison is case-sensitive, so the all-upper-case spelling of that
                            // net type takes the else branch and uses the TerminalTotalStatus
                            // label alone.
                            if (!"Tenda".equals(RouterConfig.getNetType())) {
                                TxtRecord totalStatus = map.get("TerminalTotalStatus");
                                if (!"TENDA".equals(RouterConfig.getNetType())) {
                                    String totalPro = null;
                                    if (totalStatus != null) {
                                        totalPro = totalStatus.getLabel();
                                    }
                                    String gatePro = null;
                                    TxtRecord gateStatus = map.get("TerminalGateStatus");
                                    if (gateStatus != null) {
                                        gatePro = gateStatus.getLabel();
                                    }
                                    // When both labels are present they are concatenated, e.g. "1"
                                    // and "0" give "10". With only the total label, that label is
                                    // used; without a total label, prohibitStatus keeps its
                                    // previous value.
                                    if (totalPro == null || gatePro == null) {
                                        if (totalPro != null) {
                                            this.activity.prohibitStatus = totalPro;
                                        }
                                    } else {
                                        this.activity.prohibitStatus = new StringBuilder(String.valueOf(totalPro)).append(gatePro).toString();
                                    }
                                } else if (totalStatus != null) {
                                    this.activity.prohibitStatus = totalStatus.getLabel();
                                    System.out.println("--YN--prohibitStatus:" + this.activity.prohibitStatus);
                                }
                            }
                        }
                    } else if (response.sequence != 10004) {
                        // A disabled reply is reported with code 26 unless its sequence is 10004;
                        // this report is not gated by errorReported, and ready is still set below.
                        ExceptionReporter reporter = new ExceptionReporter();
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("device_type:", RouterConfig.getNetType());
                        map2.put("device_version:", RouterConfig.getNerVersion());
                        map2.put("router_loginmode:", RouterConfig.getDefaultInfo());
                        reporter.report(26, map2);
                    }
                    // Rules reload when the status is null or "10", when the properties flag is
                    // set, or for the net type named here, and in each case only if
                    // checkVersionDigit(4) also holds.
                    if ((this.activity.prohibitStatus == null || "10".equals(this.activity.prohibitStatus) || AppUtil.getPropertyFlag(null, "/blacklistinfo.properties", null) || "Tenda".equals(RouterConfig.getNetType())) && RouterConfig.checkVersionDigit(4)) {
                        SpeedLimitManager.getInstance().reloadRules();
                    }
                    // ready is set for every non-null reply, whether enabled or not.
                    DeviceManager.getInstance().ready = true;
                    return;
                }
                return;
            case 1108:
                if (response == null) {
                    NetAPP.getInstance().setLoginState(false);
                    return;
                } else if (response.enabled) {
                    System.out.println("----CJJ----get prohibited rulelist success");
                    int recordCount = response.getRecordCount();
                    for (int i = 1; i <= recordCount; i++) {
                        // Each record must contain TerminalRulesList; every record whose values
                        // lack "homenet" sends one 1204 command.
                        if (!response.getRecords(i).get("TerminalRulesList").getValues().contains("homenet")) {
                            CommandDispatcher.getInstance().sendItemCommand(null, 1204, null, this.activity.responseCallback);
                        }
                    }
                    return;
                } else {
                    return;
                }
            case 1134:
                if (response == null) {
                    // The failure record (saveData 12 "E" plus report 50) happens only while
                    // errorReported is still false, and the first failure sets that flag.
                    if (!this.activity.errorReported) {
                        this.activity.errorReported = true;
                        FuzzyMatchCollector.getInstance().saveData(12, "E");
                        ExceptionReporter reporter = new ExceptionReporter();
                        HashMap<String, String> reportMap = new HashMap<>();
                        reportMap.put("device_type:", RouterConfig.getNetType());
                        reportMap.put("device_version:", RouterConfig.getNerVersion());
                        reportMap.put("router_loginmode:", RouterConfig.getDefaultInfo());
                        reporter.report(50, reportMap);
                        return;
                    }
                    return;
                } else if (response.enabled) {
                    // During a scan, scanCount is reset and the poll runnable is not re-posted, so
                    // polling stops on this path.
                    if (ScanManager.getInstance().isScanning()) {
                        this.activity.scanCount = 0;
                        return;
                    }
                    // probeClient is created on first use and reused afterwards; formatRates turns
                    // the reply into the string map looked up below.
                    if (this.activity.probeClient == null) {
                        this.activity.probeClient = new RouterApiSelector(RouterConfig.getVersionChar(5));
                    }
                    HashMap<String, String> map2 = this.activity.probeClient.formatRates(response);
                    if (map2 != null) {
                        for (int i = 0; i < DeviceManager.getInstance().getDevices().size(); i++) {
                            // only the leading online devices are updated
                            if (!DeviceManager.getInstance().getDevices().get(i).getLabel().equals(AppUtil.onlineText)) {
                                break;
                            }
                            String str;
                            // For the manufacturer named here, the map is keyed by the MAC string;
                            // otherwise it is keyed by device name.
                            if ("TPLINK".equals(RouterConfig.getManufacturer())) {
                                str = map2.get(DeviceManager.getInstance().getDevices().get(i).getMac().toString());
                            } else {
                                str = map2.get(DeviceManager.getInstance().getDevices().get(i).getName().toString());
                            }
                            if (str != null) {
                                // A value that passes isSpeedString is stored through setTime; the
                                // first such value also saves 12 "Y", and the paused flag stops
                                // that save from repeating.
                                if (this.activity.isSpeedString(str)) {
                                    if (!this.activity.paused) {
                                        this.activity.paused = true;
                                        FuzzyMatchCollector.getInstance().saveData(12, "Y");
                                    }
                                    DeviceManager.getInstance().getDevices().get(i).setTime(str);
                                } else if (!this.activity.errorReported) {
                                    this.activity.errorReported = true;
                                    FuzzyMatchCollector.getInstance().saveData(12, "E");
                                    ExceptionReporter reporter = new ExceptionReporter();
                                    HashMap<String, String> reportMap = new HashMap<>();
                                    reportMap.put("device_type:", RouterConfig.getNetType());
                                    reportMap.put("device_version:", RouterConfig.getNerVersion());
                                    reportMap.put("router_loginmode:", RouterConfig.getDefaultInfo());
                                    reporter.report(50, reportMap);
                                }
                            } else if (!this.activity.errorReported) {
                                // A device with no entry in the map counts as a failure, just like
                                // a malformed value.
                                this.activity.errorReported = true;
                                FuzzyMatchCollector.getInstance().saveData(12, "E");
                                ExceptionReporter reporter = new ExceptionReporter();
                                HashMap<String, String> reportMap = new HashMap<>();
                                reportMap.put("device_type:", RouterConfig.getNetType());
                                reportMap.put("device_version:", RouterConfig.getNerVersion());
                                reportMap.put("router_loginmode:", RouterConfig.getDefaultInfo());
                                reporter.report(50, reportMap);
                            }
                        }
                    } else if (!this.activity.errorReported) {
                        // A null map fails the whole update, but the poll re-post check below
                        // still runs.
                        this.activity.errorReported = true;
                        FuzzyMatchCollector.getInstance().saveData(12, "E");
                        ExceptionReporter reporter = new ExceptionReporter();
                        HashMap<String, String> reportMap = new HashMap<>();
                        reportMap.put("device_type:", RouterConfig.getNetType());
                        reportMap.put("device_version:", RouterConfig.getNerVersion());
                        reportMap.put("router_loginmode:", RouterConfig.getDefaultInfo());
                        reporter.report(50, reportMap);
                    }
                    // Re-posting the poll needs both timerActive and a non-null groupAdapter; if
                    // either is missing, the one-second chain ends.
                    if (!NetAPP.getInstance().timerActive) {
                        return;
                    }
                    if (this.activity.groupAdapter != null) {
                        this.activity.groupAdapter.notifyDataSetChanged();
                        this.activity.handler.postDelayed(this.activity.pollRunnable, 1000L);
                        return;
                    }
                    return;
                } else {
                    // A disabled reply records the same once-only failure and does not re-post the
                    // poll.
                    if (!this.activity.errorReported) {
                        this.activity.errorReported = true;
                        FuzzyMatchCollector.getInstance().saveData(12, "E");
                        ExceptionReporter reporter = new ExceptionReporter();
                        HashMap<String, String> reportMap = new HashMap<>();
                        reportMap.put("device_type:", RouterConfig.getNetType());
                        reportMap.put("device_version:", RouterConfig.getNerVersion());
                        reportMap.put("router_loginmode:", RouterConfig.getDefaultInfo());
                        reporter.report(50, reportMap);
                        return;
                    }
                    return;
                }
            case 1235:
                // Nothing is parsed here; the break leads to the list request after the switch.
                break;
            case 1241:
                // The progress dialog is dismissed first, so it closes on success and on failure.
                this.activity.dismissDialog();
                DeviceInfo deviceInfo;
                if (response == null || !response.enabled) {
                    // Sequence 10030 selects the toast saying the rule limit was reached; any
                    // other failure, including null, shows a generic add-failed toast, and both
                    // paths then re-request the list.
                    if (response == null || response.sequence != 10030) {
                        AppUtil.showShortToast("添加失败！");
                        break;
                    } else {
                        AppUtil.showShortToast("添加规则已经达到上限，添加失败！");
                        break;
                    }
                }
                // The new entry uses rawBssid as its MAC and an empty name; a null vendor lookup
                // becomes an empty brand.
                deviceInfo = new DeviceInfo("", this.activity.rawBssid);
                String brand = ScanManager.getInstance().getVendorByMac(this.activity.rawBssid);
                if (brand == null) {
                    brand = "";
                }
                String time = AppUtil.getCurrentDateTime();
                // When applyVendorIcon returns false, the generic icon name is stored as the
                // version.
                if (!this.activity.applyVendorIcon(deviceInfo, brand, "", deviceInfo.getMac(), false)) {
                    deviceInfo.setVersion("ic_newgeneric");
                }
                synchronized (ScanManager.getInstance()) {
                    // closeDatabase sits in finally, so the database is closed even if the query
                    // or the insert throws.
                    NetworkActivity_new.getDatabase(this.activity).openDatabase();
                    Cursor c = null;
                    try {
                        c = NetworkActivity_new.getDatabase(this.activity).queryDevicesByRouterAndMac(this.activity.bssid, this.activity.rawBssid);
                        // The insert runs only when no row matches this router and MAC, so
                        // repeating the add does not duplicate the row. Both time arguments
                        // receive the same current timestamp.
                        if (c.getCount() < 1) {
                            NetworkActivity_new.getDatabase(this.activity).insertDevice(this.activity.bssid, this.activity.rawBssid, "", this.activity.rawSsid, brand, time, time, deviceInfo.getVersion(), AppUtil.trustedText, AppUtil.offlineText);
                        }
                    } catch (Exception e) {
                        // ignored; the transaction is ended below
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                        NetworkActivity_new.getDatabase(this.activity).closeDatabase();
                    }
                }
                // The success toast asking for a rescan is shown whether or not the insert ran.
                AppUtil.showShortToast("添加成功，请重新扫描！");
                break;
            case 1342:
                if (response == null) {
                    NetAPP.getInstance().setLoginState(false);
                    return;
                } else if (response.enabled) {
                    int recordCount = response.getRecordCount();
                    for (int i = 1; i <= recordCount; i++) {
                        HashMap<String, TxtRecord> map = response.getRecords(i);
                        TxtRecord mac = map.get("TerminalMAC");
                        TxtRecord status = map.get("TerminalStatus");
                        if (mac != null) {
                            for (int j = 0; j < mac.getValues().size(); j++) {
                                String macAddress = mac.getValues().get(j);
                                if (!macAddress.equals("")) {
                                    DeviceManager.getInstance().tags.add(macAddress.replaceAll("-", ":").toUpperCase(Locale.US));
                                }
                            }
                        }
                        // Each record overwrites prohibitStatus with its TerminalStatus label, or
                        // with "00" when that record lacks TerminalStatus, so the last record
                        // decides.
                        if (status != null) {
                            this.activity.prohibitStatus = status.getLabel();
                            System.out.println("--YF--白名单：prohibitStatus：" + this.activity.prohibitStatus);
                        } else {
                            this.activity.prohibitStatus = "00";
                        }
                    }
                } else if (response.sequence != 10004) {
                    ExceptionReporter reporter = new ExceptionReporter();
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("device_type:", RouterConfig.getNetType());
                    map2.put("device_version:", RouterConfig.getNerVersion());
                    map2.put("router_loginmode:", RouterConfig.getDefaultInfo());
                    reporter.report(26, map2);
                }
                // Status "11" turns deleteMode on and gives the list 80 px of bottom padding. Any
                // other status turns deleteMode off but leaves the padding as it is.
                if ("11".equals(this.activity.prohibitStatus)) {
                    if (this.activity.groupAdapter != null) {
                        this.activity.groupAdapter.deleteMode = true;
                    }
                    System.out.println("--YF--白名单：routerrate.setText(切换黑名单);");
                    if (this.activity.expandableList != null) {
                        this.activity.expandableList.setPadding(0, 0, 0, 80);
                    }
                } else {
                    System.out.println("--YF--白名单：routerrate.setText(切换白名单);");
                    if (this.activity.groupAdapter != null) {
                        this.activity.groupAdapter.deleteMode = false;
                    }
                }
                // This uses the same reload condition as 1103, except that "11" is also accepted.
                if ((this.activity.prohibitStatus == null || "10".equals(this.activity.prohibitStatus) || "11".equals(this.activity.prohibitStatus) || AppUtil.getPropertyFlag(null, "/blacklistinfo.properties", null) || "Tenda".equals(RouterConfig.getNetType())) && RouterConfig.checkVersionDigit(4)) {
                    SpeedLimitManager.getInstance().reloadRules();
                }
                DeviceManager.getInstance().ready = true;
                return;
            case 1343: {
                System.out.println("--YF--设置禁用开关，来自全部清除数据之后！");
                // A single record with address "TerminalStatus" and groupName "10" is sent as
                // command 1242, and its reply comes back through responseCallback.
                ArrayList<PeerProfile> records = new ArrayList<>();
                PeerProfile record = new PeerProfile();
                record.address = "TerminalStatus";
                record.groupName = "10";
                records.add(record);
                CommandDispatcher.getInstance().sendItemCommand(null, 1242, records, this.activity.responseCallback);
                return;
            }
            default:
                return;
        }
        // Only the 1235 and 1241 cases reach this point through break; every other case returns
        // first.
        NetworkActivity_new.callRequestProhibitList(this.activity);
    }
}
