/*
 * Changes whether one router client, identified by its MAC address, may go online, and reports the
 * outcome once to a caller's Handler. applyProhibit turns the requested flag into a target state
 * text, works out a mode from the current state and shows a progress dialog. It then either
 * finishes at once or sends a router command through CommandDispatcher. Map results return to
 * terminalListener, and item results return to routerListener or rebootListener, which may chain
 * another command. Success paths store the state in NetAPP and post message 6, and a router reboot
 * request reaches restartHandler, which shows a restart dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An instance holds the state of one change. applyProhibit fills the target fields and the three
 * listeners read them when results arrive, so overlapping requests on one instance would share
 * mac, prohibitState and actionMode. Every report path sets resultHandler to null right after
 * sending, so an instance delivers its result to the caller only once.
 */
public class TerminalProhibitor
{

    /**
     * Used to build every dialog and passed to LoginManager on login failures. Dialog and
     * ProgressDialog need a Context that can show windows on Android, usually an Activity, so an
     * application context is not enough here.
     */
    Context context                     = null;
    /**
     * The Application passed to the constructor, cast to NetAPP. Each success path calls
     * setTerminalState on this reference before it posts the report, while reboot, login and
     * session flags go through NetAPP.getInstance() instead.
     */
    NetAPP  netApp                      = null;
    /**
     * The target state text, set by applyProhibit to AppUtil.trustedText when the flag is "YES"
     * and to AppUtil.disabledText for any other flag. It is stored through setTerminalState and
     * sent back as STATE in every report.
     */
    String  prohibitState               = null;
    /**
     * Receives the single report, a Message with what=6 and a HashMap of STATE, MAC and ISPROHIBIT
     * as obj. The constructor sets it, and every report path sends to it and then sets it to null.
     */
    Handler resultHandler               = null;
    /**
     * The raw state argument of applyProhibit, echoed back unchanged as ISPROHIBIT. Only its exact
     * comparison with "YES" affects behavior, and a null value throws NullPointerException at that
     * comparison.
     */
    String  prohibitFlag                = null;
    /**
     * The MAC exactly as the caller gave it. Reports return this form, not the dashed one below,
     * so the receiver can match it against its own list.
     */
    String  mac                         = null;
    /**
     * The caller's MAC with every colon turned into a dash, e.g. "AA:BB:CC:DD:EE:FF" becomes
     * "AA-BB-CC-DD-EE-FF". Item commands send this dashed form, while map commands turn every dash
     * back into a colon before sending.
     */
    String  terminalMac                 = null;
    /**
     * Starts at -1, which matches none of the three modes, until applyProhibit sets it.
     * rebootListener switches on it to decide whether a router result completes the request, so a
     * result that arrives for an unexpected mode changes nothing there.
     */
    int     actionMode                  = -1;

    /**
     * Chosen when the current state text equals AppUtil.trustedText. The three values must stay
     * distinct compile-time constants, because rebootListener uses them as switch case labels.
     */
    private final int modeOn            = 0;
    /**
     * Chosen when the current state text equals AppUtil.disabledText.
     */
    private final int modeOff           = 1;
    /**
     * Chosen for any other current state text, including an empty string, because the mode checks
     * in applyProhibit use exact equals and fall through to this value.
     */
    private final int modeReset         = 2;

    /**
     * The shared busy indicator. applyProhibit and the rescan button create it, and the result
     * paths or applyProhibit itself dismiss it. Several of those paths also set it to null, so
     * later null checks skip it.
     */
    ProgressDialog    progressDialog = null;
    /**
     * The restart prompt built by restartHandler. Its buttons and the 1008 result dismiss it and
     * then set it to null.
     */
    Dialog            loginDialog    = null;
    /**
     * These three views are refreshed after a restart result. This class never assigns them, so
     * each stays null unless set from outside, and the 1008 branch checks each one for null before
     * it changes its text.
     */
    TextView          hintText       = null;
    TextView          statusText     = null;
    Button            loginButton    = null;

    // 重启路由器的处理函数
    @SuppressLint("HandlerLeak")
	Handler           restartHandler = new Handler() {
                                         // The no-argument Handler constructor binds to the Looper
                                         // of the thread that builds this object, so that thread
                                         // needs a Looper. The dialogs built here also need it to
                                         // be the UI thread.
                                         @Override
                                         public void handleMessage(
                                             Message msg)
                                         {
                                             // Only what=2 builds the restart dialog.
                                             // routerListener and rebootListener post it when a
                                             // router result has data.active set. Case 2 has no
                                             // break and runs on into default, which is empty, so
                                             // any other what value does nothing.
                                             switch (msg.what) {
                                                 case 2:
                                                 {
                                                     // Closes any busy indicator that is still showing
                                                     // before the restart dialog appears. Setting the
                                                     // field to null makes the trailing null checks in
                                                     // the listeners skip it.
                                                     if (progressDialog != null) {
                                                         progressDialog
                                                             .dismiss();
                                                         progressDialog = null;
                                                     }

                                                     // A new dialog is inflated from
                                                     // layout_resartrouter_dialog on each what=2 message.
                                                     // The field is simply overwritten, so only the
                                                     // newest dialog is reachable through loginDialog.
                                                     loginDialog = new Dialog(
                                                         context);
                                                     View loginTemp = LayoutInflater
                                                         .from(context)
                                                         .inflate(
                                                             R.layout.layout_resartrouter_dialog,
                                                             null);

                                                     // requestFeature must run before setContentView, or
                                                     // Android throws an exception. The title removal
                                                     // therefore has to come first, and the gravity and
                                                     // content follow.
                                                     loginDialog
                                                         .getWindow()
                                                         .requestFeature(
                                                             Window.FEATURE_NO_TITLE);
                                                     loginDialog
                                                         .getWindow()
                                                         .setGravity(
                                                             Gravity.CENTER);
                                                     loginDialog
                                                         .setContentView(loginTemp);

                                                     // This button and the cancel button below close the
                                                     // dialog and set needReboot to true, so the restart
                                                     // stays pending in NetAPP rather than being carried
                                                     // out.
                                                     Button relogin = (Button) loginTemp
                                                         .findViewById(R.id.re_loginRD);
                                                     relogin.setOnClickListener(new View.OnClickListener() {

                                                         @Override
                                                         public void onClick(
                                                             View v)
                                                         {
                                                             loginDialog
                                                                 .dismiss();
                                                             loginDialog = null;
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                         }
                                                     });

                                                     // Rescan carries out the restart. It shows a new
                                                     // progress dialog and sends item command 1008 with
                                                     // no parameters to routerListener. The 1008 case
                                                     // then closes this progress dialog and the restart
                                                     // dialog and resets the login state.
                                                     Button reScan = (Button) loginTemp
                                                         .findViewById(R.id.reScanRD);
                                                     reScan
                                                         .setOnClickListener(new View.OnClickListener() {

                                                             @Override
                                                             public void onClick(
                                                                 View v)
                                                             {
                                                                 // The new dialog is assigned to the shared field, so
                                                                 // the 1008 branch of routerListener and its trailing
                                                                 // null check can dismiss it when the restart result
                                                                 // arrives.
                                                                 progressDialog = ProgressDialog
                                                                     .show(
                                                                         context,
                                                                         "正在重启路由器",
                                                                         "请耐心等待...");
                                                                 progressDialog
                                                                     .show();
                                                                 CommandDispatcher
                                                                     .getInstance()
                                                                     .sendItemCommand(
                                                                         null,
                                                                         1008,
                                                                         null,
                                                                         routerListener);
                                                             }
                                                         });

                                                     // Cancel ends the same way as the first button: the
                                                     // dialog closes and needReboot is set to true, so no
                                                     // command is sent and the reboot stays marked as
                                                     // needed.
                                                     Button cancel = (Button) loginTemp
                                                         .findViewById(R.id.cancel_rechooseRD);
                                                     cancel
                                                         .setOnClickListener(new View.OnClickListener() {

                                                             @Override
                                                             public void onClick(
                                                                 View v)
                                                             {
                                                                 loginDialog
                                                                     .dismiss();
                                                                 loginDialog = null;
                                                                 NetAPP
                                                                     .getInstance()
                                                                     .setNeedReboot(true);
                                                             }
                                                         });
                                                     // A touch outside also closes the dialog, but it
                                                     // runs no button handler. loginDialog then keeps its
                                                     // reference until the 1008 result or the next what=2
                                                     // message replaces it.
                                                     loginDialog
                                                         .setCanceledOnTouchOutside(true);
                                                     loginDialog.show();
                                                 }
                                                 default:
                                                 {

                                                 }
                                                 break;
                                             }
                                         }
                                     };

    /**
     * Handles map-interface results: 5019, sent when the target is disabledText, and 5020, sent
     * when the target is trustedText or matches neither text. Both dismiss the busy indicator,
     * then either store and report the new state or turn the failure code into a toast and, for
     * two codes, a login reset. Other operation codes are ignored.
     */
    MapCallback       terminalListener
                                     = new MapCallback() {

                                         @Override
                                         public void onResult(
                                             int operterCode,
                                             CommandResult resultCode)
                                         {
                                             // Stays null unless the result succeeds. Failures
                                             // never build a report, so on failure the caller's
                                             // handler receives nothing from this listener.
                                             Message msg = null;
                                             // For any code other than 5019 and 5020 the default
                                             // case returns without dismissing the progress
                                             // dialog.
                                             switch (operterCode) {
                                                 case 5019:
                                                 {
                                                     // The dialog is dismissed but the field keeps the
                                                     // old object, so a later null check in another
                                                     // listener still finds it and dismisses it again.
                                                     if (progressDialog != null) {
                                                         progressDialog
                                                             .dismiss();
                                                     }
                                                     // On success the state is stored in NetAPP before
                                                     // the report is posted, so a receiver that reads
                                                     // NetAPP sees the new value. For example, a request
                                                     // with state "NO" reports STATE=disabledText, MAC as
                                                     // given and ISPROHIBIT="NO".
                                                     if (resultCode.success) {
                                                         netApp
                                                             .setTerminalState(prohibitState);
                                                         msg = new Message();
                                                         // A new map is built for each report, and a new
                                                         // Message is made rather than one from the pool; the
                                                         // receiver gets the map as msg.obj and reads the
                                                         // three string keys.
                                                         HashMap<String, String> ma = new HashMap<String, String>();
                                                         ma
                                                             .put(
                                                                 "STATE",
                                                                 prohibitState);
                                                         ma.put("MAC", mac);
                                                         ma
                                                             .put(
                                                                 "ISPROHIBIT",
                                                                 prohibitFlag);
                                                         msg.what = 6;
                                                         msg.obj = ma;
                                                         resultHandler
                                                             .sendMessage(msg);
                                                         // Dropping the handler makes the report one-shot. A
                                                         // second report through the same instance would have
                                                         // no handler to send to.
                                                         resultHandler = null;
                                                         AppUtil
                                                             .showShortToast("设置禁用成功！");
                                                     }
                                                     else {
                                                         // The router's numeric code and message are written
                                                         // to standard output before the code picks which
                                                         // toast to show.
                                                         System.out
                                                             .println("--YF--errorcode:"
                                                                 + resultCode.resultCode);
                                                         System.out
                                                             .println("--YF--errorstring:"
                                                                 + resultCode.message);
                                                         // 9701 and 9702 both mark the app as logged out,
                                                         // clear the router update flag and start
                                                         // LoginManager.checkAutoLogin with a null second
                                                         // argument; they differ only in the toast text. Any
                                                         // other code shows only a retry toast and leaves the
                                                         // login state as it is.
                                                         switch (resultCode.resultCode) {
                                                             case 9701:
                                                                 // 登录超时，请重新登录
                                                                 AppUtil
                                                                     .showShortToast("登录超时，请重新登录！");
                                                                 NetAPP
                                                                     .getInstance()
                                                                     .setLoggedIn(
                                                                         false);
                                                                 RouterConfig
                                                                     .setUpdateFlag(false);
                                                                 // 跳转到登录界面
                                                                 new LoginManager(
                                                                     context,
                                                                     null)
                                                                     .checkAutoLogin();
                                                                 break;
                                                             case 9702:
                                                                 // 请先登录路由器选项提示
                                                                 AppUtil
                                                                     .showShortToast("请先登录路由器！");
                                                                 NetAPP
                                                                     .getInstance()
                                                                     .setLoggedIn(
                                                                         false);
                                                                 RouterConfig
                                                                     .setUpdateFlag(false);
                                                                 new LoginManager(
                                                                     context,
                                                                     null)
                                                                     .checkAutoLogin();
                                                                 break;

                                                             // Codes other than 9701 and 9702 keep the session.
                                                             // The user sees only the retry toast, and the
                                                             // terminal state in NetAPP is not changed.
                                                             default:
                                                                 AppUtil
                                                                     .showShortToast("设置失败，请重新设置！");
                                                                 break;
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 // Handled the same way as 5019, including the login
                                                 // reset for 9701 and 9702. The only difference is
                                                 // the success toast, which says only that the
                                                 // setting succeeded and not that a block was set.
                                                 case 5020:
                                                 {
                                                     if (progressDialog != null) {
                                                         progressDialog
                                                             .dismiss();
                                                     }
                                                     // Success here also stores prohibitState, which for
                                                     // this code is normally trustedText, then sends the
                                                     // same three-key report.
                                                     if (resultCode.success) {
                                                         netApp
                                                             .setTerminalState(prohibitState);
                                                         msg = new Message();
                                                         HashMap<String, String> ma = new HashMap<String, String>();
                                                         ma
                                                             .put(
                                                                 "STATE",
                                                                 prohibitState);
                                                         ma.put("MAC", mac);
                                                         ma
                                                             .put(
                                                                 "ISPROHIBIT",
                                                                 prohibitFlag);
                                                         msg.what = 6;
                                                         msg.obj = ma;
                                                         resultHandler
                                                             .sendMessage(msg);
                                                         resultHandler = null;
                                                         AppUtil
                                                             .showShortToast("设置成功！");
                                                     }
                                                     else {
                                                         System.out
                                                             .println("--YF--errorcode:"
                                                                 + resultCode.resultCode);
                                                         System.out
                                                             .println("--YF--errorstring:"
                                                                 + resultCode.message);
                                                         // The same failure mapping as 5019: codes 9701 and
                                                         // 9702 log the app out and start auto login, and
                                                         // anything else only toasts.
                                                         switch (resultCode.resultCode) {
                                                             case 9701:
                                                                 // 登录超时，请重新登录
                                                                 AppUtil
                                                                     .showShortToast("登录超时，请重新登录！");
                                                                 NetAPP
                                                                     .getInstance()
                                                                     .setLoggedIn(
                                                                         false);
                                                                 RouterConfig
                                                                     .setUpdateFlag(false);
                                                                 // 跳转到登录界面
                                                                 new LoginManager(
                                                                     context,
                                                                     null)
                                                                     .checkAutoLogin();
                                                                 break;
                                                             case 9702:
                                                                 // 请先登录路由器选项提示
                                                                 AppUtil
                                                                     .showShortToast("请先登录路由器！");
                                                                 NetAPP
                                                                     .getInstance()
                                                                     .setLoggedIn(
                                                                         false);
                                                                 RouterConfig
                                                                     .setUpdateFlag(false);
                                                                 new LoginManager(
                                                                     context,
                                                                     null)
                                                                     .checkAutoLogin();
                                                                 break;

                                                             default:
                                                                 AppUtil
                                                                     .showShortToast("设置失败，请重新设置！");
                                                                 break;
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 default:
                                                     break;
                                             }
                                         }

                                     };

    /**
     * Handles item-command results for the disabled target, the 1218 fallback and the restart.
     * Each case first checks data for null and then shows a no-response toast. data.enabled or
     * sequence 10003 counts as success. Sequence 10004 means an unsupported model for 1218, 1303
     * and 1403 but counts as success for 1304 and 1404. data.active then flags a reboot. After the
     * switch, any remaining progress dialog is dismissed.
     */
    ResultListener    routerListener = new ResultListener() {

                                         @Override
                                         public void onResult(
                                             int operationCode,
                                             DeviceInfo2 data)
                                         {
                                             // One local is shared by the report message and the
                                             // what=2 restart message inside a branch. Each use
                                             // assigns a new Message first, so the two never share
                                             // an object.
                                             Message msg = null;
                                             switch (operationCode) {
                                                 // Reached when a 1403 result has sequence 10024, or
                                                 // when applyProhibit takes the single-device route
                                                 // for a target that matches neither text. Here
                                                 // data.active only sets the reboot flag and toasts;
                                                 // it does not open the restart dialog.
                                                 case 1218:
                                                 {
                                                     // With no data the router update flag is left
                                                     // untouched in this case. The 1303 case, by
                                                     // contrast, clears the flag before its null check.
                                                     if (data == null) {
                                                         AppUtil
                                                             .showShortToast("路由器暂未响应，请稍后重新扫描");
                                                     }
                                                     else {
                                                         RouterConfig
                                                             .setUpdateFlag(false);
                                                         // Success stores the state, reports and toasts, the
                                                         // same as sequence 10003 below.
                                                         if (data.enabled) {
                                                             netApp
                                                                 .setTerminalState(prohibitState);
                                                             msg = new Message();
                                                             HashMap<String, String> ma = new HashMap<String, String>();
                                                             ma
                                                                 .put(
                                                                     "STATE",
                                                                     prohibitState);
                                                             ma
                                                                 .put(
                                                                     "MAC",
                                                                     mac);
                                                             ma
                                                                 .put(
                                                                     "ISPROHIBIT",
                                                                     prohibitFlag);
                                                             msg.what = 6;
                                                             msg.obj = ma;
                                                             resultHandler
                                                                 .sendMessage(msg);
                                                             resultHandler = null;
                                                             AppUtil
                                                                 .showShortToast("设置成功！");
                                                         }
                                                         else {
                                                             // Sequence 10004 shows a toast naming
                                                             // RouterConfig.getNetType() as an unsupported model.
                                                             // No state is stored and no report is sent, so the
                                                             // caller only learns of it through the toast.
                                                             if (data.sequence == 10004) {
                                                                 AppUtil
                                                                     .showShortToast("此"
                                                                         + RouterConfig
                                                                             .getNetType()
                                                                         + "型号路由器暂不支持此操作!");
                                                             }
                                                             else if (data.sequence == 10003) {
                                                                 // Sequence 10003 is handled exactly like an enabled
                                                                 // result: the state is stored, the three-key report
                                                                 // is sent and the success toast is shown.
                                                                 netApp
                                                                     .setTerminalState(prohibitState);
                                                                 msg = new Message();
                                                                 HashMap<String, String> ma = new HashMap<String, String>();
                                                                 ma
                                                                     .put(
                                                                         "STATE",
                                                                         prohibitState);
                                                                 ma
                                                                     .put(
                                                                         "MAC",
                                                                         mac);
                                                                 ma
                                                                     .put(
                                                                         "ISPROHIBIT",
                                                                         prohibitFlag);
                                                                 msg.what = 6;
                                                                 msg.obj = ma;
                                                                 resultHandler
                                                                     .sendMessage(msg);
                                                                 resultHandler = null;
                                                                 AppUtil
                                                                     .showShortToast("设置成功！");
                                                             }
                                                             else {
                                                                 // Any other sequence leaves NetAPP's terminal state
                                                                 // unchanged and shows only the retry toast, with no
                                                                 // collector record and no exception report in this
                                                                 // case.
                                                                 AppUtil
                                                                     .showShortToast("设置失败，请重新设置！");
                                                             }
                                                         }

                                                         // data.active is checked after the outcome handling
                                                         // and does not depend on it. In the 1218 and 1304
                                                         // cases it sets needReboot and shows a toast, while
                                                         // 1303, 1403 and 1404 post what=2 to open the
                                                         // restart dialog.
                                                         if (data.active) {
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                             AppUtil
                                                                 .showShortToast("此操作需要重启路由器才能生效！");
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 // Result of the item command that sets
                                                 // TerminalStatus to "1" for the client.
                                                 // applyProhibit sends it for the disabled target,
                                                 // and rebootListener's 1404 chain sends it too. The
                                                 // update flag is cleared even when data is null, and
                                                 // each outcome with data is recorded through
                                                 // FuzzyMatchCollector.saveData with first argument
                                                 // 6.
                                                 case 1303:
                                                 {
                                                     RouterConfig
                                                         .setUpdateFlag(false);
                                                     // With no data nothing is recorded through
                                                     // FuzzyMatchCollector and no report is made; the
                                                     // trailing check still dismisses the progress
                                                     // dialog.
                                                     if (data == null) {
                                                         AppUtil
                                                             .showShortToast("路由器暂未响应，请稍后重新扫描");
                                                     }
                                                     else {
                                                         // Enabled records "Y" and reports, and its toast
                                                         // says the block was set successfully, which differs
                                                         // from the plain success toast of 1218.
                                                         if (data.enabled) {
                                                             FuzzyMatchCollector
                                                                 .getInstance()
                                                                 .saveData(
                                                                     6,
                                                                     "Y");
                                                             netApp
                                                                 .setTerminalState(prohibitState);
                                                             msg = new Message();
                                                             HashMap<String, String> ma = new HashMap<String, String>();
                                                             ma
                                                                 .put(
                                                                     "STATE",
                                                                     prohibitState);
                                                             ma
                                                                 .put(
                                                                     "MAC",
                                                                     mac);
                                                             ma
                                                                 .put(
                                                                     "ISPROHIBIT",
                                                                     prohibitFlag);
                                                             msg.what = 6;
                                                             msg.obj = ma;
                                                             resultHandler
                                                                 .sendMessage(msg);
                                                             resultHandler = null;
                                                             AppUtil
                                                                 .showShortToast("设置禁用成功！");
                                                         }
                                                         else {
                                                             // Sequence 10004 records "E" and shows the
                                                             // unsupported-model toast. No report is sent, so the
                                                             // state in NetAPP stays as it was.
                                                             if (data.sequence == 10004) {

                                                                 FuzzyMatchCollector
                                                                     .getInstance()
                                                                     .saveData(
                                                                         6,
                                                                         "E");
                                                                 AppUtil
                                                                     .showShortToast("此"
                                                                         + RouterConfig
                                                                             .getNetType()
                                                                         + "型号路由器暂不支持此操作!");
                                                             }
                                                             else if (data.sequence == 10003) {
                                                                 // Sequence 10003 records "Y", the same as enabled,
                                                                 // and completes the request with the same report and
                                                                 // toast.
                                                                 FuzzyMatchCollector
                                                                     .getInstance()
                                                                     .saveData(
                                                                         6,
                                                                         "Y");
                                                                 netApp
                                                                     .setTerminalState(prohibitState);
                                                                 msg = new Message();
                                                                 HashMap<String, String> ma = new HashMap<String, String>();
                                                                 ma
                                                                     .put(
                                                                         "STATE",
                                                                         prohibitState);
                                                                 ma
                                                                     .put(
                                                                         "MAC",
                                                                         mac);
                                                                 ma
                                                                     .put(
                                                                         "ISPROHIBIT",
                                                                         prohibitFlag);
                                                                 msg.what = 6;
                                                                 msg.obj = ma;
                                                                 resultHandler
                                                                     .sendMessage(msg);
                                                                 resultHandler = null;
                                                                 AppUtil
                                                                     .showShortToast("设置禁用成功！");
                                                             }
                                                             else {
                                                                 // Any other sequence records "E" and sends an
                                                                 // ExceptionReporter report with code 24, carrying
                                                                 // the router type, version and default info from
                                                                 // RouterConfig so the failure can be traced to a
                                                                 // router model.
                                                                 AppUtil
                                                                     .showShortToast("设置失败，请重新设置！");
                                                                 FuzzyMatchCollector
                                                                     .getInstance()
                                                                     .saveData(
                                                                         6,
                                                                         "E");
                                                                 ExceptionReporter reporter = new ExceptionReporter();
                                                                 HashMap<String, String> params = new HashMap<String, String>();
                                                                 params
                                                                     .put(
                                                                         "device_type:",
                                                                         RouterConfig
                                                                             .getNetType());
                                                                 params
                                                                     .put(
                                                                         "device_version:",
                                                                         RouterConfig
                                                                             .getNerVersion());
                                                                 params
                                                                     .put(
                                                                         "router_loginmode:",
                                                                         RouterConfig
                                                                             .getDefaultInfo());
                                                                 reporter
                                                                     .report(
                                                                         24,
                                                                         params);
                                                             }
                                                         }

                                                         // For 1303 a reboot request is not just a toast.
                                                         // needReboot is set and a what=2 message is queued
                                                         // to restartHandler, which builds the restart dialog
                                                         // on its own thread.
                                                         if (data.active) {
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                             msg = new Message();
                                                             msg.what = 2;
                                                             restartHandler
                                                                 .sendMessage(msg);
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 // Handled like 1218 except that sequence 10004
                                                 // counts as success and sends the report.
                                                 // data.active only flags the reboot and toasts.
                                                 case 1304:
                                                 {
                                                     if (data == null) {
                                                         AppUtil
                                                             .showShortToast("路由器暂未响应，请稍后重新扫描");
                                                     }
                                                     else {
                                                         // The update flag is cleared only when data is
                                                         // present, the same order as in 1218 and 1404.
                                                         RouterConfig
                                                             .setUpdateFlag(false);
                                                         if (data.enabled) {
                                                             netApp
                                                                 .setTerminalState(prohibitState);
                                                             msg = new Message();
                                                             HashMap<String, String> ma = new HashMap<String, String>();
                                                             ma
                                                                 .put(
                                                                     "STATE",
                                                                     prohibitState);
                                                             ma
                                                                 .put(
                                                                     "MAC",
                                                                     mac);
                                                             ma
                                                                 .put(
                                                                     "ISPROHIBIT",
                                                                     prohibitFlag);
                                                             msg.what = 6;
                                                             msg.obj = ma;
                                                             resultHandler
                                                                 .sendMessage(msg);
                                                             resultHandler = null;
                                                             AppUtil
                                                                 .showShortToast("设置成功！");
                                                         }
                                                         else {
                                                             // In this case sequence 10004 stores the state and
                                                             // reports success instead of showing the
                                                             // unsupported-model toast.
                                                             if (data.sequence == 10004) {
                                                                 netApp
                                                                     .setTerminalState(prohibitState);
                                                                 msg = new Message();
                                                                 HashMap<String, String> ma = new HashMap<String, String>();
                                                                 ma
                                                                     .put(
                                                                         "STATE",
                                                                         prohibitState);
                                                                 ma
                                                                     .put(
                                                                         "MAC",
                                                                         mac);
                                                                 ma
                                                                     .put(
                                                                         "ISPROHIBIT",
                                                                         prohibitFlag);
                                                                 msg.what = 6;
                                                                 msg.obj = ma;
                                                                 resultHandler
                                                                     .sendMessage(msg);
                                                                 resultHandler = null;
                                                                 AppUtil
                                                                     .showShortToast("设置成功！");
                                                             }
                                                             else if (data.sequence == 10003) {
                                                                 netApp
                                                                     .setTerminalState(prohibitState);
                                                                 msg = new Message();
                                                                 HashMap<String, String> ma = new HashMap<String, String>();
                                                                 ma
                                                                     .put(
                                                                         "STATE",
                                                                         prohibitState);
                                                                 ma
                                                                     .put(
                                                                         "MAC",
                                                                         mac);
                                                                 ma
                                                                     .put(
                                                                         "ISPROHIBIT",
                                                                         prohibitFlag);
                                                                 msg.what = 6;
                                                                 msg.obj = ma;
                                                                 resultHandler
                                                                     .sendMessage(msg);
                                                                 resultHandler = null;
                                                                 AppUtil
                                                                     .showShortToast("设置成功！");
                                                             }
                                                             else {
                                                                 // Sequences other than 10003 and 10004 only toast;
                                                                 // nothing is recorded and nothing is reported.
                                                                 AppUtil
                                                                     .showShortToast("设置失败，请重新设置！");
                                                             }
                                                         }

                                                         // As in 1218, a reboot request here sets the flag
                                                         // and shows the restart-needed toast, without the
                                                         // dialog.
                                                         if (data.active) {
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                             AppUtil
                                                                 .showShortToast("此操作需要重启路由器才能生效！");
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 // Uses early breaks instead of else chains. Null
                                                 // data leaves the switch, and the trailing dismissal
                                                 // still runs. Enabled, 10004 and 10003 each end the
                                                 // case. 10024 falls back to item command 1218, and
                                                 // anything else is a recorded failure. Outcomes are
                                                 // recorded with saveData first argument 7.
                                                 case 1403:
                                                 {
                                                     // The toast is shown and the case ends before the
                                                     // update flag is cleared, so a missing result leaves
                                                     // RouterConfig's flag unchanged.
                                                     if (data == null) {
                                                         AppUtil
                                                             .showShortToast("路由器暂未响应，请稍后重新扫描");
                                                         break;
                                                     }
                                                     RouterConfig
                                                         .setUpdateFlag(false);
                                                     if (data.enabled) {
                                                         // The reboot check sits inside the enabled branch
                                                         // and runs before the report. Only an enabled 1403
                                                         // result can post what=2, while 10003 completes
                                                         // without checking data.active.
                                                         if (data.active) {
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                             msg = new Message();
                                                             msg.what = 2;
                                                             restartHandler
                                                                 .sendMessage(msg);
                                                         }
                                                         // Enabled and 10003 both record "Y" with first
                                                         // argument 7 and send the usual three-key report
                                                         // with the plain success toast.
                                                         FuzzyMatchCollector
                                                             .getInstance()
                                                             .saveData(
                                                                 7,
                                                                 "Y");
                                                         netApp
                                                             .setTerminalState(prohibitState);
                                                         msg = new Message();
                                                         HashMap<String, String> ma = new HashMap<String, String>();
                                                         ma
                                                             .put(
                                                                 "STATE",
                                                                 prohibitState);
                                                         ma
                                                             .put(
                                                                 "MAC",
                                                                 mac);
                                                         ma
                                                             .put(
                                                                 "ISPROHIBIT",
                                                                 prohibitFlag);
                                                         msg.what = 6;
                                                         msg.obj = ma;
                                                         resultHandler
                                                             .sendMessage(msg);
                                                         resultHandler = null;
                                                         AppUtil
                                                             .showShortToast("设置成功！");
                                                         break;
                                                     }
                                                     // Sequence 10004 records "E" and shows the
                                                     // unsupported-model toast. The case then ends
                                                     // without a report.
                                                     if (data.sequence == 10004) {
                                                         FuzzyMatchCollector
                                                             .getInstance()
                                                             .saveData(
                                                                 7,
                                                                 "E");
                                                         AppUtil
                                                             .showShortToast("此"
                                                                 + RouterConfig
                                                                     .getNetType()
                                                                 + "型号路由器暂不支持此操作!");
                                                         break;
                                                     }
                                                     // Sequence 10003 is treated like enabled but never
                                                     // triggers the restart dialog, because data.active
                                                     // is not read on this path.
                                                     if (data.sequence == 10003) {
                                                         FuzzyMatchCollector
                                                             .getInstance()
                                                             .saveData(
                                                                 7,
                                                                 "Y");
                                                         netApp
                                                             .setTerminalState(prohibitState);
                                                         msg = new Message();
                                                         HashMap<String, String> ma = new HashMap<String, String>();
                                                         ma
                                                             .put(
                                                                 "STATE",
                                                                 prohibitState);
                                                         ma
                                                             .put(
                                                                 "MAC",
                                                                 mac);
                                                         ma
                                                             .put(
                                                                 "ISPROHIBIT",
                                                                 prohibitFlag);
                                                         msg.what = 6;
                                                         msg.obj = ma;
                                                         resultHandler
                                                             .sendMessage(msg);
                                                         resultHandler = null;
                                                         AppUtil
                                                             .showShortToast("设置成功！");
                                                         break;
                                                     }
                                                     if (data.sequence == 10024) {
                                                         // 表名路由器不支持删除操作，直接去关闭
                                                         System.out
                                                             .println("--YF--删除失败去关闭！");
                                                         // A "Y" is recorded before the fallback result is
                                                         // known. Item command 1218 with no parameters then
                                                         // goes back to this listener, and its 1218 case
                                                         // stores the state and sends the report.
                                                         FuzzyMatchCollector
                                                             .getInstance()
                                                             .saveData(
                                                                 7,
                                                                 "Y");
                                                         // The trailing check below still dismisses the
                                                         // progress dialog when this callback ends, so no
                                                         // busy indicator covers the 1218 step.
                                                         CommandDispatcher
                                                             .getInstance()
                                                             .sendItemCommand(
                                                                 null,
                                                                 1218,
                                                                 null,
                                                                 routerListener);
                                                         break;
                                                     }
                                                     // Any other sequence gets the retry toast, an "E"
                                                     // record and an ExceptionReporter report with code
                                                     // 25, which separates 1403 failures from 1303
                                                     // failures (code 24).
                                                     AppUtil
                                                         .showShortToast("设置失败，请重新设置！");
                                                     FuzzyMatchCollector
                                                         .getInstance()
                                                         .saveData(
                                                             7,
                                                             "E");
                                                     ExceptionReporter reporter = new ExceptionReporter();
                                                     HashMap<String, String> params = new HashMap<String, String>();
                                                     params
                                                         .put(
                                                             "device_type:",
                                                             RouterConfig
                                                                 .getNetType());
                                                     params
                                                         .put(
                                                             "device_version:",
                                                             RouterConfig
                                                                 .getNerVersion());
                                                     params
                                                         .put(
                                                             "router_loginmode:",
                                                             RouterConfig
                                                                 .getDefaultInfo());
                                                     reporter
                                                         .report(
                                                             25,
                                                             params);
                                                 }
                                                     break;
                                                 // Mirrors 1304. Enabled, 10004 and 10003 all store
                                                 // the state and report success. Other sequences only
                                                 // toast. data.active sets needReboot and posts
                                                 // what=2 for the restart dialog.
                                                 case 1404:
                                                 {
                                                     if (data == null) {
                                                         AppUtil
                                                             .showShortToast("路由器暂未响应，请稍后重新扫描");
                                                     }
                                                     else {
                                                         RouterConfig
                                                             .setUpdateFlag(false);
                                                         if (data.enabled) {
                                                             netApp
                                                                 .setTerminalState(prohibitState);
                                                             msg = new Message();
                                                             HashMap<String, String> ma = new HashMap<String, String>();
                                                             ma
                                                                 .put(
                                                                     "STATE",
                                                                     prohibitState);
                                                             ma
                                                                 .put(
                                                                     "MAC",
                                                                     mac);
                                                             ma
                                                                 .put(
                                                                     "ISPROHIBIT",
                                                                     prohibitFlag);
                                                             msg.what = 6;
                                                             msg.obj = ma;
                                                             resultHandler
                                                                 .sendMessage(msg);
                                                             resultHandler = null;
                                                             AppUtil
                                                                 .showShortToast("设置成功！");
                                                         }
                                                         else {
                                                             // As in 1304, sequence 10004 counts as success here
                                                             // and sends the same report as enabled.
                                                             if (data.sequence == 10004) {
                                                                 netApp
                                                                     .setTerminalState(prohibitState);
                                                                 msg = new Message();
                                                                 HashMap<String, String> ma = new HashMap<String, String>();
                                                                 ma
                                                                     .put(
                                                                         "STATE",
                                                                         prohibitState);
                                                                 ma
                                                                     .put(
                                                                         "MAC",
                                                                         mac);
                                                                 ma
                                                                     .put(
                                                                         "ISPROHIBIT",
                                                                         prohibitFlag);
                                                                 msg.what = 6;
                                                                 msg.obj = ma;
                                                                 resultHandler
                                                                     .sendMessage(msg);
                                                                 resultHandler = null;
                                                                 AppUtil
                                                                     .showShortToast("设置成功！");
                                                             }
                                                             else if (data.sequence == 10003) {
                                                                 netApp
                                                                     .setTerminalState(prohibitState);
                                                                 msg = new Message();
                                                                 HashMap<String, String> ma = new HashMap<String, String>();
                                                                 ma
                                                                     .put(
                                                                         "STATE",
                                                                         prohibitState);
                                                                 ma
                                                                     .put(
                                                                         "MAC",
                                                                         mac);
                                                                 ma
                                                                     .put(
                                                                         "ISPROHIBIT",
                                                                         prohibitFlag);
                                                                 msg.what = 6;
                                                                 msg.obj = ma;
                                                                 resultHandler
                                                                     .sendMessage(msg);
                                                                 resultHandler = null;
                                                                 AppUtil
                                                                     .showShortToast("设置成功！");
                                                             }
                                                             else {
                                                                 // Other sequences leave the state unchanged and show
                                                                 // the retry toast, with no exception report.
                                                                 AppUtil
                                                                     .showShortToast("设置失败，请重新设置！");
                                                             }
                                                         }

                                                         if (data.active) {
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                             msg = new Message();
                                                             msg.what = 2;
                                                             restartHandler
                                                                 .sendMessage(msg);
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 // 重启路由器
                                                 case 1008:
                                                 {
                                                     // Result of the restart that the rescan button
                                                     // starts. data is not checked, so whatever the
                                                     // router returns, both dialogs are closed and the
                                                     // app is treated as disconnected: logged out, no
                                                     // reboot pending, router not connected and an empty
                                                     // session string.
                                                     if (progressDialog != null) {
                                                         progressDialog
                                                             .dismiss();
                                                         progressDialog = null;
                                                     }
                                                     // The restart dialog is closed here as well. Rescan
                                                     // leaves it open while the progress dialog shows, so
                                                     // this is where it goes away.
                                                     if (loginDialog != null) {
                                                         loginDialog
                                                             .dismiss();
                                                         loginDialog = null;
                                                     }
                                                     // needReboot goes back to false only here. The
                                                     // button handlers and the data.active branches in
                                                     // this file only ever set it to true.
                                                     NetAPP.getInstance().setLoggedIn(false);
                                                     NetAPP.getInstance().setNeedReboot(false);
                                                     NetAPP.getInstance().setRouterConnected(false);
                                                     // 如果当前界面有使用到button\textview则刷新UI
                                                     if (loginButton != null) {
                                                         // The login button goes back to its log-in text, the
                                                         // status to not logged in and the hint to log in
                                                         // first, matching the logged-out flags set just
                                                         // above.
                                                         loginButton
                                                             .setText("登录路由器");
                                                     }
                                                     if (statusText != null) {
                                                         statusText
                                                             .setText("未登录");
                                                     }
                                                     if (hintText != null) {
                                                         hintText
                                                             .setText("请先登录路由器");
                                                     }
                                                     // The session is cleared last, after the flags and
                                                     // views, so the reset ends with no session string
                                                     // stored.
                                                     NetAPP.getInstance().setRouterSession("");
                                                 }
                                                     break;
                                                 // Other codes do nothing in the switch; the trailing
                                                 // check still closes the progress dialog.
                                                 default:
                                                 {

                                                 }
                                                 break;
                                             }
                                             // Runs after every case, including unknown codes and
                                             // the null-data break in 1403, so a progress dialog
                                             // shown before a routerListener callback does not
                                             // outlive it.
                                             if (progressDialog != null) {
                                                 progressDialog.dismiss();
                                                 progressDialog = null;
                                             }
                                         }
                                     };

    /**
     * Handles item-command results for the trusted target (1403 or 1218 from applyProhibit) and
     * also 1303, 1404 and 1104. Unlike routerListener, a success completes the request only when
     * actionMode matches the branch: modeOff for 1218 and 1403, modeReset for 1303 and modeOn for
     * 1404. In any other mode a successful result changes nothing.
     */
    ResultListener    rebootListener = new ResultListener() {

                                         @Override
                                         public void onResult(
                                             int operationCode,
                                             DeviceInfo2 data)
                                         {
                                             switch (operationCode) {
                                                 case 1218:
                                                 {
                                                     if (data == null) {
                                                         AppUtil
                                                             .showShortToast("路由器暂未响应，请稍后重新扫描");
                                                     }
                                                     else {
                                                         // As in routerListener's 1218, the update flag is
                                                         // cleared only when data is present.
                                                         RouterConfig
                                                             .setUpdateFlag(false);
                                                         if (data.enabled) {
                                                             // In modeOff an enabled 1218 stores the state and
                                                             // reports without a toast, unlike the same code in
                                                             // routerListener, which also shows a success toast.
                                                             switch (actionMode) {
                                                                 case modeOff:
                                                                 {
                                                                     netApp
                                                                         .setTerminalState(prohibitState);
                                                                     Message msg = new Message();
                                                                     HashMap<String, String> ma = new HashMap<String, String>();
                                                                     ma
                                                                         .put(
                                                                             "STATE",
                                                                             prohibitState);
                                                                     ma
                                                                         .put(
                                                                             "MAC",
                                                                             mac);
                                                                     ma
                                                                         .put(
                                                                             "ISPROHIBIT",
                                                                             prohibitFlag);
                                                                     msg.what = 6;
                                                                     msg.obj = ma;
                                                                     resultHandler
                                                                         .sendMessage(msg);
                                                                     resultHandler = null;
                                                                 }
                                                                 break;
                                                                 default:
                                                                     break;
                                                             }
                                                         }
                                                         else {
                                                             // Sequence 10004 shows the unsupported-model toast
                                                             // in any mode. Sequence 10003 is checked against
                                                             // actionMode just like enabled.
                                                             if (data.sequence == 10004) {
                                                                 AppUtil
                                                                     .showShortToast("此"
                                                                         + RouterConfig
                                                                             .getNetType()
                                                                         + "型号路由器暂不支持此操作!");
                                                             }
                                                             else if (data.sequence == 10003) {
                                                                 switch (actionMode) {
                                                                     case modeOff:
                                                                     {
                                                                         netApp
                                                                             .setTerminalState(prohibitState);
                                                                         Message msg = new Message();
                                                                         HashMap<String, String> ma = new HashMap<String, String>();
                                                                         ma
                                                                             .put(
                                                                                 "STATE",
                                                                                 prohibitState);
                                                                         ma
                                                                             .put(
                                                                                 "MAC",
                                                                                 mac);
                                                                         ma
                                                                             .put(
                                                                                 "ISPROHIBIT",
                                                                                 prohibitFlag);
                                                                         msg.what = 6;
                                                                         msg.obj = ma;
                                                                         resultHandler
                                                                             .sendMessage(msg);
                                                                         resultHandler = null;
                                                                     }
                                                                     break;
                                                                     default:
                                                                         break;
                                                                 }
                                                             }
                                                             else {
                                                                 // Any other sequence only toasts. Nothing is
                                                                 // recorded and no exception report is sent for 1218
                                                                 // on this listener.
                                                                 AppUtil
                                                                     .showShortToast("设置失败，请重新设置！");
                                                             }
                                                         }

                                                         // A reboot request for 1218 sets needReboot and
                                                         // toasts, without opening the restart dialog.
                                                         if (data.active) {
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                             AppUtil
                                                                 .showShortToast("此操作需要重启路由器才能生效！");
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 case 1303:
                                                 {
                                                     // The update flag is cleared before the null check,
                                                     // as in routerListener's 1303. No outcome here is
                                                     // recorded through FuzzyMatchCollector.
                                                     RouterConfig
                                                         .setUpdateFlag(false);
                                                     if (data == null) {
                                                         AppUtil
                                                             .showShortToast("路由器暂未响应，请稍后重新扫描");
                                                     }
                                                     else {
                                                         // Success completes the request only in modeReset,
                                                         // with the state stored, the report sent and a
                                                         // success toast. In modeOn or modeOff an enabled
                                                         // 1303 result only reaches the reboot check.
                                                         if (data.enabled) {
                                                             switch (actionMode) {
                                                                 case modeReset:
                                                                 {
                                                                     netApp
                                                                         .setTerminalState(prohibitState);
                                                                     Message msg = new Message();
                                                                     HashMap<String, String> ma = new HashMap<String, String>();
                                                                     ma
                                                                         .put(
                                                                             "STATE",
                                                                             prohibitState);
                                                                     ma
                                                                         .put(
                                                                             "MAC",
                                                                             mac);
                                                                     ma
                                                                         .put(
                                                                             "ISPROHIBIT",
                                                                             prohibitFlag);
                                                                     msg.what = 6;
                                                                     msg.obj = ma;
                                                                     resultHandler
                                                                         .sendMessage(msg);
                                                                     resultHandler = null;
                                                                     AppUtil
                                                                         .showShortToast("设置成功！");
                                                                 }
                                                                 break;
                                                                 default:
                                                                     break;
                                                             }
                                                         }
                                                         else {
                                                             // Sequence 10004 shows the unsupported-model toast,
                                                             // and the request stays open with no report.
                                                             if (data.sequence == 10004) {
                                                                 AppUtil
                                                                     .showShortToast("此"
                                                                         + RouterConfig
                                                                             .getNetType()
                                                                         + "型号路由器暂不支持此操作!");
                                                             }
                                                             else if (data.sequence == 10003) {
                                                                 switch (actionMode) {
                                                                     case modeReset:
                                                                     {
                                                                         netApp
                                                                             .setTerminalState(prohibitState);
                                                                         Message msg = new Message();
                                                                         HashMap<String, String> ma = new HashMap<String, String>();
                                                                         ma
                                                                             .put(
                                                                                 "STATE",
                                                                                 prohibitState);
                                                                         ma
                                                                             .put(
                                                                                 "MAC",
                                                                                 mac);
                                                                         ma
                                                                             .put(
                                                                                 "ISPROHIBIT",
                                                                                 prohibitFlag);
                                                                         msg.what = 6;
                                                                         msg.obj = ma;
                                                                         resultHandler
                                                                             .sendMessage(msg);
                                                                         resultHandler = null;
                                                                         AppUtil
                                                                             .showShortToast("设置成功！");
                                                                     }
                                                                     break;
                                                                     default:
                                                                         break;
                                                                 }
                                                             }
                                                             AppUtil
                                                                 .showShortToast("设置失败，请重新设置！");
                                                             ExceptionReporter reporter = new ExceptionReporter();
                                                             HashMap<String, String> params = new HashMap<String, String>();
                                                             params
                                                                 .put(
                                                                     "device_type:",
                                                                     RouterConfig
                                                                         .getNetType());
                                                             params
                                                                 .put(
                                                                     "device_version:",
                                                                     RouterConfig
                                                                         .getNerVersion());
                                                             params
                                                                 .put(
                                                                     "router_loginmode:",
                                                                     RouterConfig
                                                                         .getDefaultInfo());
                                                             reporter
                                                                 .report(
                                                                     24,
                                                                     params);
                                                         }

                                                         // For 1303 on this listener a reboot request posts
                                                         // what=2, so restartHandler shows the restart
                                                         // dialog.
                                                         if (data.active) {
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                             Message msg = new Message();
                                                             msg.what = 2;
                                                             restartHandler
                                                                 .sendMessage(msg);
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 // applyProhibit sends this for the trusted target in
                                                 // modeOff when the single-device route is not taken.
                                                 // Outcomes are recorded with saveData first argument
                                                 // 7 as in routerListener. Success reports only in
                                                 // modeOff and shows no toast.
                                                 case 1403:
                                                 {
                                                     RouterConfig
                                                         .setUpdateFlag(false);
                                                     if (data == null) {
                                                         AppUtil
                                                             .showShortToast("路由器暂未响应，请稍后重新扫描");
                                                     }
                                                     else {
                                                         // Enabled records "Y" before the mode check, so the
                                                         // record is made even when actionMode is not modeOff
                                                         // and no report follows.
                                                         if (data.enabled) {
                                                             FuzzyMatchCollector
                                                                 .getInstance()
                                                                 .saveData(
                                                                     7,
                                                                     "Y");
                                                             switch (actionMode) {
                                                                 case modeOff:
                                                                 {
                                                                     netApp
                                                                         .setTerminalState(prohibitState);
                                                                     Message msg = new Message();
                                                                     HashMap<String, String> ma = new HashMap<String, String>();
                                                                     ma
                                                                         .put(
                                                                             "STATE",
                                                                             prohibitState);
                                                                     ma
                                                                         .put(
                                                                             "MAC",
                                                                             mac);
                                                                     ma
                                                                         .put(
                                                                             "ISPROHIBIT",
                                                                             prohibitFlag);
                                                                     msg.what = 6;
                                                                     msg.obj = ma;
                                                                     resultHandler
                                                                         .sendMessage(msg);
                                                                     resultHandler = null;
                                                                 }
                                                                 break;
                                                                 default:
                                                                     break;
                                                             }
                                                         }
                                                         else {
                                                             // Sequence 10004 records "E" and shows the
                                                             // unsupported-model toast naming the router type
                                                             // from RouterConfig.
                                                             if (data.sequence == 10004) {
                                                                 FuzzyMatchCollector
                                                                     .getInstance()
                                                                     .saveData(
                                                                         7,
                                                                         "E");
                                                                 AppUtil
                                                                     .showShortToast("此"
                                                                         + RouterConfig
                                                                             .getNetType()
                                                                         + "型号路由器暂不支持此操作!");
                                                             }
                                                             else if (data.sequence == 10003) {
                                                                 // Sequence 10003 records "Y" and then reports only
                                                                 // in modeOff, the same as enabled.
                                                                 FuzzyMatchCollector
                                                                     .getInstance()
                                                                     .saveData(
                                                                         7,
                                                                         "Y");
                                                                 switch (actionMode) {
                                                                     case modeOff:
                                                                     {
                                                                         netApp
                                                                             .setTerminalState(prohibitState);
                                                                         Message msg = new Message();
                                                                         HashMap<String, String> ma = new HashMap<String, String>();
                                                                         ma
                                                                             .put(
                                                                                 "STATE",
                                                                                 prohibitState);
                                                                         ma
                                                                             .put(
                                                                                 "MAC",
                                                                                 mac);
                                                                         ma
                                                                             .put(
                                                                                 "ISPROHIBIT",
                                                                                 prohibitFlag);
                                                                         msg.what = 6;
                                                                         msg.obj = ma;
                                                                         resultHandler
                                                                             .sendMessage(msg);
                                                                         resultHandler = null;
                                                                     }
                                                                     break;
                                                                     default:
                                                                         break;
                                                                 }
                                                             }
                                                             else if (data.sequence == 10024) {
                                                                 // Sequence 10024 records "Y" and falls back to item
                                                                 // command 1218 with no parameters, sent back to
                                                                 // rebootListener. Its 1218 case then reports in
                                                                 // modeOff, so the chain completes the request.
                                                                 FuzzyMatchCollector
                                                                     .getInstance()
                                                                     .saveData(
                                                                         7,
                                                                         "Y");
                                                                 CommandDispatcher
                                                                     .getInstance()
                                                                     .sendItemCommand(
                                                                         null,
                                                                         1218,
                                                                         null,
                                                                         rebootListener);
                                                             }
                                                             else {
                                                                 // Any other sequence gets the retry toast, an "E"
                                                                 // record and an exception report with code 25 and
                                                                 // the router's type, version and default info.
                                                                 AppUtil
                                                                     .showShortToast("设置失败，请重新设置！");
                                                                 FuzzyMatchCollector
                                                                     .getInstance()
                                                                     .saveData(
                                                                         7,
                                                                         "E");
                                                                 ExceptionReporter reporter = new ExceptionReporter();
                                                                 HashMap<String, String> params = new HashMap<String, String>();
                                                                 params
                                                                     .put(
                                                                         "device_type:",
                                                                         RouterConfig
                                                                             .getNetType());
                                                                 params
                                                                     .put(
                                                                         "device_version:",
                                                                         RouterConfig
                                                                             .getNerVersion());
                                                                 params
                                                                     .put(
                                                                         "router_loginmode:",
                                                                         RouterConfig
                                                                             .getDefaultInfo());
                                                                 reporter
                                                                     .report(
                                                                         25,
                                                                         params);
                                                             }
                                                         }

                                                         // Unlike routerListener's 1403, data.active is
                                                         // checked here for every outcome that has data, so
                                                         // even a failed 1403 can open the restart dialog.
                                                         if (data.active) {
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                             Message msg = new Message();
                                                             msg.what = 2;
                                                             restartHandler
                                                                 .sendMessage(msg);
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 // In modeOn, success does not report directly. It
                                                 // chains item command 1303 to routerListener, and
                                                 // that listener's 1303 case stores, records and
                                                 // reports. Sequence 10004 reports success at once in
                                                 // any mode. A reboot request only flags and toasts.
                                                 case 1404:
                                                 {
                                                     RouterConfig
                                                         .setUpdateFlag(false);
                                                     if (data == null) {
                                                         AppUtil
                                                             .showShortToast("路由器暂未响应，请稍后重新扫描");
                                                     }
                                                     else {
                                                         if (data.enabled) {
                                                             switch (actionMode) {
                                                                 case modeOn:
                                                                 {
                                                                     // Each PeerProfile carries a parameter name in
                                                                     // address and its value in groupName. Here the three
                                                                     // entries are TerminalMAC and TerminalName, both set
                                                                     // to the dashed MAC such as "AA-BB-CC-DD-EE-FF", and
                                                                     // TerminalStatus set to "1", the same values
                                                                     // applyProhibit sends for 1303.
                                                                     ArrayList<PeerProfile> etsx = new ArrayList<PeerProfile>();
                                                                     PeerProfile et = new PeerProfile();
                                                                     et.address = "TerminalMAC";
                                                                     et.groupName = terminalMac;
                                                                     etsx.add(et);
                                                                     PeerProfile et1 = new PeerProfile();
                                                                     et1.address = "TerminalName";
                                                                     et1.groupName = terminalMac;
                                                                     etsx.add(et1);
                                                                     PeerProfile et2 = new PeerProfile();
                                                                     et2.address = "TerminalStatus";
                                                                     et2.groupName = "1";
                                                                     etsx.add(et2);
                                                                     // The progress dialog is dismissed by the trailing
                                                                     // check when this callback ends, so the chained 1303
                                                                     // runs without a busy indicator.
                                                                     CommandDispatcher
                                                                         .getInstance()
                                                                         .sendItemCommand(
                                                                             null,
                                                                             1303,
                                                                             etsx,
                                                                             routerListener);
                                                                 }
                                                                 break;
                                                                 default:
                                                                     break;
                                                             }
                                                         }
                                                         else {
                                                             // Sequence 10004 stores the state and reports
                                                             // success without checking actionMode, unlike the
                                                             // enabled and 10003 outcomes of this case.
                                                             if (data.sequence == 10004) {
                                                                 netApp
                                                                     .setTerminalState(prohibitState);
                                                                 Message msg = new Message();
                                                                 HashMap<String, String> ma = new HashMap<String, String>();
                                                                 ma
                                                                     .put(
                                                                         "STATE",
                                                                         prohibitState);
                                                                 ma
                                                                     .put(
                                                                         "MAC",
                                                                         mac);
                                                                 ma
                                                                     .put(
                                                                         "ISPROHIBIT",
                                                                         prohibitFlag);
                                                                 msg.what = 6;
                                                                 msg.obj = ma;
                                                                 resultHandler
                                                                     .sendMessage(msg);
                                                                 resultHandler = null;
                                                                 AppUtil
                                                                     .showShortToast("设置成功！");
                                                             }
                                                             else if (data.sequence == 10003) {
                                                                 // Sequence 10003 chains the same 1303 command as
                                                                 // enabled, and only in modeOn.
                                                                 switch (actionMode) {
                                                                     case modeOn:
                                                                     {
                                                                         ArrayList<PeerProfile> etsx = new ArrayList<PeerProfile>();
                                                                         PeerProfile et = new PeerProfile();
                                                                         et.address = "TerminalMAC";
                                                                         et.groupName = terminalMac;
                                                                         etsx
                                                                             .add(et);
                                                                         PeerProfile et1 = new PeerProfile();
                                                                         et1.address = "TerminalName";
                                                                         et1.groupName = terminalMac;
                                                                         etsx
                                                                             .add(et1);
                                                                         PeerProfile et2 = new PeerProfile();
                                                                         et2.address = "TerminalStatus";
                                                                         et2.groupName = "1";
                                                                         etsx
                                                                             .add(et2);
                                                                         CommandDispatcher
                                                                             .getInstance()
                                                                             .sendItemCommand(
                                                                                 null,
                                                                                 1303,
                                                                                 etsx,
                                                                                 routerListener);
                                                                     }
                                                                     break;
                                                                     default:
                                                                         break;
                                                                 }
                                                             }
                                                             else {
                                                                 // Any other sequence only toasts; nothing is chained
                                                                 // and nothing is reported.
                                                                 AppUtil
                                                                     .showShortToast("设置失败，请重新设置！");
                                                             }
                                                         }

                                                         if (data.active) {
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                             AppUtil
                                                                 .showShortToast("此操作需要重启路由器才能生效！");
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 // Success does nothing here beyond the trailing
                                                 // dismissal; no state is stored and no report is
                                                 // sent. A result without enabled shows the retry
                                                 // toast, and data.active sets needReboot with a
                                                 // toast.
                                                 case 1104:
                                                 {
                                                     RouterConfig
                                                         .setUpdateFlag(false);
                                                     if (data == null) {
                                                         AppUtil
                                                             .showShortToast("路由器暂未响应，请稍后重新扫描");
                                                     }
                                                     else {
                                                         if (data.enabled) {

                                                         }
                                                         else {
                                                             AppUtil
                                                                 .showShortToast("设置失败，请重新设置！");
                                                         }

                                                         if (data.active) {
                                                             NetAPP
                                                                 .getInstance()
                                                                 .setNeedReboot(true);
                                                             AppUtil
                                                                 .showShortToast("此操作需要重启路由器才能生效！");
                                                         }
                                                     }
                                                 }
                                                     break;
                                                 default:
                                                     break;
                                             }
                                             // The trailing dismissal runs after every
                                             // rebootListener case, so the busy indicator is
                                             // closed even when a success result leads to no
                                             // report because actionMode did not match.
                                             if (progressDialog != null) {
                                                 progressDialog.dismiss();
                                                 progressDialog = null;
                                             }
                                         }
                                     };

    /**
     * Stores the context for dialogs and casts application to NetAPP, which throws
     * ClassCastException for any other Application type. It also keeps handler for the single
     * report. restartHandler is created by a field initializer, which runs before this body, so
     * construction must happen on a thread with a Looper.
     */
    public TerminalProhibitor(Context context, Application application,
        Handler handler)
    {
        this.context = context;
        this.netApp = (NetAPP) application;
        this.resultHandler = handler;
    }

    /**
     * Starts one change for the client mac. state gives the target ("YES" gives trustedText,
     * anything else disabledText), and currentState gives the mode; output and oldState are not
     * read. For example, currentState=trustedText with state="NO" gives disabledText and modeOn,
     * so a 5019 map command or a 1303 item command is sent. A null state, mac or currentState
     * throws NullPointerException.
     */
    public void applyProhibit(String currentState, String output,
        String mac, String state, String terminalName, String oldState)
    {
        prohibitFlag = state;
        if (prohibitFlag.equals("YES")) {
            this.prohibitState = AppUtil.trustedText;
        }
        else {
            this.prohibitState = AppUtil.disabledText;
        }
        this.mac = mac;
        // The dashed form is derived once here and reused by every command built below and by
        // rebootListener's 1404 chain.
        this.terminalMac = mac.replace(":", "-");

        // The progress dialog goes up before any command is sent. Each branch below either
        // dismisses it directly or leaves that to the listener that receives the result.
        progressDialog = ProgressDialog.show(context, "正在进行设置",
            "请耐心等待...");
        progressDialog.show();

        // currentState is compared exactly against the two AppUtil texts, and any other value
        // becomes modeReset.
        if (currentState.equals(AppUtil.trustedText)) {// 允许上网
            actionMode = modeOn;
        }
        else if (currentState.equals(AppUtil.disabledText)) {// 禁止上网
            actionMode = modeOff;
        }
        else {
            actionMode = modeReset;
        }

        // Two-level dispatch: the target state picks the outer branch and actionMode picks the
        // case. When target and current state already match (disabledText with modeOff,
        // trustedText with modeOn), the code counts the hit and dismisses the dialog, and no
        // report is sent.
        if (prohibitState.equals(AppUtil.disabledText)) {
            switch (actionMode) {
                case modeOn:
                {
                    // StatisticManager counts hit 1003 for every request with the disabled target,
                    // in each mode, before any command is sent; the trusted branch counts 1002
                    // instead.
                    StatisticManager.getInstance().countHit(1003);
                    // usesMapInterface picks the command style. The map route sends colon MACs as
                    // 5019 to terminalListener. The item route sends dashed MACs as a PeerProfile
                    // list, as 1303 to routerListener.
                    if (NetAPP.getInstance().usesMapInterface()) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // replace("-", ":") turns every dash back into a colon, so
                        // "AA-BB-CC-DD-EE-FF" is sent as "AA:BB:CC:DD:EE:FF". A MAC that the
                        // caller gave with dashes also ends up with colons here. The name field
                        // reuses the MAC.
                        map.put("TerminalMAC", terminalMac.replace("-",
                            ":"));
                        map.put("TerminalName", terminalMac.replace("-",
                            ":"));
                        map.put("TerminalStatus", "1");
                        // 设置禁用
                        CommandDispatcher
                            .getInstance()
                            .sendMapCommand(null, 5019, map,
                                terminalListener);
                    }
                    else {
                        ArrayList<PeerProfile> etsx = new ArrayList<PeerProfile>();
                        PeerProfile et = new PeerProfile();
                        et.address = "TerminalMAC";
                        et.groupName = terminalMac;
                        etsx.add(et);

                        PeerProfile et1 = new PeerProfile();
                        et1.address = "TerminalName";
                        // For one particular router type string with version "10.00" from
                        // RouterConfig, the name entry is the fixed string "homenet"; every other
                        // router gets the dashed MAC. Both getters are called without a null
                        // check, so they must return non-null strings on this path.
                        if (RouterConfig.getNetType().equals("DIR615")
                            && RouterConfig.getNerVersion().equals("10.00")) {
                            et1.groupName = "homenet";
                        }
                        else
                            et1.groupName = terminalMac;
                        etsx.add(et1);
                        PeerProfile et2 = new PeerProfile();
                        et2.address = "TerminalStatus";
                        et2.groupName = "1";
                        etsx.add(et2);
                        // The list order is TerminalMAC, TerminalName, then TerminalStatus "1",
                        // and routerListener's 1303 case handles the reply, including the restart
                        // dialog when data.active is set.
                        CommandDispatcher.getInstance().sendItemCommand(null, 1303, etsx,
                            routerListener);
                    }
                }
                    break;
                case modeOff:
                {
                    StatisticManager.getInstance().countHit(1003);
                    // The client is already in the disabled state, so no command is sent and no
                    // report is made. Closing the dialog ends the request.
                    progressDialog.dismiss();
                }
                    break;
                case modeReset:
                {
                    // Sends the same commands as modeOn. The only difference is on the item route,
                    // where the name entry is the caller's terminalName instead of the dashed MAC,
                    // unless the special router type and version apply.
                    StatisticManager.getInstance().countHit(1003);
                    if (NetAPP.getInstance().usesMapInterface()) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("TerminalMAC", terminalMac.replace("-",
                            ":"));
                        map.put("TerminalName", terminalMac.replace("-",
                            ":"));
                        map.put("TerminalStatus", "1");
                        CommandDispatcher
                            .getInstance()
                            .sendMapCommand(null, 5019, map,
                                terminalListener);
                    }
                    else {
                        // Same list layout as in modeOn: three PeerProfile entries with the
                        // parameter name in address and its value in groupName.
                        ArrayList<PeerProfile> etsx = new ArrayList<PeerProfile>();
                        PeerProfile et = new PeerProfile();
                        et.address = "TerminalMAC";
                        et.groupName = terminalMac;
                        etsx.add(et);

                        PeerProfile et1 = new PeerProfile();
                        et1.address = "TerminalName";
                        if (RouterConfig.getNetType().equals("DIR615")
                            && RouterConfig.getNerVersion().equals("10.00")) {
                            et1.groupName = "homenet";
                        }
                        else
                            et1.groupName = terminalName;
                        etsx.add(et1);
                        PeerProfile et2 = new PeerProfile();
                        et2.address = "TerminalStatus";
                        et2.groupName = "1";
                        etsx.add(et2);
                        CommandDispatcher.getInstance().sendItemCommand(null, 1303,
                            etsx, routerListener);
                    }
                }
                    break;
                default:
                    break;
            }
        }
        else if (prohibitState.equals(AppUtil.trustedText)) {
            // Trusted target: modeOn is already in that state, modeOff sends a command to lift the
            // block, and modeReset completes at once without contacting the router.
            switch (actionMode) {
                case modeOn:
                {
                    StatisticManager.getInstance().countHit(1002);
                    // No command and no report; counting hit 1002 and closing the dialog end the
                    // request.
                    progressDialog.dismiss();
                }
                    break;
                case modeOff:
                {
                    StatisticManager.getInstance().countHit(1002);
                    // The map route sends 5020 with only the colon MAC, with no name or status
                    // entries, and terminalListener handles the result.
                    if (NetAPP.getInstance().usesMapInterface()) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("TerminalMAC", terminalMac.replace("-",
                            ":"));
                        CommandDispatcher
                            .getInstance()
                            .sendMapCommand(null, 5020, map,
                                terminalListener);
                    }
                    else {
                        ArrayList<PeerProfile> etsx = new ArrayList<PeerProfile>();
                        PeerProfile et = new PeerProfile();
                        et.address = "TerminalMAC";
                        et.groupName = terminalMac;
                        etsx.add(et);
                        // The item route picks one of two commands. If the router type equals a
                        // particular string, ignoring case, and DeviceManager reports exactly one
                        // selected device, item command 1218 with no parameters goes to
                        // rebootListener. Otherwise 1403 with the TerminalMAC entry goes there.
                        // The null check guards only the type comparison, and && skips
                        // getSelectedDevices for other types.
                        if (RouterConfig.getNetType() != null
                            && RouterConfig.getNetType()
                                .equalsIgnoreCase("HIWIFI")
                            && DeviceManager.getInstance()
                                .getSelectedDevices().length == 1) {
                            CommandDispatcher
                                .getInstance()
                                .sendItemCommand(
                                    null,
                                    1218,
                                    null,
                                    rebootListener);
                        }
                        else {
                            // The 1403 result returns to rebootListener, where success reports
                            // only because actionMode is modeOff here, and 10024 falls back to
                            // 1218 on the same listener.
                            CommandDispatcher
                                .getInstance()
                                .sendItemCommand(
                                    null,
                                    1403,
                                    etsx,
                                    rebootListener);
                        }
                    }
                }
                    break;
                case modeReset:
                {
                    // A current state that matches neither text is moved to the trusted target
                    // without contacting the router. The state is stored, reported and the dialog
                    // closed in one step.
                    StatisticManager.getInstance().countHit(1002);
                    netApp.setTerminalState(prohibitState);
                    Message msg = new Message();
                    HashMap<String, String> ma = new HashMap<String, String>();
                    ma.put("STATE", prohibitState);
                    ma.put("MAC", this.mac);
                    ma.put("ISPROHIBIT", prohibitFlag);
                    msg.what = 6;
                    msg.obj = ma;
                    // The report uses this.mac, the undashed form as given, and then the handler
                    // is dropped the same way as in the listeners.
                    resultHandler.sendMessage(msg);
                    resultHandler = null;
                    progressDialog.dismiss();
                }
                    break;
                default:
                    break;
            }
        }
        else {
            // For a target that matches neither text, modeOn reports at once. modeOff sends the
            // same commands as the trusted branch but to routerListener and without a hit count.
            // modeReset only closes the dialog.
            switch (actionMode) {
                case modeOn:
                {
                    // This reports without sending any command, and unlike the matching trusted
                    // case it sends the caller a report rather than just closing the dialog.
                    netApp.setTerminalState(prohibitState);
                    Message msg = new Message();
                    HashMap<String, String> ma = new HashMap<String, String>();
                    ma.put("STATE", prohibitState);
                    ma.put("MAC", this.mac);
                    ma.put("ISPROHIBIT", prohibitFlag);
                    msg.what = 6;
                    msg.obj = ma;
                    resultHandler.sendMessage(msg);
                    resultHandler = null;
                    progressDialog.dismiss();
                }
                    break;
                case modeOff:
                {
                    // Same 5020 map command with only the colon MAC as in the trusted branch,
                    // handled by terminalListener.
                    if (NetAPP.getInstance().usesMapInterface()) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("TerminalMAC", terminalMac.replace("-",
                            ":"));
                        CommandDispatcher
                            .getInstance()
                            .sendMapCommand(null, 5020, map,
                                terminalListener);
                    }
                    else {
                        ArrayList<PeerProfile> etsx = new ArrayList<PeerProfile>();
                        PeerProfile et = new PeerProfile();
                        et.address = "TerminalMAC";
                        et.groupName = terminalMac;
                        etsx.add(et);
                        // The routing test matches the trusted branch, but both commands go to
                        // routerListener. A 1403 result with sequence 10024 therefore falls back
                        // to 1218 on routerListener, and that listener's 1218 case reports without
                        // checking actionMode.
                        if (RouterConfig.getNetType() != null
                            && RouterConfig.getNetType()
                                .equalsIgnoreCase("HIWIFI")
                            && DeviceManager.getInstance()
                                .getSelectedDevices().length == 1) {
                            CommandDispatcher
                                .getInstance()
                                .sendItemCommand(
                                    null,
                                    1218,
                                    null,
                                    routerListener);
                        }
                        else {
                            CommandDispatcher
                                .getInstance()
                                .sendItemCommand(
                                    null,
                                    1403,
                                    etsx,
                                    routerListener);
                        }
                    }
                }
                    break;
                case modeReset:
                {
                    // No command and no report: the request ends with the dialog closed and
                    // NetAPP's terminal state unchanged.
                    progressDialog.dismiss();
                }
                    break;
                default:
                    break;
            }
        }
    }
}
