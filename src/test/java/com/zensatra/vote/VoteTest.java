package com.zensatra.vote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;
import unnamed.VotePagerAdapter;

/** A vote for a router model is counted once per phone, and the news shows the count. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

	@Before
	public void setUp() {
		StandIns.start();
	}

	/** Fills the vote form (a brand of its list, a model) and sends it; the toast that answers. */
	private static String vote(int brand, String model) {
		ShadowToast.reset();
		AddRouterActivity add = Robolectric.setupActivity(AddRouterActivity.class);
		((Spinner) add.findViewById(R.id.Spinner)).setSelection(brand);
		((TextView) add.findViewById(R.id.et_router_model)).setText(model);
		((TextView) add.findViewById(R.id.et_router_version)).setText("V1");
		add.findViewById(R.id.ok_btn).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void voteIsCountedOnceAndTheTrendShowsIt() {
		assertEquals("投票成功", vote(1, "WR 740N"));
		assertEquals("您已投票，请勿重复投票", vote(1, "WR 740N"));

		VoteTrendActivity trend = Robolectric.setupActivity(VoteTrendActivity.class);
		ListView list = (ListView) trend.findViewById(R.id.vote_trend_list);
		StandIns.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("TP-Link wr740n", list.getAdapter().getItem(0));
		assertEquals("1 votes", list.getAdapter().getItem(1));
	}

	@Test
	public void votePagesLeadToTheFormAndShowTheResultsAndTheRules() {
		vote(1, "WR 740N");
		NetAPP.voteId = "another phone";
		vote(4, "AC 6");

		VoteActivity screen = Robolectric.setupActivity(VoteActivity.class);
		VotePagerAdapter pages = (VotePagerAdapter) ((ViewPager) screen.findViewById(R.id.vPager)).getAdapter();
		pages.getItem(0).getView().findViewById(R.id.vote_now).performClick();
		assertEquals(AddRouterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		ListAdapter results = ((ListView) pages.getItem(1).getView().findViewById(R.id.vote_trend_list)).getAdapter();
		StandIns.waitFor(() -> results.getCount() == 6);
		String[] rows = {"TP-Link wr740n", "1 votes", "\t", "Tenda ac6", "1 votes", "\t"};
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], results.getItem(i));
		}

		TextView rules = StandIns.find(pages.getItem(2).getView(), TextView.class);
		assertEquals(screen.getString(R.string.vote_rules), rules.getText().toString());
	}
}
