package com.zensatra.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.service.MyService;
import com.zensatra.ui.main.view.shswitchview.ShSwitchView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtil;
import unnamed.ConnectTask;
import unnamed.MessageDialog;
import unnamed.SwitchStateListener;
import unnamed.VersionInfo;
import unnamed.WifiCipher;
import unnamed.WifiListAdapter;
import unnamed.WifiStateReceiver2;

/**
 * Wi-Fi manager: the Wi-Fi switch, the network the phone is on or joining, and the nearby networks
 * strongest first; a tap joins a network (a password is asked for a secured one it has no saved
 * configuration for). Segment 1 is the network list, segment 2 the
 * setting for the Wi-Fi switch notification. WifiStateReceiver2 keeps the screen up to date through
 * the static accessors below.
 */
public class WiFiManagerActivity extends BaseActivity {

	/** Message sent when joining takes too long; removed once the network is connected. */
	private static final int MSG_CONNECT_TIMEOUT = 2001;

	private WifiManager wifiManager;
	private ShSwitchView wifiSwitch;
	private ImageView refreshView;
	private Animation rotateAnimation;
	private View statusLayout;
	private TextView statusTitle;
	private TextView statusText;
	private ListView scanList;
	private View listHintView;
	private TextView hintText;
	private View listPanel;
	private View noticePanel;
	private ShSwitchView noticeSwitch;

	private final ArrayList<VersionInfo> scanResults = new ArrayList<VersionInfo>();
	private WifiListAdapter scanAdapter;
	/** The network shown in the status area (being joined or joined); kept out of the list. */
	private VersionInfo connectingNetwork = null;
	/** 0 disconnected, 1 joining, 2 connected. */
	private int connectState = 0;
	private boolean connecting = false;
	private MessageDialog passwordDialog = null;
	private WifiStateReceiver2 wifiReceiver;

	@SuppressLint("HandlerLeak")
	private final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CONNECT_TIMEOUT) {
				connecting = false;
				connectState = 0;
				refreshStatus();
				AppUtil.showShortToast("连接超时！");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_manager);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		wifiSwitch = (ShSwitchView) findViewById(R.id.wifi_manager_btn);
		refreshView = (ImageView) findViewById(R.id.wifi_manager_refresh);
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_refresh);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		statusLayout = findViewById(R.id.wifi_manager_status);
		statusTitle = (TextView) findViewById(R.id.wifi_manager_status_ssid);
		statusText = (TextView) findViewById(R.id.wifi_manager_status_state);
		scanList = (ListView) findViewById(R.id.wifi_manager_list);
		listHintView = findViewById(R.id.wifi_manager_list_hint);
		hintText = (TextView) findViewById(R.id.wifi_manager_hint);
		listPanel = findViewById(R.id.wifi_manager_list_panel);
		noticePanel = findViewById(R.id.wifi_manager_notice_panel);

		scanAdapter = new WifiListAdapter(this, scanResults);
		scanList.setAdapter(scanAdapter);
		scanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				join(scanResults.get(position));
			}
		});

		wifiSwitch.setOn(wifiManager.isWifiEnabled());
		wifiSwitch.setOnSwitchStateChangeListener(new SwitchStateListener() {
			@Override
			public void onStateChanged(boolean isOn) {
				wifiManager.setWifiEnabled(isOn);
			}
		});

		// The notification segment: the same stored setting and service as in SystemSetActivity.
		final SharedPreferences preferences = NetAPP.getInstance().getPreferences();
		noticeSwitch = (ShSwitchView) findViewById(R.id.wifi_manager_notice_switch);
		noticeSwitch.setOn(preferences.getBoolean("wifi_manager_notice_on", true));
		noticeSwitch.setOnSwitchStateChangeListener(new SwitchStateListener() {
			@Override
			public void onStateChanged(boolean isOn) {
				preferences.edit().putBoolean("wifi_manager_notice_on", isOn).commit();
				Intent service = new Intent(WiFiManagerActivity.this, MyService.class);
				if (isOn) {
					startService(service);
				} else {
					stopService(service);
				}
			}
		});
		findViewById(R.id.segment1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSegment(0);
			}
		});
		findViewById(R.id.segment2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSegment(1);
			}
		});
		showSegment(getIntent().getIntExtra("segment", 0));

		wifiReceiver = new WifiStateReceiver2(this, null);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		registerReceiver(wifiReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (wifiManager.isWifiEnabled()) {
			wifiManager.startScan();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(wifiReceiver);
		uiHandler.removeMessages(MSG_CONNECT_TIMEOUT);
		super.onDestroy();
	}

	/** 0 shows the network list, 1 the notification setting. */
	private void showSegment(int segment) {
		listPanel.setVisibility(segment == 1 ? View.GONE : View.VISIBLE);
		noticePanel.setVisibility(segment == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Joins a network: a saved configuration is enabled as it is, an open network is joined at
	 * once, a secured one asks for its password first.
	 */
	private void join(final VersionInfo network) {
		WifiConfiguration saved = getConfiguration(network.getTitle());
		if (saved != null) {
			startConnecting(network);
			wifiManager.enableNetwork(saved.networkId, true);
			return;
		}
		if (network.getCode() == 1) {
			startConnecting(network);
			new ConnectTask(this, network.getTitle(), null, WifiCipher.WIFICIPHER_NOPASS, false).execute();
			return;
		}
		final View content = LayoutInflater.from(this).inflate(R.layout.wifi_manager_password_dialog, null);
		passwordDialog = new MessageDialog(this);
		passwordDialog.setTitle(network.getTitle());
		passwordDialog.setContentView(content);
		passwordDialog.setFirstButton(R.string.confirm_btn_txt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String password = ((EditText) content.findViewById(R.id.password_input)).getText().toString();
				String check = AppUtil.validateWifiPasswordMin8(password, password);
				if (!check.equals(AppUtil.okResult)) {
					AppUtil.showShortToast(check);
					return;
				}
				passwordDialog.dismiss();
				passwordDialog = null;
				startConnecting(network);
				new ConnectTask(WiFiManagerActivity.this, network.getTitle(), password, WifiCipher.WIFICIPHER_WPA, false).execute();
			}
		});
		passwordDialog.setSecondButton(R.string.cancel_btn_txt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				passwordDialog.dismiss();
				passwordDialog = null;
			}
		});
		passwordDialog.show();
	}

	private void startConnecting(VersionInfo network) {
		connecting = true;
		connectingNetwork = network;
		scanResults.remove(network);
		scanAdapter.notifyDataSetChanged();
		connectState = 1;
		refreshStatus();
		uiHandler.removeMessages(MSG_CONNECT_TIMEOUT);
		uiHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 30000);
	}

	/** Shows the network being joined or joined, or hides the status area when there is none. */
	private void refreshStatus() {
		if (connectingNetwork == null || connectState == 0) {
			statusLayout.setVisibility(View.GONE);
			return;
		}
		statusLayout.setVisibility(View.VISIBLE);
		statusTitle.setText(connectingNetwork.getTitle());
		statusText.setText(connectState == 2 ? "已连接" : "正在连接...");
	}

	/** The saved configuration whose SSID, without quotes, equals ssid (quotes ignored). */
	private WifiConfiguration getConfiguration(String ssid) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (ssid == null || configs == null) {
			return null;
		}
		String name = ssid.replace("\"", "");
		for (WifiConfiguration config : configs) {
			if (config.SSID != null && config.SSID.replace("\"", "").equals(name)) {
				return config;
			}
		}
		return null;
	}

	/** 3 for a secured network (WEP, WPA, EAP in the scan capabilities), 1 for an open one. */
	private int getSecurityType(String capabilities) {
		if (capabilities != null && (capabilities.contains("WEP") || capabilities.contains("PSK") || capabilities.contains("EAP"))) {
			return 3;
		}
		return 1;
	}

	private boolean isSecured(WifiConfiguration config) {
		return !config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE) || config.wepKeys[0] != null;
	}

	public static WifiManager getWifiManager(WiFiManagerActivity activity) {
		return activity.wifiManager;
	}

	public static WifiConfiguration getConfiguration(WiFiManagerActivity activity, String ssid) {
		return activity.getConfiguration(ssid);
	}

	public static int getSecurityType(WiFiManagerActivity activity, String capabilities) {
		return activity.getSecurityType(capabilities);
	}

	public static boolean isSecured(WiFiManagerActivity activity, WifiConfiguration config) {
		return activity.isSecured(config);
	}

	public static ArrayList<VersionInfo> getScanResults(WiFiManagerActivity activity) {
		return activity.scanResults;
	}

	public static WifiListAdapter getScanAdapter(WiFiManagerActivity activity) {
		return activity.scanAdapter;
	}

	public static VersionInfo getConnectingNetwork(WiFiManagerActivity activity) {
		return activity.connectingNetwork;
	}

	public static void setConnectingNetwork(WiFiManagerActivity activity, VersionInfo network) {
		activity.connectingNetwork = network;
	}

	public static void setConnectState(WiFiManagerActivity activity, int state) {
		activity.connectState = state;
	}

	public static void refreshStatus(WiFiManagerActivity activity) {
		activity.refreshStatus();
	}

	public static boolean isConnecting(WiFiManagerActivity activity) {
		return activity.connecting;
	}

	public static void setConnecting(WiFiManagerActivity activity, boolean connecting) {
		activity.connecting = connecting;
	}

	public static Handler getUiHandler(WiFiManagerActivity activity) {
		return activity.uiHandler;
	}

	public static MessageDialog getPasswordDialog(WiFiManagerActivity activity) {
		return activity.passwordDialog;
	}

	public static void setPasswordDialog(WiFiManagerActivity activity, MessageDialog dialog) {
		activity.passwordDialog = dialog;
	}

	public static ShSwitchView getWifiSwitch(WiFiManagerActivity activity) {
		return activity.wifiSwitch;
	}

	public static ImageView getRefreshView(WiFiManagerActivity activity) {
		return activity.refreshView;
	}

	public static Animation getRotateAnimation(WiFiManagerActivity activity) {
		return activity.rotateAnimation;
	}

	public static ListView getScanList(WiFiManagerActivity activity) {
		return activity.scanList;
	}

	public static View getListHintView(WiFiManagerActivity activity) {
		return activity.listHintView;
	}

	public static TextView getHintText(WiFiManagerActivity activity) {
		return activity.hintText;
	}

	public static View getStatusLayout(WiFiManagerActivity activity) {
		return activity.statusLayout;
	}
}
