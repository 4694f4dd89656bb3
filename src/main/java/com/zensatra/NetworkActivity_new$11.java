/*
 * Handles router command replies for the network screen, choosing the work by the command code
 * passed to onResult. Blacklist and whitelist replies (1103, 1342) fill
 * DeviceManager.prohibitedMacs, derive the activity's prohibitStatus, may start ReportManager and
 * then set prohibitedListLoaded, which the poller in NetworkActivity_new$12 waits for. The rate
 * reply (1134) copies per-device speeds into the shared device list and re-arms the one-second
 * timer. Codes 1135 and 1241 break out of the switch into a shared tail that reads "switchstate"
 * and either turns the rate switch on or requests the prohibited list again.
 */
package com.zensatra;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.DeviceInfo;
import unnamed.DeviceInfo2;
import unnamed.BandwidthMonitor;
import unnamed.DeviceManager;
import unnamed.DeviceNetInfo;
import unnamed.ExceptionReporter;
import unnamed.FeatureSupport;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.ReportManager;
import unnamed.CommandDispatcher;
import unnamed.TxtRecord;
import unnamed.ToastUtil;

/**
 * One instance serves several command codes and keeps no reply state of its own; everything it
 * changes lives on the activity and on singletons.
 */
final class NetworkActivity_new$11 implements ResultListener {
    /**
     * The owning screen, read and written by every branch and handed to the nested click listeners
     * built in the whitelist branch.
     */
    final NetworkActivity_new activity;

    NetworkActivity_new$11(NetworkActivity_new act) {
        this.activity = act;
    }

    /**
     * type is the command code of the reply and vo its parsed result, which may be null; several
     * branches treat a null result as the router connection being lost.
     */
    @Override
    public final void onResult(int type, DeviceInfo2 vo) {
        HashMap<String, TxtRecord> items;
        switch(type) {
            // Blacklist reply; items are numbered from 1 to getCount(), not from 0.
            case 1103:
                // A null reply marks the router as disconnected and returns before
                // prohibitedListLoaded is set, so the $12 poller keeps waiting.
                if(vo == null) {
                    NetAPP.getInstance().setRouterConnected(false);
                    return;
                }
                if(vo.success) {
                    System.out.println("----QRT----get prohibited list success");
                    int count = vo.data.getCount();

                    for(int i = 1; i <= count; ++i) {
                        items = vo.getItem(i);
                        int len;
                        TxtRecord value;
                        ArrayList itemsList;
                        if((value = items.get("TerminalMAC")) != null) {
                            itemsList = value.getValues();

                            for(len = 0; len < itemsList.size(); ++len) {
                                String macAddress = (String)itemsList.get(len);
                                if(!macAddress.equals("")) {
                                    // For the exact type "Tenda", a MAC counts as blocked only
                                    // when the TerminalStatus value at the same index is "0.00"; a
                                    // missing or shorter status list skips that MAC instead of
                                    // failing.
                                    if("Tenda".equals(DeviceInfo2.getDeviceType())) {
                                        TxtRecord status = items.get("TerminalStatus");
                                        if(status != null && status.getValues() != null && len < status.getValues().size() && "0.00".equals(status.getValues().get(len))) {
                                            String formattedMac = macAddress.replaceAll("-", ":").toUpperCase(Locale.US);
                                            DeviceManager.getInstance().prohibitedMacs.add(formattedMac);
                                        }
                                    } else {
                                        // Normalises the MAC before storing it, so
                                        // "aa-bb-cc-dd-ee-ff" becomes "AA:BB:CC:DD:EE:FF",
                                        // matching the form used by the Tenda branch above.
                                        macAddress = macAddress.replaceAll("-", ":").toUpperCase(Locale.US);
                                        DeviceManager.getInstance().prohibitedMacs.add(macAddress);
                                    }
                                }
                            }
                        }

                        // These comparisons are case-sensitive: "Tenda" skips the status read
                        // entirely, "TENDA" takes the else branch below that reads only
                        // TerminalTotalStatus, and any other type combines total and gate status.
                        if(!"Tenda".equals(DeviceInfo2.getDeviceType())) {
                            String totalStatus = null;
                            TxtRecord totalStatusValue = items.get("TerminalTotalStatus");
                            if(!"TENDA".equals(DeviceInfo2.getDeviceType())) {
                                if(totalStatusValue != null) {
                                    totalStatus = totalStatusValue.getValue();
                                }

                                String gateStatus = null;
                                TxtRecord gateStatusValue = items.get("TerminalGateStatus");
                                if(gateStatusValue != null) {
                                    gateStatus = gateStatusValue.getValue();
                                }

                                if(totalStatus != null && gateStatus != null) {
                                    // Concatenates the two flags, so total "1" and gate "0" give
                                    // "10"; with no gate value the total alone is kept, and with
                                    // no total the previous prohibitStatus stays. Each item
                                    // overwrites it, so the last item decides.
                                    this.activity.prohibitStatus = (new StringBuilder(String.valueOf(totalStatus))).append(gateStatus).toString();
                                } else if(totalStatus != null) {
                                    this.activity.prohibitStatus = totalStatus;
                                }
                            } else if(totalStatusValue != null) {
                                this.activity.prohibitStatus = totalStatusValue.getValue();
                                System.out.println("--ZK--prohibitStatus:" + this.activity.prohibitStatus);
                            }
                        }
                    }
                } else if(vo.errorCode != 10004) {
                    // Error 10004 is not reported; other failures send report 26 with the router
                    // type, version and login mode. A failed reply still reaches the ReportManager
                    // check and sets prohibitedListLoaded below.
                    ExceptionReporter errorReporter = new ExceptionReporter();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("device_type:", DeviceInfo2.getDeviceType());
                    params.put("device_version:", DeviceInfo2.getDeviceVersion());
                    params.put("router_loginmode:", DeviceInfo2.getLoginMode());
                    errorReporter.report(26, params);
                }

                // ReportManager starts only when capability 4 is present and one of these holds:
                // no status yet, status "10", a local /blacklistinfo.properties file exists, or
                // the type is exactly "Tenda".
                if((this.activity.prohibitStatus == null || "10".equals(this.activity.prohibitStatus)
                        || ToastUtil.hasFile(null, "/blacklistinfo.properties", null)
                        || "Tenda".equals(DeviceInfo2.getDeviceType())) && DeviceInfo2.hasCapability(4)) {
                    ReportManager.getInstance().start();
                }
                // Set after both a success and a non-null failure, which releases the wait in
                // NetworkActivity_new$12.
                DeviceManager.getInstance().prohibitedListLoaded = true;
                return;
            // Rule-list reply; items again run from 1 to getCount(), and a failed reply does
            // nothing.
            case 1108:
                if(vo == null) {
                    NetAPP.getInstance().setRouterConnected(false);
                    return;
                }

                if(vo.success) {
                    System.out.println("----MWL----get prohibited rulelist success");
                    int count = vo.data.getCount();
                    for(int i = 1; i <= count; ++i) {
                        // Each item whose TerminalRulesList lacks "homenet" sends its own command
                        // 1204, so several such items mean several requests.
                        if(!vo.getItem(i).get("TerminalRulesList").getValues().contains("homenet")) {
                            CommandDispatcher.getInstance().request(null, 1204, null, this.activity.prohibitListener);
                        }
                    }
                }
                return;
            // Rate reply. All failure paths below share a once-only report guarded by
            // scanInProgress: the first failure sets it, records feature 12 as "E" and sends
            // report 50, while later failures stay silent as long as the flag stays set.
            case 1134:
                if(vo == null) {
                    if(!this.activity.scanInProgress) {
                        NetworkActivity_new.setScanInProgress(this.activity, true);
                        FeatureSupport.getInstance().record(12, "E");
                        ExceptionReporter errorReporter = new ExceptionReporter();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("device_type:", DeviceInfo2.getDeviceType());
                        params.put("device_version:", DeviceInfo2.getDeviceVersion());
                        params.put("router_loginmode:", DeviceInfo2.getLoginMode());
                        errorReporter.report(50, params);
                    }
                    return;
                }

                if(vo.success) {
                    // Rates are ignored while a scan runs or a refresh is pending; the else branch
                    // resets refreshCounter so the polling runnable starts its count again.
                    if(!NetAPP.getInstance().scanning && !this.activity.needRefresh) {
                        int i;
                        HashMap<String, String> ipToSpeedMap = null;
                        // Creates the monitor lazily from DeviceInfo2.getParam(5) and caches it on
                        // the activity; the shared tail and NetworkActivity_new$14 use the same
                        // pattern.
                        if(NetworkActivity_new.getBandwidthMonitor(this.activity) == null) {
                            NetworkActivity_new.setBandwidthMonitor(this.activity, new BandwidthMonitor(DeviceInfo2.getParam(5)));
                        }

                        BandwidthMonitor bandwidthMonitor = NetworkActivity_new.getBandwidthMonitor(this.activity);
                        // Without a parser the map stays null, and the reply is handled as a
                        // failure below.
                        if(bandwidthMonitor.parser != null) {
                            ipToSpeedMap = bandwidthMonitor.parser.parse(vo);
                        }

                        if(ipToSpeedMap != null) {
                            // Walks the shared device list from index 0 and stops at the first
                            // device whose deviceType differs from ToastUtil.localDeviceType, so
                            // only that leading run of devices is updated.
                            for(i = 0; i < DeviceManager.getInstance().getDevices().size() && ((DeviceInfo)DeviceManager.getInstance().getDevices().get(i)).deviceType.equals(ToastUtil.localDeviceType); ++i) {
                                String s = null;
                                // TPLINK replies are keyed by IP and other brands by MAC, so the
                                // lookup uses the matching device field.
                                if("TPLINK".equals(DeviceInfo2.getBrand())) {
                                    s = ipToSpeedMap.get(((DeviceInfo)DeviceManager.getInstance().getDevices().get(i)).ip.toString());
                                } else {
                                    s = ipToSpeedMap.get(((DeviceInfo)DeviceManager.getInstance().getDevices().get(i)).mac.toString());
                                }

                                if(s != null) {
                                    // A value that passes isSpeedText is stored on the device, and
                                    // the first such value also sets routerChanged and records
                                    // feature 12 as "Y" once. A value that fails the check, or a
                                    // missing entry, counts as a failure.
                                    if(NetworkActivity_new.isSpeedText(s)) {
                                        if(!this.activity.routerChanged) {
                                            NetworkActivity_new.setRouterChanged(this.activity, true);
                                            FeatureSupport.getInstance().record(12, "Y");
                                        }

                                        ((DeviceInfo)DeviceManager.getInstance().getDevices().get(i)).speed = s;
                                    } else if(!this.activity.scanInProgress) {
                                        NetworkActivity_new.setScanInProgress(this.activity, true);
                                        FeatureSupport.getInstance().record(12, "E");
                                        ExceptionReporter errorReporter = new ExceptionReporter();
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("device_type:", DeviceInfo2.getDeviceType());
                                        params.put("device_version:", DeviceInfo2.getDeviceVersion());
                                        params.put("router_loginmode:", DeviceInfo2.getLoginMode());
                                        errorReporter.report(50, params);
                                    }
                                } else if(!this.activity.scanInProgress) {
                                    NetworkActivity_new.setScanInProgress(this.activity, true);
                                    FeatureSupport.getInstance().record(12, "E");
                                    ExceptionReporter errorReporter = new ExceptionReporter();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("device_type:", DeviceInfo2.getDeviceType());
                                    params.put("device_version:", DeviceInfo2.getDeviceVersion());
                                    params.put("router_loginmode:", DeviceInfo2.getLoginMode());
                                    errorReporter.report(50, params);
                                }
                            }
                        } else if(!this.activity.scanInProgress) {
                            NetworkActivity_new.setScanInProgress(this.activity, true);
                            FeatureSupport.getInstance().record(12, "E");
                            ExceptionReporter errorReporter = new ExceptionReporter();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("device_type:", DeviceInfo2.getDeviceType());
                            params.put("device_version:", DeviceInfo2.getDeviceVersion());
                            params.put("router_loginmode:", DeviceInfo2.getLoginMode());
                            errorReporter.report(50, params);
                        }

                        // The list redraws and timerRunnable is posted one second later only when
                        // rate display is on and the adapter exists; otherwise polling is not
                        // re-armed from here.
                        if(NetAPP.getInstance().rateDisplayEnabled && this.activity.deviceAdapter != null) {
                            this.activity.deviceAdapter.notifyDataSetChanged();
                            this.activity.timerHandler.postDelayed(this.activity.timerRunnable, 1000L);
                        }
                    } else {
                        this.activity.refreshCounter = 0;
                    }
                } else if(!this.activity.scanInProgress) {
                    NetworkActivity_new.setScanInProgress(this.activity, true);
                    FeatureSupport.getInstance().record(12, "E");
                    ExceptionReporter errorReporter = new ExceptionReporter();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("device_type:", DeviceInfo2.getDeviceType());
                    params.put("device_version:", DeviceInfo2.getDeviceVersion());
                    params.put("router_loginmode:", DeviceInfo2.getLoginMode());
                    errorReporter.report(50, params);
                }
                return;
            // Falls through to the shared switch-state tail after the switch.
            case 1135:
                break;
            case 1235:
                // Requests the prohibited list again without looking at the reply.
                NetworkActivity_new.requestProhibitedList(this.activity);
                return;
            case 1241:
                // Closes the progress indicator first, so it goes away on every outcome.
                this.activity.dismissProgress();
                if(vo != null && vo.success) {
                    DeviceInfo deviceInfo =
                            new DeviceInfo("", this.activity.pendingIp);
                    // The hostname falls back to "" when DeviceNetInfo has none for the pending
                    // IP.
                    String hostname = DeviceNetInfo.getInstance().getHostName(this.activity.pendingIp);
                    if(hostname == null) {
                        hostname = "";
                    }
                    String currentTime = ToastUtil.getCurrentTime();
                    // When no icon matches the hostname, the generic icon name is used.
                    if(!NetworkActivity_new.assignDeviceIcon(deviceInfo,
                            hostname, "", false)) {
                        deviceInfo.iconName = "ic_newgeneric";
                    }
                    // Holds the DeviceNetInfo singleton's lock around open, query, insert and
                    // close, so other code that locks the same object cannot use the database at
                    // the same time.
                    synchronized (DeviceNetInfo.getInstance()) {
                        Cursor cursor = null;
                        this.activity.deviceDao.open();
                        try {
                            cursor = this.activity.deviceDao.query(
                                    this.activity.routerMac, this.activity.pendingIp);
                            // Inserts only when no row exists for this router MAC and IP, so
                            // adding the same client twice keeps a single row; both time columns
                            // get the same current time.
                            if (cursor.getCount() <= 0) {
                                this.activity.deviceDao.insert(this.activity.routerMac, this.activity.pendingIp, "", this.activity.pendingSsid, hostname, currentTime, currentTime, deviceInfo.iconName, ToastUtil.defaultOwner, ToastUtil.defaultRemark);
                            }
                        } catch (Exception ex) {
                        } finally {
                            // Query and insert exceptions are swallowed; the cursor and DAO are
                            // still closed here, and the success toast is shown either way.
                            if (cursor != null) {
                                cursor.close();
                            }
                            this.activity.deviceDao.close();
                        }
                    }
                    // Success asks the user to rescan; error 10030 means the rule limit was
                    // reached; any other result, including a null reply, shows a plain failure.
                    // The break then leads into the tail, which asks for the prohibited list again
                    // when the reply is null.
                    ToastUtil.show("添加成功，请重新扫描！");
                } else if(vo != null && vo.errorCode == 10030) {
                    ToastUtil.show("添加规则已经达到上限，添加失败！");
                } else {
                    ToastUtil.show("添加失败！");
                }
                // continues with the switch-state handling below
                break;
            // Whitelist reply. Unlike 1103, MACs are added with no per-index status filter, and
            // each item overwrites prohibitStatus with its TerminalStatus, defaulting to "00", so
            // the last item decides.
            case 1342:
                if(vo == null) {
                    NetAPP.getInstance().setRouterConnected(false);
                    return;
                }

                if(vo.success) {
                    int count = vo.data.getCount();
                    for(int i = 1; i <= count; ++i) {
                        items = vo.getItem(i);
                        TxtRecord macValue = items.get("TerminalMAC");
                        TxtRecord status = items.get("TerminalStatus");
                        if(macValue != null) {
                            ArrayList mac = macValue.getValues();

                            for(int j = 0; j < mac.size(); ++j) {
                                String macAddress = (String)mac.get(j);
                                if(!macAddress.equals("")) {
                                    macAddress = macAddress.replaceAll("-", ":").toUpperCase(Locale.US);
                                    DeviceManager.getInstance().prohibitedMacs.add(macAddress);
                                }
                            }
                        }
                        if(status != null) {
                            this.activity.prohibitStatus = status.getValue();
                            System.out.println("--HDB--白名单：prohibitStatus：" + this.activity.prohibitStatus);
                        } else {
                            this.activity.prohibitStatus = "00";
                        }
                    }
                } else {
                    if(vo.errorCode != 10004) {
                        ExceptionReporter errorReporter = new ExceptionReporter();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("device_type:", DeviceInfo2.getDeviceType());
                        params.put("device_version:", DeviceInfo2.getDeviceVersion());
                        params.put("router_loginmode:", DeviceInfo2.getLoginMode());
                        errorReporter.report(26, params);
                    }
                }

                // "11" selects whitelist mode: the adapter is flagged, the label offers a switch
                // to blacklist, the prohibited drawer is hidden, the list gets 80 px of bottom
                // padding and the add-client button is shown with a listener that holds this
                // callback.
                if("11".equals(this.activity.prohibitStatus)) {
                    if(this.activity.deviceAdapter != null) {
                        this.activity.deviceAdapter.whitelistMode = true;
                    }
                    this.activity.wanRateView.setText("切换黑名单");
                    System.out.println("--HDB--白名单：routerrate.setText(切换黑名单);");

                    if(this.activity.prohibitedDrawer != null) {
                        this.activity.prohibitedDrawer.setVisibility(View.GONE);
                    }

                    if(this.activity.deviceList != null) {
                        this.activity.deviceList.setPadding(0, 0, 0, 80);
                    }

                    this.activity.addClientButton.setVisibility(View.VISIBLE);
                    this.activity.addClientButton.setOnClickListener(new NetworkActivity_new$11$1(this));
                } else {
                    System.out.println("--HDB--白名单：routerrate.setText(切换白名单);");
                    // Any other status, including null, keeps blacklist mode and labels the toggle
                    // as a switch to whitelist.
                    this.activity.wanRateView.setText("切换白名单");
                    if(this.activity.deviceAdapter != null) {
                        this.activity.deviceAdapter.whitelistMode = false;
                    }
                }

                // Paint flag 8 is UNDERLINE_TEXT_FLAG; setFlags replaces all existing paint flags,
                // so the label ends up underlined, with only fake bold added after it.
                this.activity.wanRateView.getPaint().setFlags(8);
                this.activity.wanRateView.getPaint().setFakeBoldText(true);
                // The toggle listener is attached again on each reply and replaces the previous
                // one.
                this.activity.wanRateView.setOnClickListener(new NetworkActivity_new$11$2(this));
                // Same start rule as the blacklist branch, except that status "11" also starts
                // ReportManager.
                if((this.activity.prohibitStatus == null || "10".equals(this.activity.prohibitStatus)
                        || "11".equals(this.activity.prohibitStatus)
                        || ToastUtil.hasFile(null, "/blacklistinfo.properties", null)
                        || "Tenda".equals(DeviceInfo2.getDeviceType())) && DeviceInfo2.hasCapability(4)) {
                    ReportManager.getInstance().start();
                }
                DeviceManager.getInstance().prohibitedListLoaded = true;
                return;
            // Runs after all data has been cleared: it asks the router, through command 1242, to
            // set TerminalStatus to "10", and the reply returns through prohibitListener.
            case 1343: {
                System.out.println("--HDB--设置禁用开关，来自全部清除数据之后！");
                ArrayList<PeerProfile> requestParams = new ArrayList<>();
                PeerProfile nameValuePair = new PeerProfile();
                nameValuePair.name = "TerminalStatus";
                nameValuePair.value = "10";
                requestParams.add(nameValuePair);
                CommandDispatcher.getInstance().request(null, 1242, requestParams, this.activity.prohibitListener);
                return;
            }
            // Unknown codes are ignored.
            default:
                return;
        }

        // Shared tail for 1135 and 1241; a null reply requests the prohibited list again.
        if(vo == null) {
            NetworkActivity_new.requestProhibitedList(this.activity);
        } else {
            if(vo.success) {
                items = vo.getItem(1);
                TxtRecord switchState = null;
                if(items != null) {
                    switchState = items.get("switchstate");
                }
                // Only a first item whose "switchstate" is exactly "0" turns the rate switch on
                // through the monitor and returns; any other value, a missing item or a failed
                // reply falls through to requesting the prohibited list.
                if(switchState != null && !TextUtils.isEmpty(switchState.getValue()) && "0".equals(switchState.getValue())) {
                    if(NetworkActivity_new.getBandwidthMonitor(this.activity) == null) {
                        NetworkActivity_new.setBandwidthMonitor(this.activity, new BandwidthMonitor(DeviceInfo2.getParam(5)));
                    }
                    NetworkActivity_new.getBandwidthMonitor(this.activity).setRateSwitch(true, this.activity.prohibitListener);
                    return;
                }
            }
            NetworkActivity_new.requestProhibitedList(this.activity);
        }
    }

}
