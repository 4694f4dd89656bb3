/*
 * Lets the user either scan a Wi-Fi QR code through CaptureActivity or start a Wi-Fi scan with
 * WifiQrCodeGenerator in display mode. A scan result that arrives with result code 101 is split on
 * ';', and its first three pieces are parsed into ssid, password and encryption. If all three
 * parse, connectWifi picks a cipher from those fields and runs a ConnectTask. The parsed values
 * live in fields shared by parseField and connectWifi, so parsing must finish before connectWifi
 * reads them. A back swipe and the layout's back button both call onBackPressed.
 */
package com.zensatra;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zensatra.ui.main.BaseActivity;

import unnamed.ConnectTask;
import unnamed.AppUtil;
import unnamed.OnBackSwipeListener;
import unnamed.SwipeGestureListener;
import unnamed.WifiCipher;
import unnamed.WifiQrCodeGenerator;

public class QrActivity extends BaseActivity {

	private SwipeGestureListener gestureHelper = null;
	GestureDetector gestureDetector = null;
	private View.OnTouchListener touchListener;

	private ConnectTask wifiTask = null;

	private String ssid = null;
	private String password = null;
	private String encryption = null;
	private WifiCipher cipher = null;
	/**
	 * Built in initButtons during onCreate, so it exists before any click can reach it.
	 */
	WifiQrCodeGenerator wifiHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_qr);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initButtons();
		initGesture();
	}

	private void initGesture() {
		OnBackSwipeListener listener = new OnBackSwipeListener() {

			@Override
			public void onBackSwipe() {
				onBackPressed();
			}
		};
		gestureHelper = new SwipeGestureListener(listener);
		gestureDetector = new GestureDetector(this, gestureHelper);

		touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		((LinearLayout) findViewById(R.id.qr_body_main)).setOnTouchListener(touchListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code, not the request code. Early returns after a failed
		// scan skip the superclass call, while other result codes go straight to it.
		switch (resultCode) {
		case 101:
			Bundle extras = data.getExtras();
			// The scanner returns the decoded text under the extra key "ChayiChaResult".
			String scanResult = extras.getString("ChayiChaResult");
			if (scanResult == null) {
				// error
				AppUtil.showShortToast("二维码扫描失败，请重新扫描");
				return;
			}
			if (!handleScanResult(scanResult)) {
				return;
			}
			connectWifi();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void connectWifi() {

		// WPA is chosen only when the encryption field is exactly "WPA" and the password is
		// non-empty; any other type, or a missing or empty password, gives WIFICIPHER_NOPASS.
		if ("WPA".equals(encryption) && password != null && !password.equals(""))
			cipher = WifiCipher.WIFICIPHER_WPA;
		else
			cipher = WifiCipher.WIFICIPHER_NOPASS;
		wifiTask = new ConnectTask(this, ssid, password, cipher, true);
		wifiTask.execute();

	}

	// if scanResult is successful, return true.
	private boolean handleScanResult(String scanResult) {
		boolean succ = false;
		// Example: "WIFI:S:Home;T:WPA;P:secret;;" splits into "WIFI:S:Home", "T:WPA" and
		// "P:secret" because trailing empty pieces are dropped; fewer than three pieces is
		// rejected.
		String strs[] = scanResult.split(";");
		if (strs.length < 3) {
			AppUtil.showShortToast("二维码扫描出现未知错误，请重新生成二维码并扫描...");
			return succ;
		}
		// the first field carries a 5 character prefix before its "X:value" part
		if (strs[0].length() <= 5) {
			AppUtil.showShortToast("二维码扫描出现未知错误，请重新生成二维码并扫描...");
			return succ;
		}
		// Each piece may hold S, T or P in any order, since parseField picks the target by its
		// first letter; pieces after the third are never parsed.
		if (!parseField(strs[0].substring(5)))
			return succ;
		if (!parseField(strs[1]))
			return succ;
		if (!parseField(strs[2]))
			return succ;
		System.out.println("-----GPF----chayicha result ssid=" + ssid + ";psa=" + encryption);
		succ = true;
		return succ;
	}

	/**
	 * Parses one "X:value" field; its first letter selects ssid (S),
	 * password (P) or encryption (T).
	 */
	public boolean parseField(String str) {
		boolean succ = true;
		// An empty field is rejected, so each field needs at least its letter.
		if (str.isEmpty()) {
			AppUtil.showShortToast("二维码扫描出现未知错误，请重新生成二维码并扫描...");
			return false;
		}
		// The value is everything after the first colon, e.g. S:"My Net" becomes My Net once
		// quotes are stripped. With no colon, indexOf gives -1, so substring(0) keeps the whole
		// field, letter included.
		switch (str.charAt(0)) {
		case 'S':
			// ssid
			ssid = str.substring(str.indexOf(":") + 1);
			ssid = ssid.replaceAll("\"", "");
			if (ssid == null) {
				AppUtil.showShortToast("二维码扫描出现SSID错误！");
				succ = false;
			}
			break;
		case 'P':
			// password
			password = str.substring(str.indexOf(":") + 1);
			password = password.replaceAll("\"", "");
			if (password == null) {

				AppUtil.showShortToast("二维码扫描出现密码错误！");
				succ = false;
			}
			break;
		case 'T':
			// encryption
			encryption = str.substring(str.indexOf(":") + 1);
			if (encryption == null) {
				AppUtil.showShortToast("二维码扫描出现加密方式错误！");
				succ = false;
			}
			break;
		// Unknown letters are accepted and skipped, and any earlier value of the fields stays in
		// place.
		default:
			break;
		}
		return succ;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// feed every event to the gesture detector before the views handle it
		gestureDetector.onTouchEvent(ev);
		// Dispatch continues as usual, so the buttons still receive every event after the detector
		// has seen it.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_qrscan:
				Intent intent = new Intent(QrActivity.this, CaptureActivity.class);
				// The result comes back through onActivityResult, which acts only when
				// CaptureActivity finishes with result code 101.
				startActivityForResult(intent, 101);
				break;
			case R.id.btn_qrgenerate:
				wifiHelper.startWifiScan();
				break;
			default:
				break;
			}
		}
	};

	private void initButtons() {
		Button btn_capture = (Button) findViewById(R.id.btn_qrscan);
		btn_capture.setOnClickListener(clickListener);

		Button btn_qrgenerate = (Button) findViewById(R.id.btn_qrgenerate);
		btn_qrgenerate.setOnClickListener(clickListener);

		// Built once in display mode with no network details; the generate button reuses this
		// instance for every scan.
		wifiHelper = new WifiQrCodeGenerator(this, WifiQrCodeGenerator.MODE_DISPLAY, null, null, null);
	}

	@Override
	public void btn_goback(View view) {
		onBackPressed();
	}

}
