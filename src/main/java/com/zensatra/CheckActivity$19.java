/*
 * Handles replies to four router queries made from CheckActivity, chosen by the request code in
 * onResult: Wi-Fi password, SSID hiding, firewall level and external login access. Each branch
 * first closes the activity's progress dialog. On success it reads the first result map, stores
 * the current value on the activity and shows a centred dialog preset to that value, with click
 * listeners attached. A failed reply logs the error; codes 9701 and 9702 mark the user logged out
 * and start a new LoginManager, and any other code shows a toast. A null reply shows a toast and
 * clears the login flags in NetAPP and DeviceInfo2.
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

import com.zensatra.view.SwitchButton;

import java.util.HashMap;

import unnamed.CommandResult;
import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.MapCallback;
import unnamed.ToastUtil;

/**
 * Keeps only the activity reference and works through that activity's public fields, so every
 * dialog, flag and watcher it touches belongs to the activity and outlives this callback.
 */
final class CheckActivity$19 implements MapCallback
{

    /**
     * The activity passed here is the one whose fields every branch of onResult reads and writes;
     * it is kept for the life of the callback.
     */
    CheckActivity$19(CheckActivity paramCheckActivity)
    {
       activity = paramCheckActivity;
    }

    /**
     * i is the request code that was sent, and apiresponse is the router's reply, which may be
     * null when no reply came back.
     */
    @Override
    public final void onResult(int i, CommandResult apiresponse)
    {
        // Codes other than the four handled below fall to default and do nothing, so the progress
        // dialog stays open for them.
        switch(i){
            default:
                break;
                
            // Wi-Fi password
            case 5009:
                // Dismissing first closes the progress dialog on every outcome of this request,
                // including a null reply.
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.dismiss();
                }
                // A null reply is treated as a lost connection or session rather than as a router
                // error.
                if(apiresponse != null)
                {
                    if(apiresponse.success)
                    {
                        // A successful reply is taken to carry at least one result map; the first
                        // one holds the Wi-Fi fields read below.
                        HashMap hashmap = (HashMap)apiresponse.results.get(0);
                        // extraInfo keeps the router's current password, which the watcher on the
                        // current-password field compares against while the user types.
                        activity.extraInfo = (String)hashmap.get("PassWord");
                        String s = (String)hashmap.get("EncryptionType");
                        // The password is stored in NetAPP only when an encryption type is given
                        // and is not "None"; a null type or "None" skips both calls.
                        if(s != null && !s.equals("None"))
                        {
                            CheckActivity.access$8700(activity, true);
                            com.zensatra.os.NetAPP.getInstance().setWifiPassword(activity.extraInfo);
                        }
                        // failedCount receives whatever passwordStrength returns for the current
                        // password, computed before the dialog is built.
                        activity.failedCount = activity.passwordStrength(activity.extraInfo);
                        // A new Dialog is made on each reply and stored in firstDialog, replacing
                        // any earlier reference.
                        activity.firstDialog = new Dialog(activity);
                        View view = LayoutInflater.from(activity).inflate(R.layout.changewifipin, null);
                        // Feature 1 is Window.FEATURE_NO_TITLE, and a window feature must be
                        // requested before setContentView adds content, so these calls cannot be
                        // reordered.
                        activity.firstDialog.getWindow().requestFeature(1);
                        // Gravity 17 is Gravity.CENTER, so the dialog sits in the middle of the
                        // screen.
                        activity.firstDialog.getWindow().setGravity(17);
                        activity.firstDialog.setContentView(view);
                        activity.firstDialog.setCanceledOnTouchOutside(true);
                        activity.firstDialog.show();
                        // These views are kept on the activity because the text watchers update
                        // the check icons and rating outside this method; CheckActivity$2 sets
                        // passLabelView6.
                        activity.passLabelView6 = (ImageView)view.findViewById(R.id.wifioldpincheck);
                        activity.ratingBar6 = (RatingBar)view.findViewById(R.id.wifinew_pin_rating);
                        activity.passLabelView8 = (ImageView)view.findViewById(R.id.wifichenck_new_pin);
                        EditText edittext2 = (EditText)view.findViewById(R.id.changewifipin_current_pin_textview);
                        EditText edittext3 = (EditText)view.findViewById(R.id.new_pin_edittext);
                        EditText edittext4 = (EditText)view.findViewById(R.id.chenck_new_pin_edittext);
                        // After a router reboot the stored NetAPP password prefills the
                        // current-password field; otherwise a fixed literal is shown.
                        if(activity.routerRebootDone)
                        {
                            edittext2.setText(com.zensatra.os.NetAPP.getInstance().getWifiPassword());
                        } else
                        {
                            edittext2.setText("\u65E0\u52A0\u5BC6");
                        }
                        // Watchers are attached after setText so the prefilled value does not
                        // trigger them. The pair they keep starts empty on each opening.
                        activity.routerName = null;
                        activity.routerVersion = null;
                        // One watcher is attached to each of the three fields: current password,
                        // new password and confirmation.
                        edittext2.addTextChangedListener(activity.firstWatcher);
                        edittext3.addTextChangedListener(activity.secondWatcher);
                        edittext4.addTextChangedListener(activity.thirdWatcher);
                        ((Button)view.findViewById(R.id.changewifipin_ok)).setOnClickListener(new CheckActivity$19$1(this, edittext4));
                        ((Button)view.findViewById(R.id.chnagewifipin_exit)).setOnClickListener(new CheckActivity$19$5(this));
                        ((Button)view.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$19$6(this));
                    } else
                    {
                        // On a router-reported failure routerChecking is cleared before the error
                        // code is examined, so it is reset whichever code arrives.
                        activity.routerChecking = false;
                        // Both the numeric code and the message go to standard output for
                        // debugging.
                        System.out.println((new StringBuilder("--YF--errorcode:")).append(apiresponse.errorCode).toString());
                        System.out.println((new StringBuilder("--YF--errorstring:")).append(apiresponse.errorMessage).toString());
                        // 9701 and 9702 both clear the login state and start a fresh LoginManager.
                        // Any other code only shows a message.
                        switch(apiresponse.errorCode)
                        {
                        case 9701:
                            ToastUtil.show("\u767B\u5F55\u8D85\u65F6\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55\uFF01");
                            com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                            DeviceInfo2.setLoggedIn(false);
                            if(activity.firewallCheck != null)
                            {
                                activity.firewallCheck = null;
                            }
                            activity.firewallCheck = new LoginManager(activity, null);
                            activity.firewallCheck.start();
                            break;
    
                        case 9702:
                            ToastUtil.show("\u8BF7\u5148\u767B\u5F55\u8DEF\u7531\u5668\uFF01");
                            com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                            DeviceInfo2.setLoggedIn(false);
                            if(activity.firewallCheck != null)
                            {
                                activity.firewallCheck = null;
                            }
                            activity.firewallCheck = new LoginManager(activity, null);
                            activity.firewallCheck.start();
                            break;
    
                        // Codes other than 9701 and 9702 keep the current login state and only
                        // show a toast.
                        default:
                            ToastUtil.show("\u83B7\u53D6\u65E0\u7EBF\u7F51\u7edc\u540D\u5BC6\u7801\u5931\u8D25\uFF01");
                            break;
                        }
                    }
                } else
                {
                    // Without a reply the app marks itself logged out in both NetAPP and
                    // DeviceInfo2; this branch leaves routerChecking unchanged, while the 5011 and
                    // 5021 branches clear it.
                    ToastUtil.show("\u8BF7\u5148\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5,\u5E76\u767B\u5F55\u8BBE\u5907\uFF01");
                    com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                    DeviceInfo2.setLoggedIn(false);
                }
                break;
                
            // SSID hiding
            case 5011:
                // Same opening step as the other branches: the progress dialog closes before the
                // reply is read.
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.dismiss();
                }
                if(apiresponse != null)
                {
                    if(apiresponse.success)
                    {
                        boolean flag;
                        // The switch is on when SSIDHide is "0": "0" gives flag true, and "1" or
                        // any other value gives false. A result map without the key makes equals
                        // throw NullPointerException.
                        if(((String)((HashMap)apiresponse.results.get(0)).get("SSIDHide")).equals("0"))
                        {
                            flag = true;
                        } else
                        {
                            flag = false;
                        }
                        // Built the same way as the password dialog: no title, centred, and
                        // dismissed by a touch outside.
                        activity.thirdDialog = new Dialog(activity);
                        View view1 = LayoutInflater.from(activity).inflate(R.layout.hidessid, null);
                        activity.thirdDialog.getWindow().requestFeature(1);
                        activity.thirdDialog.getWindow().setGravity(17);
                        activity.thirdDialog.setContentView(view1);
                        activity.thirdDialog.setCanceledOnTouchOutside(true);
                        activity.thirdDialog.show();
                        SwitchButton switchbutton = (SwitchButton)view1.findViewById(R.id.hideornot);
                        // The switch starts at the router's current value, so the user sees the
                        // existing state before changing it.
                        switchbutton.setChecked(flag);
                        // rebooting keeps the value the dialog opened with, so code elsewhere can
                        // compare the user's choice against it.
                        activity.rebooting = flag;
                        ((Button)view1.findViewById(R.id.hidessid_ok)).setOnClickListener(new CheckActivity$19$10(this, switchbutton));
                        ((Button)view1.findViewById(R.id.hidessid_exit)).setOnClickListener(new CheckActivity$19$11(this));
                        ((Button)view1.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$19$12(this));
                    } else
                    {
                        // Failure handling matches the Wi-Fi password branch, with a different
                        // toast for unknown codes.
                        activity.routerChecking = false;
                        System.out.println((new StringBuilder("--YF--errorcode:")).append(apiresponse.errorCode).toString());
                        System.out.println((new StringBuilder("--YF--errorstring:")).append(apiresponse.errorMessage).toString());
                        switch(apiresponse.errorCode)
                        {
                        case 9701:
                            ToastUtil.show("\u767B\u5F55\u8D85\u65F6\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55\uFF01");
                            com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                            DeviceInfo2.setLoggedIn(false);
                            if(activity.firewallCheck != null)
                            {
                                activity.firewallCheck = null;
                            }
                            activity.firewallCheck = new LoginManager(activity, null);
                            activity.firewallCheck.start();
                            break;
    
                        case 9702:
                            ToastUtil.show("\u8BF7\u5148\u767B\u5F55\u8DEF\u7531\u5668\uFF01");
                            com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                            DeviceInfo2.setLoggedIn(false);
                            if(activity.firewallCheck != null)
                            {
                                activity.firewallCheck = null;
                            }
                            activity.firewallCheck = new LoginManager(activity, null);
                            activity.firewallCheck.start();
                            break;
    
                        default:
                            ToastUtil.show("\u83B7\u53D6\u65E0\u7EBF\u7F51\u7edc\u540D\u9690\u85CF\u72B6\u51B5\u5931\u8D25\uFF01");
                            break;
                        }
                    }
                } else
                {
                    ToastUtil.show("\u8BF7\u5148\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5,\u5E76\u767B\u5F55\u8BBE\u5907\uFF01");
                    com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                    DeviceInfo2.setLoggedIn(false);
                    // Unlike the password branch, a missing reply here also clears routerChecking.
                    activity.routerChecking = false;
                }
                break;
                
            // Firewall level
            case 5021:
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.dismiss();
                }
                if(apiresponse != null)
                {
                    if(apiresponse.success)
                    {
                        // FirewallConf is read as a string from the first result map; null means
                        // the key was absent.
                        String s = (String)((HashMap)apiresponse.results.get(0)).get("FirewallConf");
                        if(s != null)
                        {
                            // Only a one-digit value opens the dialog. For example, "12" shows
                            // the failure toast instead.
                            if(s.length() == 1 && Character.isDigit(s.charAt(0)))
                            {
                                // i1 is between 0 and 9.
                                int i1 = Integer.parseInt(s);
                                activity.fifthDialog = new Dialog(activity);
                                View view3 = LayoutInflater.from(activity).inflate(R.layout.firewallsetting, null);
                                activity.fifthDialog.getWindow().requestFeature(1);
                                activity.fifthDialog.getWindow().setGravity(17);
                                activity.fifthDialog.setContentView(view3);
                                activity.fifthDialog.setCanceledOnTouchOutside(true);
                                activity.fifthDialog.show();
                                RadioGroup radiogroup = (RadioGroup)view3.findViewById(R.id.firewallgroup);
                                // stepIndex keeps the level the router reported, set before the
                                // radio buttons are chosen from it.
                                activity.stepIndex = i1;
                                // Levels 3, 2 and 1 map to high, middle and low; every other digit
                                // falls through to nofence. For example "2" checks
                                // middle_level_fence, while "0" or "5" both check nofence.
                                if(3 == i1)
                                {
                                    radiogroup.check(R.id.high_level_fence);
                                } else
                                if(2 == i1)
                                {
                                    radiogroup.check(R.id.middle_level_fence);
                                } else
                                if(1 == i1)
                                {
                                    radiogroup.check(R.id.low_level_fence);
                                } else
                                {
                                    radiogroup.check(R.id.nofence);
                                }
                                ((Button)view3.findViewById(R.id.firewall_ok)).setOnClickListener(new CheckActivity$19$2(this, radiogroup));
                                ((Button)view3.findViewById(R.id.firewall_exit)).setOnClickListener(new CheckActivity$19$3(this));
                                ((Button)view3.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$19$4(this));
                            } else
                            {
                                // A value with more than one character or a non-digit shows this
                                // toast but leaves routerChecking set, while a missing value
                                // clears it.
                                ToastUtil.show("\u83B7\u53D6\u9632\u706B\u5899\u4FE1\u606F\u5931\u8D25\uFF0C\u8BF7\u68C0\u6D4B\u7F51\u7EDC\u8FDE\u63A5\u91CD\u65B0\u8FDB\u884C\u4F53\u68C0\uFF01");
                            }
                        } else
                        {
                            ToastUtil.show("\u83B7\u53D6\u9632\u706B\u5899\u4FE1\u606F\u5931\u8D25\uFF01");
                            activity.routerChecking = false;
                        }
                    } else
                    {
                        // Same error-code handling as the other branches; only the default toast
                        // text differs.
                        activity.routerChecking = false;
                        System.out.println((new StringBuilder("--YF--errorcode:")).append(apiresponse.errorCode).toString());
                        System.out.println((new StringBuilder("--YF--errorstring:")).append(apiresponse.errorMessage).toString());
                        switch(apiresponse.errorCode)
                        {
                        case 9701:
                            ToastUtil.show("\u767B\u5F55\u8D85\u65F6\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55\uFF01");
                            com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                            DeviceInfo2.setLoggedIn(false);
                            if(activity.firewallCheck != null)
                            {
                                activity.firewallCheck = null;
                            }
                            activity.firewallCheck = new LoginManager(activity, null);
                            activity.firewallCheck.start();
                            break;
    
                        case 9702:
                            ToastUtil.show("\u8BF7\u5148\u767B\u5F55\u8DEF\u7531\u5668\uFF01");
                            com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                            DeviceInfo2.setLoggedIn(false);
                            if(activity.firewallCheck != null)
                            {
                                activity.firewallCheck = null;
                            }
                            activity.firewallCheck = new LoginManager(activity, null);
                            activity.firewallCheck.start();
                            break;
    
                        default:
                            ToastUtil.show("\u83B7\u53D6\u9632\u706B\u5899\u4FE1\u606F\u5931\u8D25\uFF01");
                            break;
                        }
                    }
                } else
                {
                    ToastUtil.show("\u8BF7\u5148\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5,\u5E76\u767B\u5F55\u8BBE\u5907\uFF01");
                    com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                    DeviceInfo2.setLoggedIn(false);
                    activity.routerChecking = false;
                }
                break;
                
            // External login access
            case 5517:
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.dismiss();
                }
                if(apiresponse != null)
                {
                    if(apiresponse.success)
                    {
                        // j starts at 1, so login access counts as enabled unless the router
                        // reports otherwise.
                        int j=1;
                        HashMap hashmap1 = (HashMap)apiresponse.results.get(0);
                        String s3 = (String)hashmap1.get("Enable");
                        // Only an Enable value of exactly "0" changes j. For example "0" gives j 0
                        // and the switch off, while "1", any other value or a missing key leave j
                        // at 1 and the switch on.
                        if(s3 != null && s3.equals("0"))
                        {
                            j = Integer.parseInt((String)hashmap1.get("Enable"));
                        }
                        activity.fourthDialog = new Dialog(activity);
                        View view2 = LayoutInflater.from(activity).inflate(R.layout.loginlimits, null);
                        activity.fourthDialog.getWindow().requestFeature(1);
                        activity.fourthDialog.getWindow().setGravity(17);
                        activity.fourthDialog.setContentView(view2);
                        activity.fourthDialog.setCanceledOnTouchOutside(true);
                        activity.fourthDialog.show();
                        SwitchButton switchbutton1 = (SwitchButton)view2.findViewById(R.id.longinornot);
                        // The switch and loginRequired come from the same test, so they start out
                        // in agreement.
                        switchbutton1.setChecked(j == 1);
                        // loginRequired keeps the state the dialog opened with, for comparison
                        // when the user confirms.
                        activity.loginRequired = j == 1;
                        ((Button)view2.findViewById(R.id.login_ok)).setOnClickListener(new CheckActivity$19$7(this, switchbutton1));
                        ((Button)view2.findViewById(R.id.login_exit)).setOnClickListener(new CheckActivity$19$8(this));
                        ((Button)view2.findViewById(R.id.exit)).setOnClickListener(new CheckActivity$19$9(this));
                    } else
                    {
                        activity.routerChecking = false;
                        System.out.println((new StringBuilder("--YF--errorcode:")).append(apiresponse.errorCode).toString());
                        System.out.println((new StringBuilder("--YF--errorstring:")).append(apiresponse.errorMessage).toString());
                        switch(apiresponse.errorCode)
                        {
                        case 9701:
                            ToastUtil.show("\u767B\u5F55\u8D85\u65F6\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55\uFF01");
                            com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                            DeviceInfo2.setLoggedIn(false);
                            if(activity.firewallCheck != null)
                            {
                                activity.firewallCheck = null;
                            }
                            activity.firewallCheck = new LoginManager(activity, null);
                            activity.firewallCheck.start();
                            break;
    
                        case 9702:
                            ToastUtil.show("\u8BF7\u5148\u767B\u5F55\u8DEF\u7531\u5668\uFF01");
                            com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                            DeviceInfo2.setLoggedIn(false);
                            if(activity.firewallCheck != null)
                            {
                                activity.firewallCheck = null;
                            }
                            activity.firewallCheck = new LoginManager(activity, null);
                            activity.firewallCheck.start();
                            break;
    
                        default:
                            // Visibility 0 is View.VISIBLE, so only this default failure reveals
                            // outLoginPinText; 9701 and 9702 leave it unchanged.
                            activity.outLoginPinText.setVisibility(0);
                            ToastUtil.show("\u83B7\u53D6\u5916\u7F51\u8BBF\u95EE\u6743\u9650\u5931\u8D25\uFF01");
                            break;
                        }
                    }
                } else
                {
                    // Same handling of a missing reply as the password branch, leaving
                    // routerChecking unchanged.
                    ToastUtil.show("\u8BF7\u5148\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5,\u5E76\u767B\u5F55\u8BBE\u5907\uFF01");
                    com.zensatra.os.NetAPP.getInstance().setLoginState(false);
                    DeviceInfo2.setLoggedIn(false);
                }
                
                
                break;
        }
    }

    /**
     * Set once in the constructor; every branch of onResult and the listeners created there reach
     * the activity through this field.
     */
    final CheckActivity activity;

}
