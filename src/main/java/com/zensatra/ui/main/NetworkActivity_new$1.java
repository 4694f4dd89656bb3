/*
 * Receives two command results for the network activity and writes into its fields and into shared
 * singletons. For 5016, each row's non-empty TerminalMAC is upper-cased into DeviceManager's tags,
 * each Enable value sets prohibitStatus, and DeviceManager is then marked ready. For 5043, per-MAC
 * time strings are copied onto the leading online devices. When auto refresh is on, the group
 * adapter is then refreshed and the poll runnable re-posted after one second, which keeps the poll
 * loop going.
 */
package com.zensatra.ui.main;

import com.zensatra.os.NetAPP;

import java.util.HashMap;
import java.util.Locale;

import unnamed.AppUtil;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.CommandResult;
import unnamed.MapCallback;
import unnamed.ScanManager;

class NetworkActivity_new$1 implements MapCallback {
    final NetworkActivity_new activity;

    NetworkActivity_new$1(NetworkActivity_new networkActivity_new) {
        this.activity = networkActivity_new;
    }

    @Override
    public void onProhibitResult(int what, CommandResult response) {
        int i;
        switch (what) {
            case 5016:
                // Null means no usable reply, so only the login state is cleared and ready is left
                // as it was.
                if (response == null) {
                    NetAPP.getInstance().setLoginState(false);
                    return;
                } else if (response.success) {
                    System.out.println("----GPF----get prohibited list success");
                    // Rows are read in order, so if several rows carry Enable, the last one
                    // decides prohibitStatus.
                    for (i = 0; i < response.rows.size(); i++) {
                        String mac;
                        HashMap<String, String> map = response.rows.get(i);
                        if (map.get("TerminalMAC") != null) {
                            // Locale.US keeps upper-casing independent of the device locale, e.g.
                            // "aa:bb" becomes "AA:BB".
                            mac = map.get("TerminalMAC").toUpperCase(Locale.US);
                            if (!mac.equals("")) {
                                System.out.println("----GPF----macprohibited mac=" + mac);
                                DeviceManager.getInstance().tags.add(mac);
                            }
                        }
                        if (map.get("Enable") != null) {
                            // Enable "1" gives "10"; any other value, such as "0", gives "00".
                            if (map.get("Enable").equals("1")) {
                                this.activity.prohibitStatus = "10";
                            } else {
                                this.activity.prohibitStatus = "00";
                            }
                            System.out.println("-----GPF----prohibitStatus=" + this.activity.prohibitStatus);
                        }
                    }
                } else {
                    System.out.println("--YF--errorcode:" + response.resultCode);
                    System.out.println("--YF--errorstring:" + response.message);
                    // Only codes 9701 and 9702 clear the login state, after a toast telling the
                    // user to log in again; other codes are just logged.
                    switch (response.resultCode) {
                        case 9701:
                            AppUtil.showShortToast("登录超时，请重新登录！");
                            NetAPP.getInstance().setLoginState(false);
                            break;
                        case 9702:
                            AppUtil.showShortToast("请先登录路由器！");
                            NetAPP.getInstance().setLoginState(false);
                            break;
                        default:
                            break;
                    }
                }
                System.out.println("----GPF---get prohibit list listisdone=true");
                // Reached after success and after a failed non-null reply alike, so ready is set
                // even when the list could not be read.
                DeviceManager.getInstance().ready = true;
                return;
            case 5043:
                if (response != null && response.success) {
                    int k;
                    // During a scan nothing is updated and scanCount goes back to 0; the poll
                    // runnable is not re-posted on this path.
                    if (ScanManager.getInstance().isScanning()) {
                        this.activity.scanCount = 0;
                        return;
                    }
                    String lastOnlineTime;
                    for (k = 0; k < DeviceManager.getInstance().getDevices().size(); k++) {
                        if (DeviceManager.getInstance().getDevices().get(k) != null) {
                            if (AppUtil.onlineText.equals(((DeviceInfo) DeviceManager.getInstance().getDevices().get(k)).getLabel())) {
                                if (response.rows.get(0) != null) {
                                    // Only the first row is used, as a map from the MAC's string
                                    // form to a time; devices absent from it keep their old time.
                                    lastOnlineTime = response.rows.get(0).get(((DeviceInfo) DeviceManager.getInstance().getDevices().get(k)).getMac().toString());
                                    if (lastOnlineTime != null) {
                                        ((DeviceInfo) DeviceManager.getInstance().getDevices().get(k)).setTime(lastOnlineTime);
                                    }
                                }
                            } else {
                                // stop at the first device that is not online
                                break;
                            }
                        }
                    }
                    // Without autoRefresh or a groupAdapter, the one-second poll chain stops here.
                    if (NetAPP.getInstance().autoRefresh) {
                        if (this.activity.groupAdapter != null) {
                            this.activity.groupAdapter.notifyDataSetChanged();
                            this.activity.handler.postDelayed(this.activity.pollRunnable, 1000L);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
