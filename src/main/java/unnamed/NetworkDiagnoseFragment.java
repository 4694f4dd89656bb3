/*
 * Runs a step-by-step router diagnosis and fills a result screen with what it finds. onCreateView
 * binds the views and then takes one of three paths: it asks an own-brand router whether it needs
 * initializing, opens initial setup for other routers, or starts the diagnosis or shows a retry
 * panel. startDiagnose picks a chain of asynchronous router commands by brand and manufacturer.
 * Each listener records its finding in shared boolean fields and then sends the next command. The
 * last callback in a chain reads those fields to show the error rows, repair buttons and final
 * status. A login retry goes through uiHandler, which restarts the diagnosis.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.InitialSettingAnotherBackupActivity;
import com.zensatra.InitialSettingLogin;
import com.zensatra.bandwidthcontrol.BandwidthControlStartActivity;
import com.zensatra.diagnosenetwork.DiagnoseNetworkActivity;
import com.zensatra.initialsetting.InitialSettingPPPOEActivity;
import com.zensatra.initialsetting.InitialTPSettingPPPOEActivity;
import com.zensatra.initialsetting.StartInitialSettingActivity;
import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every callback shares the diagnosis flags below as plain fields. Nothing in the class resets
 * them, so a diagnosis restarted through uiHandler begins with whatever the previous run left. For
 * example, wanIpObtained stays true and speedLimitText keeps its old formatted value.
 */
public class NetworkDiagnoseFragment extends Fragment {

    /**
     * Starts false because it has no initializer. The wire-status callbacks set it, and
     * oldFirmwareListener forces it true once a WAN IP is found. The final summaries test it
     * before showing the generic security-software hint.
     */
    boolean wanLineConnected; // 是否插宽带
    /**
     * Only ever set to true. The 5003 reply or oldFirmwareListener sets it when the reported
     * outside address passes isValidIp. While it is false, the summaries show the WAN IP row and
     * the fixButton.
     */
    boolean wanIpObtained = false; // WAN口是否获取到IP
    /**
     * Set by pppoeListener when the WAN type is 2 or unrecognized. The summaries then re-show
     * wanErrorLayout after a found IP hid it, and they skip the generic hint.
     */
    boolean staticWanConfig = false; // 是否是静态IP
    /**
     * Set when the local MAC or local IP falls under a bandwidth rule. It reveals speedLimitLayout
     * and limitButton and suppresses the generic hint.
     */
    boolean speedLimited = false; // 是否限速

    /**
     * Parsed from the wantype label of the 1136 reply. A label that is not a number falls back to
     * 0, which sends the router down the 1139 wire-status path.
     */
    int wanConnectType = 0; // 上网方式

    /**
     * Parsed from CPEWANLINE in dynamicListener. An unparsable label becomes 3. A null label skips
     * parsing and keeps the value from the previous row or run.
     */
    int dynamicWanStatus = 0; // 动态IP上网状态
    /**
     * Parsed from CPEWANLINE for rows without err_check. A parse failure or null label keeps the
     * earlier value, which is 0 on a fresh fragment.
     */
    int tdWanStatus = 0; // 腾达上网状态

    /**
     * Filled by oldFirmwareListener from a valid CPEInbandIP. bandwidthListener uses its first
     * three octets to complete rules that carry only a host number. The empty default fails
     * isValidIp, so no completion happens until this is set.
     */
    String inbandIp = ""; // 路由器地址
    /**
     * The local address and MAC are read once, when the fragment is built. The speed-limit
     * matching uses these copies, while the 5039 step reads ScanManager.getWifiMac() again.
     */
    String localIp = ScanManager.getLocalIp();
    String localMac = ScanManager.getWifiMac();

    /**
     * The td3 strings hold the labels from a row that has an err_check key. message, wl_mode and
     * conTypeIdx are each null when their key is absent from that row.
     */
    String td3ConnectStatus;
    String td3Message;
    String td3WlMode;
    String td3ConTypeIdx;
    String td3ErrCheck;
    /**
     * Holds the 1138 line label; an empty label is replaced by 5 before the switch in
     * pppoeListener.
     */
    String cpeWanLine;
    String dynamicWanLine;
    String tdWanLine;

    /**
     * Heading text put into hintMessage whenever a WAN-type problem or the generic hint is shown.
     */
    String errorHint = "路由器设置异常的可能原因是：\n";
    /**
     * Holds the raw limit taken from the matching rule, then gets a unit suffix before display. It
     * stays empty when no rule matched and no earlier run filled it.
     */
    String speedLimitText = "";

    /**
     * Replaced by a new LoginManager on each retry click while not logged in. The handler passed
     * to it is uiHandler, so its messages come back to this fragment.
     */
    LoginManager speedTestTask = null;

    RelativeLayout wanErrorLayout;
    RelativeLayout wanIpLayout;
    RelativeLayout speedLimitLayout;
    RelativeLayout signalLayout;
    TextView wanErrorText;
    TextView wanIpErrorText;
    TextView speedLimitMessage;
    TextView hintMessage;

    Button fixButton;
    Button limitButton;

    TextView statusText;

    private TextView hintText;
    // 网络诊断界面
    LinearLayout resultLayout;
    // 认证重试界面
    LinearLayout retryLayout;
    // 降级界面
    private LinearLayout fallbackLayout;
    /**
     * Results of the template loads in startDiagnose and checkOldFirmware; only the branch right
     * after each load reads them.
     */
    private boolean builtinFirmwareLoaded;
    private boolean oldFirmwareLoaded;
    private DeviceInfo routerInfo = new DeviceInfo(ScanManager.getLocalIp(), ScanManager.getWifiMac());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching, passing false, because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(
                R.layout.fragment_diagnose_network_complete_new, container,
                false);

        // bindViews must run before any command is sent, because every callback writes into the
        // layouts and text views it assigns.
        bindViews(view);

        // Runs after bindViews, so signalLayout and statusText exist when the signal report
        // reaches requestCallback.
        initRouterCallbacks();

        // Own-brand routers are sent command 5515. routerInfoListener then goes to initial setup,
        // the retry panel or startDiagnose depending on the reply and the login state.
        if (NetAPP.getInstance().isOwnBrandDevice()) {
            // 我司设备，需要判断初始化
            CommandDispatcher.getInstance().sendMapCommand(null, 5515, null, routerInfoListener);
        } else {
            // When RouterBrandHelper.isFlagEnabled() is false, the router is treated as
            // unsupported. The fallback panel with the browser button is shown and no command is
            // sent.
            if (RouterBrandHelper.isFlagEnabled()) {
                // A router for which isOpenRouter() is true goes to initial setup instead of
                // diagnosis; both manufacturer arms below start StartInitialSettingActivity.
                if (WifiChecker.getInstance().isOpenRouter()) {
                    System.out.println("---cjj---此设备支持初始化设置");
                    // 跳转到路由初始化界面
                    System.out.println("---cjj---此设备支持初始化设置");

                    if ("TENDA".equals(RouterConfig.getManufacturer())) {
                        Intent intent = new Intent(
                                getActivity(),
                                StartInitialSettingActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(
                                getActivity(),
                                StartInitialSettingActivity.class);
                        startActivity(intent);
                    }
                } else {
                    System.out.println("---cjj---此设备不需要初始化设置");
                    // Without a login, the activity icon goes to state 2 with the error status and
                    // the retry panel offers a new login. With a login, the diagnosis starts at
                    // once.
                    if (NetAPP.getInstance().isLoggedIn()) {
                        startDiagnose();
                    } else {
                        // getActivity() is null once the fragment is detached, so the activity
                        // calls are guarded. retryLayout was bound in bindViews and needs no
                        // guard.
                        if (getActivity() != null) {
                            ((DiagnoseNetworkActivity) getActivity())
                                    .setRouterIconState(2);
                            ((DiagnoseNetworkActivity) getActivity()).setStatus(
                                    "路由器设置异常", false);
                        }
                        retryLayout.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // 路由器设置异常
                showRouterError();
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment's reference to the handler together with its view. A LoginManager
        // created after this point receives null as its handler.
        uiHandler = null;
    }

    private void bindViews(View view) {
        // Looks up every view the callbacks later change. Visibility is left as the layout defines
        // it and is only switched on by diagnosis results.
        fallbackLayout = (LinearLayout) view
                .findViewById(R.id.fallback_navigation);
        statusText = (TextView) view
                .findViewById(R.id.detect_status);
        ((Button) view.findViewById(R.id.fallback_router_button))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the router admin page in a browser; this is the only action
                        // offered from the fallback panel.
                        openRouterWebPage();
                    }
                });
        resultLayout = (LinearLayout) view
                .findViewById(R.id.diagnostic_result_container);
        wanErrorLayout = (RelativeLayout) view.findViewById(R.id.rl_wan_error);
        wanIpLayout = (RelativeLayout) view.findViewById(R.id.rl_wan_ip);
        speedLimitLayout = (RelativeLayout) view.findViewById(R.id.rl_speed_limit);
        signalLayout = (RelativeLayout) view.findViewById(R.id.rl_signal_error);
        wanErrorText = (TextView) view.findViewById(R.id.tv_error_message1);
        wanIpErrorText = (TextView) view.findViewById(R.id.tv_error_message2);
        speedLimitMessage = (TextView) view.findViewById(R.id.tv_error_message3);
        hintMessage = (TextView) view.findViewById(R.id.hint_message);
        hintText = (TextView) view.findViewById(R.id.tv_error_hint);
        fixButton = (Button) view.findViewById(R.id.fixButton);
        limitButton = (Button) view.findViewById(R.id.limitButton);
        // fixButton is revealed only when no WAN IP was found. It opens a PPPoE setup screen
        // chosen by brand: InitialSettingAnotherBackupActivity for own-brand routers, otherwise
        // InitialSettingPPPOEActivity or InitialTPSettingPPPOEActivity depending on
        // RouterConfig.getManufacturer().
        fixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 跳转路由设置PPPOE界面
                Intent intent;
                if (NetAPP.getInstance().isOwnBrandDevice()) {
                    intent = new Intent(
                            getActivity(),
                            InitialSettingAnotherBackupActivity.class);
                } else {
                    if ("TENDA".equals(RouterConfig.getManufacturer())) {
                        intent = new Intent(getActivity(),
                                InitialSettingPPPOEActivity.class);
                    } else {
                        intent = new Intent(getActivity(),
                                InitialTPSettingPPPOEActivity.class);
                    }
                }
                startActivity(intent);
            }
        });
        // limitButton is revealed only when a bandwidth rule covers this device, and it opens
        // BandwidthControlStartActivity.
        limitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        BandwidthControlStartActivity.class);
                startActivity(intent);
            }
        });

        // retryLayout is the panel shown when the router is usable but the app is not logged in.
        // Its two buttons retry the login or close the screen.
        retryLayout = (LinearLayout) view
                .findViewById(R.id.retry_navigation);
        Button loginAgainButton = (Button) view
                .findViewById(R.id.login_again_button);
        Button closeButton = (Button) view.findViewById(R.id.close_button);
        // A click while already logged in does nothing. Otherwise a new auto-login attempt starts
        // with uiHandler as its handler, and uiHandler's 5501 case hides this panel and reruns
        // startDiagnose.
        loginAgainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println("---cjj--" + RouterConfig.getNetType());
                System.out.println("---cjj--" + RouterConfig.getNerVersion());

                // 未登录时重新认证
                if (!NetAPP.getInstance().isLoggedIn()) {

                    if (null != speedTestTask) {
                        speedTestTask = null;
                    }
                    speedTestTask = new LoginManager(getActivity(), uiHandler);
                    speedTestTask.checkAutoLogin();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing the host activity ends the whole diagnosis screen, not just this
                // fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * WifiChecker is created with requestCallback as its listener, then setEnabled(false) is
     * called, and only then is a signal report requested. requestCallback acts only on request
     * type 111.
     */
    private void initRouterCallbacks() {

        // 监听信号回调
        WifiChecker.initInstance(requestCallback);
        WifiChecker.getInstance().setEnabled(false);
        // 上报信号强度
        WifiChecker.getInstance().reportSignalLevel();
    }

    // 开始网络检测
    final void startDiagnose() {
        // Puts the activity into the running-check state before any command goes out; the results
        // arrive later through the listeners.
        if (getActivity() != null) {
            ((DiagnoseNetworkActivity) getActivity()).setStatus("正在进行网络检测", true);
        }
        if (!NetAPP.getInstance().isOwnBrandDevice()) {
            // Non-own-brand routers branch on RouterConfig.getManufacturer(), and an unrecognized
            // manufacturer goes straight to the fallback panel. equals is called on the returned
            // string, so it must not be null here. Own-brand routers start the 5525, 5003, 5039
            // chain run by wanInfoListener.
            System.out.println("---cjj---路由器厂商" + RouterConfig.getManufacturer());
            // 通过路由器厂商判断进入哪种诊断
            if (RouterConfig.getManufacturer().equals("TPLINK")) {
                if (!TextUtils.isEmpty(RouterConfig.getNerVersion())
                        && RouterConfig.getNerVersion().matches(
                        "[0-9]\\.[0-9]\\.[0-9][0-9]\\.[0-9]+v[0-9]+.+")) {
                    System.out.println("---cjj---开始加载软件版本号为零点几的内置模版");
                    // If the built-in template cannot be loaded, the fallback panel is shown and
                    // no wire query is sent.
                    builtinFirmwareLoaded = RouterManager2.getInstance().loadBuiltInTemplate("TP3-v1.jar");
                    if (builtinFirmwareLoaded) {
                        System.out.println("---cjj---加载网线连接内置模版成功");
                        // 先进入诊断网线有没有连接
                        System.out.println("---cjj---第一步进入诊断网线有没有连接");
                        // The 1139 reply goes to dynamicListener, which reads CPEWANLINE and then
                        // continues with checkOldFirmware.
                        CommandDispatcher.getInstance().sendItemCommand(null,
                                1139, null, dynamicListener);
                    } else {
                        System.out.println("---cjj---加载内置模版最终失败");
                        showRouterError();
                    }
                } else {
                    System.out.println("---cjj---开始智能匹配软件版本号为不是零点几的内置模版");
                    // The 2007 request is registered with pppoeListener, the listener that also
                    // handles the 1136 and 1138 replies.
                    CommandDispatcher.getInstance().sendItemCommand(null,
                            2007, null, pppoeListener);
                }
            } else if (RouterConfig.getManufacturer().equals("TENDA")) {
                System.out.println("---cjj---加载腾达设备内置模版，并获取网线连接状态");
                // The 2009 request is answered through tendaListener, which reads the wire state
                // from the reply's records.
                CommandDispatcher.getInstance().sendItemCommand(null, 2009,
                        null, tendaListener);
            } else {
                // Any other manufacturer string ends the diagnosis on the fallback panel.
                showRouterError();
            }
        } else {
            System.out.println("---cjj---是我司设备");
            CommandDispatcher.getInstance().sendMapCommand(null,
                    5525, null, wanInfoListener);
        }

    }

    // 显示路由器设置异常
    final void showRouterError() {
        // Common end for unsupported routers and failed steps. It sets icon state 2 with the error
        // status and reveals the fallback panel, whose button opens the admin page. fallbackLayout
        // is used without a guard, so the view must already be bound.
        if (getActivity() != null) {
            ((DiagnoseNetworkActivity) getActivity())
                    .setRouterIconState(2);
            ((DiagnoseNetworkActivity) getActivity()).setStatus("路由器设置异常",
                    false);
        }
        fallbackLayout.setVisibility(View.VISIBLE);
    }

    // 浏览器打开路由器管理页面
    final void openRouterWebPage() {
        Intent intent;
        try {
            intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.parse("http://" + ScanManager.getGatewayIp() + "/");
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 加载老模板
    final void checkOldFirmware() {
        // 加载老的模板
        oldFirmwareLoaded = RouterManager2.getInstance().loadTemplate(false);
        // Every wire-status branch ends here. A successful template load sends command 1003, and
        // oldFirmwareListener reads the WAN and LAN addresses from the reply.
        if (oldFirmwareLoaded) {
            System.out.println("---cjj---加载老模版成功");
            CommandDispatcher.getInstance().sendItemCommand(null, 1003, null, oldFirmwareListener);
        } else {
            System.out.println("---cjj---加载老模版失败");
            // When the template fails to load, the results area is shown with the error status,
            // and the IP and speed checks never run.
            resultLayout.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                ((DiagnoseNetworkActivity) getActivity())
                        .setRouterIconState(2);
                ((DiagnoseNetworkActivity) getActivity()).setStatus("路由器设置异常",
                        false);
            }
        }
    }

    private boolean isIpInRange(String ipFrom, String ipTo, String ipAdress) {
        /**
         * 格式正确
         */
        if (isValidIp(ipFrom) && isValidIp(ipTo) && isValidIp(ipAdress)) {
            // isValidIp has already ensured four numeric parts, so indexes 0 to 3 exist and
            // parseInt cannot fail.
            String[] ipFromArray = ipFrom.split("\\.");
            String[] ipToArray = ipTo.split("\\.");
            String[] ipAddArray = ipAdress.split("\\.");
            long ipAdd = 0L;
            long ipF = 0L;
            long ipT = 0L;
            for (int i = 0; i < 4; i++) {
                ipF = ipF << 8 | Integer.parseInt(ipFromArray[i]);
                ipT = ipT << 8 | Integer.parseInt(ipToArray[i]);
                ipAdd = ipAdd << 8 | Integer.parseInt(ipAddArray[i]);
            }
            // The swap lets callers pass a range written high to low without getting false.
            if (ipF > ipT) {
                long temp = ipF;
                ipF = ipT;
                ipT = temp;
            }
            if (ipAdd >= ipF && ipAdd <= ipT) {
                return true;
            }
        }
        return false;
    }

    private boolean isValidIp(String ip) {
        if (ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            String[] ipArray = ip.split("\\.");
            if ((Integer.parseInt(ipArray[0])) < 255
                    && (Integer.parseInt(ipArray[0])) > 0
                    && (Integer.parseInt(ipArray[1])) < 255
                    && (Integer.parseInt(ipArray[0])) > 0
                    && (Integer.parseInt(ipArray[2])) < 255
                    && (Integer.parseInt(ipArray[0])) > 0
                    && (Integer.parseInt(ipArray[3])) < 255
                    && (Integer.parseInt(ipArray[0])) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a decimal string into dotted form by dividing by 256 to the powers 3, 2, 1 and 0.
     * Example: 3232235786 gives 192, remainder 11010314, then 168, remainder 266, then 1,
     * remainder 10, so the result is 192.168.1.10. A non-numeric string is logged and treated as
     * 0, giving 0.0.0.0.
     */
    public String longToIp(String ipLong) {
        int[] ip = new int[4];
        long longIp = 0;
        try {
            longIp = Long.parseLong(ipLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 4; i++) {
            // Math.pow yields doubles, but powers of 256 and addresses up to 2^32 - 1 are exact in
            // double, so floor and the remainder give whole octets.
            ip[i] = (int) Math.floor(longIp / Math.pow(256, 3 - i));
            longIp = (long) (longIp % Math.pow(256, 3 - i));
        }
        return "" + ip[0] + "." + ip[1] + "." + ip[2] + "." + ip[3];
    }

    // 信号监听
    private WifiStatusListener requestCallback = new WifiStatusListener() {

        // Only request type 111 is handled. A null status leaves the level at 0, so a missing
        // report counts as weak.
        @Override
        public void onStatusChanged(int requestType, WifiStatus status) {
            int signalLevel = 0;
            switch (requestType) {
                case 111:
                    if (status != null) {
                        System.out.println("--YN--信号强度：" + status.level);
                        signalLevel = status.level;
                    }
                    // Levels 0 to 2 reveal signalLayout and statusText; levels 3 and above leave
                    // them untouched.
                    if (signalLevel < 3) {
                        signalLayout.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * handleMessage runs on that thread and can change views.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5501:
                    retryLayout.setVisibility(View.GONE);

                    if (getActivity() != null) {
                        ((DiagnoseNetworkActivity) getActivity())
                                .setRouterIconState(0);
                        ((DiagnoseNetworkActivity) getActivity()).setStatus(
                                "正在进行网络检测", true);
                    }
                    // 重试进行检测
                    startDiagnose();
                    // After hiding the retry panel and resetting the icon to state 0, the
                    // diagnosis reruns from startDiagnose with the flags left by any earlier run.
                    break;
                default:
                    break;
            }
        }
    };

    // 获取路由信息回调
    MapCallback routerInfoListener = new MapCallback() {
        // Handles the 5515 reply for own-brand routers and reads only the first row.
        // NeedInitialize equal to Yes opens InitialSettingLogin. Any other value leads to the
        // retry panel when not logged in, or to startDiagnose when logged in. A failed reply shows
        // the fallback panel.
        @Override
        public void onResult(int requestId, CommandResult result) {
            switch (requestId) {
                case 5515:
                    if (result.success) {
                        // equals is called on the looked-up value, so the first row must contain
                        // NeedInitialize.
                        if (result.rows.get(0).get("NeedInitialize")
                                .equals("Yes")) {
                            // 跳转路由器初始化设置页面
                            Intent intent = new Intent(getActivity(),
                                    InitialSettingLogin.class);
                            startActivity(intent);
                        } else {
                            System.out.println("我司设备不需要初始化");
                            if (!NetAPP.getInstance().isLoggedIn()) {

                                if (getActivity() != null) {
                                    ((DiagnoseNetworkActivity) getActivity())
                                            .setRouterIconState(2);
                                    ((DiagnoseNetworkActivity) getActivity())
                                            .setStatus("路由器设置异常", false);
                                }
                                retryLayout.setVisibility(View.VISIBLE);
                            } else {
                                startDiagnose();
                            }
                        }
                    } else {
                        // 路由器设置异常
                        showRouterError();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private int pendingCode = -1;
    // 判断网线连接是否正常
    MapCallback wanInfoListener = new MapCallback() {

        // Drives the own-brand chain by registering itself for each next step. The 5525 reply
        // sends 5003, the 5003 reply sends 5039, and the 5039 reply draws the summary. Each step
        // sends the next command whether or not its own reply succeeded, so a failed step only
        // leaves its flag at the current value.
        @Override
        public void onResult(int requestId, CommandResult result) {
            switch (requestId) {
                case 5525:
                    if (result.success) {
                        System.out.println("-------cjj----我司设备获取网线连接状态成功");
                        HashMap<String, String> map = result.rows.get(0);
                        // Only WanStatus 1 looks at WanType. Any other status leaves
                        // wanLineConnected untouched, which is false on a fresh fragment.
                        switch (Integer.parseInt(map.get("WanStatus"))) {
                            case 1:
                                // 判断WAN口状态
                                String wanType = map.get("WanType");
                                System.out.println("-------cjj----网线连接状态" + wanType);
                                // WanType 0 and 1 show the check-the-cable text and WanType 2
                                // shows the cable-not-plugged text, all marking the line
                                // unconnected. Any other value marks the line connected and adds
                                // no error row.
                                switch (Integer.parseInt(wanType)) {
                                    case 0:
                                        wanErrorLayout
                                                .setVisibility(View.VISIBLE);
                                        wanErrorText.setText("网络异常，请检查WAN口网线是否连接正确；");
                                        wanLineConnected = false;
                                        System.out.println("---cjj---是我司设备");
                                        break;
                                    case 1:
                                        wanErrorLayout
                                                .setVisibility(View.VISIBLE);
                                        wanErrorText.setText("网络异常，请检查WAN口网线是否连接正确；");
                                        wanLineConnected = false;
                                        System.out.println("---cjj---是我司设备");
                                        break;
                                    case 2:
                                        wanErrorLayout
                                                .setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口网线未插好，建议手动检查；");
                                        wanLineConnected = false;
                                        System.out.println("---cjj---是我司设备");
                                        break;
                                    default:
                                        wanLineConnected = true;
                                        System.out.println("---cjj---是我司设备");
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // 判断WAN口是否存在IP
                    CommandDispatcher.getInstance().sendMapCommand(getActivity(), 5003, null, wanInfoListener);
                    break;

                case 5003:
                    if (result.success) {
                        if (result.rows.get(0) != null) {
                            HashMap<String, String> map = result.rows.get(0);
                            System.out.println("---cjj---获取wan口IP");
                            if (map.get("CPEOutBandIP") != null && isValidIp(map.get("CPEOutBandIP"))) {
                                System.out.println("---cjj---获取wan口IP不为空");
                                wanIpObtained = true;
                            }
                        }
                    }
                    // Shows the missing-IP row at once; the 5039 step repeats the test and adds
                    // the fixButton.
                    if (!wanIpObtained) {
                        wanIpLayout.setVisibility(View.VISIBLE);
                        wanIpErrorText.setText("路由器WAN口设置不正确，WAN口未能获取到IP地址；");
                    }
                    // The 5039 request is sent whatever the 5003 outcome was, so the speed-limit
                    // check always follows the IP check.
                    CommandDispatcher.getInstance().sendMapCommand(getActivity(), 5039, null, wanInfoListener);
                    System.out.println("---cjj---wan口IP是否存在" + wanIpObtained);
                    break;

                case 5039:
                    if (result.success) {
                        System.out.println("---cjj---获取限速规则成功");
                        // Speed rules arrive in result.extras keyed by MAC. The entry under this
                        // device's MAC supplies maxRate as the limit text.
                        if (result.extras.get(ScanManager.getWifiMac()) != null) {
                            System.out.println("---cjj---限速规则中有自己的MAC");
                            speedLimited = true;
                            ApEntry entry = result.extras.get(ScanManager.getWifiMac());
                            speedLimitText = entry.maxRate;
                            System.out.println("---cjj---我司设备限制自己网速为：" + speedLimitText);
                            if (!TextUtils.isEmpty(speedLimitText)) {
                                System.out.println("---cjj--限制网速为："
                                        + Integer.parseInt(speedLimitText));
                                // Scales by 1024 up to twice. For example, 512 gives 512b/s, 2048
                                // gives 2Kb/s, and 3145728 gives 3072 and then 3Mb/s. Integer
                                // division drops remainders, so 1536 shows as 1Kb/s.
                                if (Integer.parseInt(speedLimitText) >= 1024) {
                                    // 换算为kB
                                    int tempKbps = Integer
                                            .parseInt(speedLimitText) / 1024;
                                    speedLimitText = String.valueOf(tempKbps)
                                            + "Kb/s";
                                    if (tempKbps >= 1024) {
                                        // 换算为MB
                                        int tempMbps = tempKbps / 1024;
                                        speedLimitText = String
                                                .valueOf(tempMbps) + "Mb/s";
                                    }
                                } else {
                                    speedLimitText += "b/s";
                                }
                            }
                        }
                    }
                    if (speedLimited) {
                        speedLimitLayout.setVisibility(View.VISIBLE);
                        speedLimitMessage.setText("本机被限速" + speedLimitText);

                    }

                    // With no IP, the IP row and fixButton are shown. With an IP, both the IP row
                    // and wanErrorLayout are hidden, which removes any cable message from the 5525
                    // step; the generic hint below may reveal wanErrorLayout again.
                    if (!wanIpObtained) {
                        wanIpLayout.setVisibility(View.VISIBLE);
                        wanIpErrorText.setText("路由器WAN口设置不正确，WAN口未能获取到IP地址；");
                        fixButton.setVisibility(View.VISIBLE);
                        fixButton.setBackgroundResource(R.color.lightgreen);
                    } else {
                        wanIpLayout.setVisibility(View.GONE);
                        wanErrorLayout.setVisibility(View.GONE);
                    }
                    if (speedLimited) {
                        speedLimitLayout.setVisibility(View.VISIBLE);
                        speedLimitMessage.setText("本机被限速" + speedLimitText);
                        limitButton.setVisibility(View.VISIBLE);
                        limitButton.setBackgroundResource(R.color.lightgreen);
                    }

                    // Only a connected line with an IP and no speed limit gets the
                    // security-software explanation. It reuses wanErrorLayout, with errorHint as
                    // its heading.
                    if (wanLineConnected && wanIpObtained && !speedLimited) {
                        hintMessage.setText(errorHint);
                        wanErrorLayout.setVisibility(View.VISIBLE);
                        wanErrorText.setText("安全软件和病毒等恶意软件阻止网络访问。");
                    }
                    // Every completed chain reveals resultLayout and sets icon state 2 with the
                    // same error status, whatever the findings were.
                    resultLayout.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ((DiagnoseNetworkActivity) getActivity())
                                .setRouterIconState(2);
                        ((DiagnoseNetworkActivity) getActivity())
                                .setStatus("路由器设置异常", false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 判断动态连接的网线状态
    ResultListener dynamicListener = new ResultListener() {
        // Reads CPEWANLINE from each row of the 1139 reply. Each row that has the key calls
        // checkOldFirmware, and each row without it calls showRouterError, so a reply with several
        // rows triggers one follow-up per row. A disabled reply marks the line unconnected and
        // still continues with checkOldFirmware.
        @Override
        public void onResult(int requestId, DeviceInfo2 result) {
            System.out.println("---cjj---cpedynamicwanlinecallback cmd:" + requestId);
            switch (requestId) {
                case 1139:
                    if (result.enabled) {
                        System.out.println("---cjj---此路由器动态连接获取成功");
                        int rowCount = result.getRecordCount();
                        for (int i = 0; i < rowCount; i++) {
                            // Records are fetched with 1-based numbers, so loop index i maps to
                            // record i + 1.
                            HashMap<String, TxtRecord> map = result.getRecords(i + 1);
                            if (map.get("CPEWANLINE") != null) {
                                System.out.println("---cjj---此路由器获取动态连接网线状态为："
                                        + map.get("CPEWANLINE").getLabel());
                                dynamicWanLine = map.get("CPEWANLINE").getLabel();
                                if (dynamicWanLine != null) {
                                    try {
                                        // For example, a label of abc gives 3, which shows the
                                        // WAN-may-be-misconfigured text.
                                        dynamicWanStatus = Integer.parseInt(dynamicWanLine);
                                        System.out.println("---cjj---此路由器动态连接状态整数："
                                                + dynamicWanStatus);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dynamicWanStatus = 3;
                                    }
                                }
                                // Status 0 and values above 3 mark the line connected. Statuses 1,
                                // 2 and 3 mark it unconnected. Every case sets its own message
                                // before checkOldFirmware.
                                switch (dynamicWanStatus) {
                                    case 0:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口网线未插好，建议手动检查；");
                                        wanLineConnected = true;
                                        checkOldFirmware();
                                        break;
                                    case 1:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口正在获取IP；");
                                        wanLineConnected = false;
                                        checkOldFirmware();
                                        break;
                                    case 2:
                                        System.out.println("---cjj---此路由器WAN口网线未插好");
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口网线未插好，建议手动检查；");
                                        wanLineConnected = false;
                                        checkOldFirmware();
                                        break;
                                    case 3:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口设置可能不正确；");
                                        wanLineConnected = false;
                                        checkOldFirmware();
                                        break;
                                    default:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口网线可能未插好，建议手动检查；");
                                        wanLineConnected = true;
                                        checkOldFirmware();
                                        break;
                                }
                            } else {
                                showRouterError();
                            }
                        }
                    } else {
                        // A disabled reply is treated like an unplugged cable, and the chain still
                        // goes on to the address check.
                        System.out.println("---cjj---此路由器WAN口网线未插好");
                        wanErrorLayout.setVisibility(View.VISIBLE);
                        wanErrorText.setText("路由器WAN口网线可能未插好，建议手动检查；");
                        wanLineConnected = false;
                        checkOldFirmware();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 判断上网方式及PPPOE连接状态
    ResultListener pppoeListener = new ResultListener() {
        // Handles two replies: 1136 gives the WAN connection type, and 1138 the line status for
        // type 1. For type 1 this listener sends 1138 to itself, so the same object serves both
        // steps of that path.
        @Override
        public void onResult(int requestId, DeviceInfo2 result) {
            System.out.println("---cjj---cpewanlinecallback cmd:" + requestId);
            switch (requestId) {
                case 1136:
                    if (result != null && result.enabled) {
                        System.out.println("---cjj---1136成功返回");
                        // Only the first record is read. A missing map or wantype key leaves
                        // wanType null, which falls through to showRouterError.
                        HashMap<String, TxtRecord> map = result.getRecords(1);
                        String wanType;
                        if (map != null && map.get("wantype") != null) {
                            wanType = map.get("wantype").getLabel();
                        } else {
                            wanType = null;
                        }
                        if (wanType != null) {
                            try {
                                wanConnectType = Integer.parseInt(wanType);
                            } catch (Exception e) {
                                e.printStackTrace();
                                wanConnectType = 0;
                            }
                            // Each case returns, so the showRouterError call after the switch runs
                            // only when wanType is null. An unparsable type has already become 0
                            // and takes the 1139 path.
                            switch (wanConnectType) {
                                case 0:
                                    System.out.println("---cjj---此路由器为动态连接");
                                    CommandDispatcher.getInstance().sendItemCommand(null, 1139, null, dynamicListener);
                                    return;
                                case 1:
                                    System.out.println("---cjj---此路由器为PPPOE连接");
                                    CommandDispatcher.getInstance().sendItemCommand(null, 1138, null, pppoeListener);
                                    return;
                                case 2:
                                    System.out.println("---cjj---此路由器为静态连接");
                                    // Static and unrecognized types both set staticWanConfig, so
                                    // the later summaries keep this message visible and skip the
                                    // generic hint.
                                    hintMessage.setText(errorHint);
                                    wanErrorLayout.setVisibility(View.VISIBLE);
                                    wanErrorText.setText("此路由器WAN口设置类型为静态IP，请确认；");
                                    wanLineConnected = true;
                                    staticWanConfig = true;
                                    checkOldFirmware();
                                    return;
                                default:
                                    System.out.println("---cjj---此路由器wan口连接方式不是动态、静态和PPPOE");
                                    hintMessage.setText(errorHint);
                                    wanErrorLayout.setVisibility(View.VISIBLE);
                                    wanErrorText.setText("此路由器WAN口设置类型可能错误，请确认；");
                                    wanLineConnected = true;
                                    staticWanConfig = true;
                                    checkOldFirmware();
                                    return;
                            }
                        }
                        showRouterError();
                    } else {
                        // A failed 1136 reply still continues the chain. It treats the line as
                        // connected and shows the may-be-incorrect text.
                        System.out.println("---cjj---1136返回失败");
                        hintMessage.setText(errorHint);
                        wanErrorLayout.setVisibility(View.VISIBLE);
                        wanErrorText.setText("此路由器WAN口设置可能不正确;");
                        wanLineConnected = true;
                        checkOldFirmware();
                    }
                    break;
                case 1138:
                    if (result.enabled) {
                        System.out.println("---cjj---此路由器PPPOE连接获取成功");
                        int rowCount = result.getRecordCount();
                        for (int i = 0; i < rowCount; i++) {
                            HashMap<String, TxtRecord> map = result.getRecords(i + 1);
                            if (map.get("CPEWANLINE") != null) {
                                cpeWanLine = map.get("CPEWANLINE").getLabel();
                                // An empty CPEWANLINE becomes 5, the unknown-reason case, so a
                                // blank label still reaches checkOldFirmware.
                                if (TextUtils.isEmpty(cpeWanLine)) {
                                    cpeWanLine = "5";
                                }
                                // Statuses 0 and 6 mark the line unconnected, and 1 to 5 mark it
                                // connected. A value outside 0 to 6 takes the default, which sets
                                // no message and does not call checkOldFirmware for that row.
                                switch (Integer.valueOf(cpeWanLine)) {
                                    case 0:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口未连接；");
                                        wanLineConnected = false;
                                        checkOldFirmware();
                                        break;
                                    case 1:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口已连接；");
                                        wanLineConnected = true;
                                        checkOldFirmware();
                                        break;
                                    case 2:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口正在连接；");
                                        wanLineConnected = true;
                                        checkOldFirmware();
                                        break;
                                    case 3:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口设置用户名或密码验证失败；");
                                        wanLineConnected = true;
                                        checkOldFirmware();
                                        break;
                                    case 4:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("服务器无响应；");
                                        wanLineConnected = true;
                                        checkOldFirmware();
                                        break;
                                    case 5:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("未知原因失败；");
                                        wanLineConnected = true;
                                        checkOldFirmware();
                                        break;
                                    case 6:
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口网线未插好，建议手动检查；");
                                        wanLineConnected = false;
                                        checkOldFirmware();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                showRouterError();
                            }
                        }
                    } else {
                        showRouterError();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // 判断腾达网线连接是否已经连接
    ResultListener tendaListener = new ResultListener() {
        // Reads the wire state from the 1139-coded reply to the 2009 request. Rows with err_check
        // are judged by a combination of the td3 labels. Rows without err_check use a single
        // numeric CPEWANLINE. Rows lacking CPEWANLINE are passed over without any call.
        @Override
        public void onResult(int requestId, DeviceInfo2 result) {
            switch (requestId) {
                case 1139:
                    if (result != null && result.enabled) {
                        System.out.println("---cjj---获取腾达设备网线连接状态成功");
                        int rowCount = result.getRecordCount();
                        for (int i = 0; i < rowCount; i++) {
                            HashMap<String, TxtRecord> map = result.getRecords(i + 1);
                            if (map.get("CPEWANLINE") != null) {
                                if (map.get("err_check") != null) {
                                    System.out.println("---cjj---此腾达设备网线连接为TD3情况");
                                    // The try guards only the label reads. If one throws, the td3
                                    // fields keep their earlier values and the decision below
                                    // still runs.
                                    try {
                                        td3ConnectStatus = map.get("CPEWANLINE").getLabel();
                                        td3Message = map.get("message") != null ? map.get("message").getLabel() : null;
                                        td3WlMode = map.get("wl_mode") != null ? map.get("wl_mode").getLabel() : null;
                                        td3ConTypeIdx = map.get("conTypeIdx") != null ? map.get("conTypeIdx").getLabel() : null;
                                        td3ErrCheck = map.get("err_check").getLabel();
                                        System.out.println("---cjj---TD3connectedstatus:" + td3ConnectStatus);
                                        System.out.println("---cjj---message:" + td3Message);
                                        System.out.println("---cjj---wl_mode:" + td3WlMode);
                                        System.out.println("---cjj---conTypeIdx:" + td3ConTypeIdx);
                                        System.out.println("---cjj---err_check:" + td3ErrCheck);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The order of tests matters. First, message 0 outside sta
                                    // mode means unplugged; then conTypeIdx 3 is checked; then
                                    // message 1 with err_check 0 means connected; otherwise the
                                    // unplugged text is shown. Example: message 1, wl_mode ap,
                                    // conTypeIdx 3, status 2 and err_check 2 give the
                                    // password-failure text.
                                    if ("0".equals(td3Message) && !"sta".equals(td3WlMode)) {
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口网线未插好，建议手动检查；");
                                        wanLineConnected = false;
                                        checkOldFirmware();
                                    } else if ("3".equals(td3ConTypeIdx)) {
                                        if (td3ConnectStatus.equals("1") || td3ConnectStatus.equals("2")) {
                                            if (td3ErrCheck.equals("5")) {
                                                wanErrorLayout.setVisibility(View.VISIBLE);
                                                wanErrorText.setText("网络运营商远端无响应；");
                                                wanLineConnected = true;
                                                checkOldFirmware();
                                            } else if (td3ErrCheck.equals("7")) {
                                                wanErrorLayout.setVisibility(View.VISIBLE);
                                                wanErrorText.setText("正在诊断您输入的宽带用户名和宽带密码是否正确，请稍等；");
                                                wanLineConnected = true;
                                                checkOldFirmware();
                                            } else if (td3ErrCheck.equals("2")) {
                                                wanErrorLayout.setVisibility(View.VISIBLE);
                                                wanErrorText.setText("用户名密码验证失败，请确认您的宽带用户名与宽带密码并重新输入；");
                                                wanLineConnected = true;
                                                checkOldFirmware();
                                            } else if (td3ErrCheck.equals("3")) {
                                                wanErrorLayout.setVisibility(View.VISIBLE);
                                                wanErrorText.setText("网络连接成功；");
                                                wanLineConnected = true;
                                                checkOldFirmware();
                                            } else {
                                                wanErrorLayout.setVisibility(View.VISIBLE);
                                                wanErrorText.setText("路由器WAN口网线可能未插好，建议手动检查；");
                                                wanLineConnected = false;
                                                checkOldFirmware();
                                            }
                                        }
                                    } else if ("1".equals(td3Message) && td3ErrCheck.equals("0")) {
                                        System.out.println("---cjj---腾达特殊情况");
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("网络连接成功；");
                                        wanLineConnected = true;
                                        checkOldFirmware();
                                    } else {
                                        wanErrorLayout.setVisibility(View.VISIBLE);
                                        wanErrorText.setText("路由器WAN口网线可能未插好，建议手动检查；");
                                        wanLineConnected = false;
                                        checkOldFirmware();
                                    }
                                } else {
                                    // Rows without err_check carry a plain numeric line status in
                                    // CPEWANLINE.
                                    tdWanLine = map.get("CPEWANLINE").getLabel();
                                    System.out.println("---cjj---此腾达路由器TD1和TD2连接状态："
                                            + tdWanLine);
                                    if (tdWanLine != null) {
                                        try {
                                            // A non-numeric label keeps the previous tdWanStatus,
                                            // so the switch reuses the last known state.
                                            tdWanStatus = Integer.parseInt(tdWanLine);
                                            System.out.println("---cjj---此腾达路由器连接状态整数："
                                                    + tdWanStatus);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Statuses 1 to 4 mark the line connected, each with its own
                                    // text. Status 0 and any other value mark it unconnected.
                                    switch (tdWanStatus) {
                                        case 0:
                                            wanErrorLayout.setVisibility(View.VISIBLE);
                                            wanErrorText.setText("路由器WAN口网线未插好，建议手动检查；");
                                            wanLineConnected = false;
                                            checkOldFirmware();
                                            break;
                                        case 1:
                                            wanErrorLayout.setVisibility(View.VISIBLE);
                                            wanErrorText.setText("路由器WAN口正在获取IP；");
                                            wanLineConnected = true;
                                            checkOldFirmware();
                                            break;
                                        case 2:
                                            wanErrorLayout.setVisibility(View.VISIBLE);
                                            wanErrorText.setText("路由器WAN口已连接；");
                                            wanLineConnected = true;
                                            checkOldFirmware();
                                            break;
                                        case 3:
                                            wanErrorLayout.setVisibility(View.VISIBLE);
                                            wanErrorText.setText("网络运营商远端无响应；");
                                            wanLineConnected = true;
                                            checkOldFirmware();
                                            break;
                                        case 4:
                                            wanErrorLayout.setVisibility(View.VISIBLE);
                                            wanErrorText.setText("路由器联网状态：已联网；");
                                            wanLineConnected = true;
                                            checkOldFirmware();
                                            break;
                                        default:
                                            wanErrorLayout.setVisibility(View.VISIBLE);
                                            wanErrorText.setText("路由器WAN口网线可能未插好，建议手动检查；");
                                            wanLineConnected = false;
                                            checkOldFirmware();
                                            break;
                                    }
                                }
                            }
                        }
                    } else {
                        // A null or disabled reply counts as a possibly unplugged cable and still
                        // continues to the address check.
                        System.out.println("---cjj---获取腾达设备网线连接状态失败");
                        wanErrorLayout.setVisibility(View.VISIBLE);
                        wanErrorText.setText("路由器WAN口网线可能未插好，建议手动检查；");
                        wanLineConnected = false;
                        checkOldFirmware();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // 老模板获取外网IP
    ResultListener oldFirmwareListener = new ResultListener() {
        // Collects addresses from the 1003 reply, then either hands over to the bandwidth step or
        // draws the summary itself. Every row is scanned, so a later valid CPEInbandIP overwrites
        // an earlier one. Any row with a valid CPEOutBandIP sets wanIpObtained.
        @Override
        public void onResult(int requestId, DeviceInfo2 result) {
            switch (requestId) {
                case 1003:
                    if (result != null && result.enabled) {
                        int rowCount = result.getRecordCount();
                        for (int i = 0; i < rowCount; i++) {
                            HashMap<String, TxtRecord> map = result.getRecords(i + 1);
                            System.out.println("---cjj---获取外网IP:" + (map.get("CPEOutBandIP") != null ? map.get("CPEOutBandIP").getLabel() : null));
                            // The label is fetched only after a null check on the record, because
                            // isValidIp cannot take null.
                            if (map.get("CPEOutBandIP") != null
                                    && isValidIp(map.get("CPEOutBandIP").getLabel())) {
                                wanIpObtained = true;
                            }
                            if (map.get("CPEInbandIP") != null && isValidIp(map.get("CPEInbandIP").getLabel())) {
                                inbandIp = map.get("CPEInbandIP").getLabel();
                            }
                        }
                        // When the router has a 1127 configuration, bandwidthListener draws the
                        // summary and this callback stops here. inbandIp is read above first
                        // because the bandwidth step needs it to complete host-only rules.
                        if (RouterConfig.hasConfigFile(1127)) {
                            CommandDispatcher.getInstance().sendItemCommand(null, 1127, null, bandwidthListener);
                            break;
                        }
                        System.out.println("---cjj---此路由器不支持网速控制");
                        System.out.println("---cjj--最终检测网线有没有插好："
                                + wanLineConnected);
                        System.out.println("---cjj--最终检测WAN口设置是不是静态连接："
                                + staticWanConfig);
                        System.out.println("---cjj--最终检测wan口IP有没有获取到："
                                + wanIpObtained);
                        System.out.println("---cjj--最终检测有没有限制网速："
                                + speedLimited);
                        // The summary is built in a fixed order. A found IP hides both the IP row
                        // and wanErrorLayout and counts the line as connected. Next,
                        // staticWanConfig re-shows wanErrorLayout with the type message set
                        // earlier. Finally, the generic hint overwrites wanErrorText only when
                        // none of those problems remain.
                        if (!wanIpObtained) {
                            wanIpLayout.setVisibility(View.VISIBLE);
                            wanIpErrorText.setText("路由器WAN口设置不正确，WAN口未能获取到IP地址；");
                            fixButton.setVisibility(View.VISIBLE);
                            fixButton.setBackgroundResource(R.color.lightgreen);
                        } else {
                            wanIpLayout.setVisibility(View.GONE);
                            wanErrorLayout.setVisibility(View.GONE);
                            wanLineConnected = true;
                        }
                        if (staticWanConfig) {
                            wanErrorLayout.setVisibility(View.VISIBLE);
                        }
                        if (!staticWanConfig && wanLineConnected && wanIpObtained) {
                            hintMessage.setText(errorHint);
                            wanErrorLayout.setVisibility(View.VISIBLE);
                            wanErrorText.setText("安全软件和病毒等恶意软件阻止网络访问。");
                        }
                        resultLayout.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            ((DiagnoseNetworkActivity) getActivity())
                                    .setRouterIconState(2);
                            ((DiagnoseNetworkActivity) getActivity())
                                    .setStatus("路由器设置异常", false);
                        }
                    } else {
                        // Without a usable 1003 reply, the IP and speed checks are skipped and
                        // only the address failure is shown.
                        resultLayout.setVisibility(View.VISIBLE);
                        wanErrorLayout.setVisibility(View.VISIBLE);
                        wanErrorText.setText("获取路由器外网IP失败，建议手动检查；");
                        if (getActivity() != null) {
                            ((DiagnoseNetworkActivity) getActivity())
                                    .setRouterIconState(2);
                            ((DiagnoseNetworkActivity) getActivity())
                                    .setStatus("路由器设置异常", false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 限速请求回调
    ResultListener bandwidthListener = new ResultListener() {

        // Parses the 1127 bandwidth rules, adds each to RouterManager's shared rule list, and
        // checks whether any rule covers this device before drawing the final summary. The record
        // layout depends on RouterConfig.getDefaultInfo() and RouterConfig.getNetType(), so four
        // parsers follow. Rules are added on every run; within this class only unbindListener
        // clears that list.
        @Override
        public void onResult(int which, DeviceInfo2 result) {
            switch (which) {
                case 1127:
                    if (result != null && result.enabled) {
                        System.out.println("--cjj--获取网速控制成功");
                        int rowCount = result.getRecordCount();
                        // Rows are numbered from 1, the same numbering the other listeners reach
                        // with i + 1.
                        for (int row = 1; row <= rowCount; row++) {
                            HashMap<String, TxtRecord> map = result.getRecords(row);
                            // The values 3 and 14 select the parser at the end, which reads
                            // startIP and endIP as numbers. Other values branch on getNetType(),
                            // which is compared case-sensitively, so the upper-case and mixed-case
                            // constants are separate paths.
                            if (!"3".equals(RouterConfig.getDefaultInfo()) && !"14".equals(RouterConfig.getDefaultInfo())) {
                                if ("TENDA".equals(RouterConfig.getNetType())) {
                                    System.out.println("--cjj--设备为TENDA");
                                    TxtRecord startIps = map.get("StartIP");
                                    TxtRecord endIps = map.get("EndIP");
                                    TxtRecord maxDown = map.get("MaxDownBandWidth");
                                    TxtRecord minDown = map.get("MinDownBandWidth");
                                    if (startIps != null) {
                                        System.out.println("--cjj--IP不为空");
                                        // StartIP, EndIP, MinDownBandWidth and MaxDownBandWidth
                                        // are parallel lists indexed by i. A mode of 1 from
                                        // validateCode12800 stores the max value, and any other
                                        // mode stores the min value. An unparsable number stores
                                        // 0.
                                        for (int i = 0; i < startIps.getValues().size(); i++) {
                                            String startIp = startIps.getValues().get(i);
                                            String endIp = endIps.getValues().get(i);
                                            String mode = RouterManager.getInstance().validateCode12800(
                                                    minDown.getValues().get(i),
                                                    maxDown.getValues().get(i));
                                            int bandwidth;
                                            try {
                                                bandwidth = "1".equals(mode) ? Integer.parseInt(maxDown.getValues().get(i))
                                                        : Integer.parseInt(minDown.getValues().get(i));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                bandwidth = 0;
                                            }
                                            RuleEntry rule = new RuleEntry(startIp, endIp, mode, String.valueOf(bandwidth));
                                            RouterManager.getInstance().getRules().add(rule);
                                        }
                                        for (int i = 0; i < startIps.getValues().size(); i++) {
                                            String startIp = startIps.getValues().get(i);
                                            String endIp = endIps.getValues().get(i);
                                            // 规则只有主机号时补全网段
                                            if (inbandIp != null && isValidIp(inbandIp)) {
                                                String[] segments = inbandIp.split("\\.");
                                                startIp = segments[0] + "." + segments[1] + "." + segments[2] + "." + startIp;
                                                endIp = segments[0] + "." + segments[1] + "." + segments[2] + "." + endIp;
                                            }
                                            System.out.println("--cjj--" + startIp);
                                            System.out.println("--cjj--" + endIp);
                                            if (isIpInRange(startIp, endIp, localIp)) {
                                                System.out.println("--cjj--带宽控制中有自己的IP");
                                                speedLimited = true;
                                                speedLimitText = maxDown.getValues().get(i);
                                                System.out.println("--cjj--限制自己的网速为："
                                                        + speedLimitText);
                                                break;
                                            }
                                        }
                                    }
                                } else if ("Tenda".equals(RouterConfig.getNetType())) {
                                    System.out.println("--cjj--设备为Tenda");
                                    // Writes shared RouterManager state for this rule format
                                    // before the rules are parsed.
                                    RouterManager.getInstance().setRouterSsid("102400");
                                    RouterManager.getInstance().counter = 3;
                                    // This format keys rules by MAC alone. The same MAC list fills
                                    // both the start and the end, and the rule's mode slot also
                                    // receives the MAC.
                                    TxtRecord startMacs = map.get("MAC");
                                    TxtRecord endMacs = map.get("MAC");
                                    TxtRecord bandwidths = map.get("BandWidth");
                                    if (startMacs != null) {
                                        int bandwidth = 0;
                                        for (int i = 0; i < startMacs.getValues().size(); i++) {
                                            String startMac = startMacs.getValues().get(i);
                                            String endMac = endMacs.getValues().get(i);
                                            String ruleMode = endMacs.getValues().get(i);
                                            String value = bandwidths.getValues().get(i);
                                            // Entries whose BandWidth is 301.00 are left out of
                                            // the rule list. The others are converted as value ×
                                            // 1024 / 8, so 2.00 becomes 256. On a parse failure,
                                            // bandwidth keeps the previous entry's result, or 0
                                            // for the first entry.
                                            if (!value.equals("301.00")) {
                                                try {
                                                    bandwidth = (int) (Float.parseFloat(value) * 1024.0F / 8.0F);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                String bandwidthText = String.valueOf(bandwidth);
                                                RuleEntry rule = new RuleEntry(startMac, endMac, ruleMode, bandwidthText);
                                                RouterManager.getInstance().getRules().add(rule);
                                            }
                                        }
                                        // Matching compares each MAC with localMac exactly,
                                        // including case and separators. The first match converts
                                        // its BandWidth the same way, so 4.00 gives 512.
                                        for (int i = 0; i < startMacs.getValues().size(); i++) {
                                            if (startMacs.getValues().get(i).equals(localMac)) {
                                                System.out.println("--cjj--带宽控制中有自己的IP");
                                                speedLimited = true;
                                                speedLimitText = bandwidths.getValues().get(i);
                                                try {
                                                    speedLimitText = String.valueOf((int) (Float.parseFloat(speedLimitText) * 1024.0F / 8.0F));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                System.out.println("--cjj--限制自己的网速为："
                                                        + speedLimitText);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    System.out.println("--cjj--其他设备");
                                    // Rows with a Mode list read StartIP, EndIP and BandWidth as
                                    // parallel lists. BandWidth is divided by 8 in integer
                                    // arithmetic before becoming a float, so 100 gives 12.0; a
                                    // non-numeric value is kept as it is.
                                    TxtRecord modes = map.get("Mode");
                                    if (modes != null) {
                                        System.out.println("--cjj--" + modes);
                                        TxtRecord startIps = map.get("StartIP");
                                        TxtRecord endIps = map.get("EndIP");
                                        TxtRecord bandwidths = map.get("BandWidth");
                                        for (int i = 0; i < startIps.getValues().size(); i++) {
                                            String startIp = startIps.getValues().get(i);
                                            String endIp = endIps.getValues().get(i);
                                            String mode = modes.getValues().get(i);
                                            String bandwidth = bandwidths.getValues().get(i);
                                            try {
                                                float value = Integer.parseInt(bandwidth) / 8;
                                                bandwidth = String.valueOf(value);
                                            } catch (NumberFormatException e) {
                                                // 非数字时保留原值
                                            }
                                            RuleEntry rule = new RuleEntry(startIp, endIp, mode, bandwidth);
                                            RouterManager.getInstance().getRules().add(rule);
                                        }
                                        // Uses the same prefixed-range matching as the first
                                        // parser. Here the stored limit is the undivided BandWidth
                                        // value.
                                        for (int i = 0; i < startIps.getValues().size(); i++) {
                                            String startIp = startIps.getValues().get(i);
                                            String endIp = endIps.getValues().get(i);
                                            if (inbandIp != null && isValidIp(inbandIp)) {
                                                String[] segments = inbandIp.split("\\.");
                                                startIp = segments[0] + "." + segments[1] + "." + segments[2] + "." + startIp;
                                                endIp = segments[0] + "." + segments[1] + "." + segments[2] + "." + endIp;
                                            }
                                            System.out.println("--cjj--" + startIp);
                                            System.out.println("--cjj--" + endIp);
                                            if (isIpInRange(startIp, endIp, localIp)) {
                                                System.out.println("--cjj--带宽控制中有自己的IP");
                                                speedLimitText = bandwidths.getValues().get(i);
                                                System.out.println("--cjj--限制自己的网速为："
                                                        + speedLimitText);
                                                speedLimited = true;
                                                break;
                                            }
                                        }
                                        // continue skips the RuleIP parser for rows that already
                                        // held a Mode list.
                                        continue;
                                    }
                                    TxtRecord ruleIps = map.get("RuleIP");
                                    TxtRecord minDown = map.get("MinDownBandWidth");
                                    TxtRecord maxDown = map.get("MaxDownBandWidth");
                                    TxtRecord minUp = map.get("MinUpBandWidth");
                                    TxtRecord maxUp = map.get("MaxUpBandWidth");
                                    System.out.println("--cjj--" + ruleIps);
                                    if (ruleIps != null) {
                                        System.out.println("--cjj--ip不为空");
                                        // Any text from the first slash onward is dropped, so a/b
                                        // leaves a, and RouterManager.counter is set to 2.
                                        // splitSuffixPair then supplies the start and end; a null
                                        // result skips the entry.
                                        for (int i = 0; i < ruleIps.getValues().size(); i++) {
                                            String ruleIp = ruleIps.getValues().get(i);
                                            if (ruleIp.contains("/")) {
                                                RouterManager.getInstance().counter = 2;
                                                ruleIp = ruleIp.substring(0, ruleIp.indexOf("/"));
                                            }
                                            ArrayList<String> range = RouterManager.getInstance().splitSuffixPair(ruleIp);
                                            if (range != null) {
                                                String startIp = range.get(0);
                                                String endIp = range.get(1);
                                                // checkDhcpFlag receives the up and down minima and
                                                // maxima. A mode of 1 takes MaxDownBandWidth and any
                                                // other mode takes MinDownBandWidth, then the value
                                                // is divided by 8 as above, so 800 gives 100.0.
                                                String mode = RouterManager.getInstance()
                                                        .checkDhcpFlag(minUp.getValues().get(i), maxUp.getValues().get(i),
                                                        minDown.getValues().get(i), maxDown.getValues().get(i));
                                                String bandwidth;
                                                if ("1".equals(mode)) {
                                                    bandwidth = maxDown.getValues().get(i);
                                                } else {
                                                    bandwidth = minDown.getValues().get(i);
                                                }
                                                try {
                                                    float value = Integer.parseInt(bandwidth) / 8;
                                                    bandwidth = String.valueOf(value);
                                                } catch (NumberFormatException e) {
                                                    // 非数字时保留原值
                                                }
                                                RuleEntry rule = new RuleEntry(startIp, endIp, mode, bandwidth);
                                                RouterManager.getInstance().getRules().add(rule);
                                            }
                                        }
                                        // Repeats the split for matching. The parts are prefixed
                                        // with inbandIp's first three octets when it is valid, and
                                        // the first range containing localIp stores the raw
                                        // MaxDownBandWidth.
                                        for (int i = 0; i < ruleIps.getValues().size(); i++) {
                                            String ruleIp = ruleIps.getValues().get(i);
                                            System.out.println("YB--TEMP" + ruleIp);
                                            if (ruleIp.contains("/")) {
                                                RouterManager.getInstance().counter = 2;
                                                ruleIp = ruleIp.substring(0, ruleIp.indexOf("/"));
                                            }
                                            ArrayList<String> range = RouterManager.getInstance().splitSuffixPair(ruleIp);
                                            if (range != null) {
                                                String startIp = range.get(0);
                                                String endIp = range.get(1);
                                                if (inbandIp != null && isValidIp(inbandIp)) {
                                                    String[] segments = inbandIp.split("\\.");
                                                    startIp = segments[0] + "." + segments[1] + "." + segments[2] + "." + startIp;
                                                    endIp = segments[0] + "." + segments[1] + "." + segments[2] + "." + endIp;
                                                }
                                                System.out.println("--cjj--" + startIp);
                                                System.out.println("--cjj--" + endIp);
                                                if (isIpInRange(startIp, endIp, localIp)) {
                                                    System.out.println("--cjj--带宽控制中有自己的IP");
                                                    speedLimitText = maxDown.getValues().get(i);
                                                    System.out.println("--cjj--限制自己的网速为："
                                                            + speedLimitText);
                                                    speedLimited = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                System.out.println("--cjj--设备为TPLINK");
                                TxtRecord startIps = map.get("startIP");
                                TxtRecord endIps = map.get("endIP");
                                TxtRecord minDown = map.get("MinDownBandWidth");
                                TxtRecord maxDown = map.get("MaxDownBandWidth");
                                if (startIps != null) {
                                    for (int i = 0; i < startIps.getValues().size(); i++) {
                                        String startIp = longToIp(startIps.getValues().get(i));
                                        String startHost = startIp.substring(startIp.lastIndexOf(".") + 1);
                                        String endIp = longToIp(endIps.getValues().get(i));
                                        String endHost = endIp.substring(endIp.lastIndexOf(".") + 1);
                                        String mode = RouterManager.getInstance().validateCode100000(
                                                minDown.getValues().get(i), maxDown.getValues().get(i));
                                        float bandwidth;
                                        try {
                                            // The chosen max or min value is divided by 8 in
                                            // integer arithmetic before widening, so 1000 and 1001
                                            // both give 125.0. A parse failure stores 0.0.
                                            bandwidth = ("1".equals(mode) ? Integer.parseInt(maxDown.getValues().get(i))
                                                    : Integer.parseInt(minDown.getValues().get(i))) / 8;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            bandwidth = 0.0F;
                                        }
                                        System.out.println("---cjj---tempstartipstr:" + startHost);
                                        System.out.println("---cjj---tempendipstr:" + endHost);
                                        System.out.println("---cjj---tempmodestr:" + mode);
                                        System.out.println("---cjj---tempbandwidthvalue:" + bandwidth);
                                        RuleEntry rule = new RuleEntry(startHost, endHost, mode, String.valueOf(bandwidth));
                                        RouterManager.getInstance().getRules().add(rule);
                                    }
                                    // The matching pass converts with RouterManager.numberToIp
                                    // instead of longToIp and keeps the last octet. It rebuilds
                                    // the full address from inbandIp before the range test.
                                    // Without a valid inbandIp, the bare host numbers fail
                                    // isValidIp and nothing matches.
                                    for (int i = 0; i < startIps.getValues().size(); i++) {
                                        String startLong = startIps.getValues().get(i);
                                        String startIp = RouterManager.getInstance().numberToIp(startLong);
                                        String startHost = startIp.substring(startIp.lastIndexOf(".") + 1);
                                        String endLong = endIps.getValues().get(i);
                                        String endIp = RouterManager.getInstance().numberToIp(endLong);
                                        String endHost = endIp.substring(endIp.lastIndexOf(".") + 1);
                                        if (inbandIp != null && isValidIp(inbandIp)) {
                                            String[] segments = inbandIp.split("\\.");
                                            startHost = segments[0] + "." + segments[1] + "." + segments[2] + "." + startHost;
                                            endHost = segments[0] + "." + segments[1] + "." + segments[2] + "." + endHost;
                                        }
                                        System.out.println("--cjj--" + startHost);
                                        System.out.println("--cjj--" + endHost);
                                        if (isIpInRange(startHost, endHost, localIp)) {
                                            System.out.println("--cjj--网速控制中有自己的IP");
                                            speedLimited = true;
                                            speedLimitText = maxDown.getValues().get(i);
                                            System.out.println("--cjj--限制自己的网速为："
                                                    + speedLimitText);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Divides by 1024 once. With the manufacturer constant also tested in
                        // startDiagnose, 2048 becomes 2MB/s and 512 becomes 512KB/s; with any
                        // other manufacturer they become 2Mb/s and 512Kb/s. Integer.parseInt here
                        // expects a whole number such as the 256 produced by the MAC parser.
                        if (!TextUtils.isEmpty(speedLimitText)) {
                            System.out.println("---cjj--限制网速为：" + Integer.parseInt(speedLimitText));
                            if (Integer.parseInt(speedLimitText) >= 1024) {
                                int value = Integer.parseInt(speedLimitText) / 1024;
                                if (RouterConfig.getManufacturer().equals("TENDA")) {
                                    speedLimitText = String.valueOf(value) + "MB/s";
                                } else {
                                    speedLimitText = String.valueOf(value) + "Mb/s";
                                }
                            } else if (RouterConfig.getManufacturer().equals("TENDA")) {
                                speedLimitText += "KB/s";
                            } else {
                                speedLimitText += "Kb/s";
                            }
                        }
                    } else {
                        // A failed 1127 reply shows a toast asking the user to check the
                        // connection and log in, and marks the app logged out. The summary below
                        // is still drawn, with whatever limit earlier steps left.
                        AppUtil.showShortToast("请先检查网络连接,并登录设备！");
                        NetAPP.getInstance().setLoggedIn(false);
                    }
                    // Follows oldFirmwareListener's summary order. Here a found IP does not set
                    // wanLineConnected, and a matched speed limit also suppresses the generic
                    // hint.
                    if (!wanIpObtained) {
                        wanIpLayout.setVisibility(View.VISIBLE);
                        wanIpErrorText.setText("路由器WAN口设置不正确，WAN口未能获取到IP地址；");
                        fixButton.setVisibility(View.VISIBLE);
                        fixButton.setBackgroundResource(R.color.lightgreen);
                    } else {
                        wanIpLayout.setVisibility(View.GONE);
                        wanErrorLayout.setVisibility(View.GONE);
                    }
                    if (staticWanConfig) {
                        wanErrorLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedLimited) {
                        speedLimitLayout.setVisibility(View.VISIBLE);
                        speedLimitMessage.setText("本机被限速" + speedLimitText);
                        limitButton.setVisibility(View.VISIBLE);
                        limitButton.setBackgroundResource(R.color.lightgreen);
                    }
                    System.out.println("---cjj--最终检测网线有没有插好："
                            + wanLineConnected);
                    System.out.println("---cjj--最终检测WAN口设置是不是静态连接："
                            + staticWanConfig);
                    System.out.println("---cjj--最终检测wan口IP有没有获取到："
                            + wanIpObtained);
                    System.out.println("---cjj--最终检测有没有限制网速："
                            + speedLimited);
                    // The generic hint appears only when the line is connected, an IP was found,
                    // and neither a static WAN type nor a speed limit was detected.
                    if (!staticWanConfig && wanLineConnected && wanIpObtained && !speedLimited) {
                        hintMessage.setText(errorHint);
                        wanErrorLayout.setVisibility(View.VISIBLE);
                        wanErrorText.setText("安全软件和病毒等恶意软件阻止网络访问。");
                    }
                    resultLayout.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ((DiagnoseNetworkActivity) getActivity())
                                .setRouterIconState(2);
                        ((DiagnoseNetworkActivity) getActivity())
                                .setStatus("路由器设置异常", false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 解除限速回调
    ResultListener unbindListener = new ResultListener() {

        // Handles the 1405 reply. On success it shows a toast and empties RouterManager's shared
        // rule list, removing every rule bandwidthListener added in any run.
        @Override
        public void onResult(int which, DeviceInfo2 result) {
            switch (which) {
                case 1405:
                    if (result.enabled) {
                        AppUtil.showShortToast("解除限速成功！");
                        RouterManager.getInstance().getRules().clear();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

}
