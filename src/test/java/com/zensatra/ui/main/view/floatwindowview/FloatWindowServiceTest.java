package com.zensatra.ui.main.view.floatwindowview;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.StandIns;

/** The float window shows the phone's traffic rate each second, and goes away with its service. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

	static TextView rate() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof FloatWindowSmallView) {
				return (TextView) v.findViewById(R.id.float_window_small_text);
			}
		}
		return null;
	}

	@Test
	public void theWindowShowsTheRateEachSecond() {
		ShadowTrafficStats.setTotalRxBytes(1000);
		ShadowTrafficStats.setTotalTxBytes(1000);
		ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
		TextView rate = rate();
		ShadowTrafficStats.setTotalRxBytes(1000 + 256 * 1024); // 2 Mbit in the next second
		ShadowTrafficStats.setTotalTxBytes(1000 + 100);
		StandIns.await(() -> "800b/2.0Mb".equals(rate.getText().toString()));
		service.destroy();
		assertTrue(rate() == null);
	}
}
