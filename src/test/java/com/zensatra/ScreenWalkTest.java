package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;

import com.zensatra.applock.AppLockBaseActivity;
import com.zensatra.feedback.FeedBackActivity;
import com.zensatra.ui.main.CheckActivity;
import com.zensatra.ui.main.HomeActivity;
import com.zensatra.ui.main.NetworkActivity_new;
import com.zensatra.ui.main.RouterManagerActivity;
import com.zensatra.ui.main.WiFiManagerActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandIns;

/**
 * The ways in from the start, by touch, on a phone of 360 by 740 dp with native graphics: each screen and
 * dialog reached shows every control it has on the screen, with a size, where a touch reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

	@Before
	public void setUp() {
		StandIns.start();
	}

	@Test
	public void everyControlOnTheWayInFromTheStartIsShownAndTakesATouch() throws InterruptedException {
		Activity splash = next(start(AppLockBaseActivity.class, null), AppStartActivity.class);
		Activity guide = next(splash, GuideActivity.class);
		HomeActivity home = next(tap(guide, R.id.h_guide_close), HomeActivity.class);
		checked(tap(next(tap(home, R.id.ll_wifi_connection), WiFiManagerActivity.class), R.id.segment2));
		next(tap(home, R.id.text_noconnect), NetworkActivity_new.class);
		Activity manager = next(tap(home, R.id.ll_router_connection), RouterManagerActivity.class);
		dialog(tap(manager, R.id.btn_loginout));
		next(tap(home, R.id.security_entrance), CheckActivity.class);

		tap(home, R.id.menu_icon); // the menu slides in over the content
		check(home.getSlidingMenu().getMenu(), home.getWindow().getDecorView(), "HomeActivity menu", false);
		next(tap(home, R.id.left_item_1), HelpActivity.class);
		next(tap(home, R.id.left_item_4), FeedBackActivity.class);
		next(tap(home, R.id.left_item_5), SystemSetActivity.class);
		Activity wifi = next(tap(home, R.id.left_item_wifi), WiFiManagerActivity.class);
		checked(tap(wifi, R.id.segment1));
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
		idle(5);
		return activity;
	}

	private static void idle(int tenths) {
		for (int i = 0; i < tenths; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Waits (bounded) for the screen the activity opens, which must be of the class given, and checks it. */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			idle(1);
			next = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull("nothing opened after " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return checked(start(expected, next));
	}

	/** The dialog the touch brought up, checked, then closed. */
	private static void dialog(Activity on) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no dialog on " + on.getClass().getSimpleName(), dialog != null && dialog.isShowing());
		check(dialog.getWindow().getDecorView(), on.getClass().getSimpleName() + " dialog");
		dialog.dismiss();
	}

	private static <T extends Activity> T checked(T activity) {
		check(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
		return activity;
	}

	/** Touches the control where a finger would, down and up at its centre. */
	private static <T extends Activity> T tap(T activity, int id) {
		View root = activity.getWindow().getDecorView();
		View control = activity.findViewById(id);
		int[] at = centre(control, root);
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		idle(5);
		return activity;
	}

	private static int[] centre(View v, View root) {
		int[] at = new int[2];
		int[] origin = new int[2];
		v.getLocationOnScreen(at);
		root.getLocationOnScreen(origin);
		return new int[] {at[0] - origin[0] + v.getWidth() / 2, at[1] - origin[1] + v.getHeight() / 2};
	}

	/** Each shown control has a size, lies on the screen (or in a scrolled part) and is what a touch at its centre reaches. */
	private static void check(View root, String screen) {
		check(root, root, screen, false);
	}

	private static void check(View v, View root, String screen, boolean scrolled) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton) {
			String name = screen + " " + (v.getId() == View.NO_ID ? v.getClass().getSimpleName()
					: v.getResources().getResourceEntryName(v.getId()));
			assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
			int[] at = centre(v, root);
			boolean onScreen = at[0] - v.getWidth() / 2 >= 0 && at[1] - v.getHeight() / 2 >= 0
					&& at[0] + (v.getWidth() + 1) / 2 <= root.getWidth() && at[1] + (v.getHeight() + 1) / 2 <= root.getHeight();
			assertTrue(name + " is off the screen", onScreen || scrolled);
			if (onScreen) {
				View reached = reached(root, root, at[0], at[1]);
				while (reached != null && reached != v) {
					reached = reached.getParent() instanceof View ? (View) reached.getParent() : null;
				}
				assertTrue(name + " is not reached by a touch", reached == v);
			}
		}
		if (v instanceof ViewGroup) {
			boolean scrolls = scrolled || v instanceof ScrollView || v instanceof AbsListView
					|| v.getClass().getSimpleName().endsWith("ViewPager");
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				check(((ViewGroup) v).getChildAt(i), root, screen, scrolls);
			}
		}
	}

	/** The view a touch at the point goes to: the topmost shown one there that takes touches. */
	private static View reached(View v, View root, int x, int y) {
		int[] at = centre(v, root);
		if (v.getVisibility() != View.VISIBLE || Math.abs(x - at[0]) * 2 > v.getWidth() || Math.abs(y - at[1]) * 2 > v.getHeight()) {
			return null;
		}
		if (v instanceof ViewGroup) {
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View taken = reached(((ViewGroup) v).getChildAt(i), root, x, y);
				if (taken != null) {
					return taken;
				}
			}
		}
		return v.isClickable() || v.isLongClickable() ? v : null;
	}
}
