package com.zensatra.speedinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zensatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.RouterStandIn;
import stubs.SpeedService;
import stubs.StandIns;
import unnamed.SpeedServer;
import unnamed.SpeedTester2;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

	@Test
	public void measuresDownloadAndUploadAndPostsTheBestRates() throws Exception {
		StandIns.start();
		SpeedServer.host = SpeedService.HOST;
		// the test's own lengths of the two phases (ticks of one second)
		SpeedTester2.maxPings = 3;
		SpeedTester2.maxTicks = 2;
		SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
		activity.findViewById(R.id.btnGo).performClick();
		String mac = RouterStandIn.get("OBJ_BRGRP_ID", "IGD.LD1", "BRMAC");
		StandIns.await(() -> SpeedService.bestRates(mac) != null);
		assertEquals(SpeedTester2.STATE_UPLOAD_FINISHED, SpeedTester2.getInstance().getState());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnGo).getVisibility());
		long down = Long.parseLong(((TextView) activity.findViewById(R.id.result_text)).getText().toString());
		long up = Long.parseLong(((TextView) activity.findViewById(R.id.unit_text)).getText().toString());
		assertTrue(down > 0 && up > 0);
		assertTrue(SpeedService.downloadedBytes() > 0 && SpeedService.uploadedBytes() > 0);
		float[] best = SpeedService.bestRates(mac);
		assertNotNull(best);
		assertEquals(down, (long) best[0]);
		assertEquals(up, (long) best[1]);
	}
}
