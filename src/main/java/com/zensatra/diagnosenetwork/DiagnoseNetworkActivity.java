/*
 * Runs a step-by-step network diagnosis, animating one icon per step and showing progress in a
 * coloured status bar. The Wi-Fi switch and IP checks start from handler messages delayed by one
 * second; the connectivity check goes through NetworkChecker and answers via resultCallback. Each
 * success starts the next step. A Wi-Fi or IP failure stops the chain and adds a help fragment;
 * the public checkIp and checkConnectivity can resume it.
 */
package com.zensatra.diagnosenetwork;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensatra.R;

import unnamed.DiagnoseFragment;
import unnamed.NetworkCallback;
import unnamed.NetworkChecker;
import unnamed.NetworkDiagnoseFragment;
import unnamed.WifiConnectFragment;
import unnamed.WifiSearchFragment;

public class DiagnoseNetworkActivity extends FragmentActivity {

	private ImageView wifiIcon, ipIcon, connectivityIcon, routerIcon;

	private TextView statusText;

	private Drawable okDrawable, errorDrawable;

	private AnimationDrawable animation;

	/**
	 * These are message codes: 0 makes the handler run the Wi-Fi switch check, and 1 runs the IP
	 * check.
	 */
	private final int STATE_LOADING = 0, STATE_DONE = 1;

	NetworkChecker wifiChecker;

	private final int CHECK_DELAY_MS = 1 * 1000;

	private WifiSearchFragment wifiFragment = null;
	private WifiConnectFragment ipFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_diagnose_network);

		bindViews();
		wifiChecker = new NetworkChecker(this);
		startWifiCheck();
	}

	private void bindViews() {
		wifiIcon = (ImageView) findViewById(R.id.diagnose_wifi_icon);
		ipIcon = (ImageView) findViewById(R.id.diagnose_ip_icon);
		connectivityIcon = (ImageView) findViewById(R.id.diagnose_connectivity_icon);
		routerIcon = (ImageView) findViewById(R.id.diagnose_router_icon);

		statusText = (TextView) findViewById(R.id.diagnose_status);

		okDrawable = getResources().getDrawable(R.drawable.diagnose_ok_icon);
		errorDrawable = getResources().getDrawable(R.drawable.diagnose_error_icon);
	}

	private void startWifiCheck() {
		// The loading resource's drawable is cast to AnimationDrawable and set to loop until a
		// result icon replaces it. The shared animation field then refers to this icon's
		// animation.
		wifiIcon.setImageResource(R.anim.dignose_test_loading);
		animation = (AnimationDrawable) wifiIcon.getDrawable();
		animation.setOneShot(false);
		animation.start();
		setStatus("正在检测本机WiFi开关", true);
		handler.sendEmptyMessageDelayed(STATE_LOADING, CHECK_DELAY_MS);
	}

	public void checkIp() {

		// Removes the help fragment added by a failed Wi-Fi check before retrying, so it does not
		// stay on screen.
		if (null != wifiFragment) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(wifiFragment);
			transaction.commit();
		}

		ipIcon.setImageResource(R.anim.dignose_test_loading);
		animation = (AnimationDrawable) ipIcon.getDrawable();
		animation.setOneShot(false);
		animation.start();
		setStatus("正在检测本机IP", true);
		handler.sendEmptyMessageDelayed(STATE_DONE, CHECK_DELAY_MS);
	}

	public void checkConnectivity() {
		if (null != ipFragment) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(ipFragment);
			transaction.commit();
		}

		connectivityIcon.setImageResource(R.anim.dignose_test_loading);
		animation = (AnimationDrawable) connectivityIcon.getDrawable();
		animation.setOneShot(false);
		animation.start();

		setStatus("正在检测站点连通性", true);
		// Completes asynchronously: the result arrives in resultCallback with type 1, which calls
		// onConnectivityResult.
		wifiChecker.startCheck(resultCallback);
	}

	/**
	 * Both this check and the router-settings check reuse routerIcon and the same fragment
	 * container.
	 */
	private void checkQuality() {
		routerIcon.setImageResource(R.anim.dignose_test_loading);
		animation = (AnimationDrawable) routerIcon.getDrawable();
		animation.setOneShot(false);
		animation.start();
		setStatus("正在进行网络质量检测", true);

		DiagnoseFragment d = new DiagnoseFragment();
		getSupportFragmentManager().beginTransaction()
		.add(R.id.diagnose_fragment_container, d)
		.commit();
	}

	private void checkRouterSettings() {
		routerIcon.setImageResource(R.anim.dignose_test_loading);
		animation = (AnimationDrawable) routerIcon.getDrawable();
		animation.setOneShot(false);
		animation.start();
		setStatus("正在进行路由器设置检测", true);
		NetworkDiagnoseFragment nd = new NetworkDiagnoseFragment();
		getSupportFragmentManager().beginTransaction()
		.add(R.id.diagnose_fragment_container, nd)
		.commit();
	}

	private void onWifiResult(boolean ok) {
		if (ok) {
			wifiIcon.setImageDrawable(okDrawable);
			checkIp();
		} else {
			wifiIcon.setImageDrawable(errorDrawable);
			statusText.setText("手机设置异常");
			statusText.setBackgroundResource(R.color.lightred);

			wifiFragment = new WifiSearchFragment();
			getSupportFragmentManager().beginTransaction()
			.add(R.id.diagnose_fragment_container, wifiFragment)
			.commit();
		}
	}

	private void onIpResult(boolean ok) {
		if (ok) {
			ipIcon.setImageDrawable(okDrawable);
			checkConnectivity();
		} else {
			ipIcon.setImageDrawable(errorDrawable);
			setStatus("局域网连通性异常", false);

			ipFragment = new WifiConnectFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.diagnose_fragment_container, ipFragment)
			.commit();
		}
	}

	/**
	 * A connectivity failure does not end the chain; it switches from the quality check to the
	 * router settings check.
	 */
	final void onConnectivityResult(boolean ok) {
		if (ok) {
			connectivityIcon.setImageDrawable(okDrawable);
			checkQuality();
		} else {
			connectivityIcon.setImageDrawable(errorDrawable);
			checkRouterSettings();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_LOADING:
				boolean ok1 = wifiChecker.isWifiEnabled();
				System.out.println("---dev---第1步是否成功"+ok1);
				onWifiResult(ok1);
				break;

			case STATE_DONE:
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo connInfo = wifiManager.getConnectionInfo();
				// WifiInfo.getIpAddress returns 0 when no IPv4 address is assigned, so any
				// non-zero value counts as having an IP.
				boolean ok2 = connInfo.getIpAddress() != 0;
				onIpResult(ok2);
				break;
			}
		};
	};

	private NetworkCallback resultCallback = new NetworkCallback() {
		@Override
		public void onResult(int type, boolean ok) {

			// Results that arrive after onDestroy are ignored, so finished views are never
			// touched. Only type 1 is handled; other types are dropped.
			if (!destroyed) {
				switch (type) {
				case 1:
					System.out.println("---dev---第3步callback返回："+ok);
					boolean ok3 = ok;
					System.out.println("---dev---第3步是否成功"+ok3);
					onConnectivityResult(ok3);
					break;

				}
			}
		};
	};

	/**
	 * A green background marks a step in progress or passing; red marks a problem.
	 */
	public void setStatus(String st, boolean ok) {
		if (ok) {
			statusText.setText(st);
			statusText.setBackgroundResource(R.color.lightgreen);
		} else {
			statusText.setText(st);
			statusText.setBackgroundResource(R.color.lightred);
		}
	}

	/**
	 * 0 starts the looping loading animation, 1 shows the ok icon and 2 the error icon; any other
	 * value leaves the icon as it is. The IP and router variants use the same codes.
	 */
	public void setWifiIconState(int type) {
		switch (type) {
		case 0:
			wifiIcon.setImageResource(R.anim.dignose_test_loading);
			animation = (AnimationDrawable) wifiIcon.getDrawable();
			animation.setOneShot(false);
			animation.start();
			break;
		case 1:
			wifiIcon.setImageDrawable(okDrawable);
			break;
		case 2:
			wifiIcon.setImageDrawable(errorDrawable);
			break;
		}
	}

	public void setIpIconState(int type) {
		switch (type) {
		case 0:
			ipIcon.setImageResource(R.anim.dignose_test_loading);
			animation = (AnimationDrawable) ipIcon.getDrawable();
			animation.setOneShot(false);
			animation.start();
			break;
		case 1:
			ipIcon.setImageDrawable(okDrawable);
			break;
		case 2:
			ipIcon.setImageDrawable(errorDrawable);
			break;
		}
	}

	public void setRouterIconState(int type) {
		switch (type) {
		case 0:
			routerIcon.setImageResource(R.anim.dignose_test_loading);
			animation = (AnimationDrawable) routerIcon.getDrawable();
			animation.setOneShot(false);
			animation.start();
			break;
		case 1:
			routerIcon.setImageDrawable(okDrawable);
			break;
		case 2:
			routerIcon.setImageDrawable(errorDrawable);
			break;
		}
	}

	/**
	 * Set in onDestroy and read by resultCallback, which can fire after the activity is destroyed.
	 */
	boolean destroyed = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;

		// Dropping pending messages keeps a delayed Wi-Fi or IP check from running on a destroyed
		// activity.
		handler.removeMessages(STATE_LOADING);
		handler.removeMessages(STATE_DONE);
		
	};
	
	/**
	 * Finishes directly; none of the fragments added here are put on a back stack.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}
	public void btn_goback(View view) {
		this.finish();
	}

}
