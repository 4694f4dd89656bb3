/*
 * Lists the devices found on the phone's current Wi-Fi network and merges them with the device
 * records stored for each router. onCreate reads cached and live network parameters and starts a
 * NetworkLoadTask for the router BSSID; the refresh button goes through restartScan, which empties
 * the shared lists and starts a new task. Scan results arrive through the ScanListener built in
 * createScanCallback: each client goes to handleClientInfo, and each finished batch goes to
 * runScanCycle, which either rescans once or merges the devices with the database and the router's
 * prohibit tags before finishScanRound updates counts and queues router queries. The DeviceManager
 * singleton holds the device list, selected devices, tags and ready flag that the adapters share,
 * while NetAPP carries login state and network identity. The static methods at the end expose
 * private fields and methods to other classes.
 */
package com.zensatra.ui.main;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AccessPointAdapter;
import unnamed.ClientInfo;
import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.ContinueDialog;
import unnamed.DatabaseManager;
import unnamed.DeviceInfo;
import unnamed.DeviceInfo2;
import unnamed.DeviceListAdapter;
import unnamed.DeviceListAdapter2;
import unnamed.DeviceMacProvider;
import unnamed.DeviceManager;
import unnamed.HostEntry;
import unnamed.AppUtil;
import unnamed.MapCallback;
import unnamed.NetworkLoadTask;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterApiSelector;
import unnamed.RouterConfig;
import unnamed.RouterManager;
import unnamed.SaveNetworkTask;
import unnamed.ScanListener;
import unnamed.ScanManager;
import unnamed.SpeedLimitManager;
import unnamed.StatisticManager;
import unnamed.TabClickListener4;
import unnamed.TabPageChangeListener2;
import unnamed.TabPagerAdapter;
import unnamed.VersionedFileTask;

public class NetworkActivity_new extends BaseActivity {
	
	/*wifi信息管理对象*/
	private WifiInfo wifiInfo;
	
	//最大重试次数
	private final int retryCount=3;
	//超时时间
	private final int timeoutMs=1000;
	
	/*定时扫描次数变量*/
	int scanCount=0;

	/*本机设备*/
	private DeviceInfo selfDevice=null;
	
	/*当前登陆WIFI的网络信息*/
	public String ssid=null;
	/**
	 * These are placeholder values until loadPreferences or updateWifiInfo replaces them.
	 * loadPreferences runs inside initViews, so the bssid that onCreate passes to startLoadTask is
	 * already the cached or live one.
	 */
	public String bssid="00:00:00:00:00:00";
	public String netmask="255.255.255.255";
	public String gateway="0.0.0.0";
	
	/*路由器标示*/
	private String prefName="HOME_NET_ROUTER";
	
	private String cachedSsid;
	private String cachedBssid;
	private String cachedGateway;
	
	/*当前网络连接的设备名称*/
	private TextView ssidText,gatewayText, countText, bssidText;
	/*当前网络中扫描到的设备数量*/
	int onlineCount;
	
	/**
	 * The NetAPP singleton, cached in onCreate before initViews because loadPreferences may call
	 * updateWifiInfo, which writes into it.
	 */
	private NetAPP netApp;
	
	/*设备信息展示适配器*/
	DeviceListAdapter groupAdapter;
	
	
	
	private ListView deviceListView;	
	/**
	 * Devices for the second page, handed to AccessPointAdapter. addOnlineDevice keeps their MACs
	 * unique, restartScan empties the list, and its size is what onlineCountText shows.
	 */
	private List<DeviceInfo> deviceList;	
	AccessPointAdapter deviceNameAdapter;
	
	/**
	 * Made visible by showScanProgress and hidden again when a scan batch completes.
	 */
	ProgressBar progressBar;
	
	
	/*容器控件*/
	ExpandableListView expandableList;
	/*列表控件*/
	private ListView listView;
	/*Wifi设备信息适配器*/
	private DeviceListAdapter2 listAdapter;
	/*Wifi设备扫描回调接口对象*/
	private ScanListener scanCallback;

	/*数据库对象*/
	private DatabaseManager database;
	
	/**
	 * dismissDialog closes this dialog when one is set and then drops the reference.
	 */
	private ProgressDialog progressDialog=null;
	
	ContinueDialog scanTask=null;
	
	

	
	
	/**
	 * Taken from DeviceMacProvider in restartScan, or set from outside through setCurrentSsid.
	 */
	String currentSsid;

	
	

	
	/**
	 * Only refreshRunnable is removed from this handler, in onBackPressed, which then drops the
	 * handler.
	 */
	Handler mainHandler=new Handler();

	
	int pollIntervalMs=100;
	/**
	 * Row count of the last non-empty loadDevicesFromDb query; finishScanRound subtracts it from
	 * the current device count to announce new devices.
	 */
	int lastDeviceCount=0;
	
	/*按路由器加载设备的异步任务对象*/
	private NetworkLoadTask nameTask=null;
	
	ContinueDialog pollTask=null;
	
	
	
	/**
	 * Status of the router's prohibit list. prohibitCallback maps Enable "1" to "10" and any other
	 * value to "00". mergeDevices branches on "10" and "11", syncDevices and insertMissingDevices
	 * on "10", and handleProhibitData acts only on other non-null values.
	 */
	String prohibitStatus=null;
	
	/**
	 * Built once in finishScanRound from RouterConfig.getVersionChar(5) and reused for every later
	 * round until onBackPressed drops it.
	 */
	RouterApiSelector probeClient = null;
	
	/**
	 * Set in onCreate after initViews, so initExpandableList still sees false; onResume recomputes
	 * it and passes it to groupAdapter.
	 */
	boolean rateSwitchOn;
	
	/**
	 * Cleared in onCreate and whenever responseCallback receives a reply or a failure.
	 */
	boolean checkingFlag;
	
	
	//Activity是否暂停
	boolean paused;
	/** the real-time rate failure (report 50) was already reported */
	boolean errorReported;

	/*是否支持设备分组显示*/
	boolean groupEnabled;
	
	//自动扫描周期
	int scanIntervalMs=1000;
	//自动扫描状态
	private int scanStage;
	
	//临时存储Wifi网络名称
	String rawSsid;
	//临时存储Wifi网络Mac地址
	String rawBssid;
	
	/**
	 * The same file name that onCreate uses as a literal to read the isFirstIn flag written by
	 * saveFirstScanFlag.
	 */
	private final String FIRST_SCAN_PREF="first_scan";
	
	
	//是否第一次扫描
	private boolean firstScan = true;
	
	
	//设备总数显示
	private TextView totalCountText = null;
	
	
	/*图标动画偏移量*/
	private int iconOffsetX=0;
	/**
	 * Read and written only through getPageIndex and setPageIndex.
	 */
	private int pageIndex=0;
	
	
	/*页列表*/
	private List<View> pageViews;
	
	/**
	 * Shifted right by iconOffsetX in initHeader, so the image sits centred in the first third of
	 * the screen.
	 */
	private ImageView bannerImage;
	//底部按钮
	private RelativeLayout tabItemOne;
	private RelativeLayout tabItemTwo;
	private RelativeLayout tabItemThree;
	
	//页显示对象
	private ViewPager tabPager;
	
	/**
	 * Width in pixels of the decoded tab background bitmap, used to compute iconOffsetX.
	 */
	private int imageWidth;
	
	/**
	 * Shows the size of deviceList, not the size of the DeviceManager list.
	 */
	private TextView onlineCountText = null;
	/**
	 * Used as a set of MACs, with null values, filled by loadKnownMacs; handleClientInfo keeps
	 * these MACs out of deviceList.
	 */
	private Map<String, String> knownMacs;
	
	
	/**
	 * Handles the reply to the map command that requestProhibitList sends when
	 * NetAPP.getInstance().isCpeRouter() holds, turning the rows into the tag list and
	 * prohibitStatus.
	 */
	MapCallback prohibitCallback= new MapCallback() {
		// The dispatcher answers with rows: each terminal row gives its MAC to the list, and the
		// row with Enable gives the status ("1" is "10").
		@Override
		public void onResult(int code, CommandResult result) {
			// A null or failed result goes to onFail, which leaves tags as the empty list that was
			// set before sending.
			if (result == null || !result.success) {
				onFail(null);
				return;
			}
			// Example: rows with TerminalMAC "aa:01" and "bb:02" build one entry, "AA:01", then
			// spaceToken, then "BB:02", each MAC uppercased with Locale.US.
			Map<String, String> datas = new HashMap<String, String>();
			for (HashMap<String, String> row : result.rows) {
				if (row.get("TerminalMAC") != null) {
					String macs = datas.get(AppUtil.prohibitListTitle);
					datas.put(AppUtil.prohibitListTitle, (macs == null ? "" : macs + AppUtil.spaceToken)
							+ row.get("TerminalMAC").toUpperCase(Locale.US));
				}
				if (row.get("Enable") != null) {
					datas.put(AppUtil.prohibitStatusTitle, "1".equals(row.get("Enable")) ? "10" : "00");
				}
			}
			onSuccess(datas);
		}

		//查询黑名单成功
		public void onSuccess(Map<String, String> datas) {
			// A fresh empty list replaces tags before parsing, so a reply without a MAC list
			// leaves no tags at all.
			DeviceManager.getInstance().tags = new ArrayList<String>();
			DeviceManager.getInstance().ready = false;
			synchronized (this) {
				
				// Empty or null data skips parsing, and the status then keeps its previous value.
				if (datas != null && datas.size() > 0) {
					String tempMac = datas.get(AppUtil.prohibitListTitle);
					if (tempMac != null) {
						// The list is one string split by AppUtil.spaceToken. Each piece
						// becomes one tag, kept in the order received.
						String[] tempArray = tempMac.split(AppUtil.spaceToken);
						System.out.println("-----GPF-----tempMac.length"
								+ tempMac.length());
						for (int tempIndex = 0; tempIndex < tempArray.length; tempIndex++) {
							System.out.println("-----GPF-----tempArray"
									+ tempArray[tempIndex]);
							DeviceManager.getInstance()
									.tags
									.add(tempArray[tempIndex]);
						}
					}
					String tempStatus = datas
							.get(AppUtil.prohibitStatusTitle);
					if (tempStatus != null) {
						// Only a status that is present overwrites prohibitStatus, so a reply
						// without an Enable row keeps the last one.
						prohibitStatus = tempStatus;
					}
				}
			}
			if (handler != null) {
				// Removing the runnable before posting means several replies within 500 ms run
				// clearRunnable only once, half a second after the last reply.
				handler.removeCallbacks(clearRunnable);
				handler.postDelayed(clearRunnable, 500);
			}
			// ready is set only after clearRunnable is queued, and it is set for empty replies
			// too.
			DeviceManager.getInstance().ready = true;
		}
		
		//查询黑名单失败
		public void onFail(RemoteException remoteException) {
			// Uses the same delayed clear as success, so the empty tag list still clears the
			// selected devices.
			if (handler != null) {
				handler.removeCallbacks(clearRunnable);
				handler.postDelayed(clearRunnable, 500);
			}
			DeviceManager.getInstance().ready = true;
			
		}
	};
	
	/**
	 * Parses the raw text reply of the item commands and of probeClient.requestSummary. Scanning is
	 * re-enabled and checkingFlag cleared before anything else, even for a null result.
	 */
	ResultListener responseCallback = new ResultListener() {

		// The dispatcher answers with a DeviceInfo2, which keeps no raw page text: the reply goes
		// to NetworkActivity_new$3, this listener's handler for that form.
		@Override
		public void onResult(int code, DeviceInfo2 result) {
			new NetworkActivity_new$3(NetworkActivity_new.this).onResult(code, result);
		}

		// One reply may carry several sections. Each block below acts only when its key is found,
		// so a single reply can update the running time, the refresh flag, the session id and the
		// terminal state together.
		public void onSuccess(byte[] result) {
			ScanManager.scanDisabled=false;
			ScanManager.getInstance().stopScan();
			checkingFlag = false;
			// A null reply only re-enables scanning.
			if(result!=null) {
				String match=null;
				String statMatch1="Mallowed_mac=";
				String statMatch2="config.mac_filter.mode=";
				String statMatch22="sitesurvey_wan_connect=";
				String statMatch4="<on_time>";
				String content=null;
				int index;
				
				try {
					// When the text contains "DEVICE", the loop moves the start of the text to
					// each later "DEVICE". It stops at the first one whose trimmed remainder is 56
					// or 30 characters long; if none is, the whole reply is ignored. Text without
					// "DEVICE" is parsed in full.
					content=new String(result, AppUtil.encodingName);
					index=content.indexOf("DEVICE");
					if(index!=-1) {
						while(index!=-1) {
							content=content.substring(index,content.length());
							content=content.trim();
							if(content.length()==56||content.length()==30) {
								break;
							}
							// Searching from index 1 skips the "DEVICE" that the text now starts
							// with; the index is relative to the shortened text.
							index=content.indexOf("DEVICE",1);
						}
						if(index==-1) {
							return;
						}
					}
				} catch (UnsupportedEncodingException e) {
					// An unsupported encoding name drops the reply.
					return;
				}
				
				//查询路由器时间
				index=content.indexOf(statMatch4);
				// Example: "<on_time> 3600 </on_time>" yields "3600", which matches the digit
				// pattern and goes to AppUtil.convertTime(3600). A value with a sign or a decimal
				// point fails the pattern and is ignored.
				if(index!=-1) {
					String time=content.substring(index+statMatch4.length());
					index=time.indexOf("</on_time>");
					if(index!=-1) {
						time=time.substring(0,index);
						time=time.trim();
						if(time.matches("[0-9]+")) {
							int seconds=Integer.parseInt(time);
							StatisticManager.getInstance().setRunningTime(AppUtil.convertTime(seconds));
						}
					}
				}
				
				index=content.indexOf(statMatch22);
				if(index!=-1) {
					
					String connecting=content.substring(index+statMatch22.length());
					// The value counts only when a newline follows it. A value of "2" sets
					// NetAPP.getInstance().refreshPending, which the next resetAdapters call sets back to false.
					index=connecting.indexOf("\n");
					if(index!=-1) {
						connecting=connecting.substring(0,index);
						connecting=connecting.trim();
						if(connecting.equals("2")) {
							NetAPP.getInstance().refreshPending = true;
						}
					}
					
				}
				
				// The session id runs to the first "\r", so "sessionid=abc\r\n" stores "abc"; a
				// value with no "\r" after it is not stored.
				index=content.indexOf("sessionid=");
				if(index!=-1){
					String sisId=content.substring(index+"sessionid=".length());
					index = sisId.indexOf("\r");
					if(index!=-1){
						sisId = sisId.substring(0, index);
						RouterConfig.setSessionId(sisId);
					}
					
				}
				
				// The MAC list is cut from the text after "TerminalMACList=" and gets a "]"
				// appended, so a closing bracket can be found even when the reply lacks one.
				int macListIndex = content.indexOf("TerminalMACList");
				if(macListIndex!=-1){
					String macs = content.substring(macListIndex+"TerminalMACList=".length());
					String realMacString = "";
					String leftPart = "";
					String centerTemp = macs;
					macs +="]";
					// With a "[", centerTemp becomes the text between the first "[" and the first
					// "]". leftPart adds the text between that "]" and the last "[" when one
					// follows. Without any "[", centerTemp is the text as received, without the
					// appended bracket.
					if(macs.indexOf("]")!=-1&&macs.indexOf("[")!=-1){
						if(macs.indexOf("]")<macs.lastIndexOf("[")){
							leftPart = macs.substring(macs.indexOf("]")+1,macs.lastIndexOf("["));
						}
						centerTemp = macs.substring(macs.indexOf("[")+1, macs.indexOf("]"));
					}
					macs = centerTemp+leftPart;
					
					// Only pieces that contain "*" count, and each keeps the text after its first
					// "*". Example: "[1*AA;2*BB]" gives "1*AA" and "2*BB", then "AA;BB;", and
					// after the trailing ";" is cut, "AA;BB".
					String[] macs_list = macs.split(";");
					if(macs_list!=null&&macs_list.length>0){
						int j;
						for(j=0;j<macs_list.length;j++){
							if(macs_list[j].indexOf("*")!=-1){
								realMacString+=macs_list[j].substring(macs_list[j].indexOf("*")+1)+";";
							}
						}
						if(realMacString.endsWith(";")){
							realMacString = realMacString.substring(0, realMacString.length()-1);
						}
					}
					// Called even when no piece had a "*"; in that case it gets an empty string.
					NetAPP.getInstance().setTerminalState(realMacString);
					
				}
				
				
				// "Mallowed_mac=" wins over "config.mac_filter.mode=". Its value runs to the first
				// "\n", or else the first "\r", or else the end of the text. It is passed to
				// NetAPP.getInstance().setTerminalState after the MAC list above.
				index=content.indexOf("Mallowed_mac=");

				if(index!=-1) {
					match=statMatch1;
				}else {
					index=content.indexOf(statMatch2);
					if(index!=-1) {
						match=statMatch2;
					}
				}
				
				// Example: "config.mac_filter.mode= 2\r\n" is cut at the newline to " 2\r", which
				// trim turns into "2".
				if(match!=null) {
					content=content.substring(index+match.length());
					index=content.indexOf("\n");
					if(index==-1) {
						index=content.indexOf("\r");
					}
					if(index!=-1) {
						content=content.substring(0,index);
					}
					content=content.trim();
					NetAPP.getInstance().setTerminalState(content);
				}

			}
		}

		// A failure re-enables scanning just as success does, but parses nothing.
		public void onFail(RemoteException e) {
			ScanManager.scanDisabled=false;
			ScanManager.getInstance().stopScan();
			checkingFlag = false;
			e.printStackTrace();
		}
		
	};
	
	
	
	
	/*重新应用限速规则并刷新设备列表*/
	Runnable refreshRunnable=new Runnable() {
		
		@Override
		public void run() {
			// The speed rules are applied to the devices before groupAdapter redraws.
			refreshAdapter();
		}
	};
	
	
	/*禁用列表为空时清除已选设备并更新设备总数*/
	Runnable clearRunnable = new Runnable() {
		public void run() {
			// Nothing changes when tags is null or not empty; only an empty list clears the
			// selected devices and refreshes the total.
			if (DeviceManager.getInstance().tags == null) {
				return;
			}
			if (DeviceManager.getInstance().tags.size() <= 0) {
				DeviceManager.getInstance().clearSelectedDevices();
				updateTotalCount();
			}
		}
	};
	/**
	 * Carries clearRunnable and pollRunnable. onBackPressed sets it to null, and prohibitCallback
	 * checks for null before posting.
	 */
	Handler handler = new Handler();
	/**
	 * Runs one second after a scan round when NetAPP.getInstance().isCpeRouter() holds. It refreshes the screen, then
	 * closes the database.
	 */
	Runnable pollRunnable = new Runnable() {
		public void run() {
			refreshViews();
			// database was set by openDatabase in runScanCycle before finishScanRound queued this
			// runnable.
			commitDatabase();
		}
	};


	/**
	 * These values are compared with VersionedFileTask.getShortVersion() in isProhibitSupported;
	 * the manufacturer decides which array is searched.
	 */
	private  String tplinkModels[] = { "TP02", "TP04",  "TP07", "TP09", "TP12","TP16","TP17","TP19","TP28","TP32","TP33","TP35","TP44"};
	private  String tendaModels[] = { "TD01", "TD02","TD06"};

	/*设备列表适配器的消息处理*/
	private Handler scanHandler = new Handler() {
		// Both list adapters get this handler. Any message, whatever its content, redraws the
		// header, the lists and the counts.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshViews();
		}
	};

	/**
	 * The setup order matters: the layout is set before any view lookup, and the rate switch is
	 * computed only after initViews has built the adapters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_networkinfo);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must be set before initViews, since loadPreferences may call updateWifiInfo, which
		// writes into netApp.
		netApp=NetAPP.getInstance();
		initViews();
		
		
		// The rate switch needs NetAPP.getInstance().isRouterLoggedIn(), version digit 5, and the "rateswitch" property
		// flag unset. onResume repeats this check.
		if (NetAPP.getInstance().isRouterLoggedIn() && (RouterConfig.checkVersionDigit(5))&&!AppUtil
				.getPropertyFlag(null, "/blacklistinfo.properties",
						"rateswitch")) {
			rateSwitchOn = true;
		} else {
			rateSwitchOn = false;
		}
		// pageOpen stays true until onBackPressed.
		netApp.pageOpen=true;
		ScanManager.scanDisabled=false;
		ScanManager.getInstance().stopScan();
		checkingFlag=false;
		paused=false;
		// Defaults to true when the flag was never saved; saveFirstScanFlag writes false into the
		// same file after the first round.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"first_scan", MODE_PRIVATE);
		firstScan = sharedPreferences.getBoolean("isFirstIn", true);
		// The load task starts at once with whatever bssid loadPreferences left, without waiting
		// for a button press.
		startLoadTask(bssid);

		
	}
	

	/**
	 * The views are looked up first because loadPreferences ends in updateHeaderText, which writes
	 * into these text views.
	 */
	private void initViews(){
		progressBar=((ProgressBar) findViewById(R.id.top_progress_indicator));
		onlineCountText = (TextView) findViewById(R.id.top_count);
		totalCountText = (TextView) findViewById(R.id.history_count);
		ssidText=((TextView)findViewById(R.id.dt_name));
		gatewayText=((TextView)findViewById(R.id.dt_ip));
		countText=((TextView) findViewById(R.id.dt_count));
		bssidText=((TextView)findViewById(R.id.dt_addr));
		
		// The list and the map must exist before initDeviceListPage passes deviceList to its
		// adapter.
		deviceList = new ArrayList<DeviceInfo>();
		
		knownMacs=new HashMap<String, String>();
		
		// initHeader inflates the three pages that the next three calls read by index 0, 1 and 2.
		initHeader();
		
		
		initExpandableList();
		initDeviceListPage();
		initDeviceListView();
		loadPreferences();
	}

	/**
	 * 更新在线WIFI用户数量
	 */
	final void updateOnlineCount() {
		// The online count is capped at the list size; for example, 7 online with 5 devices shows
		// "5/5".
		if (onlineCount>DeviceManager.getInstance().getDevices().size())
			onlineCount=DeviceManager.getInstance().getDevices().size();
		countText.setText(onlineCount + "/"
				+ DeviceManager.getInstance().getDevices().size());
	}
	
	
	

	/**
	 * 更新设备总数
	 */
	final void updateTotalCount(){
		// Shows the number of selected devices only while logged in to the router, and "0"
		// otherwise.
		if(NetAPP.getInstance().isRouterLoggedIn()) {
			totalCountText.setText("" +DeviceManager.getInstance().getSelectedDevices().length);
		}else {
			totalCountText.setText("0");
		}
	}
	
	
	
	/**
	 * Each call makes a new NetworkLoadTask; restartScan cancels the running one before calling
	 * this again.
	 */
	private void startLoadTask(String routerMac) {
		nameTask = new NetworkLoadTask(this, null);
		nameTask.execute(routerMac);
	}
	
	/**
	 * 重新扫描
	 */
	final void restartScan() {
		
		
		// Without a Wi-Fi connection, or while a scan runs, a toast is shown and nothing is
		// cleared.
		if(!DeviceMacProvider.isConnected()) {
			AppUtil.showShortToast(AppUtil.noWifiHint);
			return;
		}
		
		if (ScanManager.getInstance().isScanning()) {
			AppUtil.showShortToast("正在扫描");
			return;
		}
		
		
		currentSsid=DeviceMacProvider.getCurrentSsid();
		if(this.netApp.isRouterLoggedIn()) {
			// When the connected BSSID differs from NetAPP.getInstance().getLoginBssid(), the prohibit tags belong to the
			// old network and are dropped.
			if(( null!=this.netApp.getLoginBssid() & null!=ScanManager.getBssid())){
				if(!this.netApp.getLoginBssid().equals(ScanManager.getBssid())) {
					this.netApp.setLoginState(false);
					DeviceManager.getInstance().ready=true;
					if(DeviceManager.getInstance().tags!=null&&DeviceManager.getInstance().tags.size()>0) {
						DeviceManager.getInstance().tags.clear();
					}
				}
			}
		}
		
		
		// The shared lists are emptied before the Wi-Fi check, so even a failed restart leaves an
		// empty screen.
		DeviceManager.getInstance().clearDevices();
		DeviceManager.getInstance().clearSelectedDevices();
		deviceList.clear();

		resetAdapters();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
			updateTotalCount();
		}
		onlineCount=0;
		// If the Wi-Fi parameters cannot be read, the method returns before saving or starting a
		// task, so no scan follows.
		if (!updateWifiInfo()) {
			AppUtil.showShortToast(AppUtil.noWifiHint);
			return;
		}
		// The fresh values are saved first, so the next launch shows this network before any scan
		// runs.
		savePreferences();
		netApp.setGatewayIp(gateway);
		netApp.setRouterMac(bssid);
		netApp.setSsid(ssid);
		updateHeaderText();
		// The running task is cancelled before the new one starts, so this method does not leave
		// two loads running.
		if(nameTask!=null) {
			nameTask.cancel(true);
			nameTask=null;
		}
		    startLoadTask(bssid);
		
		
	}

	

	/**
	 * Loads one router's stored devices into DeviceManager, all labelled offline. Columns are read
	 * by position: 0 row id, 1 tag, 2 MAC, 3 name, 4 the value set with setIp, 5 vendor, 6 model,
	 * 7 state, 8 icon name held in version, 9 status. Rows whose status equals
	 * AppUtil.disabledText are not added.
	 */
	private void loadDevicesFromDb(String router) {
		Cursor cursor = null;
		String tag, mac, name, ip, vendor, model, lastOnline, version,status,label;
		int rowId;
		DeviceInfo device;
		boolean trusted;
		try {
			cursor = database.queryDevicesByRouter(router);
			if (cursor.getCount() > 0) {
				// lastDeviceCount counts every row, including the disabled rows that are not
				// added.
				lastDeviceCount = cursor.getCount();
				if (!cursor.moveToFirst())
					return;
				do {
					rowId = cursor.getInt(0);
					tag = cursor.getString(1);
					mac = cursor.getString(2);
					name = cursor.getString(3);
					ip = cursor.getString(4);
					vendor = cursor.getString(5);
					model = cursor.getString(6);
					lastOnline = cursor.getString(7);
					version = cursor.getString(8);
					status=cursor.getString(9);
					label=AppUtil.offlineText;
					device = new DeviceInfo(name, mac);
					device.setTag(tag);
					device.setVersion(version);
					device.setModel(model);
					device.setState(lastOnline);
					device.setBrand(vendor);
					device.setIp(ip);
					device.setType(status);
					device.setLabel(label);
					// A missing icon is filled in from the vendor and written back. If no vendor
					// icon matches, "ic_newgeneric" is used unless the row already holds "pc_new".
					if(TextUtils.isEmpty(device.getVersion())) {
						if(applyVendorIcon(device, vendor, "", mac,false)){
							database.updateDeviceBmp(rowId, device.getVersion());
						}else{
							if(!"pc_new".equals(device.getVersion())){
								device.setVersion("ic_newgeneric");
							}
							database.updateDeviceBmp(rowId, device.getVersion());
						}
					}
					// On the first scan, every row's icon is recomputed the same way. osName is
					// passed empty, so a stored "pc_new" survives only through the explicit check.
					if(firstScan){
						if(applyVendorIcon(device, vendor, "", mac,false)){
							database.updateDeviceBmp(rowId, device.getVersion());
						}else{
							if(!"pc_new".equals(device.getVersion())){
								device.setVersion("ic_newgeneric");
							}
							database.updateDeviceBmp(rowId, device.getVersion());
						}
					}
					// Any exception in this loop is swallowed and keeps the devices already added;
					// the cursor is still closed in finally.
					trusted = status.equals(AppUtil.disabledText);
					if (!trusted) {
						DeviceManager.getInstance().addDevice(device);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	
	/**
	 * Rebuilds knownMacs from column 1 of every marked device, clearing earlier entries first; an
	 * error leaves it partly filled.
	 */
	private void loadKnownMacs(){
		Cursor cursor=null;
		String mac;
		knownMacs.clear();
		try{
			cursor=database.queryAllMarkedDevices();
			if(cursor.getCount()>0&&cursor.moveToFirst()){
				do{
					mac=cursor.getString(1);
					knownMacs.put(mac, null);
				}while(cursor.moveToNext());
			}
		}catch(Exception e){
		
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	
	/**
	 * For each listed device that still shows the placeholder name or the generic icon, copies the
	 * first non-placeholder value found among all database rows with the same MAC, whatever their
	 * router. The name comes from column 4, the icon from column 8.
	 */
	public void refreshDeviceInfo() {
		int deviceCount;
		String mac,ip,version;

		Cursor cursor;

		deviceCount = DeviceManager.getInstance().getDevices().size();
		
		String result;
		
		for (int i = 0; i < deviceCount; i++) {
			 mac=DeviceManager.getInstance().getDevices().get(i).getMac();
			 ip=DeviceManager.getInstance().getDevices().get(i).getIp();
			 version=DeviceManager.getInstance().getDevices().get(i).getVersion();
			
			// Each device gets its own cursor, closed at the end of its pass; both lookups reuse
			// it from the first row.
			cursor = database.queryDevicesByMac(mac);
			
			if (ip.equals(AppUtil.unnamedDeviceText)) {
				if (cursor.getCount() > 0) {//如果数据库中已经存在mac地址，则遍历数据库中数据，直到找到
					cursor.moveToFirst();
					do {
						result = cursor.getString(4);
						if (!result.equals(AppUtil.unnamedDeviceText)) {
							DeviceManager.getInstance().getDevices().get(i).setIp(result);
							break;
						}
					} while (cursor.moveToNext());
				}
			}

			if(version.equals(AppUtil.genericIconName)){
				if(cursor.getCount()>0){
					cursor.moveToFirst();
					do {
						result = cursor.getString(8);
						if (!result.equals(AppUtil.genericIconName)) {
							DeviceManager.getInstance().getDevices().get(i)
									.setVersion(result);
							break;
						}
					} while (cursor.moveToNext());
				}
			}

			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Redraws the header, both lists and the three counters, in that order.
	 */
	private void refreshViews(){
		updateHeaderText();
		resetAdapters();
		updateOnlineCount();
		onlineCountText.setText(deviceList.size() + "");
		updateTotalCount();
	}
	
	private void showScanProgress(){
		// The bar fades in over 200 ms, and the callback is rebuilt if onBackPressed dropped it.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(1);
		ObjectAnimator.ofFloat(progressBar, "alpha", 0.0F,1.f).setDuration(200).start();
		if(scanCallback==null){
			createScanCallback();
		}
		ScanManager.getInstance().startScan(scanCallback);
	}
	
	
	
	/**更新Wifi信息到主界面*/
	final void updateHeaderText() {
		// WifiInfo.getSSID() may wrap the name in double quotes; they are stripped, so "\"Home\""
		// shows as Home.
		ssidText.setText(ssid.replaceAll("\"", ""));
		gatewayText.setText(gateway);
		bssidText.setText(bssid);
	}
	
	

	/**
	 * Every adapter refresh also resets NetAPP.getInstance().refreshPending and selectedPosition. A true refreshPending set by responseCallback
	 * therefore lasts only until the next call here.
	 */
	final void resetAdapters() {
		if (groupAdapter != null) {
			groupAdapter.notifyDataSetChanged();
		}
		if (deviceNameAdapter != null) {
			deviceNameAdapter.notifyDataSetChanged();
		}
		NetAPP.getInstance().refreshPending = false;
		NetAPP.getInstance().selectedPosition = -1;	
	}
	
	/**
	 * There are three paths. If the property flag is set, the list is cleared locally. If
	 * NetAPP.getInstance().isCpeRouter() holds, a map command answered by prohibitCallback is sent. Otherwise item
	 * commands answered by responseCallback are sent. Each path empties tags and clears ready
	 * before sending, and the callbacks set ready again.
	 */
	private void requestProhibitList(){
		// Nothing is requested without Wi-Fi or without a router login, and tags and ready then
		// stay as they are.
		if (!DeviceMacProvider.isConnected() || !netApp.isRouterLoggedIn())
			return;
		
		// With the flag set, existing tags and selections are dropped locally and ready is set at
		// once.
		if(AppUtil
				.getPropertyFlag(null, "/blacklistinfo.properties", null)){
			if(DeviceManager.getInstance().tags!=null && DeviceManager.getInstance().tags.size() > 0) {
				DeviceManager.getInstance().tags.clear();
				DeviceManager.getInstance().clearSelectedDevices();
				updateTotalCount();
			}
			DeviceManager.getInstance().ready = true;
			
		}else {
			if(NetAPP.getInstance().isCpeRouter()) {
				if (prohibitCallback != null) {
					System.out.println("-----GPF-----send to get prohibited list");
					DeviceManager.getInstance().tags = new ArrayList<String>();
					DeviceManager.getInstance().ready = false;
					CommandDispatcher.getInstance().sendMapCommand(null, 5016, null, prohibitCallback);
				}
			}else{
				if (responseCallback != null) {
					System.out.println("-----GPF-----send to get prohibited list");
					DeviceManager.getInstance().tags = new ArrayList<String>();
					DeviceManager.getInstance().ready = false;
					
					// For one net type and version pair, an extra item command is sent besides the
					// one below, so responseCallback may receive two replies.
					if(RouterConfig.getNetType().equals("DIR615")&&RouterConfig.getNerVersion().equals("10.00")) {
						CommandDispatcher.getInstance().sendItemCommand(null, 1108, null, responseCallback);
					}
					
					// isProhibitSupported chooses between the two remaining item commands.
					if (isProhibitSupported()) 
						CommandDispatcher.getInstance().sendItemCommand(null, 1342, null, responseCallback);
					else
						CommandDispatcher.getInstance().sendItemCommand(null, 1103, null, responseCallback);
				}
			}
		}
	}

	@Override
	public void btn_goback(View v) {
		// Routes the layout's back button through onBackPressed, so the same cleanup runs.
		onBackPressed();
	}

	
	private void initDeviceListView() {
		// The third page hosts DeviceListAdapter2, which gets scanHandler to trigger redraws.
		listView = (ListView) pageViews.get(2).findViewById(R.id.about_listview);
		listAdapter = new DeviceListAdapter2(this, scanHandler);
		listView.setAdapter(listAdapter);
	}
	

	
	
	
	@SuppressLint("DefaultLocale")
	private void updateLocalAddress(){
		// If the MAC prefix cannot be read, null is still handed to netApp.setLocalMac. A null host address
		// falls back to reading Wi-Fi directly.
		InetAddress addr=AppUtil.getLocalIpv4Address();
		if(addr!=null){
			String addrString=addr.getHostAddress();
			String prefix=null;
			try {
				prefix=AppUtil.getMacAddressParts(addr)[0].toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(addrString==null){
				if(!updateWifiInfo()) {
					AppUtil.showShortToast("请检查WiFi网络");
					return;
				}
			}else{
				netApp.setLocalIp(addrString);
				netApp.setLocalMac(prefix);
			}
		}
	}
	
	/**
	 * Acts only when the property flag is unset, prohibitStatus is known, the router passes
	 * isProhibitSupported, and the status is neither "11" nor "10". With no tags, it sends
	 * TerminalStatus "10". Otherwise it sends the other item command: for one net type with a
	 * status entry and an empty MAC entry, and for the rest with no list. Every reply goes to
	 * responseCallback.
	 */
	public void handleProhibitData() {
		if (!AppUtil.getPropertyFlag(null,
				"/blacklistinfo.properties", null)) {
			System.out.println("--YF--我的数据来了111！prohibitStatus不為null");
			 if (prohibitStatus == null )
				 return;
				 
			 if (!isProhibitSupported() )
				 return;
			 
			 System.out.println("--YF--我的数据来了112！支持"+prohibitStatus);
			 
			 if (!prohibitStatus.equals("11") && !prohibitStatus.equals("10")){
				 
				 System.out.println("--YF--我的數據列表大小是："+ DeviceManager.getInstance().tags.size());
				 if(DeviceManager.getInstance().tags!=null && DeviceManager.getInstance().tags.size() <= 0){
					 System.out.println("--YF--设置禁用开关，无数据！");
					 // Each entry carries the key in address and the value in groupName.
					 ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
					 PeerProfile profile;
					 profile = new PeerProfile();
					 profile.address = "TerminalStatus";
					 profile.groupName = "10";
					 list.add(profile);
				 
					 CommandDispatcher.getInstance().sendItemCommand(null, 1242,  list, responseCallback);
				}else if("TENDA".equals(RouterConfig.getNetType())){
							ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
							PeerProfile profile;
							
							profile = new PeerProfile();
							profile.address = "TerminalStatus";
							profile.groupName = "10";
							list.add(profile);
							
							profile = new PeerProfile();
							profile.address = "TerminalMAC";
							profile.groupName = "";
							list.add(profile);
						CommandDispatcher.getInstance().sendItemCommand(null, 1343,  list, responseCallback);
				}else{
						System.out.println("--YF--我的數據列表大小是1："+ DeviceManager.getInstance().tags.size());
						System.out.println("--YF--清空数据!");
						CommandDispatcher.getInstance().sendItemCommand(null, 1343,  null, responseCallback);
				}
			}
		}
	}
	
	
	/**
	 * 扫描完成后的处理：条件满足时再扫描一遍，否则合并并保存设备记录
	 */
	final void runScanCycle() {
		// The extra round applies only to a logged-in router where isCpeRouter() is false and
		// config file 1109 exists, with exactly one device online and scanStage at 0. scanStage is
		// set to 1 first, so the rescan's batch falls through to merging instead of repeating;
		// doBtnAction resets it to 0.
		if (!NetAPP.getInstance().isCpeRouter() && NetAPP.getInstance().isRouterLoggedIn() && RouterConfig
				.hasConfigFile(1109) && onlineCount == 1 && 
				scanStage == 0) {
			if(firstScan){
				saveFirstScanFlag();
				firstScan = false;
			}
				// scanDisabled stays true for the rescan; doBtnAction, onCreate and
				// responseCallback set it back to false.
				ScanManager.scanDisabled=true;
			 scanStage = 1;
			 restartScan();
		} else {
			try {
				// handleClientInfo guards its database use with the same monitor, so a client
				// report cannot close the database in the middle of the merge.
				synchronized (ScanManager.getInstance()) {
					openDatabase();
					mergeDevices();
					// syncDevices needs tags, and loadNewDevices returns by itself when tags is
					// null.
					if (DeviceManager.getInstance().tags != null) {
						syncDevices();
					}
						loadNewDevices();
					
					commitDatabase();
				}
				
				// Runs after the database is closed and outside the lock.
				finishScanRound();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	protected void refreshAdapter() {
		// The speed rules are reapplied to the devices before the group list redraws.
		SpeedLimitManager.getInstance().applyRulesToDevices();
		if (this.groupAdapter != null) {
			groupAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Matches digits, one optional whitespace, an optional K and "B/s". "120KB/s" and "120 B/s"
	 * match; "1.5KB/s" and "KB/s" do not; null gives false.
	 */
	protected boolean isSpeedString(String value){
		if(value==null){
			return false;
		}
		return value.matches("[0-9]+\\s?K?B/s");
	}
	
	/**
	 * Brings back the disabled rows of this router whose MAC is no longer in tags, as offline
	 * devices with status unset, and writes the unset status back to each row. It needs a login
	 * and a non-null tags list.
	 */
	private void loadNewDevices() {
		if(!netApp.isRouterLoggedIn()) {
			return;
		}
		if(DeviceManager.getInstance().tags==null) {
			return;
		}
		Cursor cursor = null;
		String mac, name, ip, vendor, model, lastOnline, version, status, label;
		int rowId;
		DeviceInfo device;
		try {
			cursor = database.queryDevicesByRouterAndState(bssid,
					AppUtil.disabledText);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					mac = cursor.getString(2);
					// continue jumps to moveToNext, so tagged rows are skipped and left unchanged.
					if (DeviceManager.getInstance().tags.indexOf(mac) != -1) {
						continue;
					}
					name = cursor.getString(3);
					ip = cursor.getString(4);
					vendor = cursor.getString(5);
					model = cursor.getString(6);
					lastOnline = cursor.getString(7);
					version = cursor.getString(8);
					status = AppUtil.unsetText;
					label = AppUtil.offlineText;
					device = new DeviceInfo(name, mac);
					device.setIp(ip);
					device.setBrand(vendor);
					device.setModel(model);
					device.setState(lastOnline);
					device.setVersion(version);
					device.setType(status);
					device.setLabel(label);
					device.setTag(this.bssid);
					DeviceManager.getInstance().addDevice(device);
					resetAdapters();
					rowId = cursor.getInt(0);
					database.updateDeviceState(rowId, status);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 将所有设备记录按照在线和离线的顺序排列
	 */
	private void mergeDevices() {
		// Splits the device list by label into online and offline devices, filters both by
		// prohibitStatus and tags, writes them back with the online devices first, and then stores
		// every online device for this router.
		List<DeviceInfo> onlineDevices = new ArrayList<DeviceInfo>();
		List<DeviceInfo> offlineDevices = new ArrayList<DeviceInfo>();
		DeviceInfo device;
		DeviceInfo tempDevice = null;
		DeviceInfo deviceInfo = null;
		int offset = 0;
		for (int i = 0; i < DeviceManager.getInstance().getDevices().size(); i++) {

			device = DeviceManager.getInstance().getDevices().get(i);

			if (device.getLabel().equals(AppUtil.offlineText)) {
				offlineDevices.add(device);

			} else {
				onlineDevices.add(device);
				// Records where the phone's own device sits among the online devices, for the move
				// below.
				if (device.getMac().equals(ScanManager.getWifiMac())) {
					tempDevice = DeviceManager.getInstance().getDevices().get(i);
					offset = onlineDevices.size() - 1;
				}
			}
		}
		
		// 本机设备排在在线设备的最前面
		if(NetAPP.getInstance().isCpeRouter() && tempDevice != null) {
			onlineDevices.remove(offset);
			onlineDevices.add(0, tempDevice);
		}

		
			 // With status "10", devices whose MAC is in tags are dropped from both lists; the
			 // removal passes repeat once per tag.
			 if ("10".equals(prohibitStatus)) {
				if (DeviceManager.getInstance().tags != null) {
					for (int i = 0; i < DeviceManager.getInstance().tags.size(); i++) {
						for (int j = 0; j < offlineDevices.size(); j++) {
							 deviceInfo = offlineDevices.get(j);
							 String mac = deviceInfo.getMac();
							 int index = DeviceManager.getInstance().tags.indexOf(mac);
							if (index != -1) {
								offlineDevices.remove(j);
							}
						}
						for (int j = 0; j < onlineDevices.size(); j++) {
							 deviceInfo = onlineDevices.get(j);
								 String mac = deviceInfo.getMac();
								int index = DeviceManager.getInstance().tags
										.indexOf(mac);
							if (index != -1) {
								onlineDevices.remove(j);
							}
						}
					}
				}
			} else if (isProhibitSupported() && "11".equals(prohibitStatus)) {
						List<DeviceInfo> list = new ArrayList<DeviceInfo>();
						if (DeviceManager.getInstance().tags != null) {

							if (DeviceManager.getInstance().tags.size() > 0
									&& RouterConfig
											.hasConfigFile(1109)) {
								for (int i = 0; i < onlineDevices.size(); i++) {
									if (DeviceManager.getInstance().tags
											.indexOf(onlineDevices.get(i)
													.getMac()) != -1) {
										list.add(onlineDevices.get(i));
									}
								}
								onlineDevices.clear();
								onlineDevices.addAll(list);
								list.clear();
							}
						
							
							for (int i = 0; i < DeviceManager.getInstance().tags
									.size(); i++) {
								tempDevice = new DeviceInfo("",
										DeviceManager.getInstance().tags.get(i));
								if (onlineDevices.indexOf(tempDevice) == -1) {
									int index = offlineDevices.indexOf(tempDevice);
									if (index != -1) {
										tempDevice = offlineDevices.get(index);
										list.add(tempDevice);
									} else {
										// A new record takes its vendor from ScanManager by MAC,
										// the login BSSID as its tag, the trusted type, a
										// placeholder name, the current time, and a vendor icon or
										// the generic one.
										tempDevice.setMac(DeviceManager
												.getInstance().tags.get(i));
										tempDevice.setBrand(ScanManager
												.getInstance()
												.getVendorByMac(
														DeviceManager.getInstance().tags
																.get(i)));
										tempDevice.setTag(NetAPP.getInstance().getLoginBssid());
										tempDevice
												.setType(AppUtil.trustedText);
										tempDevice.setIp("未命名设备");
										tempDevice.setState(AppUtil
												.getCurrentDateTime());
										if(!applyVendorIcon(tempDevice, tempDevice.getBrand(),
												"", tempDevice.getMac(),false)){
											tempDevice.setVersion("ic_newgeneric");
										}
										tempDevice
												.setLabel(AppUtil.offlineText);
										list.add(tempDevice);
									}
								}
							}
							offlineDevices.clear();
							offlineDevices.addAll(list);

						}
			}

		// The shared list is refilled in place, with the online devices first.
		DeviceManager.getInstance().getDevices().clear();
		DeviceManager.getInstance().getDevices().addAll(onlineDevices);
		DeviceManager.getInstance().getDevices().addAll(offlineDevices);
		resetAdapters();

		offlineDevices.clear();

		// Each online device is inserted when this router has no row for its MAC. Otherwise the
		// first matching row gets its name, current time, type, setIp value and icon updated. An
		// error skips that device.
		for (int i = 0; i < onlineDevices.size(); i++) {
			device = onlineDevices.get(i);
			 Cursor cursor=null;
			try {
				cursor = database.queryDevicesByRouterAndMac(bssid,
						device.getMac());
				if (cursor.getCount() < 1) {
					database.insertDevice(bssid, device.getMac(),
							device.getName(), device.getIp(),
							device.getBrand(), device.getModel(),
							device.getState(), device.getVersion(),
							device.getType(), device.getLabel());
				} else {
					cursor.moveToFirst();
					int rowId = cursor.getInt(0);
					database.updateDeviceDetails(rowId, device.getName(),
							AppUtil.getCurrentDateTime(),
							device.getType(), device.getIp(),device.getVersion());
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}			
			}
		}
		onlineDevices.clear();
	}
	
	
	
	private void moveSelfToTop(){
		try {
			// Swaps the phone's own device with the first entry; at index 0, or when absent, the
			// order stays as it is.
			if (selfDevice != null
					&& DeviceManager.getInstance().getDevices() != null) {
				int index = DeviceManager.getInstance().getDevices()
						.indexOf(selfDevice);
				if (index > 0) {
					DeviceInfo deviceInfo = DeviceManager.getInstance().getDevices().get(0);
					DeviceManager.getInstance().getDevices().set(0, selfDevice);
					DeviceManager.getInstance().getDevices().set(index, deviceInfo);

					resetAdapters();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	
	/**
	 * 扫描结束，找到新设备
	 */
	final void finishScanRound(){
		// Runs after the merge. Example: with lastDeviceCount 4 and 6 devices now, a toast reports
		// 2 new devices; a result of zero or less shows nothing.
		moveSelfToTop();
		updateOnlineCount();
		updateTotalCount();
		int newDevices=DeviceManager.getInstance().getDevices().size()-lastDeviceCount;
		if(newDevices>0){
			AppUtil.showShortToast("新扫描到"+newDevices+"个设备，请标识...");
		}
		if(firstScan){
			saveFirstScanFlag();
			firstScan = false;
		}
		
		try {
			// With NetAPP.getInstance().isCpeRouter(), the screen is refreshed after one second. Otherwise routers
			// with version digit 5 are queried through one lazily built probeClient. Both paths
			// set netApp.timerActive, which onPause clears.
			if (netApp.isRouterLoggedIn()) {
				if(netApp.isCpeRouter()){
					// scanCount restarts at 0 on both paths.
					resetScanCounter();
					handler.postDelayed(pollRunnable, 1000);
					netApp.timerActive = true;
				}else if (RouterConfig
						.checkVersionDigit(5)) {
					resetScanCounter();
					if (probeClient == null) {
						probeClient = new RouterApiSelector(RouterConfig
								.getVersionChar(5));
					}
					probeClient.requestSummary(responseCallback);
					netApp.timerActive = true;
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Closes the database but keeps the field, so openDatabase can reopen the same manager.
	 */
	private void commitDatabase(){
		database.closeDatabase();
	}
	
	private void openDatabase(){
		// The manager comes from NetAPP on first use. Each call opens it, and the callers in this
		// class pair every open with commitDatabase.
		if(database==null){
			database = netApp.getDatabaseManager();
		}
		database.openDatabase();
	}
	
	/**
	 * 将服务器上的禁用列表信息保存到本地数据库
	 */
	private void syncDevices(){
		// The selection is rebuilt from scratch from tags. Blocked rows are deleted only for
		// status "10", and any selected device missing for this router is then stored.
		DeviceManager.getInstance().clearSelectedDevices();
		updateDeviceRecords();
		if ("10".equals(prohibitStatus)) {
			removeBlockedDevices();
		}
		insertMissingDevices();
	}
	
	

	private void removeBlockedDevices(){
		// Deletes every row of this router whose MAC is a tag; an error skips that tag.
		String mac;
		Cursor cursor;
		int rowId;
		for (int i = 0; i < DeviceManager.getInstance().tags.size(); i++) {
			cursor = null;
			mac = DeviceManager.getInstance().tags.get(i);
			try {
				cursor = database.queryDevicesByRouterAndMac(bssid, mac);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						rowId = cursor.getInt(0);
						database.deleteDevice(rowId);
						
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Each tag becomes a selected, offline, disabled device. The first database row with that MAC,
	 * from any router, supplies the name, vendor, icon and setIp value. Without such a row, a
	 * placeholder with an unknown vendor and the generic icon is used. The model field gets the
	 * current time.
	 */
	private void updateDeviceRecords() {
		String mac;
		Cursor cursor;
		DeviceInfo deviceInfo;
		for (int i = 0; i < DeviceManager.getInstance().tags.size(); i++) {
			cursor = null;
			mac = DeviceManager.getInstance().tags.get(i);
			try {
				cursor = database.queryDevicesByMac(mac);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					deviceInfo = new DeviceInfo(cursor.getString(3), mac);
					deviceInfo.setBrand(cursor.getString(5));
					deviceInfo.setVersion(cursor.getString(8));
					deviceInfo.setModel(AppUtil.getCurrentDateTime());
					deviceInfo.setIp(cursor.getString(4));
					deviceInfo.setLabel(AppUtil.offlineText);
					deviceInfo.setType(AppUtil.disabledText);
					deviceInfo.setTag(netApp.getGatewayMac());
					deviceInfo.setState(AppUtil.getCurrentDateTime());
					DeviceManager.getInstance().addSelectedDevice(deviceInfo);
				} else {
					deviceInfo = new DeviceInfo("", mac);
					deviceInfo.setBrand(AppUtil.unknownVendorText);
					deviceInfo.setVersion(AppUtil.genericIconName);
					deviceInfo.setModel(AppUtil.getCurrentDateTime());
					deviceInfo.setIp(AppUtil.unnamedDeviceText);
					deviceInfo.setLabel(AppUtil.offlineText);
					deviceInfo.setType(AppUtil.disabledText);
					deviceInfo.setTag(netApp.getGatewayMac());
					deviceInfo.setState(AppUtil.getCurrentDateTime());
					DeviceManager.getInstance().addSelectedDevice(deviceInfo);
				}
			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// The total is refreshed once per tag, so the counter rises while the loop runs.
			updateTotalCount();
		}
	}

	
	/**
	 * 把服务器上列出的设备列表保存到本地数据库
	 */
	private void insertMissingDevices(){
		String status;
		Cursor cursor;
		DeviceInfo deviceInfo;
		// The stored status is disabled for "10" and trusted for any other status, null included.
		status = AppUtil.disabledText;
		if (!"10".equals(prohibitStatus)) {

			status = AppUtil.trustedText;
		}
		for (int i = 0; i < DeviceManager.getInstance().getSelectedDevices().length; i++) {
			deviceInfo = DeviceManager.getInstance().getSelectedDevices()[i];
			cursor = null;
			try {
				cursor = database.queryDevicesByRouterAndMac(bssid,
						deviceInfo.getMac());
				// Existing rows are left unchanged; only missing ones are inserted, labelled
				// offline.
				if (cursor.getCount() < 1) {
					database.insertDevice(bssid, deviceInfo.getMac(),
							deviceInfo.getName(), deviceInfo.getIp(),
							deviceInfo.getBrand(), deviceInfo.getModel(),
							deviceInfo.getState(), deviceInfo.getVersion(),
							status, AppUtil.offlineText);
				}
			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	
	/**
	 * Built on demand, because onBackPressed drops it. onBatchDone hides the progress bar and
	 * then starts runScanCycle.
	 */
	private void createScanCallback(){
		scanCallback =new ScanListener() {
			@Override
			public void onDeviceFound(ClientInfo info, int progress) {
				// info is null on progress-only updates.
				if (info != null) {
					handleClientInfo(info);
				}
			}

			@Override
			public void onBatchDone(ArrayList<HostEntry> entries, boolean finished) {
				// The bar is hidden and faded out over 200 ms before runScanCycle starts the
				// merge.
				progressBar.setVisibility(View.GONE);
				ObjectAnimator.ofFloat(progressBar, "alpha", 1.f,0.f).setDuration(200).start();
				runScanCycle();
			}
		};
	}
	

	
	
	/**
	 * 新设备处理上报
	 */
	private void handleClientInfo(ClientInfo info){
		
		
		// The new record describes the reported client. For the phone itself, the name field gets
		// "我的设备(" plus Build.MODEL, and a phone or pad icon when no brand icon matches.
		DeviceInfo device = new DeviceInfo(info.hostName, info.mac);
		int index = -1;
		String mac = ScanManager.getWifiMac();
		if (info.mac.equals(mac)) {
			device.setIp("我的设备(" + Build.MODEL + ")");
			selfDevice = device;
			boolean found=applyVendorIcon(device, info.vendor, info.osName,
					info.mac,true);
			if(!found){
			// isPhone picks the icon: a screen diagonal of up to 6 inches counts as a phone.
			if(isPhone()){
				selfDevice.setVersion("ic_phone");
			}else{
				selfDevice.setVersion("ic_pad");
			}
			}
		} else {
			if(!applyVendorIcon(device, info.vendor, info.osName,
					info.mac,false)){
				device.setVersion("ic_newgeneric");
			}
			
			// Other clients show the reported display name, or the placeholder when none was
			// reported.
			if (info.displayName != null) {
				device.setIp(info.displayName);
			} else
				device.setIp(AppUtil.unnamedDeviceText);
		}
		// Every new record is stamped online, with state "0", the unset type, the current time in
		// the model field and the gateway MAC as its tag.
		device.setModel(AppUtil.getCurrentDateTime());
		device.setType(AppUtil.unsetText);
		if (info.vendor == null) {
			device.setBrand(AppUtil.unknownVendorText);
		} else {
			device.setBrand(info.vendor);
		}
		device.setLabel(AppUtil.onlineText);
		device.setState("0");
		device.setTag(netApp.getGatewayMac());
		// indexOfDevice decides whether the client is already listed.
		index = DeviceManager.getInstance().indexOfDevice(device);
		if (index != -1) {

			// For the phone itself, the stored name and icon are copied onto selfDevice, which is
			// the record built above, not the listed one.
			if (info.mac.equals(mac)) {
				selfDevice.setIp(DeviceManager.getInstance().getDevices().get(index).getIp());
				selfDevice.setVersion(DeviceManager.getInstance().getDevices().get(index).getVersion());
			}
			if (DeviceManager.getInstance().getDevices().get(index).getLabel().equals(AppUtil.onlineText)) {//设备已在线则忽略
				return;
			}
			// An offline entry becomes online and takes the reported host name, the vendor when
			// one is given, and the current time.
			DeviceManager.getInstance().getDevices().get(index).setLabel(AppUtil.onlineText);
			DeviceManager.getInstance().getDevices().get(index).setName(info.hostName);
			if (info.vendor != null) {
				DeviceManager.getInstance().getDevices().get(index).setBrand(info.vendor);
			}
			DeviceManager.getInstance().getDevices().get(index).setModel(AppUtil.getCurrentDateTime());
			
			// A reported display name replaces only a placeholder, and only when the device name
			// differs from netApp.getWifiName().
			if (info.displayName != null && !info.hostName.equals(netApp.getWifiName())
					&& DeviceManager.getInstance().getDevices().get(index).getIp()
							.equals(AppUtil.unnamedDeviceText)) {
				DeviceManager.getInstance().getDevices().get(index).setIp(info.displayName);
			}
			// deviceList receives the new record carrying the stored name, not the listed entry;
			// the phone itself and known MACs stay out.
			if(!info.mac.equals(mac)&&!knownMacs.containsKey(info.mac)){
				device.setIp(DeviceManager.getInstance().getDevices().get(index).getIp());
				addOnlineDevice(device);
			}
			// The time is copied only when one was reported.
			if (info.time != null) {
				DeviceManager.getInstance().getDevices().get(index).setTime(info.time);
			}
	
		} else {
			Cursor cursor = null;
			// For an unlisted client, the first non-placeholder name and the first non-generic
			// icon among all rows with its MAC are taken. Database access holds the ScanManager
			// lock and ends with the database closed.
			synchronized (ScanManager.getInstance()) {
				try {
					openDatabase();
					cursor = database.queryDevicesByMac(device.getMac());
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
							do {
								String result = cursor.getString(4);
									if (!result
											.equals(AppUtil.unnamedDeviceText)) {
										device.setIp(result);
										break;
									}
							} while (cursor.moveToNext());
							// The cursor is rewound because the name loop may have stopped part
							// way through.
							cursor.moveToFirst();

							do {
								String result = cursor.getString(8);
									if (!result
											.equals(AppUtil.genericIconName)) {
										device.setVersion(result);
										break;
									}
							} while (cursor.moveToNext());
							
						}
				} catch (Exception e) {
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					if (database != null) {
						commitDatabase();
					}
				}
			}
				if(!info.mac.equals(mac)&&!knownMacs.containsKey(info.mac)){
					addOnlineDevice(device);
				}
				// The client is added to DeviceManager whether or not it went into deviceList.
				DeviceManager.getInstance().addDevice(device);
		}
		onlineCountText.setText(deviceList.size() + "");
		// The online count grows only for clients that are newly listed or newly online, since
		// already-online ones returned above, and only while groupAdapter and expandableList are
		// set.
		if (groupAdapter != null & expandableList != null) {
			resetAdapters();
			onlineCount++;
			updateOnlineCount();
		}
	}


	/**
	 * 更新并保存Wifi信息到手机
	 */
	
	private void savePreferences(){
		// commit writes synchronously, so the values are stored before restartScan continues.
		SharedPreferences preferences = getSharedPreferences(prefName,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(AppUtil.routerNameKey,ssid);
		editor.putString(AppUtil.routerIpKey, gateway);
		editor.putString(AppUtil.routerMacKey, bssid);
		editor.commit();
	}
	
	private void loadPreferences(){
		SharedPreferences preferences = getSharedPreferences(prefName,
				MODE_PRIVATE);
		cachedBssid = preferences.getString(AppUtil.routerMacKey,
				"00:00:00:00:00:00");
		cachedSsid = preferences.getString(AppUtil.routerNameKey,
				"WiFi未连接");
		cachedGateway = preferences.getString(AppUtil.routerIpKey,
				"0.0.0.0");
		ssid = cachedSsid;
		gateway = cachedGateway;
		bssid = cachedBssid;
		// Live values replace the cached ones only when connected and readable; the header shows
		// whichever set remains.
		if (DeviceMacProvider.isConnected()) {
			if (!updateWifiInfo()) {
				AppUtil.showShortToast("获取网络参数失败");
			} else {
				savePreferences();
			}
		}
		updateHeaderText();
	}

	/**
	 * Resetting scanDisabled and scanStage lets a manual refresh take the single extra rescan in
	 * runScanCycle again.
	 */
	public void doBtnAction(View view) {
		switch (view.getId()) {
		case R.id.refresh_list_btn:
			StatisticManager.getInstance().countRemoteHit(2022);
			ScanManager.scanDisabled=false;
			scanStage = 0;
			restartScan();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the flag that finishScanRound sets, while the screen is hidden.
		netApp.timerActive = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
			// Redraws both lists and the total on return, and recomputes the rate switch with the
			// same rule as onCreate.
			resetAdapters();
		updateTotalCount();
		if (NetAPP.getInstance().isRouterLoggedIn() && (RouterConfig.checkVersionDigit(5))&&!AppUtil
				.getPropertyFlag(null, "/blacklistinfo.properties",
						"rateswitch")) {
			rateSwitchOn = true;
		} else {
			rateSwitchOn = false;
		}
		if (groupAdapter != null) {
			groupAdapter.setShowSpeedLimit(rateSwitchOn);
			groupAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * 初始化设备列表框
	 */
	
	
	final void initExpandableList() {
		// countText already exists here, since initViews looked it up before calling this.
		updateOnlineCount();
		expandableList = (ExpandableListView) pageViews.get(0).findViewById(R.id.top_expend_list);

		groupAdapter = new DeviceListAdapter(this, scanHandler);

		expandableList.setAdapter(groupAdapter);
		expandableList.setGroupIndicator(null);
		// During onCreate, rateSwitchOn is still false at this point; onResume applies the real
		// value later.
		groupAdapter.setShowSpeedLimit(rateSwitchOn);
		// Version digit 4 turns on grouping and the limit feature in the adapter.
		if (RouterConfig.checkVersionDigit(4)) {
			groupEnabled = true;
			groupAdapter.setLimitSupported(true);
		} else {
			groupEnabled = false;
			groupAdapter.setLimitSupported(false);
		}

		expandableList
				.setOnGroupExpandListener(new OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// With grouping on, expanding one group collapses all the others, so at
						// most one group stays open.
						if (groupEnabled)
							for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
								if (i != groupPosition) {
									expandableList.collapseGroup(i);
								}
							}
					}

				});
		
		expandableList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flat position is turned into a group index, which is used directly as an
				// index into the DeviceManager list, so the groups must follow that list's order.
				long packed = ((ExpandableListView) parent).getExpandableListPosition(position);
				resolveNameAsync(DeviceManager.getInstance().getDevices().get(ExpandableListView.getPackedPositionGroup(packed)));
				return true;
			}

		});
		
		
	}

	private void resolveNameAsync(DeviceInfo device){
	// Each call runs a new SaveNetworkTask for the device.
	new SaveNetworkTask(this,device).execute();
	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("----GPF----networkActivity-onDestroy");
		
	}

	
	

	/**
	 * 从手机WIFI信息更新相关参数变量
	 */
	@SuppressLint("DefaultLocale")
	public boolean updateWifiInfo() {
		// Returns false without a connection, without the Wi-Fi service, or when the SSID is null.
		// Otherwise it pushes the SSID, local MAC and IP, gateway and router MAC into netApp, and
		// keeps ssid, gateway, bssid and netmask.
		WifiManager wifi=(WifiManager)getSystemService(Context.WIFI_SERVICE);
			if(!DeviceMacProvider.isConnected()){
				return false;
			}
			
			if(wifi == null) {
				return false;
			}
			
			wifiInfo = wifi.getConnectionInfo();
			ssid = wifiInfo.getSSID();
			if (ssid == null) {
				AppUtil.showShortToast("请用户检查WiFi网络");
				return false;
			}
			
			netApp.setSsid(ssid);
			
			// A missing MAC is stored as an empty string rather than null.
			if(wifiInfo.getMacAddress()!=null){
				netApp.setLocalMac(wifiInfo.getMacAddress().toUpperCase());		
			}else{
				netApp.setLocalMac("");
			}
			
			netApp.setLocalIp(AppUtil
					.intToIpv4(wifiInfo.getIpAddress()));
			// The gateway and netmask come from the DHCP info as ints and are formatted by
			// AppUtil.intToIpv4.
			gateway = AppUtil.intToIpv4(wifi.getDhcpInfo().gateway);
			netApp.setGatewayIp(gateway);
			// The BSSID is uppercased, or left empty when the platform reports none.
			if (wifiInfo.getBSSID() != null) {
				bssid = wifiInfo.getBSSID().toUpperCase();
			} else {
				bssid = "";
			}
			netApp.setRouterMac(bssid);
			netmask = AppUtil.intToIpv4(wifi.getDhcpInfo().netmask);
		return true;
	}



	@Override
	public void onBackPressed() {
		// The cleanup order matters. The scan is stopped first, then the devices are copied to
		// RouterManager's task list while DeviceManager still holds them, and only then are the
		// shared lists cleared.
		if (scanCallback != null) {
			System.out.println("-----GPF----stop scan");
			ScanManager.getInstance().stopScan();
			scanCallback = null;
		}

		if (responseCallback != null) {
			responseCallback = null;
		}
		if (DeviceManager.getInstance().getDevices().size() > 0) {
			RouterManager.getInstance().getTasks().clear();
			RouterManager.getInstance().getTasks().addAll(DeviceManager.getInstance().getDevices());
		}

		DeviceManager.getInstance().clearDevices();
		DeviceManager.getInstance().clearSelectedDevices();

		// The adapter is notified of the empty list before it is dropped.
		if (groupAdapter != null) {
			groupAdapter.notifyDataSetChanged();
			NetAPP.getInstance().refreshPending = false;
			NetAPP.getInstance().selectedPosition = -1;
		}
		
		if (database != null) {
			database = null;
		}
		if (groupAdapter != null) {
			groupAdapter = null;
			expandableList = null;
		}

		if (listAdapter != null) {
			listAdapter = null;
			listView = null;
		}
		
		

		// The refresh and poll runnables are removed before their handlers are dropped, so neither
		// runnable fires later.
		if (mainHandler != null) {
			mainHandler.removeCallbacks(refreshRunnable);
			mainHandler = null;
		}
		if (nameTask != null) {
			nameTask.cancel(true);
			nameTask=null;
		}

		// timerActive and pageOpen are cleared before the activity finishes through
		// super.onBackPressed.
		NetAPP.getInstance().timerActive = false;
		if (handler != null) {
			handler.removeCallbacks(pollRunnable);
			System.out.println("--YF-结束");
			handler = null;
		}
		if (probeClient != null) {
			probeClient = null;
		}
		
		System.gc();
		netApp.pageOpen = false;
		super.onBackPressed();
	}
	
	/**
	 * The diagonal in inches is the pixel diagonal divided by 160 times density. Example:
	 * 1080×1920 at density 3 gives about 2203 / 480 ≈ 4.6, a phone; 1600×2560 at density 2 gives
	 * about 3019 / 320 ≈ 9.4, not a phone.
	 */
	public boolean isPhone() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.widthPixels, 2);
		double y = Math.pow(dm.heightPixels, 2);
		double screenInches = Math.sqrt(x + y) / (160.0F * dm.density);
		if (screenInches > 6.0) {
			return false;
		} else {
			return true;
		}
	}
	public void resetScanCounter() {
		// finishScanRound calls this before each router query.
		this.scanCount = 0;
	}

	
	public boolean applyVendorIcon(DeviceInfo device, String brand,
			String osName, String mac,boolean isSelfDevice) {
		// Sets the icon name through setVersion and returns true when one was chosen. A null
		// device or brand returns false at once, even for the phone itself.
		if (device == null || brand == null) {
			return false;
		}
		// For the phone itself, the lower-cased Build.MODEL is tried first; when nothing matches,
		// the brand checks below still run.
		if (isSelfDevice) {
			String model = Build.MODEL;
			if (model != null) {
				String lowerModel = model.toLowerCase(Locale.US);
				boolean matched = true;
				if (lowerModel.contains("oneplus")) {
					device.setVersion("netscan_oneplus");
				} else if (lowerModel.contains("xiaomi")) {
					device.setVersion("netscan_xiaomi");
				} else if (lowerModel.contains("htccorporation")) {
					device.setVersion("netscan_htc");
				} else if (lowerModel.contains("apple")) {
					device.setVersion("netscan_iphone");
				} else if (lowerModel.contains("lgelectronics")) {
					device.setVersion("netscan_lg");
				} else if (lowerModel.contains("oppo")) {
					device.setVersion("netscan_oppo");
				} else if (lowerModel.contains("bbk") || lowerModel.contains("vivo")) {
					device.setVersion("netscan_vivo");
				} else if (lowerModel.contains("gionee")) {
					device.setVersion("netscan_jinli");
				} else if (lowerModel.contains("yulong")
						|| lowerModel.contains("coolpad")) {
					device.setVersion("netscan_coolpad");
				} else if (lowerModel.contains("lenovo")) {
					device.setVersion("netscan_lenovo");
				} else if (lowerModel.contains("samsung")) {
					device.setVersion("netscan_samsung");
				} else if (lowerModel.contains("meizu")) {
					device.setVersion("netscan_meizu");
				} else if (lowerModel.contains("sony")) {
					device.setVersion("netscan_sony");
				} else if (lowerModel.contains("zte")) {
					device.setVersion("netscan_zte");
				} else if (lowerModel.contains("motorola")) {
					device.setVersion("netscan_motorola");
				} else if (lowerModel.contains("tcl")) {
					device.setVersion("netscan_tcl");
				} else if (lowerModel.contains("smartisan")) {
					device.setVersion("netscan_smartisan");
				} else {
					matched = false;
				}
				// 按机型未识别时继续按厂商识别
				if (matched) {
					return true;
				}
			}
		}
		// The brand checks try native-script names first, then lower-cased Latin names. With no
		// brand match, osName "Windows" gives "pc_new"; any other osName, or null, returns false
		// and leaves the icon unchanged.
		if (brand != null) {
			String lowerBrand = brand.toLowerCase(Locale.US);
			if (brand.contains("小米")||brand.contains("红米")) {
				device.setVersion("netscan_xiaomi");
			} else if (brand.contains("苹果")) {
				device.setVersion("netscan_iphone");
			} else if (brand.contains("华为")) {
				device.setVersion("netscan_huawei");
			} else if (brand.contains("三星")) {
				device.setVersion("netscan_samsung");
			} else if (brand.contains("联想")) {
				device.setVersion("netscan_lenovo");
			} else if (brand.contains("诺基亚")) {
				device.setVersion("netscan_nokia");
			} else if (brand.contains("中兴")) {
				device.setVersion("netscan_zte");
			} else if (brand.contains("魅族")) {
				device.setVersion("netscan_meizu");
			} else if (brand.contains("酷派")) {
				device.setVersion("netscan_coolpad");
			} else if (lowerBrand.contains("oneplus")) {
				device.setVersion("netscan_oneplus");
			} else if (lowerBrand.contains("xiaomi")) {
				device.setVersion("netscan_xiaomi");
			} else if (lowerBrand.contains("htccorporation")) {
				device.setVersion("netscan_htc");
			} else if (lowerBrand.contains("apple")) {
				device.setVersion("netscan_iphone");
			} else if (lowerBrand.contains("lgelectronics")) {
				device.setVersion("netscan_lg");
			} else if (lowerBrand.contains("oppo")) {
				device.setVersion("netscan_oppo");
			} else if (lowerBrand.contains("bbk") || lowerBrand.contains("vivo")) {
				device.setVersion("netscan_vivo");
			} else if (lowerBrand.contains("gionee")) {
				device.setVersion("netscan_jinli");
			} else if (lowerBrand.contains("yulong")
					|| lowerBrand.contains("coolpad")) {
				device.setVersion("netscan_coolpad");
			} else if (lowerBrand.contains("lenovo")) {
				device.setVersion("netscan_lenovo");
			} else if (lowerBrand.contains("samsung")) {
				device.setVersion("netscan_samsung");
			} else if (lowerBrand.contains("meizu")) {
				device.setVersion("netscan_meizu");
			} else if (lowerBrand.contains("sony")) {
				device.setVersion("netscan_sony");
			} else if (lowerBrand.contains("zte")) {
				device.setVersion("netscan_zte");
			} else if (lowerBrand.contains("motorola")) {
				device.setVersion("netscan_motorola");
			} else if (lowerBrand.contains("tcl")) {
				device.setVersion("netscan_tcl");
			} else if (lowerBrand.contains("smartisan")) {
				device.setVersion("netscan_smartisan");
			} else if (osName != null) {
				if ("Windows".equals(osName)) {
					device.setVersion("pc_new");
				} else {
					return false;
				}
			} else {
				return false;
			}
			return true;
		}
		return false;
	}
	
	public boolean isProhibitSupported() {
		boolean flag = false;

		// RouterConfig.getManufacturer() picks which array is searched for the short version; an
		// empty version, asked for twice, gives false.
		String tempType = RouterConfig.getManufacturer();
		String netVersion = VersionedFileTask
				.getShortVersion();
		if (TextUtils.isEmpty(netVersion)) {
			netVersion = VersionedFileTask.getShortVersion();
		}
		if (TextUtils.isEmpty(netVersion))
			return flag;
		if ("TPLINK".equals(tempType) ) {
				for (int i = 0; i < tplinkModels.length; i++) {
					if (tplinkModels[i].equals(netVersion)) {
						flag = true;
						break;
					}
				}
		} 
		// The tendaModels array applies only when getNetType() is also not equal to the given
		// mixed-case name.
		if ("TENDA".equals(tempType)&&!"Tenda".equals(RouterConfig
				.getNetType())) {
			for (int i = 0; i < tendaModels.length; i++) {
				if (tendaModels[i].equals(netVersion)) {
					flag = true;
					break;
				}
			}
		} 

		// Example: the manufacturer that selects tplinkModels with version "TP09" returns true;
		// the same version under a manufacturer that selects neither array returns false.
		return flag;
	}

	public void dismissDialog(){
		// Does nothing when no dialog is set.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	
	@SuppressWarnings("deprecation")
	private void initHeader(){
		bannerImage=(ImageView) findViewById(R.id.head_logo_image);
	    // Example: a screen 1080 pixels wide gives 360-pixel tabs, and an image 200 pixels wide
	    // gets an iconOffsetX of (360 − 200) / 2 = 80.
	    imageWidth = BitmapFactory.decodeResource(getResources(), R.drawable.net_security_tab_bg).getWidth();
		DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int tab_width=dm.widthPixels/3;
        iconOffsetX=(tab_width-imageWidth)/2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(iconOffsetX, 0);
        bannerImage.setImageMatrix(matrix);
		
		tabPager = (ViewPager) findViewById(R.id.tab_pager);
		pageViews = new ArrayList<View>();
		LayoutInflater layoutInflater=getLayoutInflater();
		// The pages are added in index order 0, 1 and 2, the order that initExpandableList,
		// initDeviceListPage and initDeviceListView rely on.
		pageViews.add(layoutInflater.inflate(R.layout.group_layout_fragment, null));
		pageViews.add(layoutInflater.inflate(R.layout.group_list_fragment, null));
		pageViews.add(layoutInflater.inflate(R.layout.group_when_fragment, null));
		tabPager.setAdapter(new TabPagerAdapter(this, pageViews));
		tabPager.setCurrentItem(0);
		tabPager.setOnPageChangeListener(new TabPageChangeListener2(this,null));
		
		tabItemOne = (RelativeLayout) findViewById(R.id.btn_group1);
		tabItemTwo = (RelativeLayout) findViewById(R.id.btn_group2);
		tabItemThree = (RelativeLayout) findViewById(R.id.btn_group3);

		// Each tab button gets its own page index.
		tabItemOne.setOnClickListener(new TabClickListener4(this, 0));
		tabItemTwo.setOnClickListener(new TabClickListener4(this, 1));
		tabItemThree.setOnClickListener(new TabClickListener4(this, 2));
	}
	
	/**
	 * 保存第一次扫描的状态到SharedPreferences
	 */
	private void saveFirstScanFlag() {
		// Written synchronously with commit; onCreate reads the same flag under the literal file
		// name "first_scan".
		SharedPreferences sharedPreferences = getSharedPreferences(
				FIRST_SCAN_PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();

	}

	private void addOnlineDevice(DeviceInfo device) {
		// A linear check on MAC keeps each MAC in deviceList at most once.
		boolean duplicated = false;
		for (int i = 0; i < deviceList.size(); i++) {
			if (deviceList.get(i).getMac().equals(device.getMac())) {
				duplicated = true;
			}
		}
		if(!duplicated){
			deviceList.add(device);
		}
	}


	private void initDeviceListPage(){
		deviceListView=(ListView) pageViews.get(1).findViewById(R.id.unname_list_device);
		// The page shows deviceList; a tap passes the tapped device to resolveNameAsync.
		deviceNameAdapter=new AccessPointAdapter(this, deviceList);
		deviceListView.setAdapter(deviceNameAdapter);
		deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				resolveNameAsync(deviceList.get(position));
			}

		});
	}

	/*供辅助类调用的静态访问方法*/
	public static List<DeviceInfo> getDeviceList(NetworkActivity_new a) {
		// These static methods give code outside the class access to private fields and methods,
		// each taking the activity as an explicit argument.
		return a.deviceList;
	}

	public static DatabaseManager getDatabase(NetworkActivity_new a) {
		return a.database;
	}

	public static void setDatabase(NetworkActivity_new a, DatabaseManager db) {
		a.database = db;
	}

	public static void callOpenDatabase(NetworkActivity_new a) {
		a.openDatabase();
	}

	public static void callCommitDatabase(NetworkActivity_new a) {
		a.commitDatabase();
	}

	public static void callLoadDevicesFromDb(NetworkActivity_new a, String router) {
		a.loadDevicesFromDb(router);
	}

	public static void callLoadKnownMacs(NetworkActivity_new a) {
		a.loadKnownMacs();
	}

	public static void callRequestProhibitList(NetworkActivity_new a) {
		a.requestProhibitList();
	}

	public static void callShowScanProgress(NetworkActivity_new a) {
		a.showScanProgress();
	}

	public static void callSavePreferences(NetworkActivity_new a) {
		a.savePreferences();
	}

	public static void callUpdateLocalAddress(NetworkActivity_new a) {
		a.updateLocalAddress();
	}

	public static void callRefreshAll(NetworkActivity_new a) {
		a.refreshViews();
	}

	public static void setCurrentSsid(NetworkActivity_new a, String ssid) {
		a.currentSsid = ssid;
	}

	public static NetAPP getNetApp(NetworkActivity_new a) {
		return a.netApp;
	}

	public static TextView getOnlineCountText(NetworkActivity_new a) {
		return a.onlineCountText;
	}

	public static DeviceListAdapter2 getListAdapter(NetworkActivity_new a) {
		return a.listAdapter;
	}

	public static ViewPager getTabPager(NetworkActivity_new a) {
		return a.tabPager;
	}

	public static int getPageIndex(NetworkActivity_new a) {
		return a.pageIndex;
	}

	public static void setPageIndex(NetworkActivity_new a, int index) {
		a.pageIndex = index;
	}

	public static ImageView getBannerImage(NetworkActivity_new a) {
		return a.bannerImage;
	}

	public static int getIconOffsetX(NetworkActivity_new a) {
		return a.iconOffsetX;
	}

	public static int getImageWidth(NetworkActivity_new a) {
		return a.imageWidth;
	}
}
