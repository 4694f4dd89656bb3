package zte.com.wilink.magicBox.netSpeedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.SpeedService;
import stubs.StandIns;
import stubs.StatisticsService;
import unnamed.ResourceUtil;
import unnamed.SpeedServer;

@RunWith(RobolectricTestRunner.class)
public class NetSpeedTestActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		SpeedServer.host = SpeedService.HOST;
	}

	@Test
	public void measuresTheDownloadFromTheSpeedServerAndShowsIt() throws Exception {
		ActivityController<NetSpeedTestActivity> controller = Robolectric.buildActivity(NetSpeedTestActivity.class).setup();
		final NetSpeedTestActivity activity = controller.get();
		final View infoLayout = activity.findViewById(ResourceUtil.getViewId(activity, "speed_info_layout"));
		StandIns.await(() -> infoLayout.getVisibility() == View.VISIBLE);

		assertEquals(View.VISIBLE, infoLayout.getVisibility());
		assertEquals(SpeedService.FILE_SIZE, SpeedService.downloadedBytes());
		assertTrue(activity.speedTester.getAverageSpeed() > 0);
		TextView hint = (TextView) activity.findViewById(ResourceUtil.getViewId(activity, "textView_hint"));
		assertTrue(hint.getText().toString(), hint.getText().toString().startsWith("您的网速相当于"));
		TextView ping = (TextView) activity.findViewById(ResourceUtil.getViewId(activity, "ping_time"));
		assertTrue(ping.getText().toString().endsWith(" ms"));
		// the finished run is reported to the statistics server once
		StandIns.await(() -> !StatisticsService.records().isEmpty());
		assertEquals(1, StatisticsService.records().size());
		controller.destroy();
	}

	@Test
	public void withoutWifiItAsksToSwitchWifiOn() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		NetSpeedTestActivity activity = Robolectric.buildActivity(NetSpeedTestActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(0, SpeedService.downloadedBytes());
	}
}
