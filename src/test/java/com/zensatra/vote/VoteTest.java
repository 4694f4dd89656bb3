package com.zensatra.vote;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zensatra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/** A vote for a router model is counted once per phone, and the news shows the count. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

	@Before
	public void setUp() {
		StandIns.start();
	}

	@Test
	public void voteIsCountedOnceAndTheTrendShowsIt() {
		AddRouterActivity add = Robolectric.setupActivity(AddRouterActivity.class);
		((Spinner) add.findViewById(R.id.Spinner)).setSelection(1);
		((TextView) add.findViewById(R.id.et_router_model)).setText("WR 740N");
		((TextView) add.findViewById(R.id.et_router_version)).setText("V1");
		add.findViewById(R.id.ok_btn).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());

		((TextView) add.findViewById(R.id.et_router_model)).setText("WR 740N");
		((TextView) add.findViewById(R.id.et_router_version)).setText("V1");
		add.findViewById(R.id.ok_btn).performClick();
		StandIns.waitFor(() -> !"投票成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您已投票，请勿重复投票", ShadowToast.getTextOfLatestToast());

		VoteTrendActivity trend = Robolectric.setupActivity(VoteTrendActivity.class);
		ListView list = (ListView) trend.findViewById(R.id.vote_trend_list);
		StandIns.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("TP-Link wr740n", list.getAdapter().getItem(0));
		assertEquals("1 votes", list.getAdapter().getItem(1));
	}
}
