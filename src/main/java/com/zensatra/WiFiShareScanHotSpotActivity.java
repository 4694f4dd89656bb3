/*
 * Scans for nearby hotspots, lists them, and connects to one: either the one the user taps or,
 * when a scan returns exactly one network and none is selected, that network automatically. A
 * WiFiScanner created in onCreate reports back through three listener callbacks on this activity.
 * onScanResults fills the shared hotSpots list behind the ListView, onApStateChanged marks the
 * link as up and opens the file-receive screen, and onComplete reports a drop. selectedHotSpot
 * ties these steps together: it is set before a connect, hides that network from later scan lists,
 * and is cleared in onResume and onActivityResult. Leaving by back stops the scan and closes the
 * AP.
 */
package com.zensatra;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Shader.TileMode;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.media.ProgressWheel;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApActionListener;
import unnamed.ApCompletionListener;
import unnamed.AppUtil;
import unnamed.HotSpot;
import unnamed.ScanResultListener;
import unnamed.TitleListAdapter;
import unnamed.WiFiScanner;

/**
 * 扫描手机热点Activity
 */
public class WiFiShareScanHotSpotActivity extends BaseActivity implements
		ApActionListener, ApCompletionListener, ScanResultListener {
	/* private variable */
	private final String scanMessage = "正在扫描WiFi热点";

	/**
	 * Request code passed when onApStateChanged opens the file-receive screen.
	 */
	private final int requestCode = 1000;
	WiFiScanner scanner = null; // WiFi扫描管理类

	private boolean connected = false;// 是否与手机热点建立连接,如果之后掉线,说明手机热点已关闭,此时应该返回

	private TextView statusText;
	private ProgressWheel progressWheel;
	private RelativeLayout connectingLayout;
	private TextView connectingText;

	/**
	 * Network picked by a tap or an auto-connect; while it is set, scans leave out its BSSID, and
	 * null means nothing is picked.
	 */
	HotSpot selectedHotSpot = null;
	/**
	 * Backs the list view: the adapter is given this same list, and click positions index into it.
	 */
	List<HotSpot> hotSpots = new ArrayList<HotSpot>();
	private ListView listView;
	private TitleListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_share_scan_hotspot);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 启动扫描
		startScanning();
		// 初始化视图
		initViews();

		initListView();
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化视图
	 * @return: void
	 */
	private void initViews() {
		statusText = (TextView) findViewById(R.id.text_scan_status);
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

		connectingLayout = (RelativeLayout) findViewById(R.id.connecting_RelativeLayout);
		connectingLayout.setVisibility(View.INVISIBLE);
		connectingText = (TextView) findViewById(R.id.connecting_text);

		// An 8-by-1 pixel bitmap, tiled in both directions by the shader below, paints the wheel's
		// rim with this 8-pixel pattern repeated.
		Bitmap bitmap = Bitmap
				.createBitmap(
						new int[] {
								0xff2e9121,
								0xff2e9121,
								0xff2e9121,
								0xff2e9121,
								0xff2e9121,
								0xff2e9121,
								0xffffffff,
								0xffffffff },
						8, 1, Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(bitmap, TileMode.REPEAT,
				TileMode.REPEAT);
		progressWheel.setSpinSpeed(5);
		progressWheel.setBarColor(getResources().getColor(
				R.color.progress_bar_blue));
		progressWheel.setRimShader(shader);

		progressWheel.startSpinning();
	}

	/**
	 * @Title: initListView
	 * @Description: 初始化listview
	 * @return: void
	 */
	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes hotSpots directly, so this list must be the one the adapter
				// currently shows.
				selectedHotSpot = hotSpots.get(position);
				final String ssid = selectedHotSpot.getSsid();
				final String bssid = selectedHotSpot.getBssid();
				// The connect call runs on its own thread and is not awaited, so the connecting
				// view below appears at once.
				new Thread() {
					@Override
					public void run() {
						scanner.connectToHotSpot(ssid, bssid);
					}
				}.start();
				showConnecting();
			}
		});
	}

	/**
	 * @Title: showConnecting
	 * @Description: 显示正在连接wifi的界面
	 * @return: void
	 */
	protected void showConnecting() {
		progressWheel.setVisibility(View.INVISIBLE);
		connectingLayout.setVisibility(View.VISIBLE);
		String ssid = selectedHotSpot.getDisplayName();
		// Keeps the display name up to the first hyphen, e.g. "Phone-1a2b" is shown as "Phone".
		ssid = ssid.substring(0, ssid.indexOf("-"));
		connectingText.setText("正在连接WiFi热点：" + ssid);

		statusText.setText(getResources().getString(R.string.wifi_share_scan_hot_spot_title2));
		listView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 启动扫描
	 */
	private void startScanning() {
		scanner = new WiFiScanner(this);
		scanner.setScanResultListener(this);
		scanner.setApActionListener(this);
		scanner.setCompletionListener(this);
		scanner.startScan();
	}

	/**
	 * WifiAP连接状态发生变化
	 * 
	 * @see unnamed.ApActionListener#onApStateChanged()
	 */
	@Override
	public void onApStateChanged() {
		connected = true;// 说明连接成功
		// Opened for a result so that onActivityResult can restore the scan list when the user
		// comes back.
		Intent intent = new Intent(
				WiFiShareScanHotSpotActivity.this,
				com.zensatra.WiFiShareFileReceiveActivity.class);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_enter,
				R.anim.activity_close_exit);
	}

	/**
	 * WifiAP连接完成,就是本地Wifi连接取消
	 * 
	 * @see unnamed.ApCompletionListener#onComplete()
	 */
	@Override
	public void onComplete() {
		System.out.println("----TAG----WiFi disconnected");
		// Only a drop after a successful link is reported, and the flag is reset so the same drop
		// is not reported twice.
		if (connected) {
			AppUtil.showShortToast(AppUtil.noWifiHint);
			connected = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the receive screen: show the list hidden by showConnecting, reset the texts,
		// and clear the selection so the previous network appears again in later scans.
		listView.setVisibility(View.VISIBLE);
		progressWheel.setText("正在扫描WiFi热点");
		statusText.setText(getResources().getString(R.string.wifi_share_scan_hot_spot_title1));
		selectedHotSpot = null;
	}

	/**
	 * Rebuilds the candidate list from each scan; e.g. results A and B with A selected give a list
	 * holding just B.
	 */
	@Override
	public void onScanResults(List<ScanResult> results) {
		List<HotSpot> list = new ArrayList<HotSpot>();
		for (ScanResult sr : results) {
			if (selectedHotSpot == null
					|| !sr.BSSID.equals(selectedHotSpot.getBssid())) {// 排除刚刚连接上的那个热点
				list.add(new HotSpot(sr.SSID, sr.BSSID));
			}
		}
		// With exactly one network in range and nothing selected, connect to it at once as a tap
		// would; if one is already selected, the list is left as it was.
		if (results.size() == 1) {
			if (selectedHotSpot == null) {
				selectedHotSpot = list.get(0);
				final String ssid = selectedHotSpot.getSsid();
				final String bssid = selectedHotSpot.getBssid();
				new Thread() {
					@Override
					public void run() {
						scanner.connectToHotSpot(ssid, bssid);
					}
				}.start();
				showConnecting();
			}
		} else {
			hotSpots.clear();
			hotSpots.addAll(list);

			// The adapter is made once, on the first scan that takes this branch; later scans hand
			// it the refreshed list.
			if (adapter != null) {
				adapter.setItems(hotSpots);
			} else {
				adapter = new TitleListAdapter(this, hotSpots);
				listView.setAdapter(adapter);
			}

		}

	}

	@Override
	public void onResume() {
		// Each return to the foreground, including the first one after onCreate, clears the
		// selection and shows the scan wheel instead of the connecting panel.
		selectedHotSpot = null;
		progressWheel.setVisibility(View.VISIBLE);
		connectingLayout.setVisibility(View.INVISIBLE);
		super.onResume();
	}

	/**
	 * Overrides BaseActivity's back-button handler so that it takes the same exit path as the back
	 * key.
	 */
	@Override
	public void btn_goback(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Stops scanning and closes the AP before the activity leaves; scanner is null only if
		// startScanning never ran.
		if (scanner != null) {
			scanner.stopScan();
			scanner.closeAp();
		}
		super.onBackPressed();
	}

}
