/*
 * Turns the phone into a WiFi hotspot named after the device model plus a random number. Once the
 * hotspot reports it is enabled, the app serves its own installed APK over HTTP on port 8192, and
 * the download URL is shown as text and as a 400x400 QR code, and can be sent by SMS. Control runs
 * from onCreate through the support check, view binding and gesture setup to startAp.
 * WifiApManager then calls onStateChanged, which shows the share views and, 500 ms later, starts
 * FileHttpServer. onDestroy cancels pending posts, stops the hotspot using the flag recorded at
 * startup, and stops the server. A recognised swipe anywhere on screen acts as back.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.WriterException;
import com.google.zxing.EncodeHintType;
import unnamed.ExceptionReporter;
import unnamed.FileHttpServer;
import unnamed.AppUtil;
import unnamed.OnBackSwipeListener;
import com.google.zxing.qrcode.QRCodeWriter;
import unnamed.ScanManager;
import unnamed.SwipeGestureListener;
import unnamed.WifiApManager;
import unnamed.WifiApStateListener;

public class InviteActivity extends BaseActivity implements WifiApStateListener {
	LinearLayout qrLayout;
	LinearLayout shareLayout;
	WifiApManager hotspotManager = null;
	private TextView urlText = null;
	private Button smsButton = null;
	private FileHttpServer fileServer = null;
	private LinearLayout hotspotLayout;
	private ProgressDialog progressDialog;
	private ImageView qrImageView = null;
	private Handler handler = new Handler();
	private Bitmap qrBitmap = null;
	Button shareButton;
	private TextView urlTextView;
	private SwipeGestureListener gestureListener = null;
	GestureDetector gestureDetector = null;
	private View.OnTouchListener touchListener = null;
	/**
	 * Holds whether ScanManager.isWifiReady() was true when the screen opened. The same value is
	 * later passed to stopApAndRestoreWifi.
	 */
	private boolean hotspotSupported = false;
	/**
	 * This stays null until the hotspot is enabled. Both the displayed URL and the SMS body are
	 * built from it.
	 */
	String localIp = null;

	private Random random = new Random();
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_button:
				// The share button hides itself and reveals the share and QR layouts, which
				// bindViews leaves hidden.
				shareButton.setVisibility(View.GONE);
				shareLayout.setVisibility(View.VISIBLE);
				qrLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.url_sms_button:
				// 调用系统发短信的api
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", "http://" + localIp
						+ ":8192/HomeNetKeeper.apk");
				startActivity(intent);
				InviteActivity.this.overridePendingTransition(
						R.anim.global_visible, R.anim.global_invisible);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_invite);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The support check runs before the hotspot is started, and initHotspot runs last. That
		// order matters because the state callbacks use hotspotLayout, shareButton and
		// urlTextView, which bindViews sets.
		checkHotspotSupport();
		bindViews();
		initGestures();
		initHotspot();
	}

	private void checkHotspotSupport() {
		Boolean res = ScanManager.isWifiReady();
		if (res) {
			hotspotSupported = true;
		} else {
			hotspotSupported = false;
		}
	}

	private void bindViews() {
		qrLayout = (LinearLayout) findViewById(R.id.url_qr_layout);
		// All sharing UI starts hidden. showShareView reveals the hotspot layout and share button
		// once the hotspot is enabled.
		qrLayout.setVisibility(View.GONE);

		shareLayout = (LinearLayout) findViewById(R.id.url_share_layout);
		shareLayout.setVisibility(View.GONE);
		hotspotLayout = (LinearLayout) findViewById(R.id.invite_wifi_layout);
		hotspotLayout.setVisibility(View.GONE);
		shareButton = (Button) findViewById(R.id.share_button);
		shareButton.setOnClickListener(clickListener);
		shareButton.setVisibility(View.GONE);

		urlTextView = (TextView) findViewById(R.id.url_share_wifi);
	}

	private void initHotspot() {
		qrImageView = (ImageView) findViewById(R.id.url_qr_image);
		urlText = (TextView) findViewById(R.id.url_share_content);
		smsButton = (Button) findViewById(R.id.url_sms_button);
		hotspotManager = new WifiApManager(this);
		hotspotManager.setStateListener(this);
		startHotspot();
	}

	private void startHotspot() {
		// nextInt(1000) gives 0 to 999. For example, model "X1" with a draw of 42 gives the name
		// 轻松上网-X1-42.
		String name = "轻松上网-" + Build.MODEL + "-" + random.nextInt(1000);
		hotspotManager.setSsid(name);

		showProgress("等待", "正在创建WiFi热点");
		boolean res = hotspotManager.startAp();
		// A false return from startAp is handled here. A failure reported later arrives through
		// onStateChanged as AP_STATE_FAILED and leads to the same toast and exit.
		if (!res) {
			dismissProgress();
			AppUtil.showShortToast("创建WiFi热点失败");
			new ExceptionReporter().report(27, null);
			onBackPressed();
		}
	}

	private void showProgress(String title, String content) {
		// The dialog is created once and reused. Only the title and message change between calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
		progressDialog.setTitle(title);
		progressDialog.setMessage(content);
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(true);
	}

	private void dismissProgress() {
		// The null check covers calls made before showProgress has ever created the dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void initGestures() {
		OnBackSwipeListener swipeListener = new OnBackSwipeListener() {
			@Override
			public void onBackSwipe() {
				onBackPressed();
			}
		};
		gestureListener = new SwipeGestureListener(swipeListener);

		gestureDetector = new GestureDetector(this, gestureListener);
		touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The root layout forwards its touches to the same detector, so swipes on empty
				// areas are seen.
				return gestureDetector.onTouchEvent(event);
			}
		};

		LinearLayout layout = (LinearLayout) findViewById(R.id.invite_layout);
		layout.setOnTouchListener(touchListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the detector before normal dispatch, so a swipe is seen even over
		// child views that consume touches. The detector's result is ignored, so child views still
		// get the event.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onStateChanged(int state) {
		// Any state other than enabled or failed is ignored.
		if (state == WifiApManager.AP_STATE_ENABLED) {
			showShareView();
		} else if (WifiApManager.AP_STATE_FAILED == state) {
			onHotspotFailed();
		}
	}

	private void showShareView() {
		hotspotLayout.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		dismissProgress();
		localIp = hotspotManager.getLocalIp();
		urlTextView.setText(hotspotManager.getSsid());
		// The Handler was created with the activity, so this runnable runs on the main thread and
		// can update views. localIp is read again inside the runnable, so the URL uses the address
		// known 500 ms after the enabled state.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String packName = null;
				try {
					PackageManager pm = getPackageManager();
					ApplicationInfo applicationInfo = pm
							.getApplicationInfo(NetAPP.getInstance()
									.getPackageName(), 0);
					// sourceDir is the path of the installed APK, and that file is what gets
					// served. If the package lookup fails, packName stays null and is still passed
					// to startServer.
					packName = applicationInfo.sourceDir;
					System.out.println("----GPF----path=" + packName);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				localIp = hotspotManager.getLocalIp();
				startServer(packName, 8192);
			}
		}, 500);
	}

	// 生成二维码Bitmap
	public void showQrCode(String url) {
		System.out.println("-----GPF-----create QR image=" + url);
		try {
			// A null or empty URL only shows the failure toast, and the image stays as it was.
			if (url != null && !"".equals(url) && url.length() >= 1) {
				// 生成二维码
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				// The UTF-8 hint makes any non-ASCII characters in the URL be encoded as UTF-8
				// bytes.
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix matrix = new QRCodeWriter().encode(url,
						BarcodeFormat.QR_CODE, 400, 400, hints);
				// The pixels are stored row by row: point (x, y) goes to index y*400+x. For
				// example, x=3, y=2 gives 803. Set modules become opaque black and all others
				// opaque white.
				int[] pixels = new int[400 * 400];
				for (int y = 0; y < 400; y++) {
					for (int x = 0; x < 400; x++) {
						if (matrix.get(x, y)) {
							pixels[y * 400 + x] = 0xff000000;
						} else {
							pixels[y * 400 + x] = 0xffffffff;
						}
					}
				}
				qrBitmap = Bitmap.createBitmap(400, 400,
						Bitmap.Config.ARGB_8888);
				// The stride of 400 equals the bitmap width, so each row of the array maps onto
				// one bitmap row.
				qrBitmap.setPixels(pixels, 0, 400, 0, 0, 400, 400);
				qrImageView.setImageBitmap(qrBitmap);
			} else {
				AppUtil.showShortToast("二维码生成失败，请重新尝试！");
			}
		} catch (WriterException e) {
			// An encoding error is only logged, and the image view keeps its previous content.
			e.printStackTrace();
		}
	}

	// 启动文件服务器
	private void startServer(String fileName, int port) {
		// Any earlier server is stopped first, so calling this again replaces the server rather
		// than leaving two running.
		stopServer();
		try {
			fileServer = new FileHttpServer(fileName, port);
			String url = "http://" + localIp + ":" + 8192
					+ "/HomeNetKeeper.apk";
			showQrCode(url);
			urlText.setText(url);
			// The SMS listener is attached only after the server has been constructed, so the SMS
			// button does nothing before then.
			smsButton.setOnClickListener(clickListener);
		} catch (IOException ioe) {
			System.out.println("----GPF-----Couldn't start server:\n" + ioe);
			AppUtil.showShortToast("启动文件服务器失败");
		}
	}

	private void onHotspotFailed() {
		dismissProgress();
		AppUtil.showShortToast("创建WiFi热点失败");
		onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing pending callbacks stops the delayed runnable from starting a server after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		stopHotspot();
	}

	private void stopHotspot() {
		hotspotManager.stopApAndRestoreWifi(hotspotSupported);
		hotspotManager.close(this);
		stopServer();
	}

	private void stopServer() {
		if (fileServer != null) {
			// The field is cleared after stop, so repeated calls, such as from startServer and
			// stopHotspot, do nothing.
			fileServer.stop();
			fileServer = null;
		}
	}

	@Override
	public void btn_goback(View v) {
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};
}
