/*
 * Turns the replies to four router queries into settings dialogs on the activity, choosing the
 * branch by request code. Each handled branch runs in the same order: it dismisses the progress
 * dialog, treats a null result as a lost connection and marks the app logged out, and handles a
 * failed result by printing its code and message and choosing a toast. On success it reads the
 * first result row, builds and shows a dialog, and attaches button listeners. Failure codes 9701
 * and 9702 also replace the activity's LoginManager and start an auto-login check. Values read
 * here, such as the password, switch flags and firewall level, go into activity fields rather than
 * locals.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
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

import java.util.HashMap;

import unnamed.CommandResult;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;
import unnamed.RouterConfig;

class CheckActivity$19 implements MapCallback
{

    /**
     * Activity whose fields, dialogs and helpers every branch reads and writes; it is set once in
     * the constructor.
     */
    final CheckActivity activity;

    CheckActivity$19(CheckActivity checkActivity)
    {
        activity = checkActivity;
    }

    /**
     * Request codes not listed here are ignored. For each handled code the
     * progress dialog is dismissed first, so it closes on every outcome, including a null result.
     */
    @Override
    public void onResult(int requestCode, CommandResult commandresult)
    {
        // Each of the four cases ends in its own return, so no case falls through into the next.
        switch (requestCode)
        {
        case 5009:
        {
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            // A null result shows a connection toast, marks the app logged out and clears the
            // update flag, and no dialog is built.
            if (commandresult == null)
            {
                AppUtil.showShortToast("\u8BF7\u5148\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5,\u5E76\u767B\u5F55\u8BBE\u5907\uff01");
                NetAPP.getInstance().setLoggedIn(false);
                RouterConfig.setUpdateFlag(false);
                return;
            }
            // On failure the checking flag is cleared before anything else, and the result code
            // and message are printed to standard output before a toast is chosen.
            if (!commandresult.success)
            {
                activity.isExternalAccessChecking = false;
                System.out.println((new StringBuilder()).append("--ZT--errorcode:").append(commandresult.resultCode).toString());
                System.out.println((new StringBuilder()).append("--ZT--errorstring:").append(commandresult.message).toString());
                // Only the default branch returns without a new login. Code 9701 logs in again
                // inside its case, while 9702 breaks out to the shared lines below, so both leave
                // the app logged out with a fresh LoginManager checking auto-login.
                switch (commandresult.resultCode)
                {
                default:
                    AppUtil.showShortToast("\u83B7\u53D6\u65E0\u7EBF\u7F51\u7EDC\u540D\u5BC6\u7801\u5931\u8D25\uFF01");
                    return;

                case 9701: 
                    AppUtil.showShortToast("\u767B\u5F55\u8D85\u65F6\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55\uFF01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    // The old helper reference is dropped and a new LoginManager is built on the
                    // activity with a null second argument before checkAutoLogin is called.
                    if (activity.wifiHelper != null)
                        activity.wifiHelper = null;
                    activity.wifiHelper = new LoginManager(activity, null);
                    activity.wifiHelper.checkAutoLogin();
                    return;

                case 9702: 
                    AppUtil.showShortToast("\u8BF7\u5148\u767B\u5F55\u8DEF\u7531\u5668\uFF01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    break;
                }
                // Reached only from case 9702, because every other branch of the switch returns.
                if (activity.wifiHelper != null)
                    activity.wifiHelper = null;
                activity.wifiHelper = new LoginManager(activity, null);
                activity.wifiHelper.checkAutoLogin();
                return;
            }
            // Success path: rows must hold at least one map, because get(0) is called with no size
            // check, and only that first row is read.
            HashMap<String, String> row = commandresult.rows.get(0);
            activity.passwordText = row.get("PassWord");
            String s = row.get("EncryptionType");
            // A missing EncryptionType or the value "None" leaves isChecking as it was and stores
            // nothing in NetAPP. Any other value sets isChecking and saves the password as the
            // Wi-Fi password.
            if (s != null && !s.equals("None"))
            {
                activity.isChecking = true;
                NetAPP.getInstance().setWifiPassword(activity.passwordText);
            }
            // The strength value is computed from the raw PassWord entry, which is null when the
            // row has no such key.
            activity.stabilityState = activity.passwordStrength(activity.passwordText);
            // A new dialog is built on every successful result and kept in rebootDialog on the
            // activity.
            activity.rebootDialog = new Dialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.changewifipin, null);
            // FEATURE_NO_TITLE must be requested before setContentView.
            activity.rebootDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            activity.rebootDialog.getWindow().setGravity(Gravity.CENTER);
            activity.rebootDialog.setContentView(view);
            activity.rebootDialog.setCanceledOnTouchOutside(true);
            activity.rebootDialog.show();
            // The three indicator views are stored on the activity because watchers update them;
            // CheckActivity$2, for example, sets securityIcon.
            activity.securityIcon = (ImageView)view.findViewById(R.id.wifioldpincheck);
            activity.securityRating = (RatingBar)view.findViewById(R.id.wifinew_pin_rating);
            activity.statusIcon = (ImageView)view.findViewById(R.id.wifichenck_new_pin);
            EditText edittext = (EditText)view.findViewById(R.id.changewifipin_current_pin_textview);
            EditText edittext1 = (EditText)view.findViewById(R.id.new_pin_edittext);
            EditText edittext2 = (EditText)view.findViewById(R.id.chenck_new_pin_edittext);
            // The current-password field shows the saved Wi-Fi password only when the network was
            // marked encrypted. Otherwise it shows a fixed placeholder string.
            if (activity.isChecking)
                edittext.setText(NetAPP.getInstance().getWifiPassword());
            else
                edittext.setText("\u65E0\u52A0\u5BC6");
            // The watchers are attached after setText so that the initial fill does not fire them.
            // The pair they keep starts empty, so no value from an earlier opening is checked.
            activity.pendingTitle = null;
            activity.tipText = null;
            // Each field gets its own watcher, in the order current password, new password, then
            // confirmation.
            edittext.addTextChangedListener(activity.stabilityWatcher);
            edittext1.addTextChangedListener(activity.dnsWatcher);
            edittext2.addTextChangedListener(activity.dhcpWatcher);
            ((Button)view.findViewById(R.id.changewifipin_ok)).setOnClickListener(new CheckActivity$19$1(this, edittext2));
            ((Button)view.findViewById(R.id.chnagewifipin_exit)).setOnClickListener(new CheckActivity$19$5(this));
            ((Button)view.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$19$6(this));
            return;
        }

        // Same error handling as 5009, except that a null result here also clears
        // isExternalAccessChecking.
        case 5011:
        {
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            if (commandresult == null)
            {
                AppUtil.showShortToast("\u8BF7\u5148\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5,\u5E76\u767B\u5F55\u8BBE\u5907\uff01");
                NetAPP.getInstance().setLoggedIn(false);
                RouterConfig.setUpdateFlag(false);
                activity.isExternalAccessChecking = false;
                return;
            }
            if (!commandresult.success)
            {
                activity.isExternalAccessChecking = false;
                System.out.println((new StringBuilder()).append("--ZT--errorcode:").append(commandresult.resultCode).toString());
                System.out.println((new StringBuilder()).append("--ZT--errorstring:").append(commandresult.message).toString());
                switch (commandresult.resultCode)
                {
                default:
                    AppUtil.showShortToast("\u83B7\u53D6\u65E0\u7EBF\u7F51\u7EDC\u540D\u9690\u85CF\u72B6\u51B5\u5931\u8D25\uFF01");
                    return;

                case 9701: 
                    AppUtil.showShortToast("\u767B\u5F55\u8D85\u65F6\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55\uFF01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    if (activity.wifiHelper != null)
                        activity.wifiHelper = null;
                    activity.wifiHelper = new LoginManager(activity, null);
                    activity.wifiHelper.checkAutoLogin();
                    return;

                case 9702: 
                    AppUtil.showShortToast("\u8BF7\u5148\u767B\u5F55\u8DEF\u7531\u5668\uFF01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    break;
                }
                if (activity.wifiHelper != null)
                    activity.wifiHelper = null;
                activity.wifiHelper = new LoginManager(activity, null);
                activity.wifiHelper.checkAutoLogin();
                return;
            }
            int switchState;
            // SSIDHide "0" maps to switchState = 1 and a checked switch, and any other value maps
            // to 0. The key must be present in the row.
            if (commandresult.rows.get(0).get("SSIDHide").equals("0"))
                switchState = 1;
            else
                switchState = 0;
            // The hide-SSID dialog is kept in tipDialog, and its switch is set after show is
            // called.
            activity.tipDialog = new Dialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.hidessid, null);
            activity.tipDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            activity.tipDialog.getWindow().setGravity(Gravity.CENTER);
            activity.tipDialog.setContentView(view);
            activity.tipDialog.setCanceledOnTouchOutside(true);
            activity.tipDialog.show();
            SwitchButton switchbutton = (SwitchButton)view.findViewById(R.id.hideornot);
            if (switchState == 1)
            {
                switchbutton.setChecked(true);
            } else
            {
                switchbutton.setChecked(false);
            }
            // isDnsChecked records the position the switch opened with. It is true exactly when
            // switchState is 1.
            activity.isDnsChecked = switchState == 1;
            ((Button)view.findViewById(R.id.hidessid_ok)).setOnClickListener(new CheckActivity$19$10(this, switchbutton));
            ((Button)view.findViewById(R.id.hidessid_exit)).setOnClickListener(new CheckActivity$19$11(this));
            ((Button)view.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$19$12(this));
            return;
        }

        // Firewall query. Its null and failure handling matches case 5011, including clearing
        // isExternalAccessChecking on a null result.
        case 5021:
        {
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            if (commandresult == null)
            {
                AppUtil.showShortToast("\u8BF7\u5148\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5,\u5E76\u767B\u5F55\u8BBE\u5907\uff01");
                NetAPP.getInstance().setLoggedIn(false);
                RouterConfig.setUpdateFlag(false);
                activity.isExternalAccessChecking = false;
                return;
            }
            if (!commandresult.success)
            {
                activity.isExternalAccessChecking = false;
                System.out.println((new StringBuilder()).append("--ZT--errorcode:").append(commandresult.resultCode).toString());
                System.out.println((new StringBuilder()).append("--ZT--errorstring:").append(commandresult.message).toString());
                switch (commandresult.resultCode)
                {
                default:
                    AppUtil.showShortToast("\u83B7\u53D6\u9632\u706B\u5899\u4FE1\u606F\u5931\u8D25\uFF01");
                    return;

                case 9701: 
                    AppUtil.showShortToast("\u767B\u5F55\u8D85\u65F6\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55\uFF01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    if (activity.wifiHelper != null)
                        activity.wifiHelper = null;
                    activity.wifiHelper = new LoginManager(activity, null);
                    activity.wifiHelper.checkAutoLogin();
                    return;

                case 9702: 
                    AppUtil.showShortToast("\u8BF7\u5148\u767B\u5F55\u8DEF\u7531\u5668\uFF01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    break;
                }
                if (activity.wifiHelper != null)
                    activity.wifiHelper = null;
                activity.wifiHelper = new LoginManager(activity, null);
                activity.wifiHelper.checkAutoLogin();
                return;
            }
            // A missing FirewallConf key shows the failure toast and clears the checking flag
            // before returning.
            String s = commandresult.rows.get(0).get("FirewallConf");
            if (s == null)
            {
                AppUtil.showShortToast("\u83B7\u53D6\u9632\u706B\u5899\u4FE1\u606F\u5931\u8D25\uFF01");
                activity.isExternalAccessChecking = false;
                return;
            }
            // Only a single digit opens the dialog. For example, "12" is rejected here.
            if (s.length() != 1 || !Character.isDigit(s.charAt(0)))
            {
                AppUtil.showShortToast("\u83B7\u53D6\u9632\u706B\u5899\u4FE1\u606F\u5931\u8D25\uFF0C\u8BF7\u68C0\u6D4B\u7F51\u7EDC\u8FDE\u63A5\u91CD\u65B0\u8FDB\u884C\u4F53\u68C0\uFF01");
                return;
            }
            // parseInt cannot throw here, because the check above admits only a single digit from
            // 0 to 9.
            int level = Integer.parseInt(s);
            activity.wifiDialog = new Dialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.firewallsetting, null);
            activity.wifiDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            activity.wifiDialog.getWindow().setGravity(Gravity.CENTER);
            activity.wifiDialog.setContentView(view);
            activity.wifiDialog.setCanceledOnTouchOutside(true);
            activity.wifiDialog.show();
            RadioGroup radiogroup = (RadioGroup)view.findViewById(R.id.firewallgroup);
            // speedState keeps the level exactly as read, even for 4 to 9, which fall through to
            // nofence. For example "2" checks the middle-level button and "7" checks nofence.
            activity.speedState = level;
            if (3 == level)
                radiogroup.check(R.id.high_level_fence);
            else
            if (2 == level)
                radiogroup.check(R.id.middle_level_fence);
            else
            if (1 == level)
                radiogroup.check(R.id.low_level_fence);
            else
                radiogroup.check(R.id.nofence);
            ((Button)view.findViewById(R.id.firewall_ok)).setOnClickListener(new CheckActivity$19$2(this, radiogroup));
            ((Button)view.findViewById(R.id.firewall_exit)).setOnClickListener(new CheckActivity$19$3(this));
            ((Button)view.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$19$4(this));
            return;
        }

        // External-access query. As in 5009, a null result here does not change
        // isExternalAccessChecking.
        case 5517:
        {
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            if (commandresult == null)
            {
                AppUtil.showShortToast("\u8BF7\u5148\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5,\u5E76\u767B\u5F55\u8BBE\u5907\uff01");
                NetAPP.getInstance().setLoggedIn(false);
                RouterConfig.setUpdateFlag(false);
                return;
            }
            if (!commandresult.success)
            {
                activity.isExternalAccessChecking = false;
                System.out.println((new StringBuilder()).append("--ZT--errorcode:").append(commandresult.resultCode).toString());
                System.out.println((new StringBuilder()).append("--ZT--errorstring:").append(commandresult.message).toString());
                switch (commandresult.resultCode)
                {
                default:
                    // The label is shown only for failure codes other than 9701 and 9702.
                    activity.externalAccessLabel.setVisibility(View.VISIBLE);
                    AppUtil.showShortToast("\u83B7\u53D6\u5916\u7F51\u8BBF\u95EE\u6743\u9650\u5931\u8D25\uFF01");
                    return;

                case 9701: 
                    AppUtil.showShortToast("\u767B\u5F55\u8D85\u65F6\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55\uFF01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    if (activity.wifiHelper != null)
                        activity.wifiHelper = null;
                    activity.wifiHelper = new LoginManager(activity, null);
                    activity.wifiHelper.checkAutoLogin();
                    return;

                case 9702: 
                    AppUtil.showShortToast("\u8BF7\u5148\u767B\u5F55\u8DEF\u7531\u5668\uFF01");
                    NetAPP.getInstance().setLoggedIn(false);
                    RouterConfig.setUpdateFlag(false);
                    break;
                }
                if (activity.wifiHelper != null)
                    activity.wifiHelper = null;
                activity.wifiHelper = new LoginManager(activity, null);
                activity.wifiHelper.checkAutoLogin();
                return;
            }
            HashMap<String, String> row = commandresult.rows.get(0);
            // Only an explicit "0" means disabled, and a missing or any other value counts as
            // enabled. For example, "0" gives switchState = 0, while "2" or null gives
            // switchState = 1.
            String s = row.get("Enable");
            int switchState;
            if (s != null && s.equals("0"))
                switchState = Integer.parseInt(row.get("Enable"));
            else
                switchState = 1;
            // The access dialog is kept in externalAccessDialog, and its switch is set after the
            // dialog is shown.
            activity.externalAccessDialog = new Dialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.loginlimits, null);
            activity.externalAccessDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            activity.externalAccessDialog.getWindow().setGravity(Gravity.CENTER);
            activity.externalAccessDialog.setContentView(view);
            activity.externalAccessDialog.setCanceledOnTouchOutside(true);
            activity.externalAccessDialog.show();
            SwitchButton switchbutton = (SwitchButton)view.findViewById(R.id.longinornot);
            if (switchState == 1)
                switchbutton.setChecked(true);
            else
                switchbutton.setChecked(false);
            // isDhcpChecked holds the opening switch position. For example, Enable "0" leaves it
            // false with the switch unchecked.
            activity.isDhcpChecked = switchState == 1;
            ((Button)view.findViewById(R.id.login_ok)).setOnClickListener(new CheckActivity$19$7(this, switchbutton));
            ((Button)view.findViewById(R.id.login_exit)).setOnClickListener(new CheckActivity$19$8(this));
            ((Button)view.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$19$9(this));
            return;
        }

        default:
            return;
        }
    }
}
