/*
 * Receives every reply for the bandwidth screen and switches on the command number it was sent
 * with. Each reply becomes either the next step of the save chain or its final result. A 1228
 * success sends 1128, and the 1128 reply always calls back into applyBandwidthRule. Successful
 * 1405 and 1406 replies update RouterManager's rule list, and a successful 1428 reply updates its
 * pair list; all three then call applyRuleForDevice. The 1305 reply records the new rule, and 1008
 * resets the app's connection state after a reboot. The handler reads and writes the activity's
 * package-visible fields, so selectedGroup, selectedRuleIndex and progressDialog must still hold
 * the values set when the command was sent.
 */
package com.zensatra.bandwidthcontrol;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.os.NetAPP;

import java.util.HashMap;
import java.util.Locale;

import unnamed.BindingEntry;
import unnamed.CommandDispatcher;
import unnamed.ContinueDialog;
import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.RouterManager;
import unnamed.TxtRecord;

class ResponseHandler implements ResultListener {
    /**
     * Screen whose fields every reply reads and updates.
     */
    final BandwidthControlDeviceSettingActivity activity;

    ResponseHandler(final BandwidthControlDeviceSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * In cases 1305, 1405, 1406, 1428 and 1228, a null result is treated as a lost connection. The
     * app is marked logged out, the update flag is cleared, and the chain stops with a toast
     * asking the user to check the network and log in.
     */
    @Override
    public void onResult(final int sequence, final DeviceInfo2 result) {
        switch (sequence) {
            case 1305:
                // 1305 ends the chain on every outcome, so its progress dialog is closed before
                // the result is examined.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }

                if (result == null) {
                    AppUtil.showShortToast("请先检查网络连接,并登录设备！");

                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);

                    return;
                }

                // On success, the edit flag is cleared. The chosen mode and speed are copied into
                // the task's extra and remark, the same fields loadRules fills from stored rules.
                if (result.enabled) {

                    FuzzyMatchCollector.getInstance().saveData(9, "Y");

                    activity.bandwidthAdapter.changeFlags = 0;

                    RouterManager.getInstance().getTasks().get(activity.selectedGroup).setExtra(activity.bandwidthAdapter.selectedMode);
                    RouterManager.getInstance().getTasks().get(activity.selectedGroup).setRemark(activity.bandwidthAdapter.inputSpeed);

                    // The rule key is the pair key, or the task name when that is empty, and
                    // "Tenda" uses the MAC with dashes instead. Other types keep only the last
                    // octet, so a key ending ".57" gives "57".
                    String id = RouterManager.getInstance().getPairKey(RouterManager.getInstance().getTasks().get(activity.selectedGroup).getMac());
                    id = "".equals(id) ? RouterManager.getInstance().getTasks().get(activity.selectedGroup).getName() : id;
                    id = "Tenda".equals(RouterConfig.getNetType()) ? RouterManager.getInstance().getTasks().get(activity.selectedGroup).getMac().replace(":", "-") : id;

                    if (!"Tenda".equals(RouterConfig.getNetType())) {
                        id = id.substring(id.lastIndexOf(".") + 1);
                    }

                    // Tenda rules are found by dashed MAC. An existing one only gets its bandwidth
                    // replaced with inputSpeed. Otherwise a rule is added with the key as both
                    // start and end. Other types always add a rule.
                    if ("Tenda".equals(RouterConfig.getNetType())) {
                        System.out.println("---dbg---mac:" + RouterManager.getInstance().getTasks().get(activity.selectedGroup).getMac().replace(":", "-"));
                        int index = RouterManager.getInstance().indexOfRule(RouterManager.getInstance().getTasks().get(activity.selectedGroup).getMac().replace(":", "-"));
                        System.out.println("---dbg---index:" + index);
                        if (index == -1) {
                            RouterManager.getInstance().addRule(id, id, RouterManager.getInstance().getTasks().get(activity.selectedGroup).getExtra(),
                                    RouterManager.getInstance().getTasks().get(activity.selectedGroup).getRemark());
                        } else {
                            RouterManager.getInstance().getRules().get(index).bandwidth = activity.bandwidthAdapter.inputSpeed;
                        }
                    } else {
                        RouterManager.getInstance().addRule(id, id, RouterManager.getInstance().getTasks().get(activity.selectedGroup).getExtra(),
                                RouterManager.getInstance().getTasks().get(activity.selectedGroup).getRemark());
                    }

                    // Refreshed only after the rule list and task fields are updated, so the list
                    // shows the saved values.
                    activity.bandwidthAdapter.refresh();

                    AppUtil.showShortToast("添加规则成功！");

                    // When a bind earlier in the chain set pending, the user may reboot now (1008)
                    // or press continue. Unlike the back button's prompt, continue here only
                    // closes the prompt and stays on the screen.
                    if (RouterManager.getInstance().pending) {
                        activity.tipDialog = new ContinueDialog(activity,
                                "温馨提示",
                                "您的设置需要重启才能生效，点击\"确定\"重启路由器，如果需要继续设置，请点击\"继续\"");
                        activity.tipDialog.setPositiveListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {

                                        activity.progressDialog = ProgressDialog
                                                .show(activity,
                                                        "正在重启路由器",
                                                        "请耐心等待...");
                                        activity.progressDialog.show();

                                        CommandDispatcher.getInstance()
                                                .sendItemCommand(null, 1008, null,
                                                        activity.responseListener);
                                        if (activity.tipDialog != null) {
                                            activity.tipDialog.dismiss();
                                        }
                                        activity.tipDialog = null;
                                    }
                                }).setContinueListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
                                        if (activity.tipDialog != null) {
                                            activity.tipDialog.dismiss();
                                        }
                                        activity.tipDialog = null;
                                    }
                                });
						activity.tipDialog.setCanceledOnTouchOutside(false);
						if (!activity.isFinishing()) {
							activity.tipDialog.show();
						}
                    }
                } else {
                    // For 10003, the code's own toast says the device was busy and the rule may
                    // have been added. The outcome is saved as "Y" under key 9, the same as a
                    // success, but no local rule is recorded.
                    if (result.sequence == 10003) {
                        AppUtil.showShortToast("设备忙，添加规则可能成功！");

                        FuzzyMatchCollector.getInstance().saveData(9, "Y");

                        if (RouterManager.getInstance().pending) {
                            activity.tipDialog = new ContinueDialog(activity,
                                    "温馨提示",
                                    "您的设置需要重启才能生效，点击\"确定\"重启路由器，如果需要继续设置，请点击\"继续\"");
                            activity.tipDialog.setPositiveListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {

                                            activity.progressDialog = ProgressDialog
                                                    .show(activity,
                                                            "正在重启路由器",
                                                            "请耐心等待...");
                                            activity.progressDialog.show();

                                            CommandDispatcher.getInstance()
                                                    .sendItemCommand(null, 1008,
                                                            null,
                                                            activity.responseListener);
                                            if (activity.tipDialog != null) {
                                                activity.tipDialog.dismiss();
                                            }
                                            activity.tipDialog = null;
                                        }
                                    }).setContinueListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {
                                            if (activity.tipDialog != null) {
                                                activity.tipDialog.dismiss();
                                            }
                                            activity.tipDialog = null;
                                        }
                                    });
                            activity.tipDialog.setCanceledOnTouchOutside(false);
                            if (!activity.isFinishing()) {
                                activity.tipDialog.show();
                            }
                        }
                    } else {
                        // Any other failure saves "E" under key 9 and reports event 37 with the
                        // net type, version and login mode.
                        FuzzyMatchCollector.getInstance().saveData(9, "E");
                        ExceptionReporter report = new ExceptionReporter();
                        HashMap<String, String> exception = new HashMap<String, String>();
                        exception.put("device_type:", RouterConfig.getNetType());
                        exception.put("device_version:",
                                RouterConfig.getNerVersion());
                        exception.put("router_loginmode:",
                                RouterConfig.getDefaultInfo());
                        report.report(37, exception);
                        AppUtil.showShortToast("添加规则失败，请稍候尝试！");

                    }
                }
                break;

            // On success, the rule at selectedRuleIndex is removed locally, so the index must
            // still be the one findRuleIndex returned when the chain began. The progress dialog
            // stays open for the commands that follow.
            case 1405: {
                if (result == null) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }

                    AppUtil.showShortToast("请先检查网络连接,并登录设备！");

                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);

                    return;
                }

                if (result.enabled) {
                    // Removal happens before applyRuleForDevice, so any later findRuleIndex call
                    // no longer sees the old rule.
                    RouterManager.getInstance().removeRule(RouterManager.getInstance().getRules().get(activity.selectedRuleIndex));

                    activity.applyRuleForDevice(activity.selectedGroup);
                } else {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;

                    }

                    ExceptionReporter report = new ExceptionReporter();
                    HashMap<String, String> exception = new HashMap<String, String>();
                    exception.put("device_type:", RouterConfig.getNetType());
                    exception.put("device_version:", RouterConfig.getNerVersion());
                    exception.put("router_loginmode:",
                            RouterConfig.getDefaultInfo());
                    // Failure closes the progress dialog and reports event 39, ending the chain.
                    report.report(39, exception);
                    AppUtil.showShortToast("删除规则失败，请稍候尝试！");
                    return;
                }
            }
            break;
            // Success discards every cached rule instead of one, then continues the chain the same
            // way as 1405.
            case 1406: {
                if (result == null) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }

                    AppUtil.showShortToast("请先检查网络连接,并登录设备！");

                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);

                    return;
                }

                if (result.enabled) {
                    RouterManager.getInstance().getRules().clear();

                    activity.applyRuleForDevice(activity.selectedGroup);
                } else {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }

                    ExceptionReporter report = new ExceptionReporter();
                    HashMap<String, String> exception = new HashMap<String, String>();
                    exception.put("device_type:", RouterConfig.getNetType());
                    exception.put("device_version:", RouterConfig.getNerVersion());
                    exception.put("router_loginmode:",
                            RouterConfig.getDefaultInfo());
                    // Failure reports event 36 and shows the same rule-deletion toast as 1405.
                    report.report(36, exception);
                    AppUtil.showShortToast("删除规则失败，请稍候尝试！");
                    return;
                }
            }

            break;
            // Success removes the binding at selectedBindingIndex from the pair list, then
            // continues with applyRuleForDevice.
            case 1428: {
                if (result == null) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }

                    AppUtil.showShortToast("请先检查网络连接,并登录设备！");

                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);

                    return;
                }

                if (result.enabled) {
                    RouterManager
                            .getInstance()
                            .removePair(
                                    RouterManager.getInstance().getPairs()
                                            .get(activity.selectedBindingIndex));

                    activity.applyRuleForDevice(activity.selectedGroup);
                } else {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }

                    ExceptionReporter report = new ExceptionReporter();
                    HashMap<String, String> exception = new HashMap<String, String>();
                    exception.put("device_type:", RouterConfig.getNetType());
                    exception.put("device_version:", RouterConfig.getNerVersion());
                    exception.put("router_loginmode:",
                            RouterConfig.getDefaultInfo());
                    report.report(38, exception);
                    AppUtil.showShortToast("删除规则失败，请稍候尝试！");
                    return;
                }
            }
            break;
            // After a successful bind, 1128 is sent to reread the bindings and the progress dialog
            // is left open. Failure closes the dialog. Result 10004 only shows a toast, while
            // other failures also report event 35.
            case 1228:
                if (result == null) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }

                    AppUtil.showShortToast("请先检查网络连接,并登录设备！");

                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);

                    return;
                }

                if (result.enabled) {
                    CommandDispatcher.getInstance().sendItemCommand(null, 1128, null,
                            activity.responseListener);
                    return;
                } else {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }

                    if (result.sequence == 10004) {
                        
                        AppUtil.showShortToast("该命令不存在，请稍候尝试！");
                        
                    }else{
                    	
                        ExceptionReporter report = new ExceptionReporter();
                        HashMap<String, String> exception = new HashMap<String, String>();
                        exception.put("device_type:", RouterConfig.getNetType());
                        exception.put("device_version:",
                                RouterConfig.getNerVersion());
                        exception.put("router_loginmode:",
                                RouterConfig.getDefaultInfo());
                        report.report(35, exception);
                        AppUtil.showShortToast("IP地址绑定失败，请稍候尝试！");
                    	
                    }
                    

                }
                break;
            // Rebuilds RouterManager's pair list from the reply. The list is cleared only on
            // success, so a null or failed reply keeps the earlier bindings.
            case 1128:
                if (result != null) {
                    if (result.enabled) {
                        int count = result.getRecordCount();
                        RouterManager.getInstance().getPairs().clear();
                        // Records are numbered from 1 up to and including getRecordCount().
                        for (int i = 1; i <= count; ++i) {
                            HashMap<String, TxtRecord> info = result.getRecords(i);
                            TxtRecord mac = info.get("TerminalMAC");
                            TxtRecord ip = info.get("TerminalIP");
                            if (mac != null) {

                                // The j-th TerminalMAC value is paired with the j-th TerminalIP
                                // value. Any record carrying MACs must therefore carry IP values
                                // at the same positions.
                                for (int j = 0; j < mac.getValues().size(); ++j) {
                                    // MACs are stored in the colon, upper-case form, so "aa-bb"
                                    // becomes "AA:BB". The Locale.US argument keeps the case
                                    // change independent of the device language.
                                    String value = mac.getValues().get(j).replaceAll("-", ":").toUpperCase(Locale.US);
                                    String el = ip.getValues().get(j);

                                    BindingEntry entry = new BindingEntry(value, el);

                                    RouterManager.getInstance().getPairs().add(entry);
                                }

                            }


                        }

                    }
                }
                // Runs whether or not the reread succeeded, so the chain goes on to decide between
                // removing an old rule and sending the new one.
                activity.applyBandwidthRule();
                break;
            // Reboot reply. The progress dialog is closed, and the app is marked logged out,
            // disconnected and not needing a reboot. The stored Wi-Fi password and RouterManager's
            // pending flag are cleared, so the back button no longer offers a reboot.
            case 1008:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }

                NetAPP.getInstance().setLoggedIn(false);
                NetAPP.getInstance().setRouterConnected(false);
                NetAPP.getInstance().setNeedReboot(false);

                NetAPP.getInstance().setWifiPassword("");
                RouterManager.getInstance().pending = false;

                break;
            default:
                break;
        }
	}

}
