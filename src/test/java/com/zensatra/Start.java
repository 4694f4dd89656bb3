package com.zensatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatra.applock.AppLockBaseActivity;
import com.zensatra.applock.LockPatternView;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.HomeActivity;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.RouterStandIn;
import stubs.SpeedService;
import stubs.StandIns;
import unnamed.SpeedServer;

/**
 * Not a test (its name matches no surefire pattern): the README's start command,
 * {@code mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}. With the stand-ins of stubs/ up,
 * it starts the launcher (the lock gate) and follows the screens it opens, printing what each one shows:
 * a first run, a second run, a first run on a router that needs setup, and a start with the app lock on.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private Activity current;

	@Test
	public void start() throws Exception {
		StandIns.start();
		SpeedServer.host = SpeedService.HOST;
		Context app = RuntimeEnvironment.getApplication();
		// the system's sticky connectivity broadcast, which the home screen's receiver gets on registering
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo()));

		System.out.println("######## First run");
		launch();
		follow();
		testSpeed();

		System.out.println("######## Second run");
		launch();
		follow();

		System.out.println("######## First run on a router that needs setup");
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().clear().commit();
		RouterStandIn.setNeedsSetup(true);
		launch();
		follow();

		System.out.println("######## Start with the app lock on");
		SharedPreferences prefs = NetAPP.getInstance().getPreferences();
		prefs.edit().putBoolean("applock_on", true).putInt("pointsize", 4).putString("0", "0&0")
				.putString("1", "0&1").putString("2", "0&2").putString("3", "1&2").commit();
		launch();
		follow();
	}

	private void launch() {
		show(Robolectric.buildActivity(AppLockBaseActivity.class).setup().visible().get());
	}

	private void show(Activity activity) {
		current = activity;
		if (activity.isFinishing()) {
			System.out.println("---- " + activity.getClass().getSimpleName() + " (passes on at once)");
			return;
		}
		System.out.println("---- " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	/**
	 * Follows the screens that the current one opens (waiting up to 5 s for each), printing each; a dialog
	 * that comes up instead is printed and its first button tapped.
	 */
	private void follow() {
		Dialog seen = ShadowDialog.getLatestDialog();
		while (true) {
			Intent next = null;
			for (int i = 0; i < 50 && next == null; i++) {
				next = shadowOf(current).getNextStartedActivity();
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (next == null && dialog != null && dialog != seen && dialog.isShowing()) {
					seen = dialog;
					System.out.println("---- dialog on " + current.getClass().getSimpleName());
					print(dialog.getWindow().getDecorView(), "  ");
					Button first = StandIns.find(dialog.getWindow().getDecorView(), Button.class);
					System.out.println("  (taps " + first.getText() + ")");
					first.performClick();
				} else if (next == null) {
					ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
					pause(10);
				}
			}
			if (next == null || next.getComponent() == null) {
				return;
			}
			try {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				show(Robolectric.buildActivity(cls, next).setup().visible().get());
			} catch (ClassNotFoundException e) {
				System.out.println("---- " + next.getComponent().getClassName() + " (not built)");
				return;
			}
		}
	}

	/** Pulls the home speedometer down like a finger does, and shows the rate the quick test measured. */
	private void testSpeed() throws Exception {
		if (!(current instanceof HomeActivity)) {
			return;
		}
		View pull = current.findViewById(R.id.refresh_view);
		// the reachability check of the home screen runs in the background first
		for (int i = 0; i < 50 && !HomeActivity.isSpeedRunning((HomeActivity) current); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			pause(20);
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 2010; y += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 2010, 0));
		System.out.println("---- HomeActivity: pulled down to test the speed");
		for (int i = 0; i < 120; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			pause(50);
		}
		View speedometer = current.findViewById(R.id.speedometer);
		Object gauge = field(speedometer, "ringGauge");
		System.out.println("  speedometer: " + field(gauge, "number") + " " + field(gauge, "unit"));
		System.out.println("  " + ((TextView) current.findViewById(R.id.speed_message)).getText());
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof LockPatternView) {
			System.out.println(indent + "[pattern lock: draw your pattern]");
		} else if (v instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) v).getHint() + ": " + ((EditText) v).getText() + "]");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
