package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/** The invite page needs the phone's hotspot; where the platform cannot start one, it says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

	@Test
	public void withoutAHotspotThePageSaysSoAndCloses() {
		StandIns.start();
		InviteActivity invite = Robolectric.setupActivity(InviteActivity.class);
		assertEquals("创建WiFi热点失败", ShadowToast.getTextOfLatestToast());
		assertTrue(invite.isFinishing());
	}
}
