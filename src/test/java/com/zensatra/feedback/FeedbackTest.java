package com.zensatra.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.FeedbackService;
import stubs.StandIns;
import unnamed.FeedbackMessage;

/** A feedback goes to the server (command 108), an empty one is refused, and the server's replies show once each in the chat. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void setUp() {
		StandIns.start();
	}

	@Test
	public void feedbackIsSubmittedAndEachReplyShowsOnceInTheChat() {
		FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);
		screen.findViewById(R.id.submit_btn).performClick();
		assertEquals(screen.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.feedback_content)).setText("The Wi-Fi drops at night");
		((EditText) screen.findViewById(R.id.feedback_contact)).setText("me@mail.example");
		screen.findViewById(R.id.submit_btn).performClick();
		StandIns.waitFor(() -> screen.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, FeedbackService.stored().size());
		assertEquals("The Wi-Fi drops at night", FeedbackService.stored().get(0).get("content"));
		assertEquals(1, FeedBackActivity.getPager(screen).getCurrentItem()); // the history page

		FeedbackService.reply(NetAPP.serialNum, "Please update the firmware");
		FeedbackService.reply(NetAPP.serialNum, "It is out now");
		for (int opening = 0; opening < 3; opening++) { // each reply shows once, however often the chat opens
			FeedBackActivity again = Robolectric.setupActivity(FeedBackActivity.class);
			View loading = again.findViewById(R.id.loading_layout);
			StandIns.waitFor(() -> loading.getVisibility() == View.GONE);
			ListAdapter rows = ((ListView) again.findViewById(R.id.msg_list)).getAdapter();
			assertEquals(3, rows.getCount());
			assertEquals("The Wi-Fi drops at night", ((FeedbackMessage) rows.getItem(0)).getContent());
			assertEquals("Please update the firmware", ((FeedbackMessage) rows.getItem(1)).getContent());
			assertEquals("It is out now", ((FeedbackMessage) rows.getItem(2)).getContent());
			assertTrue(((FeedbackMessage) rows.getItem(2)).getType() == 1);
		}
	}
}
