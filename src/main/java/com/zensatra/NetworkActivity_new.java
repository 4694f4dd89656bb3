/*
 * Scans the devices on the connected Wi-Fi network and shows them in a list under the router's
 * name, gateway address and MAC. It also keeps a per-router device table in DeviceDao. onCreate
 * restores the last router from preferences, reads live Wi-Fi data and starts a ScanTask, and
 * resumeScan starts a DeviceNetInfo scan when needRefresh is set. That scan's callback feeds each
 * result to handleScanResult and, on completion, calls mergeScanResults, which filters and stores
 * the lists and then calls finishScanUi. The device lists live in the DeviceManager singleton, and
 * the scanning, timer and page flags live in NetAPP; rescan, the callbacks and onBackPressed all
 * read and reset these. Router requests go out through CommandDispatcher with numeric codes, and
 * the replies come back through prohibitListener or resultListener, which post their UI work with
 * runOnUiThread.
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
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zensatra.os.AbstractTemplateActivity;
import com.zensatra.os.NetAPP;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.BandwidthMonitor;
import unnamed.LoginManager;
import unnamed.DeviceDao;
import unnamed.DeviceExpandableAdapter;
import unnamed.DeviceGroup;
import unnamed.DeviceInfo;
import unnamed.DeviceInfo2;
import unnamed.DeviceManager;
import unnamed.DeviceModelCode;
import unnamed.DeviceNetInfo;
import unnamed.PeerProfile;
import unnamed.PerfLog;
import unnamed.PersonalInfoDialog;
import unnamed.ResultListener;
import unnamed.ProhibitedListAdapter;
import unnamed.RecentDeviceCache;
import unnamed.ReportManager;
import unnamed.CommandDispatcher;
import unnamed.MapCallback;
import unnamed.ScanCallback;
import unnamed.ScanResult;
import unnamed.ScanTask;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

@SuppressLint("DefaultLocale")
public class NetworkActivity_new extends AbstractTemplateActivity {
	/**
	 * Reset to 0 whenever finishScanUi starts a refresh timer, and incremented once per
	 * timerRunnable tick.
	 */
	int refreshCounter = 0;
	private RelativeLayout updateLayout;
	private LinearLayout routerItemLayout;
	private ProgressDialog progressDialog = null;
	private Button updateButton = null;
	SlidingDrawer prohibitedDrawer = null;
	DeviceGroup deviceGroup = null;
	private DeviceInfo selfDevice = null;
	public String ssid = null;
	/**
	 * BSSID of the current access point, upper-cased by loadWifiInfo, or empty when the platform
	 * gives no BSSID. It is the router key for every deviceDao query and insert in this class.
	 */
	public String routerMac = "00:00:00:00:00:00";
	/**
	 * Gateway address taken from the DHCP info by loadWifiInfo; shown in the header and pushed to
	 * netApp.
	 */
	public String gatewayIp = "0.0.0.0";
	/**
	 * Preference file where persistLastRouter keeps name, IP and MAC, so onCreate can show the
	 * last router before Wi-Fi is read.
	 */
	private String routerPrefsName = "HOME_NET_ROUTER";
	private String routerName = null;
	/**
	 * Filled in onCreate from the router preferences; its default MAC is how onCreate tells that
	 * nothing was stored yet.
	 */
	private String lastRouterMac = null;
	private String lastRouterIp = null;
	private WifiInfo wifiInfo;
	TextView routerNameView = null;
	TextView routerIpView = null;
	private TextView routerCountView = null;
	TextView routerMacView = null;
	private RelativeLayout routerLayout = null;
	TextView wanRateView = null;
	ImageView routerImage = null;
	Button addClientButton = null;
	/**
	 * Results counted during the current scan: set to 0 by rescan, raised by handleScanResult,
	 * clamped to the list size by updateOnlineCount, and tested against 1 by mergeScanResults.
	 */
	int onlineCount = 0;
	/**
	 * Recomputed by checkWifiConnected in onCreate before any of the router-info branches read it,
	 * and again in rescan and loadWifiInfo.
	 */
	private boolean wifiConnected = true;
	private NetAPP netApp = null;
	DeviceExpandableAdapter deviceAdapter = null;
	ExpandableListView deviceList = null;
	ProhibitedListAdapter prohibitedAdapter = null;
	private TextView prohibitedCountView = null;
	ImageView showProhibitedImage = null;
	private ListView prohibitedList = null;
	private ScanCallback scanCallback = null;
	DeviceDao deviceDao = null;
	/**
	 * Set just before a ScanTask starts (onCreate, rescan). resumeScan only launches a
	 * DeviceNetInfo scan while it is true, then clears it, so each request starts at most one
	 * scan.
	 */
	boolean needRefresh = false;
	private ProgressBar progressBar = null;
	TextView scanPercentView = null;
	/**
	 * Refreshed by updateCurrentBssid; rescan compares it with netApp's BSSID to detect that the
	 * phone moved to another router.
	 */
	String currentBssid = null;
	LoginManager scanStateHolder = null;
	PersonalInfoDialog personalInfoDialog = null;
	Handler handler = new Handler();
	int maxProgress = 100;
	/**
	 * Number of rows loaded by loadDevicesByKey; finishScanUi subtracts it from the list size to
	 * report how many devices are new.
	 */
	int baseDeviceCount = 0;
	private ScanTask scanTask = null;
	DeviceGroup cachedGroup = null;
	/**
	 * Two-character status compared against "10" and "11" in mergeScanResults,
	 * updateProhibitedDrawer, requestProhibitStatus and saveUnknownDevices to choose how
	 * prohibited MACs filter and store the lists.
	 */
	String prohibitStatus = null;
	boolean resultsShown = false;
	private LinearLayout routerSettingLayout = null;
	private LinearLayout bandwidthLayout = null;
	private BandwidthMonitor bandwidthMonitor = null;
	/**
	 * Computed in onCreate and again in onResume from router availability, feature 5 and the
	 * "rateswitch" blacklist entry; passed to the adapter in initDeviceList.
	 */
	boolean rateSwitchEnabled = false;
	boolean scanInProgress = false;
	boolean routerChanged = false;
	boolean multiSelectEnabled = false;
	int refreshInterval = 1000;
	/**
	 * 0 until mergeScanResults takes its one-time re-scan branch, which sets it to 1 so the next
	 * merge cannot branch again and loop.
	 */
	int scanPhase = 0;
	Dialog activeDialog = null;
	String dialogTitle = null;
	String dialogMessage = null;
	/**
	 * Read from the "first_scan" preferences in onCreate (true when the key is absent) and cleared
	 * through saveFirstScanDone after the first completed merge.
	 */
	boolean firstScan = true;

	/**
	 * The static accessors below let code that only holds an activity reference read or set
	 * private fields; they do no other work.
	 */
	public static boolean getWifiConnected(NetworkActivity_new activity) {
		return activity.wifiConnected;
	}

	public static void setWifiConnected(NetworkActivity_new activity, boolean wifiConnected) {
		activity.wifiConnected = wifiConnected;
	}

	public static NetAPP getNetApp(NetworkActivity_new activity) {
		return activity.netApp;
	}

	public static ProgressBar getProgressBar(NetworkActivity_new activity) {
		return activity.progressBar;
	}

	public static RelativeLayout getUpdateLayout(NetworkActivity_new activity) {
		return activity.updateLayout;
	}

	public static LinearLayout getRouterItemLayout(NetworkActivity_new activity) {
		return activity.routerItemLayout;
	}

	public static void setBandwidthMonitor(NetworkActivity_new activity, BandwidthMonitor bandwidthMonitor) {
		activity.bandwidthMonitor = bandwidthMonitor;
	}

	public static BandwidthMonitor getBandwidthMonitor(NetworkActivity_new activity) {
		return activity.bandwidthMonitor;
	}

	public static boolean isRateSwitchEnabled(NetworkActivity_new activity) {
		return activity.rateSwitchEnabled;
	}

	/**
	 * Uses commit, which writes synchronously, so the next onCreate reads isFirstIn as false. From
	 * then on loadDevicesByKey no longer re-guesses the icon of every stored row.
	 */
	final void saveFirstScanDone() {
		SharedPreferences settings = getSharedPreferences("first_scan", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}

	/**
	 * For every device still showing the unknown name or icon placeholder, queries all stored rows
	 * with its MAC and copies the first row whose name (column 4) or icon (column 8) is not the
	 * placeholder. It runs after the prohibited-list reply succeeds, so names survive a list
	 * rebuilt from bare MACs.
	 */
	public final void loadDeviceNamesFromDb() {
		for (int i = 0; i < DeviceManager.getInstance().getDevices().size(); i++) {
			String mac = DeviceManager.getInstance().getDevices().get(i).mac;
			String oldName = DeviceManager.getInstance().getDevices().get(i).name;
			String oldIcon = DeviceManager.getInstance().getDevices().get(i).icon;
			Cursor c = null;
			try {
				// Each device gets its own cursor, closed in finally even when a query or read
				// throws. The exception is swallowed, so one bad lookup leaves that device
				// unchanged and the loop moves on.
				c = deviceDao.queryByMac(mac);
				if (oldName.equals(ToastUtil.UNKNOWN_NAME)) {
					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							String name = c.getString(4);
							if (!name.equals(ToastUtil.UNKNOWN_NAME)) {
								DeviceManager.getInstance().getDevices().get(i).name = name;
								break;
							}
						} while (c.moveToNext());
					}
				}
				if (oldIcon.equals(ToastUtil.UNKNOWN_ICON)) {
					if (c.getCount() > 0) {
						// The name search may have left the cursor on any row, so it is rewound
						// before the icon search walks the rows again.
						c.moveToFirst();
						do {
							String icon = c.getString(8);
							if (!icon.equals(ToastUtil.UNKNOWN_ICON)) {
								DeviceManager.getInstance().getDevices().get(i).icon = icon;
								break;
							}
						} while (c.moveToNext());
					}
				}
			} catch (Exception e) {
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * A new ScanTask is built on every call, and the reference is kept so rescan, scanRunnable and
	 * onBackPressed can cancel it before starting another.
	 */
	private void startScanTask(String mac) {
		scanTask = new ScanTask(this, (byte) 0);
		scanTask.execute(mac);
	}

	/**
	 * Used when the code-5016 reply arrives through resultListener. The adapter is refreshed once
	 * after the whole loop rather than per device.
	 */
	public final void syncDeviceList() {
		// Only devices that are not already in the online list are appended.
		for (int i = 0; i < DeviceManager.getInstance().getDevices().size(); i++) {
			DeviceInfo device = DeviceManager.getInstance().getDevices().get(i);
			if (DeviceManager.getInstance().indexOfDevice(device) == -1) {
				DeviceManager.getInstance().getOnlineDevices().add(device);
			}
		}
		notifyDeviceChanged();
	}

	/**
	 * Marks NetAPP as scanning even when needRefresh is false. Only when needRefresh is set does
	 * it start a DeviceNetInfo scan, reusing scanCallback if it exists or building it on first
	 * use, and then shows the progress panel.
	 */
	public static void resumeScan(final NetworkActivity_new activity) {
		NetAPP.getInstance().scanning = true;

		if (activity.needRefresh) {
			System.out.println("----GPF---isrefresh");
			if (activity.scanCallback != null) {
				DeviceNetInfo.getInstance().startScan(activity.scanCallback);
			} else {
				System.out.println("----GPF---initCallback");
				// Each callback method hands its work to runOnUiThread, so views and adapter
				// updates happen on the main thread whatever thread DeviceNetInfo reports from.
				activity.scanCallback = new ScanCallback() {
					@Override
					public void updateGWCount(final String count) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast("在" + activity.gatewayIp + "上找到" + count + "个设备");
							}
						});
					}

					@Override
					public void updateProgress(final int currentProgress, final int maxProgress) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The bar is moved only while current ≤ max, but the percentage
								// text always updates. Multiplying before dividing keeps integer
								// precision: 37 of 148 gives 3700 / 148 = 25, shown as "25%",
								// whereas 37 / 148 would truncate to 0 first.
								if (currentProgress <= maxProgress) {
									activity.progressBar.setMax(maxProgress);
									activity.progressBar.setProgress(currentProgress);
								}
								activity.scanPercentView.setText("" + (100 * currentProgress) / maxProgress + "%");
								System.out.println("----GPF---progress" + (100 * currentProgress) / maxProgress + "%");
							}
						});
					}

					@Override
					public void addItem(final ScanResult result) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								activity.handleScanResult(result);
							}
						});
					}

					@Override
					public void done(final String msg) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A null message is a normal finish and triggers the merge. Any
								// other text is an error: it is shown and scanning is cleared so
								// rescan will accept a new request.
								if (msg == null) {
									activity.mergeScanResults();
								} else {
									NetAPP.getInstance().scanning = false;
									ToastUtil.showToast(msg);
								}
							}
						});
					}
				};
				DeviceNetInfo.getInstance().startScan(activity.scanCallback);
				ToastUtil.showToast("开始扫描");
			}
			activity.updateLayout.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		// Cleared unconditionally, so a second call without another rescan or onCreate start does
		// nothing but set the scanning flag.
		activity.needRefresh = false;
	}

	/**
	 * Loads every stored row for the router key as a GROUP_SAVED device. Column order: 0 id, 1
	 * router MAC, 2 MAC, 3 host name, 4 user name, 5 vendor, 6 scan time, 7 record time, 8 icon, 9
	 * status. baseDeviceCount becomes the row count; errors are swallowed and the cursor is always
	 * closed.
	 */
	public static void loadDevicesByKey(NetworkActivity_new activity, String key) {
		Cursor c = null;
		try {
			c = activity.deviceDao.queryByRouter(key);
			if (c.getCount() > 0) {
				activity.baseDeviceCount = c.getCount();
				if (c.moveToFirst()) {
					do {
						int id = c.getInt(0);
						String routerMac = c.getString(1);
						String mac = c.getString(2);
						String hostName = c.getString(3);
						String userdefineName = c.getString(4);
						String vendor = c.getString(5);
						String scanTime = c.getString(6);
						String recordTime = c.getString(7);
						String icon = c.getString(8);
						String status = c.getString(9);
						String group = ToastUtil.GROUP_SAVED;
						DeviceInfo device = new DeviceInfo(hostName, mac);
						device.routerMac = routerMac;
						device.icon = icon;
						device.scanTime = scanTime;
						device.recordTime = recordTime;
						device.vendor = vendor;
						device.name = userdefineName;
						device.status = status;
						device.group = group;

						// A blank stored icon is guessed from the vendor. On failure it becomes
						// ic_newgeneric (a blank icon is never "pc_new", so it always falls back),
						// and either way the result is written back to the row.
						if (TextUtils.isEmpty(device.icon)) {
							if (assignDeviceIcon(device, vendor, "", false)) {
								activity.deviceDao.updateIcon(id, device.icon);
							} else {
								if (!"pc_new".equals(device.icon)) {
									device.icon = "ic_newgeneric";
								}
								activity.deviceDao.updateIcon(id, device.icon);
							}
						}
						// On the first scan the guess is repeated for every row, even one with an
						// icon, so stored icons are replaced by a vendor match or the generic
						// icon; only "pc_new" is kept when nothing matches.
						if (activity.firstScan) {
							if (assignDeviceIcon(device, vendor, "", false)) {
								activity.deviceDao.updateIcon(id, device.icon);
							} else {
								if (!"pc_new".equals(device.icon)) {
									device.icon = "ic_newgeneric";
								}
								activity.deviceDao.updateIcon(id, device.icon);
							}
						}

						// Rows whose status is STATUS_ACTIVE are not listed here;
						// addMissingDevicesFromDb later picks those rows up by that same status.
						if (!status.equals(ToastUtil.STATUS_ACTIVE)) {
							DeviceManager.getInstance().addOnlineDevice(device);
						}
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static void refreshRouterInfo(NetworkActivity_new activity) {
		activity.bindRouterInfo();
	}

	/**
	 * Shows the live ssid, gateway and MAC. The plain router drawable is used only when
	 * setRouterImage finds neither a saved choice nor a model or vendor match.
	 */
	private void bindRouterInfo() {
		routerNameView.setText(ssid);
		routerIpView.setText(gatewayIp);
		routerMacView.setText(routerMac);
		if (!setRouterImage(routerMac)) {
			routerImage.setImageResource(R.drawable.router);
		}
	}

	/**
	 * Besides refreshing the adapter, it resets NetAPP.refreshPending and sets selectedPosition to
	 * -1, so any selection is dropped on every list change.
	 */
	final void notifyDeviceChanged() {
		if (deviceAdapter != null) {
			deviceAdapter.notifyDataSetChanged();
		}
		NetAPP.getInstance().refreshPending = false;
		NetAPP.getInstance().selectedPosition = -1;
	}

	/**
	 * Asks the router for its prohibited MAC list. Without Wi-Fi or a router session it does
	 * nothing. A global blacklist entry clears the local list instead of sending. Otherwise, each
	 * send path first swaps in an empty prohibitedMacs and clears reloadProhibited, so the reply
	 * fills a fresh list.
	 */
	public static void requestProhibitedList(NetworkActivity_new activity) {
		if (!DeviceNetInfo.isWifiConnected() || !activity.netApp.isRouterAvailable()) {
			return;
		}
		if (ToastUtil.isBlacklisted(null, "/blacklistinfo.properties", null)) {
			if (DeviceManager.getInstance().prohibitedMacs != null && DeviceManager.getInstance().prohibitedMacs.size() > 0) {
				DeviceManager.getInstance().prohibitedMacs.clear();
				DeviceManager.getInstance().clearNewDevices();
				activity.updateProhibitedCount();

				// The drawer is refreshed only once the new-device list is empty, which hides it.
				if (DeviceManager.getInstance().getNewDevices().length <= 0) {
					activity.updateProhibitedDrawer();
				}
			}
			DeviceManager.getInstance().reloadProhibited = true;
			return;
		}
		// In alt mode the request is code 5016, answered through resultListener; the other codes
		// are answered through prohibitListener.
		if (NetAPP.getInstance().isAltMode()) {
			if (activity.resultListener != null) {
				System.out.println("-----GPF-----send to get prohibited list");
				DeviceManager.getInstance().prohibitedMacs = new ArrayList<String>();
				DeviceManager.getInstance().reloadProhibited = false;
				CommandDispatcher.getInstance().request(null, 5016, null, activity.resultListener);
			}
			return;
		}

		if (activity.prohibitListener != null) {
			System.out.println("-----GPF-----send to get prohibited list");
			DeviceManager.getInstance().prohibitedMacs = new ArrayList<String>();
			DeviceManager.getInstance().reloadProhibited = false;
			// For this one model and firmware pair, code 1108 is sent in addition to, not instead
			// of, the 1342 or 1103 request below.
			if ((DeviceInfo2.getModel().equals("DIR615")) && (DeviceInfo2.getFirmwareVersion().equals("10.00"))) {
				CommandDispatcher.getInstance().request(null, 1108, null, activity.prohibitListener);
			}
			if (activity.isSupportedProhibitModel()) {
				CommandDispatcher.getInstance().request(null, 1342, null, activity.prohibitListener);
			} else {
				CommandDispatcher.getInstance().request(null, 1103, null, activity.prohibitListener);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_new);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// When the intent has no "wuxianlian" extra, collects the telephony device id, build brand
		// and model, Wi-Fi MAC, screen size and app version into StatisticManager and uploads them
		// as one StatContent parameter.
		if (getIntent().getStringExtra("wuxianlian") == null) {
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String NetWorkID = telephonyManager.getDeviceId();

			StatisticManager.getInstance().addItem(1029, NetWorkID);
			StatisticManager.getInstance().addItem(1041, "360");
			StatisticManager.getInstance().addItem(1030, "Android");
			StatisticManager.getInstance().addItem(1038, Build.BRAND + Build.MODEL);
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			String MAC_Address = null;
			if (wifiManager.getConnectionInfo().getMacAddress() != null) {
				// Colons become dashes, e.g. "aa:bb:cc:dd:ee:ff" becomes "aa-bb-cc-dd-ee-ff". A
				// null MAC is passed on as null.
				MAC_Address = wifiManager.getConnectionInfo().getMacAddress().replaceAll(":", "-");
			}
			StatisticManager.getInstance().addItem(1031, MAC_Address);
			DisplayMetrics metric = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;
			int height = metric.heightPixels;
			// Recorded as width*height in pixels, e.g. "1080*1920".
			StatisticManager.getInstance().addItem(1032, width + "*" + height);
			PackageManager manager = this.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
				StatisticManager.getInstance().addItem(1035, info.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			ArrayList<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("StatContent", StatisticManager.getInstance().getContent()));
			StatisticManager.getInstance().upload(params);
		}

		netApp = (NetAPP) getApplication();
		updateButton = (Button) findViewById(R.id.update);
		routerSettingLayout = (LinearLayout) findViewById(R.id.routersetting_layout);
		bandwidthLayout = (LinearLayout) findViewById(R.id.bandwidthlimit_layout);
		// The same test is repeated in onResume, so returning from the router screens can switch
		// the rate display on or off.
		if (NetAPP.getInstance().isRouterAvailable() && DeviceInfo2.supportsFeature(5)
				&& !ToastUtil.isBlacklisted(null, "/blacklistinfo.properties", "rateswitch")) {
			rateSwitchEnabled = true;
		} else {
			rateSwitchEnabled = false;
		}
		routerSettingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(NetworkActivity_new.this, RouterSettingActivity.class);
				startActivity(in);
			}
		});
		bandwidthLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without feature 3 the advanced speed-limit screen opens; with it, the plain one.
				if (!DeviceInfo2.supportsFeature(3)) {
					Intent in = new Intent();
					in.setClass(NetworkActivity_new.this, AdvancedSpeedLimitActivity.class);
					startActivity(in);
				} else {
					Intent in = new Intent();
					in.setClass(NetworkActivity_new.this, SpeedLimitActivity.class);
					startActivity(in);
				}
			}
		});
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rescan();
			}
		});

		// Flags the page open and stops any scan left running from an earlier visit before this
		// screen schedules its own.
		netApp.pageOpen = true;
		DeviceNetInfo.scanAllowed = false;
		DeviceNetInfo.getInstance().stopScan();
		scanInProgress = false;

		routerChanged = false;
		firstScan = getSharedPreferences("first_scan", Activity.MODE_PRIVATE).getBoolean("isFirstIn", true);

		routerNameView = (TextView) findViewById(R.id.router_name);
		routerIpView = (TextView) findViewById(R.id.myrouter_ip);
		routerCountView = (TextView) findViewById(R.id.router_count);
		routerMacView = (TextView) findViewById(R.id.router_MAC);
		routerLayout = (RelativeLayout) findViewById(R.id.router_relative);
		wanRateView = (TextView) findViewById(R.id.router_wanrate);
		routerImage = (ImageView) findViewById(R.id.router_image);
		prohibitedCountView = (TextView) findViewById(R.id.prohibitted_count);
		showProhibitedImage = (ImageView) findViewById(R.id.show_prohibited_image);

		// Tapping the image replays the layout click, so both entry points share the Wi-Fi and
		// login checks below.
		routerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (routerLayout != null) {
					routerLayout.performClick();
				}
			}
		});

		if (routerLayout != null) {
			routerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without Wi-Fi only a toast is shown. Without a router session the login
					// screen opens; otherwise the router detail screen opens.
					if (!wifiConnected) {
						ToastUtil.showToast(ToastUtil.MSG_NETWORK_ERROR);
						return;
					}
					Intent intent = new Intent();
					if (!netApp.isRouterAvailable()) {
						Intent in = new Intent(NetworkActivity_new.this, RouterLoginActivity.class);
						startActivity(in);
					} else {
						intent.setClass(NetworkActivity_new.this, MyRouterActivity.class);
						startActivity(intent);
					}
				}
			});
		} else {
			ToastUtil.showToast("路由器显示区域获取失败");
		}
		wifiConnected = checkWifiConnected();

		initDeviceList();

		addClientButton = (Button) findViewById(R.id.btn_addclient);
		prohibitedList = (ListView) findViewById(R.id.listview_prohibitted);

		prohibitedDrawer = (SlidingDrawer) findViewById(R.id.prohibiteddevices_drawer);
		prohibitedDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				showProhibitedImage.setImageResource(R.drawable.shouqi);

			}
		});

		prohibitedDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				showProhibitedImage.setImageResource(R.drawable.zhankai);

			}
		});

		// uiHandler is shared with both adapters, which send message codes 2, 5 and 6 back to it.
		prohibitedAdapter = new ProhibitedListAdapter(this, uiHandler);
		prohibitedList.setAdapter(prohibitedAdapter);

		SharedPreferences settings = getSharedPreferences(routerPrefsName, Activity.MODE_PRIVATE);
		lastRouterMac = settings.getString(ToastUtil.KEY_ROUTER_MAC, "00:00:00:00:00:00");
		routerName = settings.getString(ToastUtil.KEY_ROUTER_NAME, "点击设置WiFi连接");
		lastRouterIp = settings.getString(ToastUtil.KEY_ROUTER_IP, "0.0.0.0");
		System.out.println("-------GPF---上一个路由器MAC:" + lastRouterMac + "ip：" + lastRouterIp + ";名称：" + routerName);

		routerNameView.setText(routerName);
		routerIpView.setText(lastRouterIp);
		routerMacView.setText(lastRouterMac);
		if (!setRouterImage(lastRouterMac)) {
			routerImage.setImageResource(R.drawable.router);
		}
		// With the default MAC (no router saved), live Wi-Fi values replace the header when
		// available. Both outcomes then persist and update the count, except when loadWifiInfo
		// fails, which only toasts.
		if (lastRouterMac.equals("00:00:00:00:00:00")) {
			if (!wifiConnected) {
				ToastUtil.showToast(ToastUtil.MSG_NETWORK_ERROR);
				persistLastRouter();
				updateOnlineCount();
			} else if (!loadWifiInfo()) {
				ToastUtil.showToast("获取网络参数失败");
			} else {
				if (ssid != null) {
					routerNameView.setText(ssid);
				}
				if (!"0.0.0.0".equals(gatewayIp)) {
					routerIpView.setText(gatewayIp);
					netApp.setGatewayIp(gatewayIp);
				}
				if (routerMacView != null) {
					routerMacView.setText(routerMac);
				}
				if (!setRouterImage(routerMac)) {
					routerImage.setImageResource(R.drawable.router);
				}
				persistLastRouter();
				updateOnlineCount();
			}
		} else {
			if (!wifiConnected) {
				// Stored router but no Wi-Fi: the fields are read back from the views just filled
				// from preferences, so persistLastRouter writes the same values back.
				ssid = routerNameView.getText().toString();
				gatewayIp = routerIpView.getText().toString();
				routerMac = routerMacView.getText().toString();
				persistLastRouter();
				updateOnlineCount();
			} else if (!loadWifiInfo()) {
				ToastUtil.showToast("获取网络参数失败");
			} else {
				netApp.setGatewayIp(gatewayIp);
				persistLastRouter();
				updateOnlineCount();
			}
		}

		// updateLayout and progressBar are bound only here, so the code above must not touch them;
		// updateProhibitedDrawer needs prohibitedDrawer, which is already bound.
		scanPercentView = (TextView) findViewById(R.id.scanPercent);
		updateProhibitedDrawer();
		updateLayout = (RelativeLayout) findViewById(R.id.update_linear);
		updateLayout.setVisibility(View.VISIBLE);

		routerItemLayout = (LinearLayout) findViewById(R.id.routeritem_relative);
		progressBar = (ProgressBar) findViewById(R.id.linear_progress);
		progressBar.setVisibility(View.VISIBLE);

		// Without Wi-Fi the task gets the stored MAC. With Wi-Fi the live info is bound and
		// needRefresh is set, so a later resumeScan launches the actual scan.
		if (!wifiConnected) {
			startScanTask(lastRouterMac);
		} else if (!loadWifiInfo()) {
			ToastUtil.showToast(ToastUtil.MSG_NETWORK_ERROR);
		} else {
			bindRouterInfo();
			needRefresh = true;
			startScanTask(routerMac);
		}
	}

	/**
	 * Routes the header back button through onBackPressed, so it gets the same drawer check and
	 * teardown.
	 */
	@Override
	public void btn_goback(View view) {
		onBackPressed();
	}

	/**
	 * Keeps the counted value from exceeding the list size: onlineCount 7 with 5 listed devices
	 * becomes 5, shown as "5在线/5".
	 */
	final void updateOnlineCount() {
		if (onlineCount > DeviceManager.getInstance().getOnlineDevices().size()) {
			onlineCount = DeviceManager.getInstance().getOnlineDevices().size();
		}
		routerCountView.setText(new StringBuilder(String.valueOf(onlineCount)).append("在线/").append(DeviceManager.getInstance().getOnlineDevices().size())
				.toString());
	}

	/**
	 * UpdateDrawer
	 */
	final void updateProhibitedDrawer() {
		// The drawer is closed first. Unless a router session exists with status "11", it is shown
		// with the count and an 85-pixel bottom padding on the list (so rows are not hidden behind
		// it) when new devices exist, and hidden with no padding otherwise. With a session and
		// "11" its visibility is left as it was.
		if (prohibitedDrawer != null && prohibitedDrawer.isOpened()) {
			prohibitedDrawer.close();
		}

		if (!NetAPP.getInstance().isRouterAvailable() || !("11".equals(this.prohibitStatus))) {
			if (DeviceManager.getInstance().getNewDevices().length <= 0) {
				prohibitedDrawer.setVisibility(View.INVISIBLE);
				if (deviceList != null) {
					deviceList.setPadding(0, 0, 0, 0);
				}
			} else {
				prohibitedCountView.setText("(" + DeviceManager.getInstance().getNewDevices().length + ")");
				prohibitedDrawer.setVisibility(View.VISIBLE);
				if (deviceList != null) {
					deviceList.setPadding(0, 0, 0, 85);
				}
			}
		}
	}

	/**
	 * Only the count label changes; visibility is handled by updateProhibitedDrawer.
	 */
	final void updateProhibitedCount() {
		prohibitedCountView.setText("(" + DeviceManager.getInstance().getNewDevices().length + ")");
	}

	/**
	 * Reads the local address and looks up its MAC from the ARP entry (first field, upper-cased);
	 * a failed lookup leaves the MAC null. With an IP both are stored in netApp; with a null IP it
	 * falls back to loadWifiInfo. A null address does nothing.
	 */
	public static void updateNetworkInfo(NetworkActivity_new activity) {
		InetAddress address = ToastUtil.getLocalAddress();
		if (address != null) {
			String localIp = address.getHostAddress();
			String localMac = null;
			try {
				String[] entry = ToastUtil.getArpEntry(address);
				localMac = entry[0].toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (localIp == null) {
				if (!activity.loadWifiInfo()) {
					ToastUtil.showToast("请检查WiFi网络");
				}
			} else {
				activity.netApp.setLocalIp(localIp);
				activity.netApp.setLocalMac(localMac);
			}
		}
	}

	/**
	 * Called after a prohibited-list reply succeeds. It stops on a blacklist entry, a null status,
	 * an unsupported model, or status "11" or "10". Otherwise a non-empty list sends code 1343 and
	 * an empty one sends 1242 with TerminalStatus "10"; replies go to prohibitListener.
	 */
	public final void requestProhibitStatus() {
		if (ToastUtil.isBlacklisted(null, "/blacklistinfo.properties", null)) {
			return;
		}

		System.out.println("--YF--我的数据来了111！prohibitStatus不為null");
		if (prohibitStatus == null) {
			return;
		}

		if (!isSupportedProhibitModel()) {
			return;
		}

		System.out.println("--YF--我的数据来了112！支持" + prohibitStatus);
		if (prohibitStatus.equals("11") || prohibitStatus.equals("10")) {
			return;
		}

		System.out.println("--YF--我的數據列表大小是：" + DeviceManager.getInstance().prohibitedMacs.size());

		if ((DeviceManager.getInstance().prohibitedMacs == null) || (DeviceManager.getInstance().prohibitedMacs.size() > 0)) {
			if ("TENDA".equals(DeviceInfo2.getModel())) {
				// For this brand, the 1343 request carries TerminalStatus "10" and an empty
				// TerminalMAC; other brands send 1343 with no parameters.
				ArrayList<PeerProfile> localArrayList2 = new ArrayList<PeerProfile>();
				PeerProfile localNameValuePair4 = new PeerProfile();
				localNameValuePair4.name = "TerminalStatus";
				localNameValuePair4.value = "10";
				localArrayList2.add(localNameValuePair4);
				PeerProfile localNameValuePair5 = new PeerProfile();
				localNameValuePair5.name = "TerminalMAC";
				localNameValuePair5.value = "";
				localArrayList2.add(localNameValuePair5);
				CommandDispatcher.getInstance().request(null, 1343, localArrayList2, this.prohibitListener);
				return;
			}

			System.out.println("--YF--我的數據列表大小是1：" + DeviceManager.getInstance().prohibitedMacs.size());
			System.out.println("--YF--清空数据!");
			CommandDispatcher.getInstance().request(null, 1343, null, this.prohibitListener);
			return;
		}

		// 无数据，直接禁用
		System.out.println("--YF--设置禁用开关，无数据！");
		ArrayList<PeerProfile> requestParams = new ArrayList<PeerProfile>();
		PeerProfile preIp = new PeerProfile();
		preIp.name = "TerminalStatus";
		preIp.value = "10";
		requestParams.add(preIp);
		CommandDispatcher.getInstance().request(null, 1242, requestParams, prohibitListener);
	}

	// 创建一个handler，用来修改ui
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 2 removes every prohibited entry equal to msg.obj, ignoring case. Walking from
			// the end lets remove(i) shift only entries already visited, so duplicates are all
			// removed.
			if (msg.what == 2) {
				String ip = (String) msg.obj;
				for (int i = DeviceManager.getInstance().prohibitedMacs.size() - 1; i >= 0; i--) {
					String mac = DeviceManager.getInstance().prohibitedMacs.get(i);
					if (mac.equalsIgnoreCase(ip)) {
						DeviceManager.getInstance().prohibitedMacs.remove(i);
					}
				}
			}
			// Code 5 restarts the scan; code 6 builds the add-client dialog.
			if (msg.what == 5) {
				rescan();
			}
			if (msg.what == 6) {
				showAddClientDialog();
			}
		}
	};

	// Merges the scan results with the stored devices once a scan has finished
	private void mergeScanResults() {
		// One-time second pass: outside alt mode, with a session, action 1109 supported, and only
		// one device counted in phase 0, it records the first scan, clears scanning (rescan
		// refuses while it is set), allows scans, moves to phase 1 and scans again instead of
		// merging.
		if (!NetAPP.getInstance().isAltMode() && NetAPP.getInstance().isRouterAvailable() && DeviceInfo2.isActionSupported(1109)
				&& onlineCount == 1 && scanPhase == 0) {
			if (firstScan) {
				saveFirstScanDone();
				firstScan = false;
			}
			NetAPP.getInstance().scanning = false;
			DeviceNetInfo.scanAllowed = true;
			scanPhase = 1;
			rescan();
			return;
		}
		try {
			// Holds the same DeviceNetInfo lock as handleScanResult's database lookup, so merging
			// and per-result lookups never share deviceDao at the same moment.
			synchronized (DeviceNetInfo.getInstance()) {
				initDeviceDao();
				DeviceInfo selfEntry = null;
				int selfIndex = 0;
				// Splits the online list into saved rows (loaded from the database) and scanned
				// devices, remembering where the own device sits among the scanned ones.
				ArrayList<DeviceInfo> onlineList = new ArrayList<DeviceInfo>();
				ArrayList<DeviceInfo> savedList = new ArrayList<DeviceInfo>();
				for (int i = 0; i < DeviceManager.getInstance().getOnlineDevices().size(); i++) {
					DeviceInfo device = DeviceManager.getInstance().getOnlineDevices().get(i);
					if (device.group.equals(ToastUtil.GROUP_SAVED)) {
						savedList.add(device);
					} else {
						onlineList.add(device);
						if (device.mac.equals(DeviceNetInfo.getSelfMac())) {
							selfEntry = DeviceManager.getInstance().getOnlineDevices().get(i);
							selfIndex = onlineList.size() - 1;
						}
					}
				}
				// In alt mode the own device is moved to the head of the scanned list.
				if (NetAPP.getInstance().isAltMode() && selfEntry != null) {
					onlineList.remove(selfIndex);
					onlineList.add(0, selfEntry);
				}
				// Status "10": any device whose MAC is in prohibitedMacs is dropped from both the
				// saved and the scanned lists.
				if ("10".equals(prohibitStatus)) {
					if (DeviceManager.getInstance().prohibitedMacs != null) {
						for (int i = 0; i < DeviceManager.getInstance().prohibitedMacs.size(); i++) {
							for (int j = 0; j < savedList.size(); j++) {
								String mac = savedList.get(j).mac;
								if (DeviceManager.getInstance().prohibitedMacs.indexOf(mac) != -1) {
									savedList.remove(j);
								}
							}
							for (int j = 0; j < onlineList.size(); j++) {
								String mac = onlineList.get(j).mac;
								if (DeviceManager.getInstance().prohibitedMacs.indexOf(mac) != -1) {
									onlineList.remove(j);
								}
							}
						}
					}
				} else if (isSupportedProhibitModel() && "11".equals(prohibitStatus)) {
					ArrayList<DeviceInfo> whiteList = new ArrayList<DeviceInfo>();
					if (DeviceManager.getInstance().prohibitedMacs != null) {
						if (DeviceManager.getInstance().prohibitedMacs.size() > 0 && DeviceInfo2.isActionSupported(1109)) {
							for (int i = 0; i < onlineList.size(); i++) {
								if (DeviceManager.getInstance().prohibitedMacs.indexOf(onlineList.get(i).mac) != -1) {
									whiteList.add(onlineList.get(i));
								}
							}
							onlineList.clear();
							onlineList.addAll(whiteList);
							whiteList.clear();
						}
						for (int i = 0; i < DeviceManager.getInstance().prohibitedMacs.size(); i++) {
							DeviceInfo device = new DeviceInfo("", DeviceManager.getInstance().prohibitedMacs.get(i));
							if (onlineList.indexOf(device) == -1) {
								int index = savedList.indexOf(device);
								if (index != -1) {
									whiteList.add(savedList.get(index));
								} else {
									device.mac = DeviceManager.getInstance().prohibitedMacs.get(i);
									device.vendor = DeviceNetInfo.getInstance().getVendor(DeviceManager.getInstance().prohibitedMacs.get(i));
									device.routerMac = NetAPP.getInstance().getBssid();
									device.status = ToastUtil.STATUS_INACTIVE;
									device.name = "未命名设备";
									device.recordTime = ToastUtil.currentTime();
									if (!assignDeviceIcon(device, device.vendor, "", false)) {
										device.icon = "ic_newgeneric";
									}
									device.group = ToastUtil.GROUP_SAVED;
									whiteList.add(device);
								}
							}
						}
						savedList.clear();
						savedList.addAll(whiteList);
					}
				}
				// The shared list is rebuilt with scanned devices first and saved ones after, and
				// the adapter is refreshed before the database writes.
				DeviceManager.getInstance().getOnlineDevices().clear();
				DeviceManager.getInstance().getOnlineDevices().addAll(onlineList);
				DeviceManager.getInstance().getOnlineDevices().addAll(savedList);
				notifyDeviceChanged();
				savedList.clear();
				// Upserts each scanned device for this router. With no row it inserts every field;
				// otherwise it updates the first row's host name, time, status, name and icon.
				// Errors skip only that device.
				for (int i = 0; i < onlineList.size(); i++) {
					DeviceInfo device = onlineList.get(i);
					Cursor c = null;
					try {
						c = deviceDao.queryByRouterAndMac(routerMac, device.mac);
						if (c.getCount() <= 0) {
							deviceDao.insertDevice(routerMac, device.mac, device.hostName, device.name, device.vendor, device.scanTime,
									device.recordTime, device.icon, device.status, device.group);
						} else {
							c.moveToFirst();
							int id = c.getInt(0);
							deviceDao.updateDevice(id, device.hostName, ToastUtil.currentTime(), device.status, device.name, device.icon);
						}
					} catch (Exception e) {
					} finally {
						if (c != null) {
							c.close();
						}
					}
				}
				onlineList.clear();
				// Order matters: saveProhibitedDevices refills the new-device list from
				// prohibitedMacs, and saveUnknownDevices then writes that same list. Rows for
				// prohibited MACs are deleted in between only under status "10".
				if (DeviceManager.getInstance().prohibitedMacs != null) {
					DeviceManager.getInstance().clearNewDevices();
					saveProhibitedDevices();
					if ("10".equals(prohibitStatus)) {
						deleteProhibitedFromDb();
					}
					saveUnknownDevices();
				}
				addMissingDevicesFromDb();
				deviceDao.flush();
			}
			// Runs after the lock is released. If the block above throws, only the scanning flag
			// is cleared, so rescan works again while the progress views stay as they were.
			finishScanUi();
		} catch (Exception e) {
			NetAPP.getInstance().scanning = false;
			e.printStackTrace();
		}
	}

	/**
	 * Syncs and refreshes ReportManager before redrawing the device list.
	 */
	protected final void reloadAdapters() {
		ReportManager.sync();
		ReportManager.refresh();
		if (deviceAdapter != null) {
			deviceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Accepts digits, an optional single space, an optional K and "B/s": "512 KB/s" and "12B/s"
	 * match, while "1.5 MB/s" and "512 kB/s" do not.
	 */
	protected static boolean isSpeedText(String speed) {
		if (speed == null) {
			return false;
		}
		return speed.matches("[0-9]+\\s?K?B/s");
	}

	/**
	 * Needs a session and a non-null prohibitedMacs. It lists this router's STATUS_ACTIVE rows
	 * whose MAC is not prohibited as saved devices with STATUS_NEW, and calls updateStatus with
	 * STATUS_NEW for each such row.
	 */
	final void addMissingDevicesFromDb() {
		if ((!netApp.isRouterAvailable()) || (DeviceManager.getInstance().prohibitedMacs == null)) {
			return;
		}
		Cursor c = null;
		try {
			c = deviceDao.queryByRouterAndStatus(routerMac, ToastUtil.STATUS_ACTIVE);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					String mac = c.getString(2);
					if (DeviceManager.getInstance().prohibitedMacs.indexOf(mac) != -1) {
						// Inside do-while, continue jumps to the moveToNext condition, so a
						// prohibited row is skipped without ending the loop.
						continue;
					}
					String hostName = c.getString(3);
					String userdefineHostName = c.getString(4);
					String vendor = c.getString(5);
					String scanTime = c.getString(6);
					String recordTime = c.getString(7);
					String icon = c.getString(8);
					String status = ToastUtil.STATUS_NEW;
					String group = ToastUtil.GROUP_SAVED;
					DeviceInfo device = new DeviceInfo(hostName, mac);
					device.name = userdefineHostName;
					device.vendor = vendor;
					device.scanTime = scanTime;
					device.recordTime = recordTime;
					device.icon = icon;
					device.status = status;
					device.group = group;
					device.routerMac = routerMac;
					DeviceManager.getInstance().addDevice(device);
					notifyDeviceChanged();
					int id = c.getInt(0);
					deviceDao.updateStatus(id, ToastUtil.STATUS_NEW);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Closes out a scan. It hides the progress views, updates the count and drawer, toasts the
	 * number of new devices, records the first scan and clears scanning. Then, when a router
	 * session exists, it starts periodic refresh: timerRunnable in alt mode, or the bandwidth
	 * monitor when feature 5 is supported.
	 */
	final void finishScanUi() {

		try {
			// The own device, if it is in the list, is swapped into position 0. Any exception
			// here is logged and the rest of the UI update still runs.
			if ((selfDevice != null) && (DeviceManager.getInstance().getOnlineDevices() != null)) {
				int pos = DeviceManager.getInstance().getOnlineDevices().indexOf(selfDevice);
				if (pos > 0) {
					DeviceInfo device = (DeviceInfo) DeviceManager.getInstance().getOnlineDevices().get(0);
					DeviceManager.getInstance().getOnlineDevices().set(0, selfDevice);
					DeviceManager.getInstance().getOnlineDevices().set(pos, device);
					notifyDeviceChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		PerfLog.log("updatUI after OrderDeviceList");

		scanPercentView.setText("100%");
		progressBar.setVisibility(View.INVISIBLE);
		updateLayout.setVisibility(View.GONE);
		updateOnlineCount();
		updateProhibitedDrawer();
		PerfLog.log("updatUI after initProhibittedButton");
		// E.g. 12 listed devices against 9 rows loaded from the database gives a toast for 3; a
		// count of zero or less shows nothing.
		int unknownCount = DeviceManager.getInstance().getOnlineDevices().size() - baseDeviceCount;
		if (unknownCount > 0) {
			ToastUtil.showToast("新扫描到" + unknownCount + "个设备，请标识...");
		}
		if (firstScan) {
			this.saveFirstScanDone();
			firstScan = false;
		}
		NetAPP.getInstance().scanning = false;
		PerfLog.log("updatUI bre try");
		try {
			if (!NetAPP.getInstance().isRouterAvailable()) {
				return;
			}
			if (NetAPP.getInstance().isAltMode()) {
				refreshCounter = 0;
				// Pending ticks are removed before posting, so repeated scans keep a single
				// one-second timer chain instead of stacking several.
				timerHandler.removeCallbacks(timerRunnable);
				timerHandler.postDelayed(timerRunnable, 1000L);
				NetAPP.getInstance().timerActive = true;
			} else {
				if (DeviceInfo2.supportsFeature(5)) {
					refreshCounter = 0;
					if (this.bandwidthMonitor == null) {
						// Created once with feature 5's value and reused on later scans;
						// onBackPressed drops it.
						this.bandwidthMonitor = new BandwidthMonitor(DeviceInfo2.getFeatureValue(5));
					}
					this.bandwidthMonitor.start(this.prohibitListener);
					NetAPP.getInstance().timerActive = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void flushDeviceDao(NetworkActivity_new activity) {
		activity.deviceDao.flush();
	}

	public static void initDeviceDaoFor(NetworkActivity_new activity) {
		activity.initDeviceDao();
	}

	/**
	 * Fetches the DAO from the application on first use (or after onBackPressed nulled it) and
	 * calls open on every call; merge and per-result lookups call this before querying.
	 */
	final void initDeviceDao() {
		if (deviceDao == null) {
			deviceDao = netApp.getDeviceDao();
		}
		deviceDao.open();
	}

	/**
	 * Deletes every row of this router whose MAC is in prohibitedMacs, all matching rows per MAC;
	 * errors skip only that MAC.
	 */
	final void deleteProhibitedFromDb() {
		for (int j = 0; j < DeviceManager.getInstance().prohibitedMacs.size(); j++) {
			String mac = DeviceManager.getInstance().prohibitedMacs.get(j);
			Cursor c = null;
			try {
				c = deviceDao.queryByRouterAndMac(routerMac, mac);
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						int id = c.getInt(0);
						deviceDao.deleteById(id);
					} while (c.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * Adds one new-device entry per prohibited MAC. Details come from the first row with that MAC
	 * on any router, or from the placeholders when none exists; status is STATUS_ACTIVE, group
	 * GROUP_SAVED, and the router MAC is taken from netApp. The drawer is refreshed after each
	 * MAC.
	 */
	final void saveProhibitedDevices() {
		for (int j = 0; j < DeviceManager.getInstance().prohibitedMacs.size(); j++) {
			String mac = DeviceManager.getInstance().prohibitedMacs.get(j);
			String status = ToastUtil.STATUS_ACTIVE;
			String groupName = ToastUtil.GROUP_SAVED;
			Cursor c = null;
			try {
				c = deviceDao.queryByMac(mac);
				if (c.getCount() > 0) {
					c.moveToFirst();
					String hostname = c.getString(3);
					String model = c.getString(5);
					String name = ToastUtil.currentTime();
					String userDefinedHostname = c.getString(4);

					DeviceInfo device = new DeviceInfo(hostname, mac);
					device.vendor = model;
					device.icon = c.getString(8);
					// The current time goes into scanTime here, through the local called name.
					device.scanTime = name;
					device.name = userDefinedHostname;
					device.group = groupName;
					device.status = status;
					device.routerMac = netApp.getRouterMac();
					device.recordTime = ToastUtil.currentTime();
					DeviceManager.getInstance().addNewDevice(device);
				} else {
					DeviceInfo device = new DeviceInfo("", mac);
					device.vendor = ToastUtil.DEFAULT_VENDOR;
					device.icon = ToastUtil.UNKNOWN_ICON;
					device.scanTime = ToastUtil.currentTime();
					device.name = ToastUtil.UNKNOWN_NAME;
					device.group = groupName;
					device.status = status;
					device.routerMac = netApp.getRouterMac();
					device.recordTime = ToastUtil.currentTime();
					DeviceManager.getInstance().addNewDevice(device);
				}
			} catch (Exception e) {
			} finally {
				if (c != null) {
					c.close();
				}
			}
			updateProhibitedDrawer();
		}
	}

	/**
	 * Inserts each new device that has no row for this router yet, with STATUS_ACTIVE under status
	 * "10" and STATUS_INACTIVE otherwise; existing rows are left untouched.
	 */
	final void saveUnknownDevices() {
		String status = ToastUtil.STATUS_ACTIVE;
		String groupName = ToastUtil.GROUP_SAVED;
		if (!"10".equals(this.prohibitStatus)) {
			status = ToastUtil.STATUS_INACTIVE;
		}

		for (int j = 0; j < DeviceManager.getInstance().getNewDevices().length; j++) {
			DeviceInfo data = DeviceManager.getInstance().getNewDevices()[j];
			Cursor c = null;
			try {
				c = deviceDao.queryByRouterAndMac(routerMac, data.mac);
				if (c.getCount() <= 0) {
					deviceDao.insertDevice(routerMac, data.mac, data.hostName, data.name, data.vendor, data.scanTime, data.recordTime, data.icon,
							status, groupName);
				}
			} catch (Exception e) {
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * Turns one scan result into a list entry. The own device gets a name built from the build
	 * model and an icon from brand or screen size; others get a vendor or OS icon and the reported
	 * name or the placeholder. An entry already listed is updated in place; otherwise saved name
	 * and icon are looked up and the device is appended.
	 */
	protected final void handleScanResult(ScanResult result) {
		DeviceInfo device = new DeviceInfo(result.hostName, result.mac);
		// 如果是本机
		String localMac = DeviceNetInfo.getSelfMac();
		if (result.mac.equals(localMac)) {

			device.name = "我的设备(" + Build.MODEL + ")";
			selfDevice = device;
			String oui = result.vendor;
			String sysName = result.osType;
			boolean find = assignDeviceIcon(device, oui, sysName, true);
			if (!find) {
				DisplayMetrics dm = new DisplayMetrics();
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
				// Screen size in inches is the pixel diagonal over density*160. E.g. 1080x1920 at
				// density 3: sqrt(1166400 + 3686400) ≈ 2202.9, divided by 480 ≈ 4.6, which is ≤ 6
				// and gives ic_phone; anything larger gives ic_pad.
				double x = Math.pow(dm.widthPixels, 2);
				double y = Math.pow(dm.heightPixels, 2);
				double diagonalPixels = Math.sqrt(x + y);
				double screenSize = diagonalPixels / (dm.density * 160);
				boolean two = screenSize <= 6;
				if (two) {
					selfDevice.icon = ("ic_phone");
				} else {
					selfDevice.icon = ("ic_pad");
				}
			}
		} else {
			String oui = result.vendor;
			String sysName = result.osType;
			boolean find = assignDeviceIcon(device, oui, sysName, false);
			if (!find) {
				device.icon = "ic_newgeneric";
			}

			if (result.deviceName != null)
				device.name = result.deviceName;
			else
				device.name = ToastUtil.UNKNOWN_NAME;
		}

		device.scanTime = ToastUtil.currentTime();
		device.status = ToastUtil.STATUS_NEW;

		if (result.vendor == null) {
			device.vendor = ToastUtil.DEFAULT_VENDOR;
		} else {
			device.vendor = result.vendor;
		}
		device.group = ToastUtil.GROUP_SCANNED;
		// "0" marks a record time not yet taken from the database.
		device.recordTime = "0";
		device.routerMac = netApp.getRouterMac();

		// For an existing entry, the own device adopts the stored name and icon. An entry already
		// in GROUP_SCANNED is left alone and returns before the count is raised, so a repeated
		// result is not counted twice.
		int opostion = DeviceManager.getInstance().indexOfDevice(device);
		if (opostion != -1) {
			if (result.mac.equals(localMac)) {
				selfDevice.name = DeviceManager.getInstance().getOnlineDevices().get(opostion).name;
				selfDevice.icon = DeviceManager.getInstance().getOnlineDevices().get(opostion).icon;
			}

			if (DeviceManager.getInstance().getOnlineDevices().get(opostion).group.equals(ToastUtil.GROUP_SCANNED)) {
				return;
			}
			DeviceManager.getInstance().getOnlineDevices().get(opostion).group = ToastUtil.GROUP_SCANNED;

			DeviceManager.getInstance().getOnlineDevices().get(opostion).hostName = result.hostName;
			if (result.vendor != null)
				DeviceManager.getInstance().getOnlineDevices().get(opostion).vendor = result.vendor;
			DeviceManager.getInstance().getOnlineDevices().get(opostion).scanTime = ToastUtil.currentTime();
			// The name is replaced only when the result has a device name, the host name differs
			// from the SSID, and the stored name is still the placeholder.
			boolean judge = result.deviceName != null;
			judge = !result.hostName.equals(netApp.getSsid()) & judge;
			judge = DeviceManager.getInstance().getOnlineDevices().get(opostion).name.equals(ToastUtil.UNKNOWN_NAME) & judge;
			if (judge) {
				DeviceManager.getInstance().getOnlineDevices().get(opostion).name = result.deviceName;
			}
			if (result.extra != null) {
				DeviceManager.getInstance().getOnlineDevices().get(opostion).extra = result.extra;
			}
		} else {
			// 添加新的扫描结果
			synchronized (DeviceNetInfo.getInstance()) {
				Cursor c = null;
				try {
					initDeviceDao();
					c = deviceDao.queryByMac(device.mac);
					if (c != null && c.getCount() > 0) {
						c.moveToFirst();
						do {
							String name = c.getString(4);
							if (!name.equals(ToastUtil.UNKNOWN_NAME)) {
								device.name = name;
								break;
							}
						} while (c.moveToNext());
						c.moveToFirst();
						do {
							String icon = c.getString(8);
							if (!icon.equals(ToastUtil.UNKNOWN_ICON)) {
								device.icon = icon;
								break;
							}
						} while (c.moveToNext());
					}
					deviceDao.flush();
				} catch (Exception e) {
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			DeviceManager.getInstance().addDevice(device);
		}
		// Both the adapter and the list must exist before the count is raised; after onBackPressed
		// nulls them, late results are added to the list without counting.
		if ((deviceAdapter != null) & (deviceList != null)) {
			notifyDeviceChanged();
			onlineCount++;
			updateOnlineCount();
		}
	}

	public static void persistLastRouterFor(NetworkActivity_new activity) {
		activity.persistLastRouter();
	}

	/**
	 * Uses commit, so the values are on disk before the call returns; onCreate reads the same
	 * three keys.
	 */
	private void persistLastRouter() {
		SharedPreferences settings = getSharedPreferences(routerPrefsName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(ToastUtil.KEY_ROUTER_NAME, ssid);
		editor.putString(ToastUtil.KEY_ROUTER_IP, gatewayIp);
		editor.putString(ToastUtil.KEY_ROUTER_MAC, routerMac);
		editor.commit();
	}

	/**
	 * Restarts scanning from scratch. It refuses without Wi-Fi or while a scan is running, detects
	 * a router change, clears the lists and new devices, resets progress and the count, reloads
	 * Wi-Fi info, cancels any old task, starts a new one and saves the router.
	 */
	public final void rescan() {
		wifiConnected = checkWifiConnected();
		if (!wifiConnected) {
			ToastUtil.showToast(ToastUtil.MSG_NETWORK_ERROR);
			return;
		}
		if (NetAPP.getInstance().scanning == true) {
			ToastUtil.showToast("正在扫描");
			return;
		}
		updateCurrentBssid();
		// A change is detected only when the session exists and both BSSIDs are known. On a
		// change, the session is invalidated, a prohibited-list reload is flagged and the old list
		// is emptied.
		if ((netApp.isRouterAvailable()) && (netApp.getBssid() != null) && (currentBssid != null) && (!netApp.getBssid().equals(currentBssid))) {
			System.out.println("-----GPF-----update-the current router is another one");
			netApp.setSessionValid(false);
			DeviceManager.getInstance().reloadProhibited = true;
			if ((DeviceManager.getInstance().prohibitedMacs != null) && (DeviceManager.getInstance().prohibitedMacs.size() > 0)) {
				DeviceManager.getInstance().prohibitedMacs.clear();
			}
		}
		DeviceManager.getInstance().clearOnlineDevices();
		notifyDeviceChanged();
		DeviceManager.getInstance().clearNewDevices();

		if (prohibitedAdapter != null) {
			prohibitedAdapter.notifyDataSetChanged();
			updateProhibitedDrawer();
		}
		// Set before loadWifiInfo, so a second tap during setup is already refused with "正在扫描".
		NetAPP.getInstance().scanning = true;
		progressBar.setProgress(0);
		scanPercentView.setText("0");
		routerItemLayout.setVisibility(View.GONE);
		resultsShown = false;
		ToastUtil.showToast("开始扫描");
		onlineCount = 0;

		if (!loadWifiInfo()) {
			ToastUtil.showToast(ToastUtil.MSG_NETWORK_ERROR);
		} else {
			netApp.setGatewayIp(gatewayIp);
			netApp.setRouterMac(routerMac);
			netApp.setSsid(ssid);
			routerNameView.setText(ssid);
			routerIpView.setText(gatewayIp);
			routerMacView.setText(routerMac);
			if (!setRouterImage(routerMac)) {
				routerImage.setImageResource(R.drawable.router);
			}
			// Lets a later resumeScan start the DeviceNetInfo scan for this run.
			needRefresh = true;
			updateLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			if (scanTask != null) {
				scanTask.cancel(true);
				scanTask = null;
			}
			startScanTask(routerMac);
			persistLastRouter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// timerRunnable stops reposting itself at its next tick once this flag is false;
		// finishScanUi sets it again.
		NetAPP.getInstance().timerActive = false;
	}

	/**
	 * Re-applies a router image the user picked, stored in the "routerimage" preferences under
	 * DeviceNetInfo's router key as a decimal resource id; an empty or unparsable value leaves the
	 * image as it was.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (routerImage != null) {
			String key = DeviceNetInfo.getRouterKey();
			if (key != null) {
				String imgId = getSharedPreferences("routerimage", 0).getString(key, "");
				if (!TextUtils.isEmpty(imgId)) {
					try {
						int resource = Integer.valueOf(imgId);
						routerImage.setImageResource(resource);
					} catch (NumberFormatException ex) {
					}
				}
			}
		}
		notifyDeviceChanged();
		updateProhibitedDrawer();

		// Re-evaluated on every resume, because the session or features may have changed on the
		// screens this one opens.
		if (NetAPP.getInstance().isRouterAvailable() && DeviceInfo2.supportsFeature(5)
				&& !ToastUtil.isBlacklisted(null, "/blacklistinfo.properties", "rateswitch")) {
			rateSwitchEnabled = true;
		} else {
			rateSwitchEnabled = false;
		}
	}

	/**
	 * Binds the expandable device list to a new adapter that shares uiHandler. The rate display
	 * and multi-select are configured before any data arrives; multi-select follows feature 4.
	 */
	final void initDeviceList() {
		updateOnlineCount();
		System.out.println("-----GPF---InitlistView");
		deviceList = (ExpandableListView) findViewById(R.id.list_device);

		deviceAdapter = new DeviceExpandableAdapter(this, uiHandler);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setGroupIndicator(null);
		if (deviceAdapter != null) {
			deviceAdapter.setRateSwitch(rateSwitchEnabled);
		}

		if ((deviceAdapter != null) && (DeviceInfo2.supportsFeature(4))) {
			multiSelectEnabled = true;
			deviceAdapter.setMultiSelect(true);

		} else {
			multiSelectEnabled = false;
			deviceAdapter.setMultiSelect(false);
		}
		deviceList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		deviceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
	}

	/**
	 * The first back press only closes an open drawer. Otherwise it stops the scan, drops both
	 * listeners (timerRunnable then skips the monitor and requestProhibitedList skips sending),
	 * caches the device list, clears shared lists and cancels the task, handlers and timer before
	 * leaving.
	 */
	@Override
	public void onBackPressed() {
		if (prohibitedDrawer.isOpened()) {
			System.out.println("------GPF---press back-draw is open-close first");
			prohibitedDrawer.close();
			return;
		} else {
			if (scanCallback != null) {
				System.out.println("-----GPF----stop scan");
				DeviceNetInfo.getInstance().stopScan();
				scanCallback = null;
			}
			if (prohibitListener != null) {
				prohibitListener = null;
			}
			// The cache is replaced only when there is something to keep, so leaving with an empty
			// list preserves the previous cached devices.
			if (DeviceManager.getInstance().getOnlineDevices().size() > 0) {
				// 放入缓存
				RecentDeviceCache.getInstance().getList().clear();
				RecentDeviceCache.getInstance().getList().addAll(DeviceManager.getInstance().getOnlineDevices());
			}
			DeviceManager.getInstance().clearOnlineDevices();
			DeviceManager.getInstance().clearNewDevices();

			if (deviceAdapter != null) {
				deviceAdapter.notifyDataSetChanged();
				NetAPP.getInstance().refreshPending = false;
				NetAPP.getInstance().selectedPosition = -1;
			}
			if (deviceDao != null) {
				deviceDao = null;
			}
			if (deviceAdapter != null) {
				deviceAdapter = null;
				deviceList = null;
			}
			if (prohibitedAdapter != null) {
				prohibitedAdapter = null;
				prohibitedList = null;
			}
			if (handler != null) {
				handler.removeCallbacks(scanRunnable);
				handler = null;
			}

			if (scanTask != null) {
				scanTask.cancel(true);
				scanTask = null;
			}

			// 停止计时器
			NetAPP.getInstance().timerActive = false;
			if (timerHandler != null) {
				timerHandler.removeCallbacks(timerRunnable);
				System.out.println("--YF-结束");
				timerHandler = null;
			}

			if (bandwidthMonitor != null) {
				bandwidthMonitor = null;
			}
			System.gc();
			NetAPP.getInstance().pageOpen = false;
			super.onBackPressed();
		}

	}

	/**
	 * Sets an icon name and returns true on the first match, so check order is priority. A null
	 * device or vendor returns false at once. The own device is matched first on the lower-cased
	 * build model. Vendor text is then matched on Chinese names in its raw form and on Latin
	 * keywords in lower case, all as substrings. "Windows" as OS is the last resort.
	 */
	public static boolean assignDeviceIcon(DeviceInfo result, String oui, String sysName, boolean isSelf) {
		if ((result == null) || (oui == null))
			return false;

		if (isSelf) {
			String brand = Build.MODEL;
			if (brand != null) {
				brand = brand.toLowerCase(Locale.US);
				if (brand.contains("oneplus")) {
					result.icon = ("netscan_oneplus");
					return true;
				}
				if (brand.contains("xiaomi")) {
					result.icon = ("netscan_xiaomi");
					return true;
				}
				if (brand.contains("htccorporation")) {
					result.icon = ("netscan_htc");
					return true;
				}
				if (brand.contains("apple")) {
					result.icon = ("netscan_iphone");
					return true;
				}
				if (brand.contains("lgelectronics")) {
					result.icon = ("netscan_lg");
					return true;
				}
				if (brand.contains("oppo")) {
					result.icon = ("netscan_oppo");
					return true;
				}
				if ((brand.contains("bbk")) || (brand.contains("vivo"))) {
					result.icon = ("netscan_vivo");
					return true;
				}
				if (brand.contains("gionee")) {
					result.icon = ("netscan_jinli");
					return true;
				}
				if ((brand.contains("yulong")) || (brand.contains("coolpad"))) {
					result.icon = ("netscan_coolpad");
					return true;
				}
				if (brand.contains("lenovo")) {
					result.icon = ("netscan_lenovo");
					return true;
				}
				if (brand.contains("samsung")) {
					result.icon = ("netscan_samsung");
					return true;
				}
				if (brand.contains("meizu")) {
					result.icon = ("netscan_meizu");
					return true;
				}
				if (brand.contains("sony")) {
					result.icon = ("netscan_sony");
					return true;
				}
				if (brand.contains("zte")) {
					result.icon = ("netscan_zte");
					return true;
				}
			}
		}

		// Always true here because a null vendor returned earlier; the OS check below is reached
		// only when no vendor keyword matched.
		if (oui != null) {
			String vendorLowercase = oui.toLowerCase(Locale.US);
			if (oui.contains("小米") || oui.contains("红米")) {
				result.icon = ("netscan_xiaomi");
				return true;
			}
			if (oui.contains("苹果")) {
				result.icon = ("netscan_iphone");
				return true;
			}
			if (oui.contains("华为")) {
				result.icon = ("netscan_huawei");
				return true;
			}
			if (oui.contains("三星")) {
				result.icon = ("netscan_samsung");
				return true;
			}
			if (oui.contains("联想")) {
				result.icon = ("netscan_lenovo");
				return true;
			}
			if (oui.contains("诺基亚")) {
				result.icon = ("netscan_nokia");
				return true;
			}
			if (oui.contains("中兴")) {
				result.icon = ("netscan_zte");
				return true;
			}
			if (oui.contains("魅族")) {
				result.icon = ("netscan_meizu");
				return true;
			}
			if (oui.contains("酷派")) {
				result.icon = ("netscan_coolpad");
				return true;
			}
			if (vendorLowercase.contains("oneplus")) {
				result.icon = ("netscan_oneplus");
				return true;
			}
			if (vendorLowercase.contains("xiaomi")) {
				result.icon = ("netscan_xiaomi");
				return true;
			}
			if (vendorLowercase.contains("htccorporation")) {
				result.icon = ("netscan_htc");
				return true;
			}
			if (vendorLowercase.contains("apple")) {
				result.icon = ("netscan_iphone");
				return true;
			}
			if (vendorLowercase.contains("lgelectronics")) {
				result.icon = ("netscan_lg");
				return true;
			}
			if (vendorLowercase.contains("oppo")) {
				result.icon = ("netscan_oppo");
				return true;
			}
			if ((vendorLowercase.contains("bbk")) || (vendorLowercase.contains("vivo"))) {
				result.icon = ("netscan_vivo");
				return true;
			}
			if (vendorLowercase.contains("gionee")) {
				result.icon = ("netscan_jinli");
				return true;
			}
			if ((vendorLowercase.contains("yulong")) || (vendorLowercase.contains("coolpad"))) {
				result.icon = ("netscan_coolpad");
				return true;
			}
			if (vendorLowercase.contains("lenovo")) {
				result.icon = ("netscan_lenovo");
				return true;
			}
			if (vendorLowercase.contains("samsung")) {
				result.icon = ("netscan_samsung");
				return true;
			}
			if (vendorLowercase.contains("meizu")) {
				result.icon = ("netscan_meizu");
				return true;
			}
			if (vendorLowercase.contains("sony")) {
				result.icon = ("netscan_sony");
				return true;
			}
			if (vendorLowercase.contains("zte")) {
				result.icon = ("netscan_zte");
				return true;
			}
			if (vendorLowercase.contains("motorola")) {
				result.icon = ("netscan_motorola");
				return true;
			}
			if (vendorLowercase.contains("tcl")) {
				result.icon = ("netscan_tcl");
				return true;
			}
			if (vendorLowercase.contains("smartisan")) {
				result.icon = ("netscan_smartisan");
				return true;
			}

			if ("Windows".equals(sysName)) {
				result.icon = "pc_new";
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks the router image in three steps: the user's saved choice for this MAC, then keywords
	 * in the router model name, then keywords in the vendor derived from the MAC. It returns false
	 * when none match, and callers then show the plain router drawable.
	 */
	public final boolean setRouterImage(String accurateMac) {

		if (accurateMac != null) {
			String imgId = getSharedPreferences("routerimage", 0).getString(accurateMac, "");
			if (!TextUtils.isEmpty(imgId)) {
				try {
					int resource = Integer.valueOf(imgId);
					routerImage.setImageResource(resource);
					return true;
				} catch (NumberFormatException ex) {
				}
			}
		}
		String routerModelName = DeviceNetInfo.getRouterModelName();
		if (!TextUtils.isEmpty(routerModelName)) {
			String reslowercase = routerModelName.toLowerCase(Locale.US);
			if (reslowercase.contains("mercury")) {
				routerImage.setImageResource(R.drawable.router_shuixing);
				return true;
			}
			if (reslowercase.contains("fast")) {
				routerImage.setImageResource(R.drawable.router_fast);
				return true;
			}
		}

		// A null MAC can use only the model-name step, since both the saved choice and the vendor
		// need a MAC.
		if (accurateMac == null) {
			return false;
		}

		String res = DeviceNetInfo.getInstance().getVendor(accurateMac);
		if (res != null) {
			if (res.contains("华为")) {
				routerImage.setImageResource(R.drawable.router_huawei);
				return true;
			}
			if (res.contains("中兴")) {
				routerImage.setImageResource(R.drawable.router_zte);
				return true;
			}
			// Chinese vendor names are matched on the raw text before this; Latin keywords are
			// matched after lower-casing.
			String reslowercase = res.toLowerCase(Locale.US);
			if (reslowercase.contains("tp-link")) {
				routerImage.setImageResource(R.drawable.router_tplink);
				return true;
			}
			if (reslowercase.contains("feixun")) {
				routerImage.setImageResource(R.drawable.router_feixun);
				return true;
			}
			if (reslowercase.contains("gaoke")) {
				routerImage.setImageResource(R.drawable.router_gaoke);
				return true;
			}
			if (reslowercase.contains("tenda")) {
				routerImage.setImageResource(R.drawable.router_tenda);
				return true;
			}
			if (reslowercase.contains("netcore")) {
				routerImage.setImageResource(R.drawable.router_leike);
				return true;
			}
			if (reslowercase.contains("mercury")) {
				routerImage.setImageResource(R.drawable.router_shuixing);
				return true;
			}
			if (reslowercase.contains("netgear")) {
				routerImage.setImageResource(R.drawable.router_wangjian);
				return true;
			}
			if (reslowercase.contains("d-link")) {
				routerImage.setImageResource(R.drawable.router_dlink);
				return true;
			}
			if (reslowercase.contains("cisco")) {
				routerImage.setImageResource(R.drawable.router_sike);
				return true;
			}
			if (reslowercase.contains("shanghaibell")) {
				routerImage.setImageResource(R.drawable.router_beier);
				return true;
			}
			if (reslowercase.contains("haier")) {
				routerImage.setImageResource(R.drawable.router_haier);
				return true;
			}
			if (reslowercase.contains("datang")) {
				routerImage.setImageResource(R.drawable.router_datang);
				return true;
			}
			if (reslowercase.contains("asus")) {
				routerImage.setImageResource(R.drawable.router_huashuo);
				return true;
			}
			if (reslowercase.contains("zte")) {
				routerImage.setImageResource(R.drawable.router_zte);
				return true;
			}
		}

		return false;
	}

	/**
	 * Cancel, manual add and auto match all share one listener that only dismisses the dialog.
	 */
	private void showAddClientDialog() {
		personalInfoDialog = new PersonalInfoDialog(this);
		personalInfoDialog.setContentView(R.layout.view_popup_personal_info_gender);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				personalInfoDialog.dismiss();
			}
		};
		Button cancelButton = (Button) personalInfoDialog.findViewById(R.id.cancel_btn);
		RelativeLayout manualAddLayout = (RelativeLayout) personalInfoDialog.findViewById(R.id.manualadd_relayout);
		RelativeLayout autoMatchLayout = (RelativeLayout) personalInfoDialog.findViewById(R.id.automatch_relayout);
		cancelButton.setOnClickListener(listener);
		manualAddLayout.setOnClickListener(listener);
		autoMatchLayout.setOnClickListener(listener);
	}

	/**
	 * ======================================wifi相关===========================================
	 */
	@SuppressLint("DefaultLocale")
	private boolean loadWifiInfo() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiConnected = checkWifiConnected();
		if (!wifiConnected) {
			return false;
		}
		if (wifiManager == null) {
			return false;
		}

		wifiInfo = wifiManager.getConnectionInfo();
		ssid = wifiInfo.getSSID();
		if (ssid == null) {
			ToastUtil.showToast("请用户检查WiFi网络");
			return false;
		}
		netApp.setSsid(ssid);
		if (wifiInfo.getMacAddress() != null) {
			netApp.setLocalMac(wifiInfo.getMacAddress().toUpperCase());
		} else {
			netApp.setLocalMac("");
		}
		netApp.setLocalIp(ToastUtil.intToIp(wifiInfo.getIpAddress()));
		gatewayIp = ToastUtil.intToIp(wifiManager.getDhcpInfo().gateway);
		// A missing BSSID gives an empty routerMac, which rescan and the database calls then use
		// as the router key.
		if (wifiInfo.getBSSID() != null) {
			routerMac = wifiInfo.getBSSID().toUpperCase();
		} else {
			routerMac = "";
		}
		netApp.setRouterMac(routerMac);
		ToastUtil.intToIp(wifiManager.getDhcpInfo().netmask);
		return true;
	}

	/**
	 * Wi-Fi must be enabled. A non-zero IP on the connection means connected; otherwise it falls
	 * back to whether a fixed public host is reachable. Wi-Fi switched off always yields false.
	 */
	public final boolean checkWifiConnected() {
		boolean wifiConnected = false;
		WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo mConnectionInfo = mWifiManager.getConnectionInfo();
		int ipAddress = mConnectionInfo == null ? 0 : mConnectionInfo.getIpAddress();
		if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
			wifiConnected = true;
		} else if (mWifiManager.isWifiEnabled() && ToastUtil.isHostReachable("www.baidu.com")) {
			wifiConnected = true;
		}
		return wifiConnected;
	}

	@SuppressLint("DefaultLocale")
	public final boolean updateCurrentBssid() {
		WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (!checkWifiConnected()) {
			ToastUtil.showToast(ToastUtil.MSG_NETWORK_ERROR);
			return false;
		}
		if (mWifiManager == null) {
			return false;
		}
		WifiInfo winfo = mWifiManager.getConnectionInfo();
		currentBssid = ((winfo != null) && (winfo.getBSSID() != null)) ? winfo.getBSSID().toUpperCase() : null;
		return true;
	}

	/**
	 * Exactly 12 ASCII letters or digits with no separators: "001A2B3C4D5E" passes, while
	 * "00:1A:2B:3C:4D:5E" and "" fail.
	 */
	public static boolean isValidMac(String mac) {
		if (TextUtils.isEmpty(mac)) {
			return false;
		}
		return mac.matches("[0-9A-Za-z]{12}");
	}

	/**
	 * Needs a non-empty model code, fetched a second time if the first read is empty. For one
	 * brand string the code must appear in prohibitModels, and for the other in tendaModels, but
	 * only when the model is not the bare brand name. Every other case returns false.
	 */
	public final boolean isSupportedProhibitModel() {
		boolean bl = false;
		String str1 = DeviceInfo2.getBrand();
		String str2 = DeviceModelCode.getModelCode();
		if (TextUtils.isEmpty(str2)) {
			str2 = DeviceModelCode.getModelCode();
		}
		if (!TextUtils.isEmpty(str2)) {
			if ("TPLINK".equals(str1)) {
				for (int i = 0; i < prohibitModels.length; i++) {
					if (prohibitModels[i].equals(str2)) {
						return true;
					}
				}
			}
			if ("TENDA".equals(str1) && !"Tenda".equals(DeviceInfo2.getModel())) {
				for (int i = 0; i < tendaModels.length; i++) {
					if (tendaModels[i].equals(str2)) {
						return true;
					}
				}
				return bl;
			}
		}

		return bl;
	}

	/**
	 * Model codes accepted by isSupportedProhibitModel, one array per brand; matching is exact and
	 * case-sensitive.
	 */
	private String[] prohibitModels = { "TP02", "TP04", "TP07", "TP09", "TP12", "TP16", "TP17", "TP19", "TP28", "TP32", "TP33", "TP35", "TP44" };
	private String[] tendaModels = { "TD01", "TD02", "TD06" };

	/**
	 * The field is nulled after dismissing, so a second call, or a call with no dialog, does
	 * nothing.
	 */
	public final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * ProgressDialog.show builds and displays the dialog with a fixed please-wait message; the
	 * reference is kept so dismissProgress can close it.
	 */
	public final void showProgress(String message) {
		progressDialog = ProgressDialog.show(this, message, "请耐心等待...");
		progressDialog.show();
	}

	/**
	 * Shared reply handler for the router requests. Every path runs on the UI thread and dismisses
	 * the progress dialog. A success for 1103 or 1342 reloads saved names, redraws and calls
	 * requestProhibitStatus; other successes only redraw. Failures toast only for codes 1102 and
	 * 1241.
	 */
	public ResultListener prohibitListener = new ResultListener() {
		public void onError(Message msg) {
			runOnUiThread(new Runnable() {
				public void run() {
					dismissProgress();
				}
			});
		}

		public void onFailure(final Message msg) {
			runOnUiThread(new Runnable() {
				public void run() {
					dismissProgress();
					if (msg.what == 1102 || msg.what == 1241) {
						ToastUtil.showToast("对不起，设置过程中出错！");
					}
				}
			});
		}

		public void onSuccess(final Message msg) {
			runOnUiThread(new Runnable() {
				public void run() {
					dismissProgress();
					if (msg.what == 1103 || msg.what == 1342) {
						loadDeviceNamesFromDb();
						notifyDeviceChanged();
						updateProhibitedDrawer();
						requestProhibitStatus();
					} else {
						updateProhibitedDrawer();
						notifyDeviceChanged();
					}
				}
			});
		}
	};

	/**
	 * Handles the alt-mode 5016 reply: success merges DeviceManager's devices into the online
	 * list, and failure only dismisses the progress dialog.
	 */
	MapCallback resultListener = new MapCallback() {

		@Override
		public void onSuccess(final Message msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (msg.what == 5016) {
						syncDeviceList();
					}
				}
			});

		}

		@Override
		public void onFailure(final Message msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
				}
			});
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("----GPF----networkActivity-onDestroy");
	}

	/**
	 * Nulled by onBackPressed, which makes timerRunnable stop without reposting.
	 */
	Handler timerHandler = new Handler();

	// 启动1秒定时器
	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			if (NetAPP.getInstance().timerActive && timerHandler != null) {
				timerHandler.postDelayed(this, refreshInterval);
				if (!NetAPP.getInstance().isAltMode() && DeviceInfo2.supportsFeature(5) && (bandwidthMonitor != null)
						&& (prohibitListener != null)) {
					bandwidthMonitor.start(prohibitListener);
				}
				refreshCounter++;
			} else if (timerHandler != null) {
				timerHandler.removeCallbacks(timerRunnable);
				System.out.println("--here");
			}
		}
	};

	/**
	 * While scanning, it reposts itself every 10 seconds and replaces the running ScanTask with a
	 * fresh one for routerMac; once scanning is cleared it stops.
	 */
	Runnable scanRunnable = new Runnable() {
		@Override
		public void run() {
			if (NetAPP.getInstance().scanning) {

				handler.postDelayed(this, 10000);
				if (scanTask != null) {
					scanTask.cancel(true);
					scanTask = null;
				}
				startScanTask(routerMac);
			} else {
				handler.removeCallbacks(scanRunnable);
				System.out.println("--here");
			}
		}
	};

	/**
	 * Redraws the device list and the online count in one step, for posting to a handler.
	 */
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			notifyDeviceChanged();
			updateOnlineCount();
		}
	};
}
