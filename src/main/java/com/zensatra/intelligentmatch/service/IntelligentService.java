/*
 * Finds the channel of the connected 2.4 GHz WiFi network and passes it, with the router details
 * from the start intent, to a background match thread. onCreate prepares the WifiManager and a
 * scan receiver, registers the receiver and starts a scan, while onStartCommand stores the router
 * extras in fields. When scan results arrive, handleScanResults looks for the entry whose BSSID
 * equals DeviceMacProvider.getDeviceMac() and starts the thread with that entry's channel. Either
 * outcome unregisters the receiver.
 */
package com.zensatra.intelligentmatch.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.AppUtil;
import unnamed.IntelligentMatchThread;
import unnamed.RouterConfig;
import unnamed.DeviceMacProvider;
import unnamed.AppUtils;

/**
 * 智能匹配
 * 
 * 1,启动参数可能为空； 2,具体的匹配模块，如网速控制、端口过滤等工作放在新的线程中进行。service不做具体的工作。
 * 
 */
public class IntelligentService extends Service {
	// 2.4GHz信道频率，列表索引即信道号
	private static final ArrayList<Integer> channelFrequencies = new ArrayList<Integer>(
	        Arrays.asList(0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467,2472,2484));

	private String logTag = "IntelligentService";
	WifiManager wifiManager;
	private IntelligentMatchThread matchTask;

	// 廣播接收器
	private BroadcastReceiver scanReceiver;

	// WiFi的信道索引
	private String channel = null;

	// 路由器的信息
	private String manufacture = null;
	private String loginMode = null;
	private String module = null;
	private String softVersion = null;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(logTag, "onCreate");

		// 初始化WiFi相关对象
		initWifi();

		registerReceiver(scanReceiver, new IntentFilter(
		        WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		if (null != wifiManager) {
			wifiManager.startScan();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d(logTag, "onStartCommand");
		if (null != intent) {
			// Extras are read only when the intent is non-null. A null intent keeps the earlier
			// values, and a missing extra becomes null, which the match thread then receives.
			loginMode = intent.getStringExtra("loginMode");
			module = intent.getStringExtra("module");
			manufacture = intent.getStringExtra("manufacture");
			softVersion = intent.getStringExtra("softVersion");
			Log.d(logTag, "loginMode=" + loginMode + ";module=" + module
			        + ";softVersion=" + softVersion + ";manufacture=" + manufacture);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 初始化WIFI相关的对象
	 */
	private void initWifi() {
		// 获取WIFI操作对象
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			scanReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if (null != wifiManager) {
						List<ScanResult> scanResults = wifiManager
						        .getScanResults();
						handleScanResults(scanResults);// 处理扫描结果
					}
				}
			};
		} else {
			stopSelf();
		}
	}

	/**
	 * 处理wifi扫描的结果：
	 * <p/>
	 * 通过比较BSSID与DeviceMacProvider.getDeviceMac()找到当前WiFi的信道
	 *
	 * @param result
	 */
	private void handleScanResults(List<ScanResult> result) {
		// A null or empty list triggers another scan and leaves the receiver registered, so this
		// method runs again on the next broadcast.
		if (result == null || result.size() == 0) {
			wifiManager.startScan();
			return;
		}

		for (ScanResult scanResult : result) {
			int channelIndex = getChannelIndex(scanResult.frequency);
			String bssid = DeviceMacProvider.getDeviceMac();
			// Both BSSIDs are lower-cased with Locale.US so letter case does not block a match,
			// and an empty device MAC never matches.
			if (!AppUtils.isEmpty(bssid)
			        && scanResult.BSSID.toLowerCase(Locale.US).equals(
			                bssid.toLowerCase(Locale.US))) {

				Log.d(logTag, "当前的WiFi信道=" + channelIndex);
				channel = Integer.toString(channelIndex);

				// 启动模板匹配线程
				matchTask = new IntelligentMatchThread(channel, manufacture,
				        loginMode, module, softVersion);
				matchTask.start();

				unregisterScanReceiver();
				return;
			}
		}
		// 结束之前，需要用户再重新登录下吧
		unregisterScanReceiver();
		// This is reached only when no scan entry matched; the receiver is already unregistered
		// before the service stops itself.
		RouterConfig.setLoginRequired(false);
		AppUtil.showShortToast("请重新登录进行智能匹配");
		stopSelf();
	}

	/**
	 * 取消注册
	 */
	private void unregisterScanReceiver() {
		if (scanReceiver != null) {
			try {
				// wifiManager is cleared together with the receiver, so a late onReceive call
				// finds it null and does nothing. An exception here skips both assignments.
				unregisterReceiver(scanReceiver);
				scanReceiver = null;
				wifiManager = null;
			} catch (Exception e) {
				// 忽略取消注册时的异常
			}
		}
	}

	/**
	 * Returns the list position of the exact frequency, which is the channel number: 2412 gives 1,
	 * 2437 gives 6 and 2484 gives 14. Any frequency not listed, such as 5180, gives -1.
	 */
	public static int getChannelIndex(int frequency) {
		return channelFrequencies.indexOf(frequency);
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, "onDestroy");

		if (null != matchTask) {
			matchTask = null;
		}
		unregisterScanReceiver();

		super.onDestroy();
	}

}
