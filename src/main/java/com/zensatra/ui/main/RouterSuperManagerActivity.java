/*
 * Presents a router management screen whose three rows (WAN setting, device info, backup) and
 * extra buttons each check Wi-Fi readiness, login state and, for the rows, that the phone is still
 * on the Wi-Fi it logged in through. When the login check fails, a new LoginManager is started
 * with loginHandler, whose message 2 builds a reboot prompt that can send command 1008. Device
 * info is fetched asynchronously: management mode sends map command 5003, answered by
 * deviceInfoCallback, and other modes send item command 1003, answered by routerInfoCallback. The
 * dialog and login fields are shared between click handlers and these callbacks, so each path
 * dismisses and nulls them. Which features open is decided by model and firmware rules in
 * isWanSettingSupported and isBackupSupported.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.EvaluateActivity;
import com.zensatra.InitialSettingAnotherBackupActivity;
import com.zensatra.R;
import com.zensatra.RouterBackupActivity;
import com.zensatra.bandwidthcontrol.BandwidthControlStartActivity;
import com.zensatra.initialsetting.InitialSettingPPPOEActivity;
import com.zensatra.initialsetting.InitialTPSettingPPPOEActivity;
import com.zensatra.intelligentmatch.service.NetSpeedControlService;
import com.zensatra.intelligentmatch.service.RateInTimeShowService;
import com.zensatra.intelligentmatch.service.WanConfigService;
import com.zensatra.os.NetAPP;

import java.util.HashMap;
import java.util.Locale;

import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.ConnectionMode;
import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.FeatureHandler;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;
import unnamed.MessageDialog;
import unnamed.ProgressDialog2;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.RouterInfoStore;
import unnamed.ScanManager;
import unnamed.StatisticManager;
import unnamed.TxtRecord;

public class RouterSuperManagerActivity extends BaseActivity {

	/**
	 * Application object cast in onCreate. It holds the login flag and the BSSID recorded at
	 * login, which checkWifiSession compares against.
	 */
	NetAPP netApp = null;
	private RelativeLayout backupLayout = null;
	private RelativeLayout wanSettingLayout = null;
	private RelativeLayout deviceInfoLayout = null;
	/**
	 * The info dialog, the login task and the progress dialog are shared by the click listeners
	 * and the two callbacks. Each callback dismisses progressDialog and nulls it, so a later tap
	 * can create a fresh one.
	 */
	MessageDialog infoDialog = null;
	LoginManager loginTask = null;
	ProgressDialog2 progressDialog = null;

	/**
	 * Upper-cased BSSID last read by updateBssid. When the system reports no BSSID, it keeps its
	 * previous value, which is null before the first successful read.
	 */
	private String wifiBssid = null;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_super_manager);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		netApp = (NetAPP) getApplication();
		// Used only by the limit-zone button's auto-login. The three rows pass loginHandler
		// instead.
		handler = new FeatureHandler(this);

		backupLayout = (RelativeLayout) findViewById(R.id.backuplayout);
		wanSettingLayout = (RelativeLayout) findViewById(R.id.wansettinglayout);
		deviceInfoLayout = (RelativeLayout) findViewById(R.id.deviceinfolayout);

		wanSettingLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts the tap with id 2028 before any Wi-Fi or login check, so refused taps are
				// counted too.
				StatisticManager.getInstance(). countRemoteHit(2028);

				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else {
					// Because of the && short-circuit, checkWifiSession runs only when already
					// logged in. If it finds the Wi-Fi changed, it clears the login flag and
					// returns false, so control falls to the auto-login branch below.
					if (netApp.isLoggedIn() && checkWifiSession()) {
						if (!isWanSettingSupported()) {
							AppUtil.showShortToast("抱歉!您的设备暂不支持此功能。");
						} else {
							// The entered flag is set before the target is chosen, so it is also
							// set when the TP-Link path only shows a toast.
							NetAPP.getInstance().setWanSettingEntered(true);
							if (NetAPP.getInstance().isManagementMode()) {
								Intent intent = new Intent(
										RouterSuperManagerActivity.this,
										InitialSettingAnotherBackupActivity.class);
								startActivity(intent);
							}
							else if("TPLINK".equals(RouterConfig.getManufacturer())) {
								
								// TP-Link checks run in order. A passing version-digit check opens
								// the screen directly. Frequent fuzzy-match errors for the same
								// digit 6 refuse the action. A running WanConfigService blocks a
								// second start. Otherwise the service is started to do the
								// matching.
								if(RouterConfig.checkVersionDigit(6))
								{
									System.out.println("--ZK--启动WAN口！");
									Intent intent = new Intent(RouterSuperManagerActivity.this,
										InitialTPSettingPPPOEActivity.class);
										startActivity(intent);
								}
								else if(FuzzyMatchCollector.getInstance().isErrorFrequent(6)) {
									AppUtil.showShortToast("您的路由器设备暂不支持该功能！");
								}
								else if(WanConfigService.isRunning()){
									AppUtil.showShortToast("正在进行实时速率功能智能匹配，请稍后尝试");
								}
								else {
									System.out.println("--ZK--启动WAN口设置！");
									Intent intent = new Intent(RouterSuperManagerActivity.this,
											WanConfigService.class);
									startService(intent);
								}
							}
							else {
								Intent intent = new Intent(RouterSuperManagerActivity.this,
										InitialSettingPPPOEActivity.class );
										startActivity(intent);
							}
						}
					} else {
						// The old LoginManager reference is dropped and replaced. Results come
						// back through loginHandler, not through this listener.
						if (loginTask != null) {
							loginTask = null;
						}
						loginTask = new LoginManager(
								RouterSuperManagerActivity.this, loginHandler);
						loginTask.checkAutoLogin();
					}
				}
			}
		});

		deviceInfoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else {
					if (netApp.isLoggedIn() && checkWifiSession()) {
						// Device info is refused while RateInTimeShowService is running, so the
						// query does not overlap with matching.
						if (RateInTimeShowService.isRunning()) {
							AppUtil.showShortToast("正在智能匹配，请稍后！");
						} else {
							if (NetAPP.getInstance().isManagementMode()){
								// Management mode uses the map-based command, answered by
								// deviceInfoCallback. Otherwise the item command is used, answered
								// by routerInfoCallback. Each callback handles only its own
								// command id.
								CommandDispatcher.getInstance().sendMapCommand(RouterSuperManagerActivity.this, 5003, /* command */
										null, /* arg */
										deviceInfoCallback);
							}
							else {
								CommandDispatcher.getInstance().sendItemCommand(RouterSuperManagerActivity.this, 1003, /* command */
										null, /* argument */
										routerInfoCallback);
							}
							
							// The progress dialog is shown right after the command is sent. It is
							// closed only in the matching callback branch, 5003 or 1003.
							progressDialog = new ProgressDialog2(
									RouterSuperManagerActivity.this);
							progressDialog.setTitle("正在查询设备信息");
							progressDialog.setMessage("请耐心等待...");
							progressDialog.show();
						}

					} else {
						if (loginTask != null) {
							loginTask = null;
						}
						loginTask = new LoginManager(
								RouterSuperManagerActivity.this, loginHandler);
						loginTask.checkAutoLogin();
					}
				}
			}
		});

		backupLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else {
					if (netApp.isLoggedIn() && checkWifiSession()) {
						if (!isBackupSupported()) {
							AppUtil.showShortToast("抱歉!您的设备暂不支持此功能。");
						} else {
								// The backup screen opens only when isBackupSupported passes and
								// either management mode is on or config file 1005 exists. Any
								// other case shows an unsupported toast.
								if (NetAPP.getInstance().isManagementMode() || RouterConfig.hasConfigFile(1005)) {
									Intent intent = new Intent(
											RouterSuperManagerActivity.this,
											RouterBackupActivity.class);
									startActivity(intent);
								} else {
									AppUtil.showShortToast("该路由器暂不支持备份和恢复操作！");
								}
						}
					} else {
						if (loginTask != null) {
							loginTask = null;
						}
						loginTask = new LoginManager(
								RouterSuperManagerActivity.this, loginHandler);
						loginTask.checkAutoLogin();
					}
				}
			}
		});
	}

	/**
	 * Dispatches by view id. Unknown ids, and the back button after calling the base back
	 * handling, do nothing more.
	 */
	public void doBtnAction(View view) {
		switch (view.getId()) {
		case R.id.logobackbtn:
			super.onBackPressed();
			break;
		case R.id.limitzonebtn:
			if (!ScanManager.isWifiReady()) {
				AppUtil.showShortToast(AppUtil.noWifiHint);
			} else {
				if (NetAPP.getInstance().isLoggedIn()){
					// These two exact firmware strings open bandwidth control with no support or
					// matching checks. All other versions go through ConnectionMode below.
					if("V5.07.45_cn".equals(RouterConfig.getNerVersion()) || "V5.07.68_cn_MYB01".equals(RouterConfig.getNerVersion())) {
						startActivity(new Intent(this, BandwidthControlStartActivity.class));
					}
					else if("V5.07.45_cn".equals(RouterConfig.getNerVersion()) || "V5.07.68_cn_MYB01".equals(RouterConfig.getNerVersion())) {
						startActivity(new Intent(this, BandwidthControlStartActivity.class));
					}
					else
					{	 
						// When ConnectionMode reports no support, the tap does nothing at all, not
						// even a toast.
						if(ConnectionMode.isSupported())
						{
									if(RouterConfig.checkVersionDigit(4))
									{
										Intent intent = new Intent(this, BandwidthControlStartActivity.class);
										startActivity(intent);
									}
									else if(FuzzyMatchCollector.getInstance().isErrorFrequent(4))
									{
										AppUtil.showShortToast("您的路由器设备暂不支持该功能！");
									}
									else
									{
										// This if has no braces, so the else further down belongs
										// to the brand check. An unsupported brand shows the
										// toast, and a supported brand goes through the two
										// service-running checks before NetSpeedControlService is
										// started.
										if (RouterConfig.isBrandSupported(RouterConfig.getManufacturer()))
											if(RateInTimeShowService.isRunning()){
												AppUtil.showShortToast("正在进行实时速率功能智能匹配，请稍后尝试");
											}
											else if(NetSpeedControlService.isRunning()){
												AppUtil.showShortToast("正在进行WAN口设置功能智能匹配，请稍后尝试");
											}
											else {
												Intent intent = new Intent(this, NetSpeedControlService.class);
												startService(intent);
											}
										else 
								         	AppUtil.showShortToast("您的路由器设备暂不支持该功能！");	
									}
						}
						
					}
										
				}
				else {

					// The limit-zone login path skips checkWifiSession and uses the
					// FeatureHandler, not loginHandler.
					new LoginManager(this, handler).checkAutoLogin();
				}
			}

			break;
		case R.id.mobliebtn:
			// The extra key and value are the same string. After starting, the case falls through
			// to default, which only breaks.
			Intent intent = new Intent(this, EvaluateActivity.class);
			intent.putExtra("wuxianlian", "wuxianlian");
			startActivity(intent);

		default:
			break;
		}
	}

	Dialog rebootDialog = null;
	/**
	 * Handles messages from the LoginManager instances created with it. Only what == 2 does
	 * anything: it inflates the reboot layout into rebootDialog.
	 */
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 2:
				rebootDialog = new Dialog(RouterSuperManagerActivity.this);
				LayoutInflater inflater = LayoutInflater.from(RouterSuperManagerActivity.this);
				View view = inflater.inflate(R.layout.reboot_layout, null);
				// requestFeature has to be called before setContentView, or the window feature is
				// rejected.
				rebootDialog.getWindow().requestFeature(
						Window.FEATURE_NO_TITLE);
				rebootDialog.getWindow()
						.setGravity(Gravity.CENTER);
				rebootDialog.setContentView(view);
				Button cancelBtn = (Button) view.findViewById(R.id.btnNot);
				cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						rebootDialog.dismiss();
						rebootDialog = null;
						// Cancel and the X button act the same way: they close the prompt and
						// record through NetAPP that the reboot prompt was handled.
						NetAPP.getInstance().setRebootHandled(true);
					}
				});
				Button okBtn = (Button) view.findViewById(R.id.btnOk);
				okBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// OK keeps rebootDialog open and shows a progress dialog. Both are closed
						// in routerInfoCallback case 1008, which also clears the login flag.
						progressDialog = new ProgressDialog2(RouterSuperManagerActivity.this);
						progressDialog.setTitle("正在重启路由器");
						progressDialog.setMessage("请耐心等待...");
						progressDialog.show();
						CommandDispatcher.getInstance().sendItemCommand(
								null, // context
								1008, // command
								null, // argument
								routerInfoCallback);
					}
				});

				Button xButton = (Button) view.findViewById(R.id.xButton);
				xButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						rebootDialog.dismiss();
						rebootDialog = null;
						NetAPP.getInstance().setRebootHandled(true);
					}
				});
				// A touch outside also closes the prompt, but without nulling rebootDialog or
				// setting the handled flag.
				rebootDialog
						.setCanceledOnTouchOutside(true);
				rebootDialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Answers command 5003 only. Any other id falls out of the switch untouched.
	 */
	MapCallback deviceInfoCallback = new MapCallback(){
		public void onResult(int commandId, CommandResult v) {
			switch (commandId) {
				case 5003:
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					// On success only the first row of the result is read. Both IPs are taken only
					// when CPEOutBandIP is present, so the two IP rows stay at their layout text
					// otherwise.
					if (v.success) {
						infoDialog = new MessageDialog(RouterSuperManagerActivity.this);
						infoDialog.setTitle("路由器详细信息");
						View view = getLayoutInflater().inflate(R.layout.version_info_dialog,null);
						infoDialog.setContentView(view);
						infoDialog.setCanceledOnTouchOutside(true);
						TextView tv = (TextView) view.findViewById(R.id.tvplistitemType);
						tv.setText("设备型号：" + RouterInfoStore.getHost());
						String bssid = ScanManager.getBssid();
						String factory = null;
						String internetIp = null;
						String localIp = null;
						String softversion = null;
						String hardversion = null;
						HashMap<String, String> info = v.rows.get(0);
						if(info.get("CPEOutBandIP") != null){
							internetIp = info.get("CPEOutBandIP");
							localIp = info.get("CPEInbandIP");
						}
						softversion = info.get("CPESoftwareNo");
						hardversion = info.get("CPEHardwareNo");
						
						// 更加bssid, 求出生产厂家
						if (TextUtils.isEmpty(bssid) == false) {
							// The vendor is looked up from the upper-cased BSSID. A null vendor
							// leaves the manufacturer row unset.
							factory = ScanManager.getInstance().getVendorByMac(bssid.toUpperCase(Locale.US));
						}
						tv = (TextView) view.findViewById(R.id.tvhardvare);
						tv.setText("硬件版本：" + hardversion);
						tv = (TextView) view.findViewById(R.id.tvsoftver);
						tv.setText("软件版本：" + softversion);
						tv = (TextView) view.findViewById(R.id.mStringView);
						tv.setText("MAC地址：" + bssid);
						if(factory != null){
							tv = (TextView) view.findViewById(R.id.performanceView);
							tv.setText("生产厂商：" + factory);
						}
						if (internetIp != null) {
							tv = (TextView) view.findViewById(R.id.IntrAdddrss);
							tv.setText("内网IP：" + localIp);
							tv = (TextView) view.findViewById(R.id.wangwangdaxiao);
							tv.setText("外网IP：" + internetIp);
						}
						infoDialog.setSecondButton(R.string.CloseCaption,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dlg, int which) {
										infoDialog.dismiss();
										infoDialog = null;
									}
								});
						infoDialog.show();

					} else {
						// 9701 and 9702 differ only in their toast text. Both clear the login flag
						// and start a fresh auto-login through loginHandler.
						switch (v.resultCode) {
						case 9701:
							AppUtil.showShortToast("登录超时，请重新登录！");
							NetAPP.getInstance().setLoggedIn(false);
							if (loginTask != null)
								loginTask = null;
							loginTask = new LoginManager(RouterSuperManagerActivity.this, loginHandler);
							loginTask.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("请先登录路由器！");
							NetAPP.getInstance().setLoggedIn(false);
							if (loginTask != null)
								loginTask = null;
							loginTask = new LoginManager(RouterSuperManagerActivity.this, loginHandler);
							loginTask.checkAutoLogin();
							break;
						default:
							AppUtil.showShortToast("获取路由器详细信息失败！");
							break;
						}
					}
					break;
				}

		}

	};
	
	/**
	 * Handles two item commands. 1008 follows the reboot confirmation and tears down both dialogs.
	 * 1003 builds the device info dialog from the DeviceInfo2 records.
	 */
	ResultListener routerInfoCallback = new ResultListener() {
		public void onResult(int commandId, DeviceInfo2 result) {
			switch (commandId) {
			case 1008:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (rebootDialog != null) {
					rebootDialog.dismiss();
					rebootDialog = null;
				}
				// After 1008 the login flag is cleared, so the next tap goes through auto-login
				// again.
				NetAPP.getInstance().setLoggedIn(false);
				break;
			case 1003:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// The update flag is cleared before the null check, so it is reset whatever the
				// outcome.
				RouterConfig.setUpdateFlag(false);
				if (result != null) {
					if (result.enabled) {
							infoDialog = new MessageDialog(RouterSuperManagerActivity.this);
							infoDialog.setTitle("路由器详细信息");
							View view = getLayoutInflater().inflate(R.layout.version_info_dialog,null);
							infoDialog.setContentView(view);
							infoDialog.setCanceledOnTouchOutside(true);
							TextView tv = (TextView) view.findViewById(R.id.tvplistitemType);
							tv.setText("设备型号：" + RouterConfig.getNetType());
							HashMap<String, TxtRecord> txtr = null;
							String inBandIp = null;
							String ip = null;
							String softversion = null;
							String hardversion = null;
							String factory = null;
							int num = result.getRecordCount();
							String bssid = ScanManager.getBssid();
							for (int i = 0; i < num; i++) {
								txtr = result.getRecords(i + 1);
								if (txtr.get("CPEOutBandIP") != null && isValidIp(txtr.get("CPEOutBandIP").getLabel())) {
									ip = txtr.get("CPEOutBandIP").getLabel();
								} else{
									ip = "0.0.0.0";
								}
								if (txtr.get("CPEInbandIP") != null) {
									inBandIp = txtr.get("CPEInbandIP").getLabel();
								}
								if (txtr.get("CPESoftwareNo") != null) {
									softversion = txtr.get("CPESoftwareNo").getLabel();
								}
								if (txtr.get("CPEHardwareNo") != null) {
									hardversion = txtr.get("CPEHardwareNo").getLabel();
								}
							}
							
							// 更加bssid, 求出生产厂家
							if (TextUtils.isEmpty(bssid) == false) {
								factory = ScanManager.getInstance().getVendorByMac(bssid.toUpperCase(Locale.US));
							}
							tv = (TextView) view.findViewById(R.id.tvhardvare);
							if(hardversion != null)
								tv.setText("硬件版本：" + hardversion);
							else
								tv.setText("硬件版本：");
							tv = (TextView) view.findViewById(R.id.tvsoftver);
							tv.setText("软件版本：" + softversion);
							tv = (TextView) view.findViewById(R.id.mStringView);
							tv.setText("MAC地址：" + bssid);
							if(factory != null){
								tv = (TextView) view.findViewById(R.id.performanceView);
								tv.setText("生产厂商：" + factory);
							}
							// ip is null only when there were no records. In that case neither IP
							// row is written here.
							if (ip != null) {
								tv = (TextView) view.findViewById(R.id.IntrAdddrss);
								tv.setText("内网IP：" + inBandIp);
								tv = (TextView) view.findViewById(R.id.wangwangdaxiao);
								tv.setText("外网IP：" + ip);
							}
							// A missing or empty in-band IP is replaced by the gateway IP from
							// ScanManager, overwriting the text set just above.
							if (inBandIp == null || inBandIp.equals("")) {
								String iip = ScanManager.getGatewayIp();
								tv = (TextView) view.findViewById(R.id.IntrAdddrss);
								tv.setText("内网IP：" + iip);

							}
							infoDialog.setSecondButton(R.string.CloseCaption,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dlg, int which) {
											infoDialog.dismiss();
											infoDialog = null;
										}
									});
							infoDialog.show();
					} else {
						AppUtil.showShortToast("获取路由器详细信息失败！");
						// enabled == false is reported as event 16, with the net type, the version
						// and the default info as fields.
						ExceptionReporter er = new ExceptionReporter();
						HashMap<String, String> m = new HashMap<String, String>();
						m.put("device_type:", RouterConfig.getNetType());
						m.put("device_version:", RouterConfig.getNerVersion());
						m.put("router_loginmode:", RouterConfig.getDefaultInfo());
						er.report(16, m);
					}
				} else {
					// A null result is treated as a lost connection: the login flag is cleared and
					// a toast asks the user to check the network.
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	// 当退出时，关闭Dialog
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (infoDialog != null) {
			infoDialog.cancel();
			infoDialog = null;
		}
	}
	
	/**
	 * Returns false when Wi-Fi cannot be read or the BSSID changed since login. Returns true when
	 * they match, or when either BSSID is unknown, in which case it only shows a permission
	 * warning.
	 */
	final boolean checkWifiSession() {

		// 判断wifi连接
		if (!updateBssid()) {
			AppUtil.showShortToast("请检查网络连接！");
			return false;
		}

		String sessionBssid = netApp.getLoginBssid();
		if ((sessionBssid == null) || (wifiBssid == null)) {
			AppUtil.showShortToast("获取您WiFi信息失败，请您检查是否禁止APP获取WiFi信息权限");
			return true;
		}

		// The comparison is case-sensitive. wifiBssid is always upper case, so a login BSSID
		// stored in another case reads as a Wi-Fi switch.
		if (!sessionBssid.equals(wifiBssid)) {
			AppUtil.showShortToast("您切换了WiFi，请登录！");
			netApp.setLoggedIn(false);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false when not connected or when there is no WifiManager. A null BSSID still returns
	 * true but leaves wifiBssid unchanged.
	 */
	public boolean updateBssid() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

		// 当前没有连接
		if (!isWifiConnected()) {
			AppUtil.showShortToast("请检查网络连接");
			return false;
		}

		if (wifiManager != null) {
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			String bssid = wifiinfo.getBSSID();
			if (bssid == null) {
				return true;
			}

			bssid = bssid.toUpperCase(Locale.US);
			wifiBssid = bssid;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Wi-Fi counts as connected when it is enabled and has a non-zero IPv4 address. Failing that,
	 * when it is enabled and a ping to a public host succeeds.
	 */
	public boolean isWifiConnected() {

		// 获取wifi管理器
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A null WifiInfo is treated as address 0, so the decision falls to the ping branch.
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		if (wifiManager.isWifiEnabled() && ipAddress != 0) {
			return true;
		} else if (wifiManager.isWifiEnabled() && AppUtil.pingHost("www.baidu.com")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public boolean needShowWanTypeSetting()
	{
		if("TPLINK".equals(RouterConfig.getManufacturer()) && !TextUtils.isEmpty(RouterConfig.getNerVersion())) 
		{
			if(RouterConfig.getNerVersion().matches("[0-9]\\.[0-9]\\.[0-9][0-9]\\.[0-9]+v[0-9]+.+"))
			{
				System.out.println("--ZK--启动WAN口设置isNeedShowWanTypeSetting mactch:false");
				return false;
			}
			else {
				System.out.println("--ZK--启动WAN口设置isNeedShowWanTypeSetting mactch:true");
				return true;
			}
		}
		System.out.println("--ZK--启动WAN口设置isNeedShowWanTypeSetting mactch else:false");
		return false;
	}
	
	final boolean isValidIp(String ip)// 判断ip的合法性
	{
		if (ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
			String[] ms = ip.split("\\.");
			int octet0 = Integer.parseInt(ms[0]);
			int octet1 = Integer.parseInt(ms[1]);
			int octet2 = Integer.parseInt(ms[2]);
			int octet3 = Integer.parseInt(ms[3]);
			// No lower bound is needed, because the pattern allows only digits, so every parsed
			// part is at least zero.
			if ((octet0 <= 255) && (octet1 <= 255) && (octet2 <= 255) && (octet3 <= 255)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Management mode always allows the feature. After that, a null net type or one of the four
	 * listed models refuses it. A null version refuses it too. Otherwise it is allowed when the
	 * TP-Link version rule or config file 1219 says so.
	 */
	final boolean isWanSettingSupported() {

		if (NetAPP.getInstance().isManagementMode())
			return true;
		
		if (RouterConfig.getNetType() == null)
			return false;
		if (RouterConfig.getNetType().equalsIgnoreCase("NW604")
				|| RouterConfig.getNetType().equalsIgnoreCase("NW614")
				|| RouterConfig.getNetType().equalsIgnoreCase("HIWIFI")
				|| RouterConfig.getNetType().equalsIgnoreCase("NW705P"))
		{
			return false;
		}
		if (RouterConfig.getNerVersion() == null)
			return false;
		else if (needShowWanTypeSetting() || RouterConfig.hasConfigFile(1219))
			return true;
		else
			return false;
	}

	/**
	 * Management mode refuses backup, and so do the four listed models. A null net type is
	 * allowed.
	 */
	final boolean isBackupSupported() {
		if (NetAPP.getInstance().isManagementMode())
			return false;
		if (RouterConfig.getNetType() == null)
			return true;
		if (RouterConfig.getNetType().equalsIgnoreCase("NW604")
				|| RouterConfig.getNetType().equalsIgnoreCase("NW614")
				|| RouterConfig.getNetType().equalsIgnoreCase("HIWIFI")
				|| RouterConfig.getNetType().equalsIgnoreCase("NW705P"))
		{
			return false;
		}
		// the version checks still run (and log), but every other router counts as supported
		if (RouterConfig.getNerVersion() == null)
			return true;
		else if (needShowWanTypeSetting() || RouterConfig.hasConfigFile(1219))
			return true;
		else
			return true;
		
	}
	
	
}
