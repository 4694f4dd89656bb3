/*
 * Receives the results of router commands for CheckActivity and applies them to its screen and to
 * shared app state, with onResult sending each request code to one handler. Most handlers follow
 * one pattern: dismiss activity.progressDialog, clear the DeviceInfo2 busy flag, and treat a null
 * response as a lost login. On success they adjust the activity's rating bars, value texts and
 * running score; on failure they show a toast and send an ExceptionReporter report. Each score
 * change is the difference between fixed point values of the level just applied and the earlier
 * level read from an activity field. Most handlers set NetAPP's need-reboot flag and post message
 * 0 to activity.handler when the response has rebootRequired. A successful 1004 password change
 * sends a 1001 re-login through CommandDispatcher.
 */
package com.zensatra;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ToastUtil;
import unnamed.DeviceInfo2;
import unnamed.LoginManager;
import unnamed.WifiCipher;
import unnamed.ConnectTask;
import unnamed.ResultListener;
import unnamed.PeerProfile;
import unnamed.CommandDispatcher;
import unnamed.ExceptionReporter;
import unnamed.FeatureSupport;

/**
 * Keeps no state of its own. Every counter, view and dialog it touches is a field of the activity
 * passed in, so the handlers for different request codes share that state.
 */
final class CheckActivity$22 implements ResultListener {
    /**
     * Package-visible fields of this activity are read and written directly throughout, such as
     * score, retryCount, the rating bars and routerChecking.
     */
    final CheckActivity activity;

    CheckActivity$22(CheckActivity activity) {
        this.activity = activity;
    }

    /**
     * A null response is treated by every branch that reads it as a lost connection or login: it
     * shows a toast and clears NetAPP's logged-in flag.
     */
    @Override
    public final void onResult(int requestCode, DeviceInfo2 response) {
        // Unlisted codes fall to default and are ignored, so a new command needs its own case
        // here. 1210 and 1410 share one handler, and so do 1214 and 1220.
        switch (requestCode) {
            case 1001:
                // This is the result of the re-login sent after a successful 1004. It closes
                // whatever progressDialog is current before looking at the response.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                DeviceInfo2.setBusy(false);
                if (response == null) {
                    ToastUtil.show("请先检查网络连接,并登录设备！");
                    NetAPP.getInstance().setLoggedIn(false);
                    DeviceInfo2.setBusy(false);
                    return;
                } else if (response.success) {
                    FeatureSupport.getInstance().record(3, "Y");
                    ToastUtil.show("重新登录成功！");
                    return;
                } else {
                    FeatureSupport.getInstance().record(3, "E");
                    return;
                }
            case 1004:
                this.checkPasswordchange(requestCode, response);
                return;
            case 1008:
                this.checkRebooted(requestCode, response);
                return;
            case 1201:
                this.checkSSIDEnabled(requestCode, response);
                return;
            case 1206:
                this.checkFirewallEnabled(requestCode, response);
                return;
            case 1210:
            case 1410:
                doFirewallControl(requestCode, response);
                return;
            case 1214:
            case 1220:
                runDNSCheckFeature(requestCode, response);
                return;
            // This is the result of adding a URL. Unlike the other handlers it neither dismisses
            // progressDialog nor clears routerChecking.
            case 1305:
                DeviceInfo2.setBusy(false);
                if (response == null) {
                    ToastUtil.show("请先检查网络连接,并登录设备！");
                    NetAPP.getInstance().setLoggedIn(false);
                    DeviceInfo2.setBusy(false);
                    return;
                }
                if (response.success) {
                    ToastUtil.show("添加网址成功！");
                } else {
                    ToastUtil.show("添加网址失败！");
                }
                // Success and failure both reach this check, so a failed add can still raise the
                // need-reboot flag.
                if (!response.rebootRequired) {
                    return;
                }
                // The flag is set before message 0 goes to activity.handler. The same flag, toast
                // and message sequence recurs in most handlers below.
                NetAPP.getInstance().setNeedReboot(true);
                ToastUtil.show("此操作需要重启路由器才能生效！");
                Message message = new Message();
                message.what = 0;
                this.activity.handler.sendMessage(message);
                return;
            default:
                return;
        }
    }

    /**
     * Handles codes 1214 and 1220. On success or 10003 it scores the password strength, stores
     * activity.routerVersion as the WiFi password, and then either asks for a reboot or starts
     * ConnectTask. Any other response is toasted and reported.
     */
    private void runDNSCheckFeature(int requestCode, DeviceInfo2 response) {
        // Dismissed before any branch, so the dialog closes on null and failed responses too.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        DeviceInfo2.setBusy(false);
        if (response == null) {
            ToastUtil.show("请先检查网络连接,并登录设备！");
            NetAPP.getInstance().setLoggedIn(false);
            DeviceInfo2.setBusy(false);
            // The null branch clears routerChecking here, and the final line of the method clears
            // it again.
            this.activity.routerChecking = false;
        } else if (response.success) {
            FeatureSupport.getInstance().record(2, "Y");
            // On success the password is stored before scoring and again in both reboot branches
            // below. So NetAPP holds activity.routerVersion whichever way this branch ends.
            NetAPP.getInstance().setWifiPassword(this.activity.routerVersion);
            // When routerRebootDone is false, the earlier level is forced to 4, which works as the
            // lowest baseline. Moving from 4 adds 12, 9 or 3 for a strong, medium or weak result.
            if (!this.activity.routerRebootDone) {
                this.activity.failedCount = 4;
            }
            // passedCount picks the new strength: 0 is strong (rating 5), 1 is medium (rating 3),
            // and any other value is weak (rating 1). The delta is the new level's points minus
            // failedCount's points, with 12, 9, 3 and 0 for levels 0, 1, 2 and 4. For example,
            // passedCount 1 with failedCount 2 adds 9 − 3 = 6.
            if (this.activity.passedCount == 0) {
                if (this.activity.retryCount > 0) {
                    // Scoring needs a positive retryCount. If failedCount equals the new level, or
                    // has no case (such as 3), the rating bar and score stay as they were, though
                    // the strength toast still shows.
                    switch (this.activity.failedCount) {
                        case 1:
                            this.activity.ratingBar1.setRating(5.0f);
                            CheckActivity checkActivity = this.activity;
                            checkActivity.score = checkActivity.score + 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 2:
                            this.activity.ratingBar1.setRating(5.0f);
                            CheckActivity checkActivity2 = this.activity;
                            checkActivity2.score = checkActivity2.score + 9;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 4:
                            this.activity.ratingBar1.setRating(5.0f);
                            CheckActivity checkActivity3 = this.activity;
                            checkActivity3.score = checkActivity3.score + 12;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
                ToastUtil.show("密码强度强");
            } else if (this.activity.passedCount == 1) {
                if (this.activity.retryCount > 0) {
                    switch (this.activity.failedCount) {
                        case 0:
                            this.activity.ratingBar1.setRating(3.0f);
                            CheckActivity checkActivity4 = this.activity;
                            checkActivity4.score = checkActivity4.score - 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 2:
                            this.activity.ratingBar1.setRating(3.0f);
                            CheckActivity checkActivity5 = this.activity;
                            checkActivity5.score = checkActivity5.score + 6;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 4:
                            this.activity.ratingBar1.setRating(3.0f);
                            CheckActivity checkActivity6 = this.activity;
                            checkActivity6.score = checkActivity6.score + 9;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
                ToastUtil.show("密码强度中");
            } else {
                if (this.activity.retryCount > 0) {
                    switch (this.activity.failedCount) {
                        case 0:
                            this.activity.ratingBar1.setRating(1.0f);
                            CheckActivity checkActivity7 = this.activity;
                            checkActivity7.score = checkActivity7.score - 9;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 1:
                            this.activity.ratingBar1.setRating(1.0f);
                            CheckActivity checkActivity8 = this.activity;
                            checkActivity8.score = checkActivity8.score - 6;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 4:
                            this.activity.ratingBar1.setRating(1.0f);
                            CheckActivity checkActivity9 = this.activity;
                            checkActivity9.score = checkActivity9.score + 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
                ToastUtil.show("密码强度差");
            }
            // With rebootRequired set, only the reboot message is sent. Otherwise the WiFi-changed
            // flag is set and ConnectTask is started with the stored password.
            if (response.rebootRequired) {
                NetAPP.getInstance().setNeedReboot(true);
                ToastUtil.show("此操作需要重启路由器才能生效！");
                NetAPP.getInstance().setWifiPassword(this.activity.routerVersion);
                Message message = new Message();
                message.what = 0;
                this.activity.handler.sendMessage(message);
            } else {
                NetAPP.getInstance().setWifiPassword(this.activity.routerVersion);
                NetAPP.getInstance().setWifiChanged(true);
                // an empty password means an open network
                if (NetAPP.getInstance().getWifiPassword() == null || NetAPP.getInstance().getWifiPassword().isEmpty()) {
                    this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
                    // lastError and the stored password are passed to ConnectTask, and the task is
                    // kept in wifiInfoHolder. The NOPASS and WPA branches differ only in the
                    // cipher chosen.
                    this.activity.wifiInfoHolder = new ConnectTask(this.activity, this.activity.lastError, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                    this.activity.wifiInfoHolder.execute(new String[0]);
                } else {
                    this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
                    this.activity.wifiInfoHolder = new ConnectTask(this.activity, this.activity.lastError, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                    this.activity.wifiInfoHolder.execute(new String[0]);
                }
            }
        } else if (response.errorCode == 10003) {
            // 10003 is handled like a success
            FeatureSupport.getInstance().record(2, "Y");
            // Uses the same forced baseline and scoring table as the success branch. The only
            // difference is that the password is not stored before scoring, though both tail
            // branches below still store it.
            if (!this.activity.routerRebootDone) {
                this.activity.failedCount = 4;
            }
            // Worked case: passedCount 0, failedCount 4 and retryCount 1 set ratingBar1 to 5 and
            // add 12 to score. With retryCount 0 only the toast appears.
            if (this.activity.passedCount == 0) {
                if (this.activity.retryCount > 0) {
                    switch (this.activity.failedCount) {
                        case 1:
                            this.activity.ratingBar1.setRating(5.0f);
                            CheckActivity checkActivity10 = this.activity;
                            checkActivity10.score = checkActivity10.score + 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 2:
                            this.activity.ratingBar1.setRating(5.0f);
                            CheckActivity checkActivity11 = this.activity;
                            checkActivity11.score = checkActivity11.score + 9;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 4:
                            this.activity.ratingBar1.setRating(5.0f);
                            CheckActivity checkActivity12 = this.activity;
                            checkActivity12.score = checkActivity12.score + 12;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
                ToastUtil.show("密码强度强");
            } else if (this.activity.passedCount == 1) {
                if (this.activity.retryCount > 0) {
                    switch (this.activity.failedCount) {
                        case 0:
                            this.activity.ratingBar1.setRating(3.0f);
                            CheckActivity checkActivity13 = this.activity;
                            checkActivity13.score = checkActivity13.score - 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 2:
                            this.activity.ratingBar1.setRating(3.0f);
                            CheckActivity checkActivity14 = this.activity;
                            checkActivity14.score = checkActivity14.score + 6;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 4:
                            this.activity.ratingBar1.setRating(3.0f);
                            CheckActivity checkActivity15 = this.activity;
                            checkActivity15.score = checkActivity15.score + 9;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
                ToastUtil.show("密码强度中");
            } else {
                if (this.activity.retryCount > 0) {
                    switch (this.activity.failedCount) {
                        case 0:
                            this.activity.ratingBar1.setRating(1.0f);
                            CheckActivity checkActivity16 = this.activity;
                            checkActivity16.score = checkActivity16.score - 9;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 1:
                            this.activity.ratingBar1.setRating(1.0f);
                            CheckActivity checkActivity17 = this.activity;
                            checkActivity17.score = checkActivity17.score - 6;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 4:
                            this.activity.ratingBar1.setRating(1.0f);
                            CheckActivity checkActivity18 = this.activity;
                            checkActivity18.score = checkActivity18.score + 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
                ToastUtil.show("密码强度差");
            }
            // As in the success branch, a required reboot sends message 0 and skips ConnectTask.
            // Otherwise the WiFi-changed flag is set and ConnectTask starts with the cipher chosen
            // by whether the password is empty.
            if (response.rebootRequired) {
                NetAPP.getInstance().setNeedReboot(true);
                ToastUtil.show("此操作需要重启路由器才能生效！");
                NetAPP.getInstance().setWifiPassword(this.activity.routerVersion);
                Message message2 = new Message();
                message2.what = 0;
                this.activity.handler.sendMessage(message2);
            } else {
                NetAPP.getInstance().setWifiPassword(this.activity.routerVersion);
                NetAPP.getInstance().setWifiChanged(true);
                if (NetAPP.getInstance().getWifiPassword() == null || NetAPP.getInstance().getWifiPassword().isEmpty()) {
                    this.activity.wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
                    this.activity.wifiInfoHolder = new ConnectTask(this.activity, this.activity.lastError, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                    this.activity.wifiInfoHolder.execute(new String[0]);
                } else {
                    this.activity.wifiCipher = WifiCipher.WIFICIPHER_WPA;
                    this.activity.wifiInfoHolder = new ConnectTask(this.activity, this.activity.lastError, NetAPP.getInstance().getWifiPassword(), this.activity.wifiCipher, false);
                    this.activity.wifiInfoHolder.execute(new String[0]);
                }
            }
        } else {
            // Any other error code shows a toast, records feature 2 as E and sends report 11 with
            // the device type, version and login mode. No password is stored and ConnectTask is
            // not started.
            ToastUtil.show("WiFi密码更改失败！");
            FeatureSupport.getInstance().record(2, "E");
            ExceptionReporter reportError = new ExceptionReporter();
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("device_type:", DeviceInfo2.getDeviceType());
            params2.put("device_version:", DeviceInfo2.getDeviceVersion());
            params2.put("router_loginmode:", DeviceInfo2.getLoginMode());
            reportError.report(11, params2);
        }
        // Cleared after every outcome, including the null branch.
        this.activity.routerChecking = false;
    }

    /**
     * Handles 1210 and 1410, which apply the outLoginChecked choice about outside access. The
     * value text and score change only when that choice differs from loginRequired and retryCount
     * is above 4.
     */
    private void doFirewallControl(int requestCode, DeviceInfo2 response) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        DeviceInfo2.setBusy(false);
        // A null response returns early after clearing routerChecking, so the reboot check below
        // is never reached with a null response.
        if (response == null) {
            ToastUtil.show("请先检查网络连接,并登录设备！");
            NetAPP.getInstance().setLoggedIn(false);
            DeviceInfo2.setBusy(false);
            this.activity.routerChecking = false;
            return;
        }
        if (response.success) {
            if (this.activity.outLoginChecked) {
                // Allowing access while loginRequired is false turns the text red (-65536 is
                // Color.RED) and takes off 3 points. For example, retryCount 4 changes nothing but
                // the toast, because the test is strictly greater than 4.
                if (this.activity.retryCount > 4 && !this.activity.loginRequired) {
                    this.activity.valueText7.setText("允许");
                    this.activity.valueText7.setTextColor(-65536);
                    CheckActivity checkActivity = this.activity;
                    checkActivity.score = checkActivity.score - 3;
                    this.activity.scoreText.setText("" + this.activity.score);
                }
                ToastUtil.show("允许外网访问设置成功！");
            } else {
                // The opposite case: prohibiting access while loginRequired is true turns the text
                // black (-16777216 is Color.BLACK) and adds 3. For example, retryCount 5,
                // outLoginChecked false and loginRequired true show 禁止 and add 3.
                if (this.activity.retryCount > 4 && this.activity.loginRequired) {
                    this.activity.valueText7.setText("禁止");
                    this.activity.valueText7.setTextColor(-16777216);
                    CheckActivity checkActivity2 = this.activity;
                    checkActivity2.score = checkActivity2.score + 3;
                    this.activity.scoreText.setText("" + this.activity.score);
                }
                ToastUtil.show("禁止外网访问设置成功！");
            }
        } else {
            // A failure sends report 22 and still goes on to the reboot check below.
            ToastUtil.show("外网访问权限设置失败！");
            ExceptionReporter reportError = new ExceptionReporter();
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("device_type:", DeviceInfo2.getDeviceType());
            params2.put("device_version:", DeviceInfo2.getDeviceVersion());
            params2.put("router_loginmode:", DeviceInfo2.getLoginMode());
            reportError.report(22, params2);
        }
        // response is non-null here, because the null case returned earlier.
        if (response.rebootRequired) {
            NetAPP.getInstance().setNeedReboot(true);
            ToastUtil.show("此操作需要重启路由器才能生效！");
            Message message = new Message();
            message.what = 0;
            this.activity.handler.sendMessage(message);
        }
        this.activity.routerChecking = false;
    }

    /**
     * Handles 1206. firewallState is the level just applied (0 to 3) and stepIndex is the earlier
     * one. With retryCount at least 4, ratingBar4 becomes 0, 1, 3 or 5 and score changes by 3 ×
     * (firewallState − stepIndex). For example, state 3 from step 1 adds 6.
     */
    private void checkFirewallEnabled(int requestCode, DeviceInfo2 response) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        DeviceInfo2.setBusy(false);
        if (response == null) {
            ToastUtil.show("请先检查网络连接,并登录设备！");
            NetAPP.getInstance().setLoggedIn(false);
            DeviceInfo2.setBusy(false);
            this.activity.routerChecking = false;
            return;
        }
        if (response.success) {
            // A firewallState outside 0 to 3 matches no branch: there is no toast and no score
            // change, yet the reboot check runs and routerChecking is still cleared.
            if (this.activity.firewallState == 0) {
                if (this.activity.retryCount >= 4) {
                    // There is no case for stepIndex equal to firewallState, so re-applying the
                    // same level leaves the rating bar and score as they were.
                    switch (this.activity.stepIndex) {
                        case 1:
                            this.activity.ratingBar4.setRating(0.0f);
                            CheckActivity checkActivity = this.activity;
                            checkActivity.score = checkActivity.score - 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 2:
                            this.activity.ratingBar4.setRating(0.0f);
                            CheckActivity checkActivity2 = this.activity;
                            checkActivity2.score = checkActivity2.score - 6;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 3:
                            this.activity.ratingBar4.setRating(0.0f);
                            CheckActivity checkActivity3 = this.activity;
                            checkActivity3.score = checkActivity3.score - 9;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
                ToastUtil.show("开启无级别防护");
            } else if (this.activity.firewallState == 1) {
                if (this.activity.retryCount >= 4) {
                    switch (this.activity.stepIndex) {
                        case 0:
                            this.activity.ratingBar4.setRating(1.0f);
                            CheckActivity checkActivity4 = this.activity;
                            checkActivity4.score = checkActivity4.score + 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 2:
                            this.activity.ratingBar4.setRating(1.0f);
                            CheckActivity checkActivity5 = this.activity;
                            checkActivity5.score = checkActivity5.score - 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 3:
                            this.activity.ratingBar4.setRating(1.0f);
                            CheckActivity checkActivity6 = this.activity;
                            checkActivity6.score = checkActivity6.score - 6;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
                ToastUtil.show("开启低级别防护");
            } else if (this.activity.firewallState == 2) {
                if (this.activity.retryCount >= 4) {
                    switch (this.activity.stepIndex) {
                        case 0:
                            this.activity.ratingBar4.setRating(3.0f);
                            CheckActivity checkActivity7 = this.activity;
                            checkActivity7.score = checkActivity7.score + 6;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 1:
                            this.activity.ratingBar4.setRating(3.0f);
                            CheckActivity checkActivity8 = this.activity;
                            checkActivity8.score = checkActivity8.score + 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 3:
                            this.activity.ratingBar4.setRating(3.0f);
                            CheckActivity checkActivity9 = this.activity;
                            checkActivity9.score = checkActivity9.score - 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
                ToastUtil.show("开启中级别防护");
            } else if (this.activity.firewallState == 3) {
                if (this.activity.retryCount >= 4) {
                    switch (this.activity.stepIndex) {
                        case 0:
                            this.activity.ratingBar4.setRating(5.0f);
                            CheckActivity checkActivity10 = this.activity;
                            checkActivity10.score = checkActivity10.score + 9;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 1:
                            this.activity.ratingBar4.setRating(5.0f);
                            CheckActivity checkActivity11 = this.activity;
                            checkActivity11.score = checkActivity11.score + 6;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 2:
                            this.activity.ratingBar4.setRating(5.0f);
                            CheckActivity checkActivity12 = this.activity;
                            checkActivity12.score = checkActivity12.score + 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
                ToastUtil.show("开启高级别防护");
            }
        } else {
            // A failure sends report 20. Unlike the SSID and WiFi-password handlers, the reboot
            // check still runs afterwards.
            ToastUtil.show("防火墙设置失败！");
            ExceptionReporter reportError = new ExceptionReporter();
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("device_type:", DeviceInfo2.getDeviceType());
            params2.put("device_version:", DeviceInfo2.getDeviceVersion());
            params2.put("router_loginmode:", DeviceInfo2.getLoginMode());
            reportError.report(20, params2);
        }
        if (response.rebootRequired) {
            NetAPP.getInstance().setNeedReboot(true);
            ToastUtil.show("此操作需要重启路由器才能生效！");
            Message message = new Message();
            message.what = 0;
            this.activity.handler.sendMessage(message);
        }
        this.activity.routerChecking = false;
    }

    /**
     * Handles 1201. wifiChecked true asks to show the network name and false asks to hide it. The
     * score changes by 4 only when wifiChecked and rebooting differ and retryCount is at least 3:
     * showing gives −4 and red text, hiding gives +4 and black text.
     */
    private void checkSSIDEnabled(int requestCode, DeviceInfo2 response) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        DeviceInfo2.setBusy(false);
        if (response == null) {
            ToastUtil.show("请先检查网络连接,并登录设备！");
            NetAPP.getInstance().setLoggedIn(false);
            DeviceInfo2.setBusy(false);
            this.activity.routerChecking = false;
        } else if (response.success) {
            if (this.activity.wifiChecked) {
                // For example, with wifiChecked true, rebooting false and retryCount 3, valueText3
                // shows 显示 and the score drops by 4. With retryCount 2 only the toast appears.
                if (this.activity.retryCount >= 3 && !this.activity.rebooting) {
                    this.activity.valueText3.setText("显示");
                    this.activity.valueText3.setTextColor(-65536);
                    CheckActivity checkActivity = this.activity;
                    checkActivity.score = checkActivity.score - 4;
                    this.activity.scoreText.setText("" + this.activity.score);
                }
                ToastUtil.show("无线网络名显示设置成功！");
            } else {
                if (this.activity.retryCount >= 3 && this.activity.rebooting) {
                    this.activity.valueText3.setText("隐藏");
                    this.activity.valueText3.setTextColor(-16777216);
                    CheckActivity checkActivity2 = this.activity;
                    checkActivity2.score = checkActivity2.score + 4;
                    this.activity.scoreText.setText("" + this.activity.score);
                }
                ToastUtil.show("无线网络名隐藏设置成功！");
            }
            // If a reboot is required, only message 0 is sent. Otherwise a dialog warns that WiFi
            // may drop and offers the WiFi settings.
            if (response.rebootRequired) {
                NetAPP.getInstance().setNeedReboot(true);
                ToastUtil.show("此操作需要重启路由器才能生效！");
                Message message = new Message();
                message.what = 0;
                this.activity.handler.sendMessage(message);
            } else {
                // The dialog is kept in activity.rebootDialog, replacing any earlier reference.
                // Each of the three button listeners receives this instance.
                this.activity.rebootDialog = new Dialog(this.activity);
                View ssidView = LayoutInflater.from(this.activity).inflate(R.layout.ssidinfo, null);
                // Feature 1 is Window.FEATURE_NO_TITLE and gravity 17 is Gravity.CENTER.
                // requestFeature must be called before setContentView, which is why it comes
                // first.
                this.activity.rebootDialog.getWindow().requestFeature(1);
                this.activity.rebootDialog.getWindow().setGravity(17);
                this.activity.rebootDialog.setContentView(ssidView);
                this.activity.rebootDialog.setCanceledOnTouchOutside(true);
                // The text and click listeners are set after show on the already inflated view,
                // which is the one the dialog displays.
                this.activity.rebootDialog.show();
                ((TextView) ssidView.findViewById(R.id.changessidinfo)).setText("WiFi操作成功，可能会断开连接 ，请您跳转到WiFi设置页面重新连接！");
                ((Button) ssidView.findViewById(R.id.ssidinfodialog_ok)).setOnClickListener(new CheckActivity$22$1(this));
                ((Button) ssidView.findViewById(R.id.ssidinfodialog_exit)).setOnClickListener(new CheckActivity$22$2(this));
                ((Button) ssidView.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$22$3(this));
            }
        } else if (response.errorCode == 10003) {
            // 10003 is handled like a success
            if (this.activity.wifiChecked) {
                if (this.activity.retryCount >= 3 && !this.activity.rebooting) {
                    this.activity.valueText3.setText("显示");
                    this.activity.valueText3.setTextColor(-65536);
                    CheckActivity checkActivity3 = this.activity;
                    checkActivity3.score = checkActivity3.score - 4;
                    this.activity.scoreText.setText("" + this.activity.score);
                }
                ToastUtil.show("无线网络名显示设置成功！");
            } else {
                if (this.activity.retryCount >= 3 && this.activity.rebooting) {
                    this.activity.valueText3.setText("隐藏");
                    this.activity.valueText3.setTextColor(-16777216);
                    CheckActivity checkActivity4 = this.activity;
                    checkActivity4.score = checkActivity4.score + 4;
                    this.activity.scoreText.setText("" + this.activity.score);
                }
                ToastUtil.show("无线网络名隐藏设置成功！");
            }
            // Uses the same reboot-or-dialog flow as the success branch, but wires its buttons to
            // a second set of listener classes.
            if (response.rebootRequired) {
                NetAPP.getInstance().setNeedReboot(true);
                ToastUtil.show("此操作需要重启路由器才能生效！");
                Message message2 = new Message();
                message2.what = 0;
                this.activity.handler.sendMessage(message2);
            } else {
                this.activity.rebootDialog = new Dialog(this.activity);
                View ssidView2 = LayoutInflater.from(this.activity).inflate(R.layout.ssidinfo, null);
                this.activity.rebootDialog.getWindow().requestFeature(1);
                this.activity.rebootDialog.getWindow().setGravity(17);
                this.activity.rebootDialog.setContentView(ssidView2);
                this.activity.rebootDialog.setCanceledOnTouchOutside(true);
                this.activity.rebootDialog.show();
                ((TextView) ssidView2.findViewById(R.id.changessidinfo)).setText("WiFi操作成功，可能会断开连接 ，请您跳转到WiFi设置页面重新连接！");
                ((Button) ssidView2.findViewById(R.id.ssidinfodialog_ok)).setOnClickListener(new CheckActivity$22$4(this));
                ((Button) ssidView2.findViewById(R.id.ssidinfodialog_exit)).setOnClickListener(new CheckActivity$22$5(this));
                ((Button) ssidView2.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$22$6(this));
            }
        } else {
            // Any other error code shows a toast and sends report 18. It skips the reboot check,
            // which only the success and 10003 branches perform.
            ToastUtil.show("SSID操作失败！");
            ExceptionReporter reportError = new ExceptionReporter();
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("device_type:", DeviceInfo2.getDeviceType());
            params2.put("device_version:", DeviceInfo2.getDeviceVersion());
            params2.put("router_loginmode:", DeviceInfo2.getLoginMode());
            reportError.report(18, params2);
        }
        this.activity.routerChecking = false;
    }

    /**
     * Handles 1008 without reading requestCode or response, so null, failed and successful replies
     * are handled alike. Both dialogs are closed and the logged-in and need-reboot flags are
     * cleared.
     */
    private void checkRebooted(int requestCode, DeviceInfo2 response) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            // Nulling the field makes later null checks skip this dialog instead of dismissing it
            // again.
            this.activity.progressDialog = null;
        }
        if (this.activity.needRootDialog != null) {
            this.activity.needRootDialog.dismiss();
            this.activity.needRootDialog = null;
        }
        // Clearing the logged-in flag means later commands start from a logged-out state.
        NetAPP.getInstance().setLoggedIn(false);
        NetAPP.getInstance().setNeedReboot(false);
        DeviceInfo2.setBusy(false);
    }

    /**
     * Handles 1004, an admin password change. Unlike most handlers, it neither dismisses a dialog
     * on entry nor clears routerChecking.
     */
    private void checkPasswordchange(int requestCode, DeviceInfo2 response) {
        DeviceInfo2.setBusy(false);
        if (response == null) {
            ToastUtil.show("请先检查网络连接,并登录设备！");
            NetAPP.getInstance().setLoggedIn(false);
            DeviceInfo2.setBusy(false);
            return;
        }
        if (response.success) {
            // Unless the re-login request is skipped below, this progress dialog stays open here.
            // The 1001 branch of onResult is where activity.progressDialog is dismissed.
            this.activity.progressDialog = ProgressDialog.show(this.activity, "修改密码重新登录", "请耐心等待...");
            this.activity.progressDialog.show();
            // The null check keeps equals from throwing when no device type is set. For the one
            // type named here, routerSsid is copied into the app.
            if (DeviceInfo2.getDeviceType() != null && DeviceInfo2.getDeviceType().equals("NI360")) {
                this.activity.app.setSsid(this.activity.routerSsid);
            }
            // routerGateway holds the new admin password here: it is stored in NetAPP and sent
            // below as CPELoginPW.
            NetAPP.getInstance().setAdminPassword(this.activity.routerGateway);
            // LoginManager is cancelled before the re-login request below is sent.
            LoginManager.cancel();
            // adminPasswordStrength is the new level and oldAdminPasswordStrength the old one.
            // With 9, 6 and 0 points for levels 0, 1 and any other, the score moves by new minus
            // old points. For example, old 2 to new 0 adds 9. Ratings are 5, 3 and 1.
            if (this.activity.adminPasswordStrength == 0) {
                // Nothing changes unless retryCount is at least 2 and the old level differs from
                // the new one. Equal levels have no case in any of the three switches.
                if (this.activity.retryCount >= 2) {
                    switch (this.activity.oldAdminPasswordStrength) {
                        case 1:
                            this.activity.ratingBar2.setRating(5.0f);
                            CheckActivity checkActivity = this.activity;
                            checkActivity.score = checkActivity.score + 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 2:
                            this.activity.ratingBar2.setRating(5.0f);
                            CheckActivity checkActivity2 = this.activity;
                            checkActivity2.score = checkActivity2.score + 9;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
            } else if (this.activity.adminPasswordStrength == 1) {
                if (this.activity.retryCount >= 2) {
                    switch (this.activity.oldAdminPasswordStrength) {
                        case 0:
                            this.activity.ratingBar2.setRating(3.0f);
                            CheckActivity checkActivity3 = this.activity;
                            checkActivity3.score = checkActivity3.score - 3;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                        case 2:
                            this.activity.ratingBar2.setRating(3.0f);
                            CheckActivity checkActivity4 = this.activity;
                            checkActivity4.score = checkActivity4.score + 6;
                            this.activity.scoreText.setText("" + this.activity.score);
                            break;
                    }
                }
            } else if (this.activity.retryCount >= 2) {
                switch (this.activity.oldAdminPasswordStrength) {
                    case 0:
                        this.activity.ratingBar2.setRating(1.0f);
                        CheckActivity checkActivity5 = this.activity;
                        checkActivity5.score = checkActivity5.score - 9;
                        this.activity.scoreText.setText("" + this.activity.score);
                        break;
                    case 1:
                        this.activity.ratingBar2.setRating(1.0f);
                        CheckActivity checkActivity6 = this.activity;
                        checkActivity6.score = checkActivity6.score - 6;
                        this.activity.scoreText.setText("" + this.activity.score);
                        break;
                }
            }
            // For this single device type and version pair, no re-login is sent. The dialog is
            // dismissed here and the success toast shown directly.
            if ("DIR_600A".equals(DeviceInfo2.getDeviceType()) && "v1.01CN".equals(DeviceInfo2.getDeviceVersion())) {
                this.activity.progressDialog.dismiss();
                ToastUtil.show("修改密码成功！");
            } else {
                // log in again with the new admin password
                ArrayList<PeerProfile> params = new ArrayList<>();
                // Two name/value pairs, login ID then new password, make up the 1001 request. A
                // fresh PeerProfile is created for the second pair because the first is already in
                // the list.
                PeerProfile pair = new PeerProfile();
                pair.name = "CPELoginID";
                pair.value = this.activity.app.getLoginId();
                params.add(pair);
                pair = new PeerProfile();
                pair.name = "CPELoginPW";
                pair.value = this.activity.routerGateway;
                params.add(pair);
                // The 1001 request passes activity.rebootListener as its listener rather than this
                // instance.
                CommandDispatcher.getInstance().send(null, 1001, params, this.activity.rebootListener);
            }
        } else {
            // A 10004 code shows its own toast and then also reaches the final else, so it also
            // gets the generic failure toast and report 13.
            if (response.errorCode == 10004) {
                ToastUtil.show("此" + DeviceInfo2.getDeviceType() + "型号路由器暂不支持此操作!");
            }
            // 10023 and 10008 each get only their own toast and send no report.
            if (response.errorCode == 10023) {
                ToastUtil.show("此" + DeviceInfo2.getDeviceType()
                        + "型号路由器修改密码需密码至少应该包含0-9之间的数字，大小写字母并且至少6位才能生效!");
            } else if (response.errorCode == 10008) {
                ToastUtil.show("旧密码有误，请重新输入！");
            } else {
                ToastUtil.show("修改管理员密码失败！");
                ExceptionReporter reportError = new ExceptionReporter();
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("device_type:", DeviceInfo2.getDeviceType());
                params2.put("device_version:", DeviceInfo2.getDeviceVersion());
                params2.put("router_loginmode:", DeviceInfo2.getLoginMode());
                reportError.report(13, params2);
            }
        }
        // Runs after both success and failure. response is non-null here, because the null case
        // returned earlier.
        if (response.rebootRequired) {
            NetAPP.getInstance().setNeedReboot(true);
            ToastUtil.show("此操作需要重启路由器才能生效！");
            Message message = new Message();
            message.what = 0;
            this.activity.handler.sendMessage(message);
        }
    }
}
