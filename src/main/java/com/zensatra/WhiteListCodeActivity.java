/*
 * Shows a QR code holding the phone's current Wi-Fi name and password so other phones can scan it
 * and join, then adds the phones that report in to the router's whitelist. On creation it sends a
 * TerminalStatus "01" command. The 1242 reply clears the restoring flag and draws the code, and
 * drawing starts a WhiteListServerThread once per session. The handler collects addresses from
 * "udpmac" messages into macList. The add button may first fetch the terminal list (1109) to merge
 * in more addresses, then sends 1241 commands whose replies are counted. Leaving sends
 * TerminalStatus "11" after a confirmation, and the activity closes only when that 1242 reply
 * arrives.
 */
package com.zensatra;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import unnamed.CommandDispatcher;
import unnamed.DeviceInfo2;
import unnamed.DeviceManager;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.TxtRecord;
import unnamed.WhiteListServerThread;

/**
 功能：提供形成白名单的二维码，以供其他手机扫描用
 */
public class WhiteListCodeActivity extends BaseActivity
{
    /**
     * Last drawn code image, kept so recycleQrBitmap can free it; each new code replaces it
     * without recycling the old one.
     */
    private Bitmap qrBitmap = null;
    private ImageView qrImageView = null;
    TextView connectedCountText = null;
    Button addButton = null;
    private Button refreshButton = null;
    private TextView timeText = null;
    TextView passwordInput = null;
    /**
     * qrWidth and qrHeight are both set in onCreate from the screen width, so the code is square;
     * createQrCode uses them for both the encode size and the pixel buffer.
     */
    private int qrWidth;
    private int qrHeight;
    private ImageView loadingImage = null;
    private AnimationDrawable loadingAnimation = null;

    /**
     * Set true when a code is drawn and the server thread is started, so redrawing does not start
     * a second thread; the add button and the exit reply clear it so the next drawn code starts a
     * fresh thread.
     */
    boolean qrStarted = false;

    //用于自动登录
    LoginManager wifiChecker = null;

    //用于输入密码的对话框
    Dialog passwordDialog = null;
	/**
	 * Shared by the no-Wi-Fi and exit dialogs; every button handler dismisses it and sets it back
	 * to null, so only the latest dialog is tracked.
	 */
	Dialog tipDialog = null;

    String ssid = null;
    private ProgressDialog progressDialog = null;

    private final int udpPort = 6500; // 端口号
    private DatagramSocket socket = null;
    private DatagramPacket packet = null;
    private WifiManager.MulticastLock multicastLock = null;

    private List<String> macList = new ArrayList<String>();//存放请求连接的MAC地址的数组
    /**
     * Counts 1241 replies since addDevicesToWhiteList reset it to zero; case 1241 compares it with
     * the macList size to find the last reply.
     */
    int sentCount = 0;
    int successCount = 0;//设置成功的数量

    /**
     * True only between the startup "01" command and its 1242 reply, so that reply draws the code
     * instead of closing the screen.
     */
    boolean restoring = false;

	RelativeLayout advancedLayout = null;
	private TextView ssidText = null;
	private TextView passwordText = null;
	private CheckBox advancedCheck = null;

    /**
     * These static accessors read or replace one instance's flag, socket, packet, multicast lock,
     * MAC list and handler for code that holds only the activity reference.
     */
    public static boolean isQrStarted(WhiteListCodeActivity activity)
    {
        return activity.qrStarted;
    }

    public static void setSocket(WhiteListCodeActivity activity, DatagramSocket newSocket)
    {
        activity.socket = newSocket;
    }

    public static DatagramSocket getSocket(WhiteListCodeActivity activity)
    {
        return activity.socket;
    }

    public static void setPacket(WhiteListCodeActivity activity, DatagramPacket newPacket)
    {
        activity.packet = newPacket;
    }

    public static DatagramPacket getPacket(WhiteListCodeActivity activity)
    {
        return activity.packet;
    }

    public static void setMulticastLock(WhiteListCodeActivity activity, WifiManager.MulticastLock newLock)
    {
        activity.multicastLock = newLock;
    }

    public static WifiManager.MulticastLock getMulticastLock(WhiteListCodeActivity activity)
    {
        return activity.multicastLock;
    }

    /**
     * Returns the live macList itself, not a copy, so callers that add or clear entries change the
     * activity's list; elements must be cast to String.
     */
    public static List getMacList(WhiteListCodeActivity activity)
    {
        return activity.macList;
    }

    public static Handler getMessageHandler(WhiteListCodeActivity activity)
    {
        return activity.messageHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whitelistcode);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 获取屏幕分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        // Both sides come from widthPixels, so on a 1080-pixel-wide screen the code is 1080 * 3 /
        // 5 = 648 by 648 pixels.
        qrWidth = displayMetrics.widthPixels * 3 / 5;
        qrHeight = displayMetrics.widthPixels * 3 / 5;
        // initView needs qrWidth and qrHeight set first, because the startup status reply may draw
        // the code.
        initView();
    }

    public void initView()
    {
		advancedCheck = (CheckBox) findViewById(R.id.advanced_input_style);
		advancedLayout = (RelativeLayout) findViewById(R.id.wifi_info);
		ssidText = (TextView) findViewById(R.id.ssid_text);
		passwordText = (TextView) findViewById(R.id.password);
		advancedLayout.setVisibility(View.GONE);

		//选择是否要显示详细信息
		advancedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == false) {
					advancedLayout.setVisibility(View.GONE);
				} else {
					advancedLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		addButton = (Button)findViewById(R.id.add_whitelist);
		addButton.setOnClickListener(clickListener);
        addButton.setVisibility(View.VISIBLE);

        //重新获取信息
        refreshButton = (Button)findViewById(R.id.reflush_qrcode);
        refreshButton.setOnClickListener(clickListener);
		connectedCountText = (TextView)findViewById(R.id.connected_count);
		qrImageView = (ImageView)findViewById(R.id.qr_code_view);
		timeText = (TextView)findViewById(R.id.time_view);
		loadingImage = (ImageView)findViewById(R.id.loading_img);
		loadingImage.setVisibility(View.GONE);
		loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.loading_dialog_progress);
		loadingImage.setBackgroundDrawable(loadingAnimation);

        // Read before the status command is sent, because the 1242 reply draws the code only when
        // this SSID and the stored password are both non-empty.
        ssid = ScanManager.getSsid();

		ssidText.setText("WiFi名称：" + ssid);
		passwordText.setText("WiFi密码：" + NetAPP.getInstance().getWifiPassword());

        showProgress("正在恢复设置！");
        // Set after the progress dialog is shown so the reply handler treats the next 1242 reply
        // as the startup restore.
        restoring = true;

        ArrayList<PeerProfile> profileList = new ArrayList<PeerProfile>();
        PeerProfile profile = new PeerProfile();
        profile.address = "TerminalStatus";
        profile.groupName = "01";
        profileList.add(profile);
        //发送TerminalStatus为01的命令
        CommandDispatcher.getInstance().sendItemCommand(null, 1242, profileList, resultCallback);
    }

    /**
     * Shows the loading image and starts its animation; turning one-shot off keeps the frames
     * looping until stopLoading.
     */
    private  void showLoading(){
        loadingImage.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        loadingAnimation.setOneShot(false);
    }

    /**
     * Hides the image only while the animation is running, so a stopped animation leaves the
     * image's visibility unchanged.
     */
    final void stopLoading()
    {
        if (loadingAnimation.isRunning())
        {
            loadingAnimation.stop();
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Quote characters are stripped from the SSID so they do not end up in the payload; the stored
     * password is used as it is.
     */
    final void refreshQrCode()
    { //生成二维码
        if (ssid != null)
        {
            ssid = ssid.replaceAll("\"", "");
        }
        // Standard Wi-Fi QR payload: WPA type, then the password, then the network name.
        String text = "WIFI:T:WPA;P:"+NetAPP.getInstance().getWifiPassword()+";S:"+ ssid +";";
        createQrCode(text);
    }

    //显示没有wifi连接的对话框，提示打开连接wifi
    final void showNoWifiDialog()
    {
        // The window feature must be requested before setContentView, which is why the no-title
        // request comes first.
        tipDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
        tipDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        tipDialog.getWindow().setGravity(Gravity.CENTER);
        tipDialog.setContentView(dialogView);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
        TextView messageView = (TextView)dialogView.findViewById(R.id.delete_message);
        messageView.setText("WiFi没连接，请先连接WiFi后再次尝试，点击跳转打开WiFi连接界面！");
        Button confirmButton = (Button)dialogView.findViewById(R.id.delete_btn_delete);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                // Opens the system Wi-Fi settings screen through its intent action and then closes
                // the tip.
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
            }
        });
        Button cancelButton = (Button)dialogView.findViewById(R.id.delete_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
            }
        });
        Button dismissButton = (Button)dialogView.findViewById(R.id.dismissdialog);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
            }
        });
    }

    //显示 退出白名单设置界面 的对话框
    private void showExitDialog()
    {
        // Same layout as the no-Wi-Fi tip, reused with the exit question; confirming does not
        // close the activity directly.
        tipDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
        tipDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        tipDialog.getWindow().setGravity(Gravity.CENTER);
        tipDialog.setContentView(dialogView);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
        TextView messageView = (TextView)dialogView.findViewById(R.id.delete_message);
        messageView.setText("确定退出白名单设置吗？");
        Button confirmButton = (Button)dialogView.findViewById(R.id.delete_btn_delete);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                // Status "11" is sent while restoring is false, so the 1242 reply stops the
                // loading animation and closes the screen through exitWithoutDialog.
                showProgress("正在恢复设置！");
                ArrayList<PeerProfile> profileList = new ArrayList<PeerProfile>();
                PeerProfile profile = new PeerProfile();
                profile.address = "TerminalStatus";
                profile.groupName = "11";
                profileList.add(profile);
                //发送退出白名单模式的命令,即发送11
                CommandDispatcher.getInstance().sendItemCommand(null, 1242, profileList, resultCallback);
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
            }
        });
        Button cancelButton = (Button)dialogView.findViewById(R.id.delete_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
            }
        });
        Button dismissButton = (Button)dialogView.findViewById(R.id.dismissdialog);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
            }
        });
    }

    public void createQrCode(String text){
		try
		{
			// A null or empty payload only shows a toast, so the previous image, time and server
			// state stay as they were.
			if (text == null || "".equals(text) || text.length() < 1) {
				AppUtil.showShortToast("二维码生成失败，请重新尝试！");
				return;
			}

			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			// UTF-8 is requested so a network name or password outside ASCII is encoded as UTF-8
			// bytes in the code.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

			BitMatrix matrix = new QRCodeWriter().encode(text,BarcodeFormat.QR_CODE, qrWidth,qrHeight,hst);
			// Row-major buffer: pixel (x, y) lives at qrWidth * y + x, so with a width of 648 the
			// pixel at x 2, y 1 is index 650.
			int[] pixels = new int[qrWidth * qrHeight]; // 通过像素数组生成bitmap

			//设置二维码图片（黑色二维码和白色二维码）
			for (int y = 0; y < qrHeight; y++)
			{
				for (int x = 0; x < qrWidth; x++)
				{
					// Set modules become opaque black and the rest opaque light grey.
					if (matrix.get(x, y))
					{
						pixels[qrWidth * y + x] = 0xff000000;
					}
					else
						pixels[qrWidth * y + x] = 0xffe8e8e8;
				}
			}

			// ARGB_8888 matches the 32-bit colour values written into the buffer above.
			qrBitmap = Bitmap.createBitmap(qrWidth, qrHeight,Bitmap.Config.ARGB_8888);
			qrBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
			qrImageView.setImageBitmap(qrBitmap);

			Date date = new Date(); // 当前时间
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			String dateStr = dateFormat.format(date);

			// The time text records when this code was last drawn.
			timeText.setText(dateStr);

			if (qrBitmap != null)
			{
				// The server thread is handed this activity and started only once while qrStarted
				// stays true; the loading animation runs each time a code is drawn.
				if (qrStarted == false)
				{
					qrStarted = true;
					WhiteListServerThread tcpThread = new WhiteListServerThread(this);
					tcpThread.start();
				}

				showLoading();
			}
		}
		catch (Exception e)
		{

		}
    }

    // 释放图片占用的内存
    public void recycleQrBitmap()
    {
        // The check skips a bitmap that is already recycled or absent, so calling this twice is
        // harmless.
        if (qrBitmap != null && qrBitmap.isRecycled() == false)
        {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    @Override
    public void btn_goback(View view) {
        // The back button in the layout goes through the same exit confirmation as the Back key.
        showExitDialog();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The bitmap is freed after the activity is torn down; nothing redraws the code after
        // this.
        recycleQrBitmap();
    }

    //添加设备到白名单列表中
    public void addDevicesToWhiteList(){
        // Both counters are reset so case 1241 counts only the replies to this batch.
        showProgress("正在添加白名单");
        sentCount = 0;
        successCount = 0;

        //TENDA的白名单功能调的接口不同，所以这里要处理一下
        if ("TENDA".equals(RouterConfig.getNetType())) {
            String macs = new String("");
            for (int i = 0; i < macList.size(); i++) {
                macs += macList.get(i) + " ";
            }
            macList.clear();
            macList.add(macs);
            macs = macs.substring(0, macs.length()-1);
            ArrayList<PeerProfile> profileList = new ArrayList<PeerProfile>();
            PeerProfile profile = new PeerProfile();
            profile.address = "TerminalMAC";
            profile.groupName = macs;
            profileList.add(profile);
            System.out.println("--YF--设置白名单2：" + macs);//macs不带后面的空格
            //TENDA发送一次设置白名单命令，其他针对每个MAC地址发送一次
                    /*新增终端白名单，地址：TerminalMAC，以GroupName传入通信协议的Mac地址，多个终端用空格区分*/
            CommandDispatcher.getInstance().sendItemCommand(null,
                    1241, profileList, resultCallback);
        } else {
            // The background loop works on a snapshot, so the handler adding or the reply clearing
            // entries in macList does not disturb the iteration.
            final List<String> pendingMacs = new ArrayList<String>(macList);
            new Thread() {
                public void run() {
                    //连续发送
                    for (int i = 0; i < pendingMacs.size(); i++) {
                        ArrayList<PeerProfile> profileList = new ArrayList<PeerProfile>();
                        PeerProfile profile = new PeerProfile();
                        profile.address = "TerminalMAC";
                        profile.groupName = pendingMacs.get(i);
                        profileList.add(profile);
                        System.out.println("--YF--设置白名单2：" + pendingMacs.get(i));
                        //针对每个MAC地址发送一次设置白名单命令
                    /*新增终端白名单，地址：TerminalMAC，以GroupName传入通信协议的Mac地址*/
                        CommandDispatcher.getInstance().sendItemCommand(null,
                                1241, profileList, resultCallback);
                        try {
                            // Commands go out five seconds apart. For three MACs the last command
                            // is sent ten seconds after the first.
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    public void dismissProgress()
    {
        // Safe to call with no dialog showing; each call closes only the dialog most recently
        // stored by showProgress.
        if(progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showProgress(String hint) {
        // ProgressDialog.show already displays the dialog, and the reference is overwritten, so a
        // dialog still open from an earlier call is no longer reachable for dismissal.
        progressDialog = ProgressDialog.show(this, hint, "请耐心等待...");
        progressDialog.show();
    }

    @Override
    public void onBackPressed()
    {
        // The Back key never closes the screen directly; it asks first, and closing is done by
        // exitWithoutDialog from the exit reply.
        showExitDialog();
    }

    public void exitWithoutDialog() {
        // Calls the superclass back handling directly, skipping this class's override and its
        // confirmation dialog.
        super.onBackPressed();
    }

    @SuppressLint({"HandlerLeak"})
    private Handler messageHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 5501:
                    // Message 5501 re-reads the connected SSID and redraws the code from it.
                    ssid = ScanManager.getSsid();
                    refreshQrCode();
                    break;

                /*新增：收到连接消息，把对方的MAC地址添加到列表中*/
                case 6500:
                    String strUdp = (String)msg.obj;
                    if (!TextUtils.isEmpty(strUdp) && strUdp.contains("udpmac"))
                    {
                        // Drops the first seven characters and the last one; a 25-character
                        // message therefore yields a 17-character address.
                        String macAddress = strUdp.substring(7, strUdp.length() - 1);
                        boolean isSameMac = false;
                        // The address is added only if no entry matches it ignoring case; the
                        // count shown is the list size, so a repeat message does not raise it.
                        for (int i = 0; i < getMacList(WhiteListCodeActivity.this).size(); i++) {
                            if (((String)getMacList(WhiteListCodeActivity.this).get(i)).equalsIgnoreCase(macAddress)) {
                                isSameMac=true;
                                break;
                            }
                        }
                        if(!isSameMac) {
                            getMacList(WhiteListCodeActivity.this).add(macAddress);
                        }
                        System.out.println("--YF--MAC:" + macAddress + "连入");

                        connectedCountText.setText("已有" + getMacList(WhiteListCodeActivity.this).size() + "台终端连入WiFi");
                    }
                    break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            switch (view.getId()) {
                case R.id.add_whitelist:
                    // Clearing qrStarted lets the next drawn code start a new server thread, and
                    // the loading animation is stopped while adding.
                    qrStarted = false;
                    stopLoading();
                    // When logged in and a config file for 1109 exists, the terminal list is
                    // fetched first and the reply handler merges it and then adds. Otherwise only
                    // the addresses already collected are added.
                    if(NetAPP.getInstance().isLoggedIn() && RouterConfig.hasConfigFile(1109) == true){
                        showProgress("正在获取列表信息");
                        //获取原本的终端列表
                        CommandDispatcher.getInstance().sendItemCommand(null,
                                1109, null, resultCallback);
                    } else if (macList.size() > 0) {
                        addDevicesToWhiteList();
                    } else {
                        AppUtil.showShortToast("无新的在线需要设备添加!");
                    }
                    break;

                case R.id.reflush_qrcode:
                    // Collected addresses are dropped before any new code is drawn, so the count
                    // starts again from zero.
                    macList.clear();
                    if (ScanManager.isWifiReady() == false) {
                        AppUtil.showShortToast(AppUtil.noWifiHint);
                        showNoWifiDialog();
                        break;
                    }

                    //若没有登录上，则进行登录操作
                    if (NetAPP.getInstance().isLoggedIn() == false) {
                        wifiChecker = new LoginManager(WhiteListCodeActivity.this, getMessageHandler(WhiteListCodeActivity.this));
                        wifiChecker.checkAutoLogin();
                        break;
                    }

                    //若手机连接到的wifi的bssid与已连接了路由器的bssid不一致则需要重新登录
                    String wifiBssid = ScanManager.getBssid();//手机连接到的wifi的bssid
                    String routerBssid = NetAPP.getInstance().getLoginBssid();//已连接了路由器的bssid
                    // Login is redone only when both BSSIDs are known and differ; if either is
                    // null the check is skipped.
                    if ((wifiBssid != null) & (routerBssid != null)) {
                        if (routerBssid.equals(wifiBssid) == false) {//bssid不一致
                            wifiChecker = new LoginManager(WhiteListCodeActivity.this, getMessageHandler(WhiteListCodeActivity.this));
                            wifiChecker.checkAutoLogin();
                            break;
                        }
                    }

                    //直接显示二维码，无需让用户输入密码
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(NetAPP.getInstance().getWifiPassword())) {
                        refreshQrCode();
                        break;
                    }

                    ssid = ScanManager.getSsid();//手机连接到的wifi的名称

                    //弹出对话框让用户输入密码
					if (!TextUtils.isEmpty(NetAPP.getInstance().getWifiPassword()) || !AppUtil.isWifiSaved(ssid)) {
                        refreshQrCode();
                        break;
                    }
                    passwordDialog = new Dialog(WhiteListCodeActivity.this);
                    View dialogView = LayoutInflater.from(WhiteListCodeActivity.this).inflate(R.layout.wifi_connect_dialog, null);
                    passwordDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    passwordDialog.getWindow().setGravity(Gravity.CENTER);
                    passwordDialog.setContentView(dialogView);
                    passwordDialog.setCanceledOnTouchOutside(true);

                    EditText ssidInput = (EditText)dialogView.findViewById(R.id.name_input);

                    //把修饰名字的符号去掉
                    ssid = ScanManager.getSsid();
                    if (ssid != null) {
                        ssid = ssid.replaceAll("\"", "");
                    }
                    ssidInput.setText(ssid);
                    // Kept in a field because the confirm button's case reads the typed password
                    // after this handler returns.
                    passwordInput = (EditText)dialogView.findViewById(R.id.password_input);
                    passwordDialog.setCanceledOnTouchOutside(true);

                    Button btn_sure = (Button)dialogView.findViewById(R.id.btn_sure);
                    // The dialog's buttons reuse this listener, so their clicks arrive in the
                    // cases below by view id.
                    btn_sure.setOnClickListener(clickListener);
                    Button btn_cancel = (Button)dialogView.findViewById(R.id.btn_cancel);
                    btn_cancel.setOnClickListener(clickListener);
                    Button dismissdialog = (Button)dialogView.findViewById(R.id.dismissdialog);
                    dismissdialog.setOnClickListener(clickListener);
                    passwordDialog.show();
                    break;

                case R.id.btn_sure:
                    // Builds the same payload as refreshQrCode but with the typed password;
                    // nothing stores that password.
                    String tempText = "WIFI:T:WPA;P:"+passwordInput.getText().toString()+";S:"+ ssid +";";
                    createQrCode(tempText);

                // The confirm case has no break, so after drawing the code it falls through here
                // and the password dialog is closed as well.
                case R.id.dismissdialog:
                case R.id.btn_cancel:
                    if (passwordDialog != null) {
                        passwordDialog.dismiss();
                        passwordDialog = null;
                    }
                    break;
            }

        }
    };

	/**
	 * Every command in this class reports here, and the request code selects the case.
	 */
	ResultListener resultCallback = new ResultListener()
	{
		@Override
		public void onResult(int requestCode, DeviceInfo2 info)
		{
			switch (requestCode)
			{
				/*网关返回响应：终端列表*/
				case 1109:
					// A null or disabled reply skips the merge but still reaches the progress and
					// add step below.
					if (info != null && info.enabled) {
						HashMap<String, TxtRecord> recordTerminalStatus = info.getRecords(1);

						if (recordTerminalStatus != null){
							TxtRecord recordTerminalMAC = recordTerminalStatus.get("TerminalMAC");
							if (recordTerminalMAC != null && recordTerminalMAC.getValues() != null){

								for (int i =0; i < recordTerminalMAC.getValues().size(); i++) {
									String macAddress = recordTerminalMAC.getValues().get(i);
									//过滤已添加的设备
									if (!TextUtils.isEmpty(macAddress)) {
										// Gateway addresses are normalised, so "aa-bb-cc-dd-ee-ff"
										// becomes "AA:BB:CC:DD:EE:FF" before any comparison.
										macAddress = macAddress.replaceAll("-", ":").toUpperCase(Locale.US);
										boolean isSameMac = false;
										// Addresses already among the selected devices are
										// skipped, and that comparison is exact, relying on the
										// normalised form above.
										for (int j = 0; j < DeviceManager.getInstance().getSelectedDevices().length; j++) {
											if (macAddress.equals(DeviceManager.getInstance().getSelectedDevices()[j].getMac()) == true) {
												isSameMac = true;
												break;
											}
										}
										if(!isSameMac) { //当前mac没有在设备管理中，用户列表中
											if (getMacList(WhiteListCodeActivity.this).size() > 0) {
												int k;
												for (k = 0; k < getMacList(WhiteListCodeActivity.this).size(); k++) {
													if (((String)getMacList(WhiteListCodeActivity.this).get(k)).equalsIgnoreCase(macAddress))
														break;
												}
												//若没有找到，MAC地址不同
												if (k >= getMacList(WhiteListCodeActivity.this).size()) {
													getMacList(WhiteListCodeActivity.this).add(macAddress);
												}
											} else {
												getMacList(WhiteListCodeActivity.this).add(macAddress);
											}
										}
									}
								}
							}
						}
					}
					// This step runs even when the reply was empty, so addresses gathered from
					// scans are still added.
					dismissProgress();
					if (getMacList(WhiteListCodeActivity.this).size() > 0) {
						addDevicesToWhiteList();
					} else {
						AppUtil.showShortToast("无新的在线需要设备添加!");
					}
					break;
                /*网关返回响应：设置终端白名单响应*/
                case 1241:
                    // Every reply is counted, and a reply is a success when it is enabled.
                    // Example: three MACs, two succeed, so after the third reply sentCount is 3
                    // and equals the list size 3, while successCount 2 selects the partial-failure
                    // toast.
                    sentCount++;
                    if (info != null && info.enabled) successCount++;
                    if (sentCount == getMacList(WhiteListCodeActivity.this).size())
                    {
                        dismissProgress();
                        // Clearing the list after the last reply means later 1241 replies no
                        // longer match the size check.
                        getMacList(WhiteListCodeActivity.this).clear();
                        if (successCount == sentCount) {
                            AppUtil.showShortToast("添加结束");
                            addButton.setVisibility(View.GONE);
                        } else {
                            AppUtil.showShortToast("添加结束,有设备没有成功添加，麻烦您手动添加！");
                            addButton.setVisibility(View.GONE);
                        }
                    }

                    //返回此错误码说明路由器存储规则已达到上限
                    if (info != null && info.sequence == 10030) {
                        AppUtil.showShortToast("添加规则已经达到上限，添加失败！");
                        addButton.setVisibility(View.GONE);
                    }
                    break;

                /*网关返回响应：TerminalStatus设置响应*/
                case 1242:
                    // Both the startup "01" reply and the exit "11" reply arrive here; the
                    // restoring flag tells them apart.
                    dismissProgress();
                    if (restoring) { //界面初始化时的恢复设置，完成后显示二维码
						restoring = false;
						if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(NetAPP.getInstance().getWifiPassword())) {
							refreshQrCode();
						}
						break;
					}
                    // The exit path stops the server session flag and the animation before closing
                    // without another confirmation.
                    qrStarted = false;
                    stopLoading();
                    exitWithoutDialog();
                    break;
            }
        }
    };


}
