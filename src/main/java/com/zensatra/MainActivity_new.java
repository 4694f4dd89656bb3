/*
 * Runs the home screen: a paged grid of feature tiles, a live traffic-speed readout, status lines
 * for Wi-Fi signal, internet state and connected devices, and a slide-out side menu. onCreate
 * loads the tile order from preferences or from the built-in title list and splits it into
 * six-slot pages. It then builds one DragGrid per page, whose listener classes edit pageItems and
 * reach private state through the static accessors. One handler repeats the once-a-second traffic
 * update and also receives message 5501, which reruns the speed-control checks while that tile is
 * pending. Realtime monitoring runs only between onResume and onPause, and back presses go through
 * a reboot dialog or a two-press exit with logout.
 */
package com.zensatra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zensatra.appstore.AppStoreActivity;
import com.zensatra.bandwidthcontrol.BandwidthControlStartActivity;
import com.zensatra.cpesupportlist.SupportListActivity;
import com.zensatra.diagnosenetwork.DiagnoseNetworkActivity;
import com.zensatra.feedback.FeedBackActivity;
import com.zensatra.intelligentmatch.service.NetSpeedControlService;
import com.zensatra.intelligentmatch.service.RateInTimeShowService;
import com.zensatra.os.AbstractTemplateActivity;
import com.zensatra.os.NetAPP;
import com.zensatra.speedinterface.SpeedTestActivity;
import com.zensatra.view.SlideHolder;
import com.zensatra.view.homemodel.DragGrid;
import com.zensatra.view.homemodel.ScrollLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.DeviceNetInfo;
import unnamed.FeatureSupport;
import unnamed.HomeGridAdapter;
import unnamed.HomeGridState;
import unnamed.OnlineRouterInfo;
import unnamed.ResultListener;
import unnamed.RealtimeCallback;
import unnamed.RealtimeMonitor;
import unnamed.RealtimeState;
import unnamed.CommandDispatcher;
import unnamed.ResponseData;
import unnamed.MapCallback;
import unnamed.RouterState;
import unnamed.StatisticManager;
import unnamed.ToastUtil;
import unnamed.VersionCheckListener;
import unnamed.VersionChecker;
import unnamed.WifiCipher;
import unnamed.ConnectTask;

public class MainActivity_new extends AbstractTemplateActivity {

   private TextView routerNameText;
    private TextView loginOnlineFlag;
    private TextView loginOfflineFlag;
    long lastRxBytes;// 上次接收到的字节数
    long currentRxBytes;// 当前接收到的字节数
    long lastTxBytes;// 上次发送的字节数
    long currentTxBytes;// 当前发送的字节数
    long speedBytes;// 上传与下载速度

    private LinearLayout pageContainer;
    private ScrollLayout pagesLayout;
    private DragGrid currentGrid;
    private LinearLayout.LayoutParams gridParams;
    private SharedPreferences modelPrefs;
    private ImageView redCircleImage;
    SharedPreferences redCirclePrefs;
    /**
     * One indicator image per page, created in initDots; the disabled one marks the current page,
     * and currentDot holds its index.
     */
    private ImageView[] dots;
    private int currentDot;

    private ImageView settingsButton;
    private ImageView appStoreButton;
    private ImageView scanImage;
    ImageView wifiSignalImage;
    ImageView netStateImage;
    private ImageView shareButton;

    /**
     * Display size in pixels, read once in onCreate; used for the side-menu width and reported to
     * statistics as width*height.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    Dialog rebootDialog = null;
    StatisticManager statsReporter = null;

    private ConnectTask wifiConnectTask = null;
    /**
     * Filled by parseWifiQrField from a scanned Wi-Fi code and handed to the connect task; all
     * three are reset to null before each parse.
     */
    private String ssid = null;
    private String wifiPassword = null;
    private String cipherType = null;
    private WifiCipher cipherMode = null;
    SlideHolder slideHolder = null;
    /**
     * Static, so it outlives this activity; set by routerInfoCallback from the first value of the
     * reply to request 100, and null until such a reply arrives.
     */
    public static String gatewayIp;
    /**
     * One DragGrid per page in page order, so index i here matches pageItems.get(i); the listener
     * classes look grids up by HomeGridState.currentPage.
     */
    public ArrayList<DragGrid> gridList = new ArrayList<DragGrid>();
    /**
     * Built-in order of nine titles, used when no saved order matches the model version; nine
     * titles fill two pages of six, and indexes 5 and 6 are dropped for two channel values in
     * onCreate.
     */
    private String menuTitles[] = {"终端扫描", "网络优化", "路由器管理", "网络诊断", "网速测试", "网速控制", "儿童锁", "访客接入", "文件分享"};
    /**
     * Per-page tile titles, each inner list padded to six slots; null until buildPages runs, then
     * read and edited by the grid adapters and by the swap, drag and save listeners.
     */
    public ArrayList<ArrayList<String>> pageItems = null;
    /**
     * Flat tile list before it is cut into pages; holds either the built-in titles or the saved
     * slots.
     */
    private ArrayList<String> menuItems = new ArrayList<String>();
    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackTime = 0;
    /**
     * Holds the speed-control title after that tile is tapped, so message 5501 knows to rerun its
     * checks; it is cleared only once the router passes the support check.
     */
    String pendingMenuTitle = "";
    ProgressDialog exitDialog = null;
    private TextView feedbackText;
    TextView speedText;
    TextView scanNumText;
    TextView wifiSignalText;
    TextView netStateText;

    /**
     * Created during field initialization on the main thread, so trafficUpdater and any message
     * posted here run on the UI thread; it is also given to DeviceInfo2 and to the speed-control
     * tile's LoginManager.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5501:
                    // Message 5501 is acted on only while the speed-control tile is pending; every
                    // other message is ignored.
                    if ("网速控制".equals(pendingMenuTitle)) {
                        boolean is_support = RouterState.isSupported();
                        if (is_support) {
                            // This is the only place the title is cleared, so a failed support
                            // check leaves it pending and a later 5501 repeats the checks.
                            pendingMenuTitle = "";
                            boolean isSupportBandwidth = DeviceInfo2.hasSpec(4);
                            if (isSupportBandwidth) {
                                Intent intent = new Intent(MainActivity_new.this, BandwidthControlStartActivity.class);
                                startActivity(intent);
                            } else {
                                boolean isExcludeSuportDevices = FeatureSupport.getInstance().isExcluded(4);
                                // The fallback path needs the feature to be not excluded and the
                                // vendor to be supported; otherwise the not-yet-supported message
                                // is shown.
                                if (!isExcludeSuportDevices && DeviceInfo2.isVendorSupported(DeviceInfo2.getVendor())) {
                                    // The service starts only when neither
                                    // RateInTimeShowService.a() nor NetSpeedControlService.a()
                                    // returns true; a true result from either shows a try-later
                                    // message instead.
                                    boolean RateInTimeServiceFlag = RateInTimeShowService.a();
                                    if (RateInTimeServiceFlag) {
                                        ToastUtil.show("正在进行实时速率功能智能匹配，请稍后尝试");
                                    } else {
                                        boolean NetSpeedControlFlag = NetSpeedControlService.a();
                                        if (NetSpeedControlFlag) {
                                            ToastUtil.show("正在进行WAN口设置功能智能匹配，请稍后尝试");
                                        } else {
                                            Intent iNetSpeedControl = new Intent(MainActivity_new.this, NetSpeedControlService.class);
                                            startService(iNetSpeedControl);
                                        }
                                    }
                                } else {
                                    //网速控制提示信息弹出
                                    ToastUtil.show("您的路由器设备暂不支持该功能！");
                                }
                            }
                        } else {
                            ToastUtil.show("您的路由器设备不支持该功能！");
                        }

                    }

                    break;
                default:
            }
        }

    };

    // 每秒刷新一次上传与下载的总速度
    private Runnable trafficUpdater = new Runnable() {

        @Override
        public void run() {
            currentRxBytes = getRxBytes();
            currentTxBytes = getTxBytes();
            // Sum of received and sent bytes since the previous tick, about one second; e.g. rx
            // rising from 10000 to 12048 with tx unchanged gives 2048, shown as "2KB/s". A zero or
            // negative sum shows formatSpeed's default.
            speedBytes = currentRxBytes - lastRxBytes + currentTxBytes - lastTxBytes;
            speedText.setText(formatSpeed(speedBytes));
            // Saved after display so the next tick measures only the following interval.
            lastRxBytes = currentRxBytes;
            lastTxBytes = currentTxBytes;
            // Reschedules itself on the handler; onDestroy removes it so the loop ends with the
            // activity.
            handler.postDelayed(this, 1000L);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the channel value, and the same two values later trim the tile
        // list, so a new channel value has to be handled in both places.
        if ("mayibang".equals(NetAPP.getInstance().channel)) {
            this.setContentView(R.layout.main_mayibang);
        } else if ("gaoke".equals(NetAPP.getInstance().channel)) {
            this.setContentView(R.layout.main_gaoke);
        } else {
            this.setContentView(R.layout.main);
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        redCirclePrefs = getSharedPreferences("red_circle", 0);
        speedText = (TextView) findViewById(R.id.tv_speed);
        loginOnlineFlag = (TextView) findViewById(R.id.login_flag_a);
        loginOfflineFlag = (TextView) findViewById(R.id.login_flag_b);
        routerNameText = (TextView) findViewById(R.id.tv_router_name);
        scanNumText = (TextView) findViewById(R.id.scan_num);
        // These listeners use statsReporter, which is only assigned further down in onCreate; that
        // works because clicks cannot arrive before onCreate returns.
        scanNumText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                statsReporter.countClick(1001);
                // 跳转到扫描界面
                Intent intent = new Intent(MainActivity_new.this, NetworkActivity_new.class);
                startActivity(intent);

            }
        });
        wifiSignalText = (TextView) findViewById(R.id.tv_wifi_signal);
        netStateText = (TextView) findViewById(R.id.tv_net_state);

        wifiSignalImage = (ImageView) findViewById(R.id.image_wifi_signal);
        netStateImage = (ImageView) findViewById(R.id.image_net_state);
        settingsButton = (ImageView) findViewById(R.id.btn_xitongshezhi);
        settingsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                statsReporter.countClick(1025);
                slideHolder.toggle();

            }
        });

        appStoreButton = (ImageView) findViewById(R.id.btn_appstore);
        appStoreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the flag hides the red badge on the next onResume; the flag defaults to
                // true, so the badge shows until the store is first opened.
                redCirclePrefs.edit().putBoolean("appstore", false).commit();
                statsReporter.countUse(2026);
                Intent intent = new Intent(MainActivity_new.this, AppStoreActivity.class);
                startActivity(intent);

            }
        });

        shareButton = (ImageView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                statsReporter.countUse(2006);
                Intent intent = new Intent(MainActivity_new.this, CaptureActivity.class);
                // onActivityResult keys on result code 101, so the capture screen has to return
                // that code for the scan to be handled.
                startActivityForResult(intent, 101);

            }
        });
        scanImage = (ImageView) findViewById(R.id.scan_image);
        scanImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                statsReporter.countClick(1019);
                // 跳转到路由器管理界面
                Intent intent = new Intent(MainActivity_new.this, MyRouterActivity.class);
                startActivity(intent);

            }
        });
        redCircleImage = (ImageView) findViewById(R.id.red_circle);
        this.startService(new Intent(this, NotifyService.class));
        // Reports the router identity to statistics: the online-login tag, or model_firmware when
        // on a known SSID with a known model; RouterState is marked checked on both offline
        // branches.
        if (NetAPP.getInstance().isOnlineLogin()) {
            StatisticManager.getInstance().setValue(1033, OnlineRouterInfo.getTag());
        } else {
            if (DeviceNetInfo.isWifiConnected() && RouterState.isKnown(DeviceNetInfo.getSsid())) {
                RouterState.setChecked(true);
                if (DeviceInfo2.getModel() != null) {
                    StatisticManager.getInstance().setValue(1033, DeviceInfo2.getModel() + "_" + DeviceInfo2.getFirmwareVersion());
                }
            } else {
                RouterState.setChecked(true);
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        slideHolder = (SlideHolder) findViewById(R.id.slideholder);
        slideHolder.setDirection(-1);

        ScrollView view = (ScrollView) this.findViewById(R.id.scrollview_slidemenu);
        // The side menu takes three quarters of the screen width and the full height; e.g. 1080 px
        // wide gives 810 px.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(screenWidth * 3 / 4, screenHeight);
        view.setLayoutParams(fp);
        RelativeLayout supportListRl = (RelativeLayout) this.findViewById(R.id.slidemenu_supportlist_relative);
        supportListRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticManager.getInstance().countUse(2021);
                Intent intent = new Intent(MainActivity_new.this, SupportListActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout loginRl = (RelativeLayout) this.findViewById(R.id.login);
        // The empty listener keeps the row clickable but does nothing; onResume turns clickability
        // off once an account is logged in.
        loginRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        RelativeLayout friendsRl = (RelativeLayout) this.findViewById(R.id.slidemenu_friends_relative);
        friendsRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(MainActivity_new.this, PartnerActivity.class);
                startActivity(intent);

            }
        });
        RelativeLayout shareRL = (RelativeLayout) this.findViewById(R.id.slidemenu_share_relative);
        shareRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                statsReporter.countUse(2007);
                Intent intent = new Intent(MainActivity_new.this, ShareActivity.class);
                startActivity(intent);

            }
        });
        RelativeLayout helpRl = (RelativeLayout) this.findViewById(R.id.slidemenu_help_relative);
        helpRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                statsReporter.countUse(2020);
                Intent intent = new Intent(MainActivity_new.this, HelpActivity.class);
                startActivity(intent);

            }
        });
        feedbackText = (TextView) findViewById(R.id.feedback_text);
        RelativeLayout feedbackRl = (RelativeLayout) this.findViewById(R.id.slidemenu_feedback_relative);
        feedbackRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                statsReporter.countClick(1027);
                Intent intent = new Intent(MainActivity_new.this, FeedBackActivity.class);
                startActivity(intent);

            }
        });
        RelativeLayout illustrateRl = (RelativeLayout) this.findViewById(R.id.slidemenu_illustrate_relative);
        illustrateRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity_new.this, AboutUsActivity.class);
                startActivity(intent);

            }
        });
        RelativeLayout systemSetRl = (RelativeLayout) this.findViewById(R.id.system_set);
        systemSetRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity_new.this, SystemSetActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout updateRL = (RelativeLayout) this.findViewById(R.id.slidemenu_newversion_relative);
        updateRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                statsReporter.countClick(1026);
                // Skips the request while a check is already running, as the static
                // VersionCheckListener.checking reports. Otherwise it resets the new-version flag
                // and grey label before asking again.
                if (!VersionCheckListener.checking) {
                    VersionChecker.setNewVersion(false);
                    TextView versionText = (TextView) findViewById(R.id.version_check);
                    versionText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                    versionText.setText("版本更新");
                    CommandDispatcher.getInstance().request(null, 100, null, new VersionCheckListener());
                }
            }
        });
        // Device details are recorded once per start: MAC with colons turned to dashes (aa:bb
        // becomes aa-bb, null when unavailable), screen size, and package version name. If the
        // package lookup fails, the version is simply not set.
        statsReporter = StatisticManager.getInstance();
        statsReporter.setValue(1041, "360");
        statsReporter.setValue(1029, NetAPP.clientType);
        statsReporter.setValue(1030, "Android");
        statsReporter.setValue(1038, android.os.Build.BRAND + android.os.Build.MODEL);
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        String macString = null;
        if (wifiManager.getConnectionInfo().getMacAddress() != null) {
            macString = wifiManager.getConnectionInfo().getMacAddress().replaceAll(":", "-");
        }
        statsReporter.setValue(1031, macString);
        statsReporter.setValue(1032, screenWidth + "*" + screenHeight);
        PackageManager manager = this.getPackageManager();
        PackageInfo packageReporter;
        try {
            packageReporter = manager.getPackageInfo(this.getPackageName(), 0);
            statsReporter.setValue(1035, packageReporter.versionName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // Request 106 is sent here and request 107 in onDestroy, both without a callback; request
        // 100 delivers the gateway address to routerInfoCallback.
        CommandDispatcher.getInstance().request((Activity) this, 106, (ArrayList) null, (MapCallback) null);
        CommandDispatcher.getInstance().request(this, 100, null, routerInfoCallback);
        // DeviceInfo2 gets the same handler that processes message 5501.
        DeviceInfo2.setHandler(handler);
        VersionChecker.check();

        // Counters are sampled before the first tick so its delta covers only the first second,
        // not all traffic so far.
        lastRxBytes = getRxBytes();
        lastTxBytes = getTxBytes();
        handler.postDelayed(trafficUpdater, 1000);
        modelPrefs = getSharedPreferences("home_modules", 0);
        // A stored model version that differs from NetAPP.modelVersion (a missing entry reads as
        // 0) discards the saved order and uses the built-in titles. The swap and save listeners
        // write the current version, so their order is reused on the next start.
        if (modelPrefs.getInt("model_version", 0) != NetAPP.modelVersion) {
            for (int i = 0; i < menuTitles.length; i++) {
                menuItems.add(menuTitles[i]);
            }
            if ("mayibang".equals(NetAPP.getInstance().channel)) {
                // Drops the seventh title, leaving eight.
                menuItems.remove(6);
            }
            if ("gaoke".equals(NetAPP.getInstance().channel)) {
                // Index 6 is removed before 5 so the second call still hits the original sixth
                // title; in the reverse order the list would shift and the original eighth would
                // go instead.
                menuItems.remove(6);
                menuItems.remove(5);
            }

        } else {
            // Reads keys "0" to "11", since ceil(9/6)*6 = 12, one per slot of two full pages;
            // missing keys come back as empty strings, which match no tile title.
            for (int i = 0; i < (int) Math.ceil(menuTitles.length / 6F) * 6; i++) {
                menuItems.add(modelPrefs.getString(i + "", ""));
            }
        }

        pagesLayout = (ScrollLayout) findViewById(R.id.views);
        // HomeGridState.init runs first; buildPages then sets HomeGridState.pageCount, which
        // initDots and the loop below depend on.
        HomeGridState.init(this);
        gridParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        gridParams.rightMargin = 20;
        gridParams.leftMargin = 20;
        if (currentGrid != null)
            pagesLayout.removeAllViews();
        // Must come before initDots and the grid loop, since both use the page count and pageItems
        // it produces.
        buildPages();
        initDots();


        for (int i = 0; i < HomeGridState.pageCount; i++) {
            pageContainer = new LinearLayout(this);
            currentGrid = new DragGrid(this);
            // Each grid's adapter is built from that page's list in pageItems; the listener
            // classes edit these lists through the activity and then call notifyDataSetChanged on
            // the grid's adapter.
            currentGrid.setAdapter(new HomeGridAdapter(this, pageItems.get(i)));
            currentGrid.setNumColumns(3);
            currentGrid.setHorizontalSpacing(0);
            currentGrid.setVerticalSpacing(0);
            // Captured per page so a tap reads the title from the grid's own page, not from
            // whichever page is current.
            final int page_id = i;
            currentGrid.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    // Tiles are matched by title text, not position, so reordering never changes
                    // what a tile does; "none" placeholders and empty strings match no branch and
                    // do nothing.
                    String itemTitle = pageItems.get(page_id).get(arg2);
                    if ("终端扫描".equals(pageItems.get(page_id).get(arg2))) {
                        StatisticManager.getInstance().countClick(1001);
                        // 跳转到扫描界面
                        Intent intent = new Intent(MainActivity_new.this, NetworkActivity_new.class);
                        intent.putExtra("wuxianlian", "wuxianlian");
                        startActivity(intent);

                    } else if ("网络优化".equals(pageItems.get(page_id).get(arg2))) {
                        StatisticManager.getInstance().countClick(1004);
                        // 跳转到评估界面
                        Intent intent = new Intent(MainActivity_new.this, EvaluateActivity.class);
                        intent.putExtra("wuxianlian", "wuxianlian");
                        startActivity(intent);

                    } else if ("路由器管理".equals(pageItems.get(page_id).get(arg2))) {
                        StatisticManager.getInstance().countClick(1019);
                        // 跳转到路由器管理界面
                        Intent intent = new Intent(MainActivity_new.this, MyRouterActivity.class);
                        startActivity(intent);

                    } else if ("文件分享".equals(pageItems.get(page_id).get(arg2))) {
                        StatisticManager.getInstance().countUse(2003);
                        Intent iIsShare = new Intent(MainActivity_new.this, WiFiShareActivity.class);
                        startActivity(iIsShare);

                    } else if ("访客接入".equals(pageItems.get(page_id).get(arg2))) {
                        StatisticManager.getInstance().countClick(1028);
                        // 跳转到访客接入界面
                        Intent intent = new Intent(MainActivity_new.this, QrActivity.class);
                        startActivity(intent);

                    } else if ("儿童锁".equals(pageItems.get(page_id).get(arg2))) {
                        StatisticManager.getInstance().countClick(1015);
                        // Child lock needs Wi-Fi, then a login, then either an online login or
                        // DeviceInfo2 support for feature 1112.
                        boolean isConnWifi = DeviceNetInfo.isWifiConnected();
                        if (!isConnWifi) {
                            ToastUtil.show(ToastUtil.notConnectedMessage);
                        } else {
                            // 判断是否在线登录
                            boolean isLogin = NetAPP.getInstance().isLogin();
                            if (!isLogin) {
                                new LoginManager(MainActivity_new.this, null).start();
                            } else {
                                if (!NetAPP.getInstance().isOnlineLogin() && !DeviceInfo2.supportsFeature(1112)) {
                                    ToastUtil.show(getResources().getString(R.string.childlock_not_support));
                                } else {
                                    Intent intent = new Intent(MainActivity_new.this, ChildLock.class);
                                    startActivity(intent);
                                }
                            }
                        }

                    } else if ("网速测试".equals(pageItems.get(page_id).get(arg2))) {
                        // SDK level 14 is Android 4.0; earlier versions are turned away with a
                        // message.
                        if (Build.VERSION.SDK_INT < 14) {
                            ToastUtil.show("安卓4.0以下版本暂不支持该功能！");
                        } else {
                            StatisticManager.getInstance().countUse(2023);
                            // Refreshes the adapter of the page currently shown before opening the
                            // speed test.
                            HomeGridAdapter adapter = (HomeGridAdapter) gridList.get(HomeGridState.currentPage).getAdapter();
                            adapter.notifyDataSetChanged();
                            Intent intent = new Intent(MainActivity_new.this, SpeedTestActivity.class);
                            startActivity(intent);
                        }

                    } else if ("网络诊断".equals(pageItems.get(page_id).get(arg2))) {
                        StatisticManager.getInstance().countUse(2029);
                        Intent intent = new Intent(MainActivity_new.this, DiagnoseNetworkActivity.class);
                        startActivity(intent);
                    } else if ("网速控制".equals(pageItems.get(page_id).get(arg2))) {
                        // Recorded before any check so that message 5501, on the handler also
                        // given to LoginManager below, reruns these speed-control checks.
                        pendingMenuTitle = "网速控制";
                        StatisticManager.getInstance().countUse(2019);
                        boolean isConnWifi = DeviceNetInfo.isWifiConnected();
                        if (!isConnWifi) {
                            ToastUtil.show(ToastUtil.notConnectedMessage);
                        } else {
                            boolean isLogin = NetAPP.getInstance().isLogin();
                            if (!isLogin) {
                                new LoginManager(MainActivity_new.this, handler).start();
                            } else {
                                // Two exact firmware strings go straight to the bandwidth screen
                                // without any support check.
                                if ("V5.07.45_cn".equals(DeviceInfo2.getFirmwareVersion()) ||
                                        "V5.07.68_cn_MYB01".equals(DeviceInfo2.getFirmwareVersion())) {
                                    Intent intent = new Intent(MainActivity_new.this, BandwidthControlStartActivity.class);
                                    startActivity(intent);
                                } else if ("V5.07.45_cn".equals(DeviceInfo2.getFirmwareVersion()) ||
                                        "V5.07.68_cn_MYB01".equals(DeviceInfo2.getFirmwareVersion())
                                        ) {
                                    Intent intent = new Intent(MainActivity_new.this, BandwidthControlStartActivity.class);
                                    startActivity(intent);
                                } else {
                                    // Otherwise the same chain as for message 5501 runs: spec 4
                                    // opens the bandwidth screen; failing that, exclusion and
                                    // vendor checks; then the two service flags choose between a
                                    // wait message and starting the service.
                                    boolean is_support = RouterState.isSupported();
                                    if (is_support) {
                                        boolean isSupportBandwidth = DeviceInfo2.hasSpec(4);//正常的网速控制
                                        if (isSupportBandwidth) {
                                            Intent intent = new Intent(MainActivity_new.this, BandwidthControlStartActivity.class);
                                            startActivity(intent);
                                        } else {
                                            boolean isExcludeSuportDevices = FeatureSupport.getInstance().isExcluded(4);
                                            if (isExcludeSuportDevices || !DeviceInfo2.isVendorSupported(DeviceInfo2.getVendor())) {
                                                //网速控制提示信息弹出
                                                ToastUtil.show("您的路由器设备暂不支持该功能！");
                                            } else {
                                                boolean RateInTimeServiceFlag = RateInTimeShowService.a();
                                                if (RateInTimeServiceFlag) {
                                                    ToastUtil.show("正在进行实时速率功能智能匹配，请稍后尝试");
                                                } else {
                                                    boolean NetSpeedControlFlag = NetSpeedControlService.a();
                                                    if (NetSpeedControlFlag) {
                                                        ToastUtil.show("正在进行WAN口设置功能智能匹配，请稍后尝试");
                                                    } else {
                                                        Intent iNetSpeedControl = new Intent(MainActivity_new.this, NetSpeedControlService.class);
                                                        startService(iNetSpeedControl);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                        }

                    }
                }
            });
            // Each grid gets its own listener objects, all bound to this activity: page events,
            // tile swaps between pages, and saving the order.
            currentGrid.setSelector(R.anim.grid_light);
            currentGrid.setPageListener(new PageEventListener(MainActivity_new.this));
            currentGrid.setOnItemChangeListener(new ItemSwapListener(MainActivity_new.this));
            currentGrid.setSavePositonListener(new OrderSaver(MainActivity_new.this));
            gridList.add(currentGrid);
            // Each grid sits in its own LinearLayout page with 20 px side margins, and pages join
            // the pager in page order.
            pageContainer.addView(gridList.get(i), gridParams);
            pagesLayout.addView(pageContainer);
        }
        pagesLayout.setPageListener(new PageChangeListener(MainActivity_new.this));
    }

    // 供各页面监听器访问页面容器
    public static ScrollLayout getPagesLayout(MainActivity_new ui) {
        return ui.pagesLayout;
    }

    // 供各页面监听器保存模块顺序
    public static SharedPreferences getModelPrefs(MainActivity_new ui) {
        return ui.modelPrefs;
    }

    //===========================================================================================//
    //获得下载字节数
    static long getRxBytes() {
        // TrafficStats returns UNSUPPORTED on devices without the counters; this returns 0 then,
        // so both samples stay 0 and the readout shows the zero default.
        return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes());
    }

    //===========================================================================================//
    //获得上传的字节数
    static long getTxBytes() {
        // Same fallback to 0 as for received bytes.
        return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalTxBytes());
    }

    //===========================================================================================//
    //把byte转换成KB或者是MB（eg:Byte/S,KB/S,MB/S）
    static String formatSpeed(long bytes) {
        // Integer division truncates and thresholds are strict: 1024 gives "1024B/s", 1536 gives
        // "1KB/s", 1048576 gives "1024KB/s"; zero or negative input keeps the default.
        String s = "0B/S";
        if (bytes > 1024 * 1024) {
            s = (String.valueOf((bytes / 1024) / 1024)) + "MB/s";
        } else if (bytes > 1024) {
            s = (String.valueOf(bytes / 1024)) + "KB/s";
        } else if (bytes > 0) {
            s = (String.valueOf(bytes)) + "B/s";
        }
        return s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 is handled. Its text is split on ';' and needs at least three
        // parts; e.g. "WIFI:S:Home;T:WPA;P:pass;;" gives "WIFI:S:Home", "T:WPA" and "P:pass",
        // because trailing empty parts are dropped.
        if (101 == resultCode) {
            String info = data.getExtras().getString("ChayiChaResult");
            if (info == null) {
                ToastUtil.show("二维码扫描失败，请重新扫描");
                return;
            }
            // A ';' inside the network name or password would split that field in two.
            String[] wifijson = info.split(";");
            if (wifijson.length < 3) {
                ToastUtil.show("二维码扫描出现未知错误，请重新生成二维码并扫描...");
                return;
            }
            // The first part has to be longer than five characters, because its first five are
            // dropped; in the example "WIFI:" goes and "S:Home" remains.
            if (wifijson[0].length() <= 5) {
                ToastUtil.show("二维码扫描出现未知错误，请重新生成二维码并扫描...");
                return;
            }
            // Cleared so values from an earlier scan cannot mix with this one; a field missing
            // from the code stays null.
            ssid = null;
            wifiPassword = null;
            cipherType = null;
            String wifiKey = wifijson[0].substring(5);
            // Fields are routed by their first letter, so S, T and P may come in any order; a
            // field with any other letter is ignored.
            if (!parseWifiQrField(wifiKey)) {
                return;
            }
            wifiKey = wifijson[1];
            if (!parseWifiQrField(wifiKey)) {
                return;
            }
            wifiKey = wifijson[2];
            if (!parseWifiQrField(wifiKey)) {
                return;
            }
            System.out.println("-----KLM----chayicha result ssid=" + ssid + ";pin=***;psa=" + cipherType);
            // WPA mode needs type "WPA" and a non-empty password; every other case, WEP included,
            // connects as an open network.
            if ("WPA".equals(cipherType) && wifiPassword != null && !wifiPassword.equals("")) {
                this.cipherMode = WifiCipher.WIFICIPHER_WPA;
            } else {
                this.cipherMode = WifiCipher.WIFICIPHER_NOPASS;
            }
            // Passed as true to ConnectTask on every scan, whatever the code contains.
            boolean hidden = true;
            this.wifiConnectTask = new ConnectTask(MainActivity_new.this, ssid, wifiPassword, cipherMode, hidden);
            this.wifiConnectTask.execute();
        }
        // Runs for every result that reaches here, but the early returns above skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the text after the first ':', e.g. S:"Home" gives Home once quotes are stripped.
     * Without a ':', indexOf is −1 and the whole field is kept. The type value keeps its quotes,
     * and an empty field falls to ' ', matches no case and returns true.
     */
    private boolean parseWifiQrField(String wifiKey) {
        switch (wifiKey.length() > 0 ? wifiKey.charAt(0) : ' ') {
            case 'S':
                ssid = wifiKey.substring(wifiKey.indexOf(":") + 1);
                ssid = ssid.replaceAll("\"", "");
                if (ssid == null) {
                    ToastUtil.show("二维码扫描出现SSID错误！");
                    return false;
                }
                break;
            case 'P':
                wifiPassword = wifiKey.substring(wifiKey.indexOf(":") + 1);
                wifiPassword = wifiPassword.replaceAll("\"", "");
                if (wifiPassword == null) {
                    ToastUtil.show("二维码扫描出现密码错误！");
                    return false;
                }
                break;
            case 'T':
                cipherType = wifiKey.substring(wifiKey.indexOf(":") + 1);
                if (cipherType == null) {
                    ToastUtil.show("二维码扫描出现加密方式错误！");
                    return false;
                }
                break;
        }
        return true;
    }
    

    @Override
    public void onBackPressed() {//这里是处理返回按钮退出，不是回到home桌面
        // An open side menu takes the back press first; the reboot or exit logic runs only when it
        // is closed.
        if (slideHolder.isOpened()) {
            slideHolder.toggle();
        } else {
            if (NetAPP.getInstance().needReboot()) {
                rebootDialog = new Dialog(MainActivity_new.this);
                LayoutInflater inflater = LayoutInflater.from(MainActivity_new.this);
                View rebootView = inflater.inflate(R.layout.needrootexit, null);
                // Window features have to be requested before content is set, so this call stays
                // ahead of setContentView.
                rebootDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                rebootDialog.getWindow().setGravity(Gravity.CENTER);
                rebootDialog.setContentView(rebootView);

                final RadioGroup rebootChoiceGroup = (RadioGroup) rebootView.findViewById(R.id.rebootchoicegroup);

                final Button cancelBtn = (Button) rebootView.findViewById(R.id.cancel);
                cancelBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        rebootDialog.dismiss();
                        rebootDialog = null;
                        // Cancel and exit both just close the dialog and keep the login; the app
                        // stays open.
                        NetAPP.getInstance().setStayLoggedIn(true);
                    }
                });

                final Button yesBtn = (Button) rebootView.findViewById(R.id.yes);
                yesBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // No-reboot, or no choice at all, clears login and connection state and
                        // leaves at once. Reboot sends action 1008 and leaves only when
                        // exitCallback gets its reply, which also closes this dialog.
                        RouterState.setChecked(true);
                        switch (rebootChoiceGroup.getCheckedRadioButtonId()) {
                            case R.id.noreboot:
                                rebootDialog.dismiss();
                                rebootDialog = null;
                                NetAPP.getInstance().setLogin(false);
                                NetAPP.getInstance().setStayLoggedIn(false);
                                NetAPP.getInstance().setConnected(false);
                                exitApp();
                                break;
                            case R.id.reboot:
                                CommandDispatcher.getInstance().requestAction(null, 1008, null, exitCallback);
                                break;
                            default:
                                rebootDialog.dismiss();
                                rebootDialog = null;
                                NetAPP.getInstance().setLogin(false);
                                NetAPP.getInstance().setStayLoggedIn(false);
                                NetAPP.getInstance().setConnected(false);
                                exitApp();
                                break;
                        }
                    }

                });

                Button exitBtn = (Button) rebootView.findViewById(R.id.exit);
                exitBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        rebootDialog.dismiss();
                        rebootDialog = null;
                        NetAPP.getInstance().setStayLoggedIn(true);
                    }
                });

                rebootDialog.setCanceledOnTouchOutside(true);
                rebootDialog.show();
            } else {
                // The first press, or any press more than 2000 ms after the last hint, shows the
                // hint again; e.g. presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
                // only hint twice.
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    ToastUtil.show("再按一次返回键退出轻松上网");
                    lastBackTime = System.currentTimeMillis();
                } else {
                    // For two vendor values, leaving waits behind a progress dialog for logout
                    // action 1009, which exitCallback completes; other routers clear state and
                    // leave immediately.
                    if ("FIR".equals(DeviceInfo2.getVendor()) || "PHICOMM".equals(DeviceInfo2.getVendor())) {
                        exitDialog = ProgressDialog.show(MainActivity_new.this, "正在退出登录", "请耐心等待...");
                        exitDialog.show();
                        CommandDispatcher.getInstance().requestAction(this, 1009, null, exitCallback);
                    } else {
                        NetAPP.getInstance().setLogin(false);
                        NetAPP.getInstance().setConnected(false);
                        RouterState.setChecked(true);
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Calls the base back handling directly, so leaving skips this class's dialog and double-press
     * logic.
     */
    public final void exitApp() {
        super.onBackPressed();
    }

    // 退出登录回调
    ResultListener exitCallback = new ResultListener() {

        @Override
        public void onResult(int actionCode, DeviceInfo2 rr) {
            // Ends the app after any action reply: 1009 also dismisses the progress dialog, and
            // any open reboot dialog is closed. Login, stay-logged-in and connection flags are
            // then cleared before exitApp.
            switch (actionCode) {
                case 1009:
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                        exitDialog = null;
                    }
                    break;
                default:
                    break;
            }
            if (rebootDialog != null) {
                rebootDialog.dismiss();
                rebootDialog = null;
            }
            NetAPP.getInstance().setLogin(false);
            NetAPP.getInstance().setStayLoggedIn(false);
            NetAPP.getInstance().setConnected(false);
            DeviceInfo2.setLoggedIn(false);
            exitApp();
        }
    };

    private MapCallback routerInfoCallback = new MapCallback() {

        @Override
        public void onResponse(int actionCode, ResponseData responseContent) {
            switch (actionCode) {
                case 100:
                    // An empty reply leaves gatewayIp unchanged.
                    if (responseContent.values.size() > 0) {
                        MainActivity_new.gatewayIp = responseContent.values.get(0).getValue();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private RealtimeCallback onlineCallback = new RealtimeCallback() {

        @Override
        public void onStateChanged(int actionCode, RealtimeState osi) {
            switch (actionCode) {
                case 110:
                    // The count applies only when the state marks it valid; a count of zero or
                    // below shows the unknown text.
                    if (osi != null && osi.onlineValid) {
                        System.out.println("--QX--在线数量：" + osi.onlineCount);
                        if (osi.onlineCount > 0) {
                            scanNumText.setText(osi.onlineCount + "个已连接");
                        } else {
                            scanNumText.setText("未知");
                        }
                    }
                    break;
                case 111:
                    if (osi != null) {
                        System.out.println("--QX--信号强度：" + osi.signalLevel);
                        // Levels 1 to 5 pick icons 0 to 4; 1 and 2 both read weak, 4 and 5 read
                        // strong, and any other level gets the lowest icon.
                        switch (osi.signalLevel) {
                            case 1:
                                wifiSignalImage.setImageResource(R.drawable.homenet_wifi_icon_0);
                                wifiSignalText.setText("弱");
                                break;
                            case 2:
                                wifiSignalImage.setImageResource(R.drawable.homenet_wifi_icon_1);
                                wifiSignalText.setText("弱");
                                break;
                            case 3:
                                wifiSignalImage.setImageResource(R.drawable.homenet_wifi_icon_2);
                                wifiSignalText.setText("中");
                                break;
                            case 4:
                                wifiSignalImage.setImageResource(R.drawable.homenet_wifi_icon_3);
                                wifiSignalText.setText("强");
                                break;
                            case 5:
                                wifiSignalImage.setImageResource(R.drawable.homenet_wifi_icon_4);
                                wifiSignalText.setText("强");
                                break;
                            default:
                                wifiSignalImage.setImageResource(R.drawable.homenet_wifi_icon_0);
                                wifiSignalText.setText("弱");
                                break;
                        }
                    }
                    break;
                case 112:
                    if (osi != null) {
                        System.out.println("--QX--是否联网：" + osi.internetConnected);
                        if (osi.internetConnected) {
                            netStateText.setText("已连接");
                            netStateImage.setImageResource(R.drawable.homenet_net_state_icon_a);
                        } else {
                            netStateText.setText("未连接");
                            netStateImage.setImageResource(R.drawable.homenet_net_state_icon_b);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The feedback entry turns red while the feedback preferences hold a new-message flag.
        SharedPreferences intentPrefs = getSharedPreferences("feedback_newmsg", Context.MODE_APPEND);
        boolean isNewMessage = intentPrefs.getBoolean("newmsg", false);
        if (isNewMessage) {
            feedbackText.setTextColor(0xffff0000);
        } else {
            feedbackText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        }
        boolean new_version = VersionChecker.hasNewVersion();
        // The label only turns red here; the version-check click sets it back to grey.
        if (new_version) {
            TextView versionText = (TextView) findViewById(R.id.version_check);
            versionText.setTextColor(0xffff0000);
            versionText.setText("有新版本");
        }
        // Once an account is logged in, the login row shows its name and state and stops taking
        // clicks.
        if (NetAPP.getInstance().isAccountLogin()) {
            TextView email = (TextView) findViewById(R.id.login_name);
            email.setText(NetAPP.getInstance().getAccountName());
            TextView logonState = (TextView) findViewById(R.id.login_state);
            logonState.setText("已登录");
            RelativeLayout loginRelative = (RelativeLayout) findViewById(R.id.login);
            loginRelative.setClickable(false);
        }
        // Without Wi-Fi the offline flag shows the not-connected text, whatever the login state.
        boolean isConnectedWifi = DeviceNetInfo.isWifiConnected();
        if (isConnectedWifi) {
            boolean isLogin = NetAPP.getInstance().isLogin();
            if (isLogin) {
                loginOnlineFlag.setText("已登录");
                loginOnlineFlag.setVisibility(View.VISIBLE);
                loginOfflineFlag.setVisibility(View.GONE);
            } else {
                loginOfflineFlag.setText("未登录");
                loginOfflineFlag.setVisibility(View.VISIBLE);
                loginOnlineFlag.setVisibility(View.GONE);
            }
        } else {
            loginOfflineFlag.setText("未连接");
            loginOfflineFlag.setVisibility(View.VISIBLE);
            loginOnlineFlag.setVisibility(View.GONE);
        }
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssidString = wifiInfo.getSSID();
            if (ssidString != null) {
                // The platform wraps SSIDs in quotes; quotes and spaces are both removed, e.g. "My
                // Net" with its quotes becomes MyNet.
                routerNameText.setText(ssidString.replaceAll("\"", "").replaceAll(" ", ""));
            }
        }
        // Shows the stored count first; the realtime callback, bound and started next, overwrites
        // it when updates arrive, and monitoring stops in onPause.
        scanNumText.setText(NetAPP.getInstance().connectedCount + "个已连接");

        // 绑定监听回调
        RealtimeMonitor.setCallback(onlineCallback);
        // 实时监视模块连接
        RealtimeMonitor.getInstance().start();
        // The badge shows until the app-store button clears its flag.
        if (redCircleImage != null) {
            if (redCirclePrefs.getBoolean("appstore", true)) {
                redCircleImage.setVisibility(View.VISIBLE);
            } else {
                redCircleImage.setVisibility(View.GONE);
            }

        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止实时监视
        RealtimeMonitor.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second loop; otherwise the handler would keep posting ticks that write to
        // this activity's views after it is gone.
        handler.removeCallbacks(trafficUpdater);
        Date now = new Date();
        // The exit time is stored with colons turned to dashes, so the time part reads HH-mm-ss.
        SimpleDateFormat dateFormat = new SimpleDateFormat
                ("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        statsReporter.setValue(1037, dateFormat.format(now).replaceAll(":", "-"));
        // Request 107 pairs with 106 sent in onCreate; statistics are committed afterwards, then
        // the session is cleared and the app marked as not running.
        CommandDispatcher.getInstance().request((Activity) this, 107, (ArrayList) null, (MapCallback) null);
        this.statsReporter.commit();
        NetAPP.getInstance().setSession(null);
        NetAPP.getInstance().setRunning(false);
    }

    // 初始化指示器
    private void initDots() {
        // With no pages nothing is built and dots stays null; setCurrentDot then returns early for
        // every position.
        if (HomeGridState.pageCount > 0) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.cousorLayout);
            dots = new ImageView[HomeGridState.pageCount];

            for (int i = 0; i < HomeGridState.pageCount; i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageResource(R.drawable.dot);
                dots[i].setPadding(0, 0, 10, 0);
                // The second loop reads the dots back by child index, which matches them only if
                // the indicator layout starts empty.
                ll.addView(dots[i]);
            }

            for (int i = 0; i < HomeGridState.pageCount; i++) {
                dots[i] = (ImageView) ll.getChildAt(i);
                dots[i].setEnabled(true);// 都设为灰色
                dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
            }

            // Page 0 starts selected.
            currentDot = 0;
            dots[currentDot].setEnabled(false);// 设置为白色，即选中状态
        }
    }

    public static void setCurrentDot(MainActivity_new ui, int positon) {
        // Ignores positions outside 0 to pageCount − 1 and the one already selected; e.g. moving
        // from 0 to 1 disables dots[1] and re-enables dots[0].
        if (positon < 0 || positon > HomeGridState.pageCount - 1 || ui.currentDot == positon) {
            return;
        }

        ui.dots[positon].setEnabled(false);
        ui.dots[ui.currentDot].setEnabled(true);

        ui.currentDot = positon;
    }

    private void buildPages() {
        // The page count rounds up: nine titles give ceil(9/6) = 2 pages, and so do seven titles
        // or twelve saved slots. Titles are sliced six per page, and the last slice ends at the
        // list size.
        HomeGridState.pageCount = (int) Math.ceil(menuItems.size() / 6F);
        pageItems = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < HomeGridState.pageCount; i++) {
            pageItems.add(new ArrayList<String>());
            for (int j = i * 6; j < ((i + 1) * 6 > menuItems.size() ? menuItems.size() : (i + 1) * 6); j++) {
                pageItems.get(i).add(menuItems.get(j));
            }
        }

        boolean odd = true;
        // Pads the last page to six slots with "none", e.g. nine titles leave three on page 2 and
        // three placeholders are added. At least one page is needed here, since an empty list
        // would make the index −1.
        for (int i = pageItems.get(HomeGridState.pageCount - 1).size(); i < 6; i++) {
            if (odd) {
                pageItems.get(HomeGridState.pageCount - 1).add("none");
                odd = false;
            } else {
                pageItems.get(HomeGridState.pageCount - 1).add("none");
            }
        }
    }
}
