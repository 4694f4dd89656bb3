package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.zensatra.os.NetAPP;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.LoginManager;

/**
 * For tests: {@code StandIns.start();} starts the router and server stand-ins of stubs/ (fresh state) and
 * puts the phone on the router's Wi-Fi: Robolectric's DHCP gateway is the router stand-in's address,
 * the connection's SSID/BSSID are the router's, its address 127.0.0.1, Wi-Fi on and the active network;
 * the app's files have free space.
 */
public final class StandIns {
	private StandIns() {
	}

	public static void start() {
		RouterStandIn.start();
		RouterStandIn.reset();
		ServerStandIn.start();
		ServerStandIn.reset();
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = toInt(RouterStandIn.HOST);
		dhcp.ipAddress = toInt("127.0.0.1");
		dhcp.netmask = toInt("255.0.0.0");
		shadowOf(wifi).setDhcpInfo(dhcp);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(RouterStandIn.wifiName());
		shadowOf(info).setBSSID(RouterStandIn.get("OBJ_BRGRP_ID", "IGD.LD1", "BRMAC"));
		try {
			shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		} catch (UnknownHostException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(wifi).setConnectionInfo(info);
		wifi.setWifiEnabled(true);
		ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000); // free space for the files the app keeps
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Starts the stand-ins with the router as the template model and logs the app in to it (admin/admin). */
	public static void startWithTemplateRouterLoggedIn() {
		start();
		RouterStandIn.setTemplateModel(true);
		logIn();
	}

	/**
	 * Makes the router the template model it is set to (HR100 unless set otherwise) and logs the app, which
	 * has logged in to no router yet, in to it.
	 */
	public static void logInToTemplateRouter() {
		RouterStandIn.setTemplateModel(true);
		RouterStandIn.setLoggedIn(false);
		NetAPP.getInstance().setLoggedIn(false);
		NetAPP.getInstance().setCpeDevice(false);
		NetAPP.getInstance().setLoginBssid(null);
		NetAPP.getInstance().setCurrentBssid(null);
		logIn();
	}

	/** Logs the app in to the router with its admin account (admin/admin), through the app's own LoginManager. */
	public static void logIn() {
		final List<Integer> told = new ArrayList<Integer>();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		NetAPP.getInstance().setLoginId("admin");
		NetAPP.getInstance().setLoginPassword("admin");
		LoginManager.saveUserLoginInfo();
		new LoginManager(host, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				told.add(msg.what);
			}
		}).checkAutoLogin();
		await(() -> told.contains(5501));
	}

	/** The activity that from started, which must be of the type given, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Runs the service the app started last, which must be of the type given, as the system would. */
	public static <T extends Service> T runStarted(Class<T> type) {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
	}

	/** Runs the main looper until done holds (replies come from worker threads), at most 10 s. */
	public static void waitFor(BooleanSupplier done) {
		waitFor(done, 10000);
	}

	/**
	 * Lets the clock pass, a second at a time, until done holds (at most 300 s of it), then fails the test unless
	 * it does: for the timers of the app's own LAN scan, polls and delayed steps.
	 */
	public static void awaitWhileTimePasses(BooleanSupplier done) {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			waitFor(done, 20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Runs the main looper until done holds, at most 30 s, then fails the test unless it does. */
	public static void await(BooleanSupplier done) {
		waitFor(done, 30000);
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.getAsBoolean());
	}

	private static void waitFor(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The first view of the class in v's tree (v itself included), or null. */
	public static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** An address as DhcpInfo holds it (the byte order unnamed.Ipv4Address.intToIp reads). */
	public static int toInt(String ip) {
		String[] p = ip.split("\\.");
		int v = 0;
		for (int i = 0; i < 4; i++) {
			int b = Integer.parseInt(p[i]);
			v |= ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN ? b << (8 * i) : b << (8 * (3 - i));
		}
		return v;
	}
}
