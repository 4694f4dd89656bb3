package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.RouterStandIn;
import stubs.StandIns;

/** Help, opened from the home menu: its text, with the link that opens the router's page. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void helpShowsItsTextWithTheLinkToTheRoutersPage() {
		StandIns.start();
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.left_item_1).performClick();
		HelpActivity help = StandIns.next(home, HelpActivity.class);

		TextView tip = help.findViewById(R.id.setting_about_network_store_w8_1);
		assertEquals(help.getString(R.string.setting_about_network_tip1), tip.getText().toString());
		Spanned text = (Spanned) tip.getText();
		ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
		assertEquals("打开管理页面", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
		link.onClick(tip);
		assertEquals("http://" + RouterStandIn.HOST + "/",
				shadowOf(NetAPP.getInstance()).getNextStartedActivity().getDataString());
	}
}
