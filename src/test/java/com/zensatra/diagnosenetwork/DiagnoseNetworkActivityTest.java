package com.zensatra.diagnosenetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import stubs.PublicSites;
import stubs.RouterStandIn;
import stubs.SpeedService;
import stubs.StandIns;
import unnamed.LoginManager;
import unnamed.SpeedServer;
import unnamed.SpeedTester;

@RunWith(RobolectricTestRunner.class)
public class DiagnoseNetworkActivityTest {

	private static int resId(ImageView icon) {
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void withTheRouterStoppedTheRouterStepFails() throws Exception {
		StandIns.start();
		NetAPP.getInstance().setCpeDevice(true);
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// the router is stopped: nothing answers at the phone's gateway, nor the Internet behind it
		RouterStandIn.setWanLine(null);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		dhcp.gateway = StandIns.toInt("127.0.0.9");
		shadowOf(wifi).setDhcpInfo(dhcp);

		DiagnoseNetworkActivity activity = Robolectric.buildActivity(DiagnoseNetworkActivity.class).setup().get();
		TextView status = (TextView) activity.findViewById(R.id.diagnose_status);
		for (int i = 0; i < 300 && !"路由器设置异常".equals(status.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20);
		}
		assertEquals("路由器设置异常", status.getText().toString());
		assertEquals(R.drawable.diagnose_ok_icon, resId((ImageView) activity.findViewById(R.id.diagnose_wifi_icon)));
		assertEquals(R.drawable.diagnose_ok_icon, resId((ImageView) activity.findViewById(R.id.diagnose_ip_icon)));
		assertEquals(R.drawable.diagnose_error_icon, resId((ImageView) activity.findViewById(R.id.diagnose_connectivity_icon)));
		assertEquals(R.drawable.diagnose_error_icon, resId((ImageView) activity.findViewById(R.id.diagnose_router_icon)));
	}

	/** Runs the main looper (half a second of its time a step, at most 150 s) until the view is shown. */
	static void idleUntilShown(DiagnoseNetworkActivity activity, int id) throws InterruptedException {
		for (int i = 0; i < 300 && (activity.findViewById(id) == null || !activity.findViewById(id).isShown()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20);
		}
		assertTrue(activity.findViewById(id).isShown());
	}

	@Test
	public void withTheLineDownALoginFromTheRetryPanelEndsOnTheResultPanel() throws Exception {
		StandIns.start();
		NetAPP.getInstance().setCpeDevice(true);
		NetAPP.getInstance().setLoginId("admin"); // the account saved for this router
		NetAPP.getInstance().setLoginPassword("admin");
		LoginManager.saveUserLoginInfo();
		RouterStandIn.setWanLine(null);

		DiagnoseNetworkActivity activity = Robolectric.buildActivity(DiagnoseNetworkActivity.class).setup().get();
		idleUntilShown(activity, R.id.retry_navigation);
		activity.findViewById(R.id.login_again_button).performClick();
		idleUntilShown(activity, R.id.diagnostic_result_container);
		assertTrue(RouterStandIn.loggedIn());
		assertEquals("路由器WAN口网线未插好，建议手动检查；", ((TextView) activity.findViewById(R.id.tv_error_message1)).getText().toString());
		// a WAN connection without a line has no address
		assertEquals("路由器WAN口设置不正确，WAN口未能获取到IP地址；", ((TextView) activity.findViewById(R.id.tv_error_message2)).getText().toString());
		assertTrue(activity.findViewById(R.id.tv_error_message2).isShown() && activity.findViewById(R.id.fixButton).isShown());
	}

	@Test
	public void withEverythingUpItReportsEachCheckAndTheSpeed() throws Exception {
		StandIns.start();
		SpeedServer.host = SpeedService.HOST;
		// the test's own lengths of the two speed phases (ticks of one second)
		SpeedTester.downloadMaxTicks = 3;
		SpeedTester.uploadMaxTicks = 2;
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance(RouterStandIn.wifiName(),
				RouterStandIn.get("OBJ_BRGRP_ID", "IGD.LD1", "BRMAC"), "[WPA2-PSK-CCMP]", -45, 2437)));

		DiagnoseNetworkActivity activity = Robolectric.buildActivity(DiagnoseNetworkActivity.class).setup().get();
		TextView status = (TextView) activity.findViewById(R.id.diagnose_status);
		for (int i = 0; i < 1500 && !"检测完毕".equals(status.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (i % 10 == 0) {
				activity.sendBroadcast(new android.content.Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			}
			Thread.sleep(20);
		}
		assertEquals("检测完毕", status.getText().toString());
		assertEquals(R.drawable.diagnose_ok_icon, resId((ImageView) activity.findViewById(R.id.diagnose_connectivity_icon)));
		assertEquals(R.drawable.diagnose_ok_icon, resId((ImageView) activity.findViewById(R.id.diagnose_router_icon)));
		org.junit.Assert.assertTrue(PublicSites.visits().contains("www.qq.com"));
		String speed = ((TextView) activity.findViewById(R.id.text_speed)).getText().toString();
		org.junit.Assert.assertTrue(speed, speed.startsWith("当前最大下载带宽为"));
		org.junit.Assert.assertTrue(SpeedService.uploadedBytes() > 0);
		org.junit.Assert.assertEquals("wifi信号干扰较小", ((TextView) activity.findViewById(R.id.text_signal)).getText().toString());
	}
}
