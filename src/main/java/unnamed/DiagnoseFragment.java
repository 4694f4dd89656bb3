/*
 * Runs a three-part network diagnosis in a fragment and lets the user act on the results. It runs
 * a speed test through SpeedTester, a ping of serverHost on a background thread, and a Wi-Fi
 * channel-interference scan. Each part reports back as a Message to uiHandler (what 1000, 1001 or
 * 1002), which fills in one result text, may reveal a follow-up button and increments
 * completedCount. When completedCount reaches 3 the activity is told the diagnosis is finished.
 * The signal button opens a channel-optimize dialog whose router command result arrives in
 * speedCallback or optimizeCallback; those may hand off to rebootHandler for a reboot prompt or
 * reconnect to the Wi-Fi with ConnectTask.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.diagnosenetwork.DiagnoseNetworkActivity;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.NetworkActivity_new;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  网络诊断片段
 */
public class DiagnoseFragment extends Fragment implements
		SpeedUpdateListener {
	/** 下载速度 */
	float downloadSpeed;

	/** 上传速度 */
	float uploadSpeed;

	/**
	 * Display strings built by formatSpeed from the rounded speeds in uiHandler case 1000.
	 */
	String downloadSpeedText;
	String uploadSpeedText;

	/** 丢包率 */
	int packetLoss;

	/** 平均延迟 */
	int avgLatency;

	/** 延迟差 */
	int latencyMinDiff;

	/** 延迟差 */
	int latencyMaxDiff;

	/** 服务器地址 */
	private final String serverHost = "pinghost.example";

	/** 速度文本 */
	TextView speedText;

	/** 信号文本 */
	TextView wifiInterferenceText;

	/** 质量文本 */
	TextView qualityText;

	/** wifi警告布局 */
	private RelativeLayout wifiWarningLayout;

	/** 结果布局 */
	private LinearLayout resultLayout;

	/** 累积完成数 */
	int completedCount = 0;

	/** 扫描的信道 */
	int channel = 0;

	/** 信道分析 */
	private WifiChannelAnalyzer channelScanner;

	/** 跳转到无线BUTTON */
	Button networkSettingsButton;

	/** 跳转到信号优化按钮 */
	Button signalButton;

	/** 跳转到服务质量按钮 */
	Button stepFourButton;

	/**
	 * Progress area inside the optimize dialog, kept hidden until the optimize button sends its
	 * command.
	 */
	RelativeLayout optimizeProgressLayout;

	/**
	 * Rebuilt on every showOptimizeDialog call and dismissed by the command callbacks, so it is
	 * non-null whenever a result arrives.
	 */
	Dialog optimizeDialog;

	/** app */
	NetAPP netApp = null;

	/** ssid */
	String ssid = null;

	/** wifiPassword */
	String wifiPassword = null;

	/** 重启路由器 */
	private final int rebootWhat = 1985;

	/**
	 * Reboot prompt built by rebootHandler; its buttons and optimizeCallback case 1008 reset it to
	 * null after dismissing it.
	 */
	Dialog rebootDialog = null;

	/**
	 * Spinner shown while reboot command 1008 is pending; optimizeCallback dismisses and clears
	 * it.
	 */
	ProgressDialog rebootProgressDialog = null;

	/** 连接辅助类 */
	ConnectTask wifiConfigTask = null;
	
	/** 密码加密方式*/
	WifiCipher wifiCipher = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Creating the views also starts all three diagnostics, so each of them begins again
		// whenever the view is recreated.
		View parentView = inflater
				.inflate(R.layout.fragment_diagnose, container, false);

		resultLayout = (LinearLayout) parentView
				.findViewById(R.id.layout_details);
		speedText = (TextView) parentView.findViewById(R.id.text_speed);
		wifiInterferenceText = (TextView) parentView
				.findViewById(R.id.text_signal);
		qualityText = (TextView) parentView.findViewById(R.id.text_quality);

		wifiWarningLayout = (RelativeLayout) parentView
				.findViewById(R.id.layout_warn_slow_wifi);

		networkSettingsButton = (Button) parentView
				.findViewById(R.id.button_speed);
		signalButton = (Button) parentView.findViewById(R.id.button_signal);
		stepFourButton = (Button) parentView.findViewById(R.id.button_quality);

		networkSettingsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						NetworkActivity_new.class);
				getActivity().startActivity(intent);
			}
		});

		signalButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOptimizeDialog();
			}
		});

		stepFourButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new NetworkSetupFragment().show(getFragmentManager(),
						"StepFourDialogFragment");
			}
		});

		// The speed test, channel scan and ping run concurrently; their completion order is not
		// fixed, which is why completion is counted instead of sequenced.
		startMonitoring();

		startChannelScan();

		startPing();

		WifiManager wifiManager = (WifiManager) getActivity()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();

		// An RSSI below -70 dBm, for example -75, counts as a weak signal and shows the slow-Wi-Fi
		// warning; -70 itself does not.
		if (info != null && info.getRssi() < -70) {
			wifiWarningLayout.setVisibility(View.VISIBLE);
		}
		// Stored for showOptimizeDialog, which reads netApp only after a button click, by which
		// time this assignment has run.
		netApp = (NetAPP) getActivity().getApplication();

		return parentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the flag makes uiHandler drop any result that the ping thread, scanner or speed
		// test posts after destruction.
		isDestroyed = true;
		if (channelScanner != null) {
			// 停止扫描
			channelScanner.stopScanning();
		}
	}

	/** 是否已经销毁 */
	boolean isDestroyed = false;

	/**
	 * 显示优化
	 */
	final void showOptimizeDialog() {

		// 先判断WIFI是否开启
		if (!ScanManager.isWifiReady()) {
			// The checks run in order: Wi-Fi, router version, login, then optimize support, and
			// the first failure ends the call with no dialog.
			AppUtil.showShortToast(AppUtil.noWifiHint);
			return;
		}

		// 判断设备类型
		if (!ConnectionMode.isVersionSupported()) {
			AppUtil.showShortToast("您的路由器版本我们暂不支持");
			return;
		}

		// 判断登录状态
		if (!netApp.isLoggedIn()) {
			// When not logged in, login is attempted with rebootHandler as its handler; that
			// handler's case 102 calls this method again.
			new LoginManager(getActivity(), rebootHandler).checkAutoLogin();
			return;
		}

		// 判断是否支持优化操作
		if (!NetAPP.getInstance().isNewMode()
				&& !RouterConfig.hasConfigFile(1216)) {
			// Old-mode routers need configuration 1216, the same id the old-mode request below
			// sends; new-mode routers skip this check.
			AppUtil.showShortToast("该路由器暂不支持优化操作！");
			return;
		}

		optimizeDialog = new Dialog(getActivity());

		final View optimizeView = LayoutInflater.from(getActivity()).inflate(
				R.layout.softap_set_channel, null);
		optimizeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		optimizeDialog.getWindow().setGravity(Gravity.CENTER);
		optimizeDialog.setContentView(optimizeView);

		optimizeProgressLayout = (RelativeLayout) optimizeView
				.findViewById(R.id.layuot_optimize_progress);
		final TextView dialogText = (TextView) optimizeView
				.findViewById(R.id.textView2);
		// The progress area stays hidden until the optimize button is pressed.
		optimizeProgressLayout.setVisibility(View.GONE);

		Button cancelButton = (Button) optimizeView
				.findViewById(R.id.button_charge);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optimizeDialog.dismiss();
			}
		});

		Button cancelButton2 = (Button) optimizeView
				.findViewById(R.id.button_cancel);
		cancelButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optimizeDialog.dismiss();
			}
		});

		final Button optimizeButton = (Button) optimizeView
				.findViewById(R.id.button_auto_set);

		optimizeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ssid and wifiPassword are captured at click time so that the callbacks can
				// reconnect to the same network after the channel changes.
				StatisticManager.getInstance()
						.countHit(1005);

				ssid = ScanManager.getSsid();// 取出当前路由器的名称
				wifiPassword = NetAPP.getInstance().getWifiPassword();

				// The button is made unclickable and relabeled so that the command is not sent
				// twice while it is pending; the callbacks close the whole dialog instead of
				// restoring it.
				optimizeProgressLayout.setVisibility(View.VISIBLE);
				dialogText.setVisibility(View.GONE);
				optimizeButton.setText("优化中...");
				optimizeButton.setClickable(false);

				if (NetAPP.getInstance().isNewMode()) {
					HashMap<String, String> map = new HashMap<String, String>();
					// channel holds the value last reported by the channel scan, or 0 if no scan
					// result has arrived yet.
					map.put("Channel", Integer.toString(channel));
					CommandDispatcher
							.getInstance()
							.sendMapCommand(null, 5026,
									map, speedCallback);
				} else {

					// the request of old mode
					ArrayList<PeerProfile> setConfigList = new ArrayList<PeerProfile>();
					// Old mode sends two key/value items under command 1216: the chosen channel,
					// and AutoChannelEnabled set to "0" so that the fixed channel takes effect;
					// the reply goes to optimizeCallback.
					PeerProfile hostProfile = new PeerProfile();
					hostProfile.address = "channel";
					hostProfile.groupName = Integer.toString(channel);
					setConfigList.add(hostProfile);
					PeerProfile hostProfile2 = new PeerProfile();
					hostProfile2.address = "AutoChannelEnabled";
					hostProfile2.groupName = "0";
					setConfigList.add(hostProfile2);
					CommandDispatcher.getInstance().sendItemCommand(
							getActivity(), 1216,
							setConfigList, optimizeCallback);
				}
			}
		});

		// Only the dialog's buttons or a command result close it; touches outside are ignored.
		optimizeDialog.setCanceledOnTouchOutside(false);
		optimizeDialog.show();
	}

	/**
	 * 开始网络测速
	 */
	private void startMonitoring() {
		// The fragment registers as listener before start2, so onSpeedUpdate can receive the
		// result.
		SpeedTester.getInstance().init(this);

		SpeedTester.getInstance().start2();
	}

	/**
	 * 开始Ping
	 */
	private void startPing() {

		new Thread() {
			@Override
			public void run() {
				// Stays at full loss unless a packet-loss line is parsed.
				packetLoss = 100;
				Process process = null;
				BufferedReader reader = null;
				try {
					// Sends 8 echo requests with an 8-second overall deadline, so the thread
					// finishes within roughly that time.
					process = Runtime.getRuntime().exec(
							"/system/bin/ping -c 8 -w 8 " + serverHost);
					reader = new BufferedReader(
							new InputStreamReader(process.getInputStream()));

					String line = new String();
					int average = 0;
					while ((line = reader.readLine()) != null) {
						// For "8 packets transmitted, 8 received, 0% packet loss", the text
						// between "received, " and "%" is "0", so packetLoss becomes 0.
						if (line.contains("packet loss")) {
							int start = line.indexOf("received");
							int end = line.indexOf("%");

							packetLoss = Integer.valueOf(line.substring(start
									+ "received, ".length(), end));
						}

						// The search starts at index 20, past the "rtt min/avg/max/mdev = " label
						// slashes; for "rtt min/avg/max/mdev = 20.123/25.456/30.789/3.2 ms" the
						// first such slash precedes "25.456", and its integer part 25 becomes
						// avgLatency.
						if (line.contains("avg")) {

							int start = line.indexOf("/", 20);
							int end = line.indexOf(".", start);

							average = Integer.valueOf(line.substring(
									start + 1, end));
							avgLatency = average;
						}

						// The same summary line matches both checks, and the avg block runs first,
						// so average is set before the differences are taken; for the sample line
						// min is 20 and max is 30, which gives 5 and 5.
						if (line.contains("min") && line.contains("max")) {
							int start = line.indexOf("=", 20);
							int end = line.indexOf(".", start);

							int min = Integer.valueOf(line.substring(
									start + 2, end));

							String data = line.substring(line.indexOf("/", 20) + 1);

							start = data.indexOf("/");
							end = data.indexOf(".", start);

							int max = Integer.valueOf(data.substring(start + 1,
									end));

							latencyMinDiff = average - min;
							latencyMaxDiff = max - average;
						}
					}

				} catch (Throwable e) {
					e.printStackTrace();
					// Any failure, including a line that does not match the expected layout,
					// leaves packetLoss at 100 and keeps any latency values parsed so far.
					packetLoss = 100;
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (process != null) {
						process.destroy();
					}
				}

				// Posted after cleanup whether parsing succeeded or not, so the ping part always
				// counts toward completedCount unless the fragment is destroyed.
				uiHandler.sendEmptyMessage(1001);
			}

		}.start();
	}

	/**
	 * 开始扫描信道是否存在冲突
	 */
	private void startChannelScan() {
		channelScanner = new WifiChannelAnalyzer(NetAPP.getInstance(),
				ScanManager.getBssid(), new ChannelChangeListener() {

					@Override
					public void onChannelChanged(int severity,
							int recommendedChannel) {

						// A recommended channel of -1 forces severity 0, which shows the
						// low-interference text and keeps the optimize button hidden.
						channel = recommendedChannel;

						if (channel == -1) {
							severity = 0;
						}

						// 信道冲突
						Message message = new Message();
						message.what = 1002;
						// The int severity is boxed to an Integer here and unboxed again in
						// uiHandler case 1002.
						message.obj = severity;

						uiHandler.sendMessage(message);

					}
				});

		channelScanner.startScanning();
	}

	/**
	 * 完成诊断
	 */
	final void onDiagnosisComplete() {
		// Called only from uiHandler, on the main thread; the activity casts are skipped once the
		// fragment is detached.
		resultLayout.setVisibility(View.VISIBLE);
		if (getActivity() != null) {
			((DiagnoseNetworkActivity) getActivity()).setStatus("检测完毕", true);
			((DiagnoseNetworkActivity) getActivity()).setRouterIconState(1);
		}

	}

	@Override
	public void onSpeedUpdate(SpeedInfo speedInfo) {

		// The speed listener may be called off the main thread, so the result is passed through
		// uiHandler before any view is touched.
		Message message = new Message();
		message.what = 1000;
		message.obj = speedInfo;
		uiHandler.sendMessage(message);

	}

	/** UI处理器 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every message is discarded after onDestroy, so late results do not touch views or
			// change completedCount.
			if (isDestroyed) {
				return;
			}

			switch (msg.what) {
			case 1000: // 网速检测完成
			{
				if (isDestroyed)
					return;

				SpeedInfo info = (SpeedInfo) msg.obj;

				// Each average is divided by 8 and rounded to two decimals, and formatSpeed treats
				// the result as KB/s; for example 1000 becomes 125.0 and is shown as "125.0KB/s".
				downloadSpeed = (float) (info.downloadAverage / 8.0);
				downloadSpeed = (float) (Math.round(downloadSpeed * 100) / 100.0);
				downloadSpeedText = formatSpeed(downloadSpeed);

				uploadSpeed = (float) (info.uploadAverage / 8.0);
				uploadSpeed = (float) (Math.round(uploadSpeed * 100) / 100.0);
				uploadSpeedText = formatSpeed(uploadSpeed);

				// The plain message appears only when both speeds are at least 100; if either is
				// lower, the hint is appended and the network-settings button is shown.
				if (!(downloadSpeed < 100 || uploadSpeed < 100)) {
					speedText.setText("当前最大下载带宽为" + downloadSpeedText
							+ "，最大上传带宽为" + uploadSpeedText);
				} else {
					speedText.setText("当前最大下载带宽为" + downloadSpeedText
							+ "，最大上传带宽为" + uploadSpeedText + "，建议查看wifi下其他终端的网速");
					networkSettingsButton.setVisibility(View.VISIBLE);
				}

				// Each of the three cases increments the counter once, and completion fires only
				// when it equals exactly 3.
				completedCount++;

				if (completedCount == 3) {
					// 检测完成
					onDiagnosisComplete();
				}
			}
				break;

			case 1001: // ping完成
			{

				// The jitter is the larger of the two spreads around the average; for average 25,
				// min 20 and max 40 it is 15.
				int latency = 0;
				if (latencyMinDiff > latencyMaxDiff) {
					latency = latencyMinDiff;
				} else {
					latency = latencyMaxDiff;
				}

				// "Good" needs all three limits to hold, and "poor" needs all three to be
				// exceeded; every mixed result is "medium", for example avg 300, loss 0 and jitter
				// 10.
				if (avgLatency <= 200 && packetLoss < 5 && latency < 80) {
					qualityText.setText("网络传输质量较好");
				} else if (avgLatency > 400 && packetLoss > 10 && latency > 100) {
					qualityText.setText("网络传输质量较差");
					stepFourButton.setVisibility(View.VISIBLE);
				} else {
					qualityText.setText("网络传输质量中等");
					stepFourButton.setVisibility(View.VISIBLE);
				}

				completedCount++;

				if (completedCount == 3) {
					// 检测完成
					onDiagnosisComplete();
				}

			}
				break;

			case 1002: // 信道计算完成
			{
				// Severities 0 to 2 and any value outside 0 to 5 read as low interference; 3 is
				// medium, and 4 or 5 is high; medium and high reveal the optimize button.
				int level = (Integer) msg.obj;
				int severity = level;

				switch (severity) {
				case 0:
				case 1:
				case 2:
					wifiInterferenceText.setText("wifi信号干扰较小");
					break;
				case 3:
					wifiInterferenceText.setText("wifi信号干扰中等，可以优化信号");
					signalButton.setVisibility(View.VISIBLE);
					break;
				case 4:
				case 5:
					wifiInterferenceText.setText("wifi信号干扰较大，建议优化信号");
					signalButton.setVisibility(View.VISIBLE);
					break;
				default:
					wifiInterferenceText.setText("wifi信号干扰较小");
				}

				completedCount++;

				if (completedCount == 3) {
					// 检测完成
					onDiagnosisComplete();
				}

			}
				break;
			}
		}
	};

	/** 登录结果及重启路由器对话框 */
	Handler rebootHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// rebootWhat is a final field with a constant initializer, which lets it serve as a
			// case label.
			case rebootWhat: {
				rebootDialog = new Dialog(getActivity());

				final View rebootView = LayoutInflater.from(getActivity())
						.inflate(R.layout.dialog_reboot_router, null);
				rebootDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				rebootDialog.getWindow().setGravity(Gravity.CENTER);
				rebootDialog.setContentView(rebootView);

				Button cancelButton = (Button) rebootView
						.findViewById(R.id.button_charge);
				cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing without rebooting leaves the reboot marked as pending on the
						// application.
						rebootDialog.dismiss();
						rebootDialog = null;
						NetAPP.getInstance().setRebootPending(true);
					}
				});

				Button rebootButton = (Button) rebootView
						.findViewById(R.id.button_reboot);
				rebootButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reboot command 1008 reports to optimizeCallback, which closes both this
						// spinner and the prompt.
						rebootProgressDialog = ProgressDialog.show(
								getActivity(), "正在重启路由器", "请耐心等待...");
						rebootProgressDialog.show();
						CommandDispatcher.getInstance().sendItemCommand(null,
								1008, null,
								optimizeCallback);
					}
				});

				Button cancelButton2 = (Button) rebootView
						.findViewById(R.id.button_cancel);
				cancelButton2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						rebootDialog.dismiss();
						rebootDialog = null;
						NetAPP.getInstance().setRebootPending(true);
					}
				});

				// Unlike the optimize dialog, this prompt can be closed by an outside touch, which
				// bypasses the buttons that mark the reboot pending.
				rebootDialog.setCanceledOnTouchOutside(true);
				rebootDialog.show();
			}
				break;
			case 101: {
				AppUtil.showShortToast("您的路由器版本我们暂不支持");
			}
				break;

			case 102: {
				// Reopens the optimize flow, which runs all the checks again from the start.
				showOptimizeDialog();
			}
			default:
				break;
			}

		}
	};

	MapCallback speedCallback = new MapCallback() {
		@Override
		public void onResult(int deviceId, CommandResult result) {
			switch (deviceId) {
			// Only the new-mode channel command 5026 is handled, and the dialog is closed on
			// success and on failure alike.
			case 5026:
				if (optimizeDialog != null) {
					optimizeDialog.dismiss();
				}
				if (result.success) {
					NetAPP.getInstance().setChannelChanged(true);

					System.out.println("-----GPF----ssid=" + ssid);

					// An empty or null password selects an open-network reconnect; any other value
					// reconnects with WPA to the ssid captured at click time.
					if (wifiPassword != null && !wifiPassword.isEmpty()) {
						wifiCipher = WifiCipher.WIFICIPHER_WPA;
						wifiConfigTask = new ConnectTask(getActivity(), ssid,
								wifiPassword, wifiCipher,false);
						wifiConfigTask.execute();
					} else {
						wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
						wifiConfigTask = new ConnectTask(getActivity(), ssid,
								wifiPassword, wifiCipher,false);
						wifiConfigTask.execute();
					}
				} else {

					System.out.println("--YF--errorcode:" + result.resultCode);
					System.out.println("--YF--errorstring:" + result.message);
					// Codes 9701 and 9702 clear the logged-in state and start auto-login again;
					// any other code only shows a failure toast.
					switch (result.resultCode) {
					case 9701:
						AppUtil.showShortToast("登录超时，请重新登录！");
						NetAPP.getInstance().setLoggedIn(false);
						RouterConfig.setUpdateFlag(false);
						LoginManager mLoginManager = new LoginManager(
								getActivity(), null);
						mLoginManager.checkAutoLogin();
						break;
					case 9702:
						AppUtil.showShortToast("请先登录路由器！");
						NetAPP.getInstance().setLoggedIn(false);
						RouterConfig.setUpdateFlag(false);
						LoginManager mLoginManager1 = new LoginManager(
								getActivity(), null);
						mLoginManager1.checkAutoLogin();
						break;
					default:
						AppUtil.showShortToast("优化失败！");
						break;
					}
				}
				break;
			}
		}
	};
	ResultListener optimizeCallback = new ResultListener() {
		@Override
		public void onResult(int deviceId, DeviceInfo2 item) {
			switch (deviceId) {
			// The reboot result closes both reboot dialogs and clears the logged-in and
			// pending-reboot flags, since the router has to be logged into again.
			case 1008: {
				if (rebootProgressDialog != null) {
					rebootProgressDialog.dismiss();
					rebootProgressDialog = null;
				}
				if (rebootDialog != null) {
					rebootDialog.dismiss();
					rebootDialog = null;
				}
				NetAPP.getInstance().setLoggedIn(false);
				NetAPP.getInstance().setRebootPending(false);
				RouterConfig.setUpdateFlag(false);
			}
				break;
			// The old-mode channel reply is a success when item.enabled is true, or when sequence
			// is 10003; a null item is treated as a lost session.
			case 1216: {
				RouterConfig.setUpdateFlag(false);
				if (item == null) {
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					if (optimizeDialog != null) {
						optimizeDialog.dismiss();
					}
				} else if (item.enabled) {
					// On success, item.active decides between prompting for a router reboot
					// through rebootHandler and reconnecting to the Wi-Fi immediately.
					FuzzyMatchCollector.getInstance().saveData(4, "Y");
					if (item.active) {
						System.out
								.println("-----GPF---the device need to reboot");
						AppUtil.showShortToast("优化成功，您的路由器需要重启才生效！");
						netApp.setRebootPending(true);
						optimizeDialog.dismiss();

						Message msg = new Message();
						msg.what = rebootWhat;
						rebootHandler.sendMessage(msg);
					} else {
						optimizeDialog.dismiss();
						NetAPP.getInstance().setChannelChanged(true);

						if (wifiPassword != null && !wifiPassword.isEmpty()) {
							wifiCipher = WifiCipher.WIFICIPHER_WPA;
							wifiConfigTask = new ConnectTask(getActivity(),
									ssid, wifiPassword, wifiCipher, false);
							wifiConfigTask.execute();
						} else {
							wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
							wifiConfigTask = new ConnectTask(getActivity(),
									ssid, wifiPassword, wifiCipher, false);
							wifiConfigTask.execute();
						}
					}
				} else {
					// Sequence 10003 gets the same success handling as an enabled reply, with its
					// own toast text.
					if (item.sequence == 10003) {
						FuzzyMatchCollector.getInstance().saveData(4, "Y");
						if (item.active) {
							AppUtil.showShortToast("优化成功, 您家路由器需要重启才生效！");
							netApp.setRebootPending(true);
							optimizeDialog.dismiss();

							Message msg = new Message();
							msg.what = rebootWhat;
							rebootHandler.sendMessage(msg);
						} else {
							optimizeDialog.dismiss();
							NetAPP.getInstance().setChannelChanged(true);
							if (wifiPassword != null && !wifiPassword.isEmpty()) {
								wifiCipher = WifiCipher.WIFICIPHER_WPA;
								wifiConfigTask = new ConnectTask(getActivity(),
										ssid, wifiPassword, wifiCipher, false);
								wifiConfigTask.execute();
							} else {
								wifiCipher = WifiCipher.WIFICIPHER_NOPASS;
								wifiConfigTask = new ConnectTask(getActivity(),
										ssid, wifiPassword, wifiCipher, false);
								wifiConfigTask.execute();
							}
						}
					} else {
						// On any other reply a failure is recorded and reported with the router
						// type, version and login mode, and the dialog is then closed.
						AppUtil.showShortToast("优化失败！");
						FuzzyMatchCollector.getInstance().saveData(4, "E");
						System.out.println("-----GPF---set channel fail");
						ExceptionReporter reporter = new ExceptionReporter();
						HashMap<String, String> para = new HashMap<String, String>();
						para.put("device_type:", RouterConfig.getNetType());
						para.put("device_version:", RouterConfig.getNerVersion());
						para.put("router_loginmode:", RouterConfig.getDefaultInfo());
						reporter.report(23, para);
						optimizeDialog.dismiss();
					}
				}
			}
				break;
			}
		}
	};

	private String formatSpeed(float KBps) {
		String output = null;

		// Each unit step divides by 1024 and rounds to two decimals; for example 2048 gives
		// "2.0MB/s", while values under 1024 print their raw float.
		if (KBps < 1024) {
			output = KBps + "KB/s";
		} else if (KBps < 1024 * 1024) {
			output = Math.round(KBps / 1024.0 * 100.0) / 100.0 + "MB/s";
		} else {
			output = Math.round(KBps / 1024.0 / 1024.0 * 100.0) / 100.0
					+ "GB/s";
		}

		return output;
	}
}
