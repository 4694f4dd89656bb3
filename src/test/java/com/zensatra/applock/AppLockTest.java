package com.zensatra.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zensatra.AppStartActivity;
import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/** The pattern lock, through its own screens: set, gate, forgotten pattern, security question. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

	private static final int[] L_SHAPE = { 0, 0, 0, 1, 0, 2, 1, 2 };

	private static SharedPreferences prefs() {
		return NetAPP.getInstance().getPreferences();
	}

	/** A lock as the setup stores it: the L shape, question 0 with answer "1990", lock on. */
	private static void storeLock() {
		SharedPreferences.Editor e = prefs().edit().putBoolean("applock_on", true)
				.putString("question", "我的生日是？").putString("answer", "1990")
				.putInt("pointsize", L_SHAPE.length / 2);
		for (int i = 0; i < L_SHAPE.length; i += 2) {
			e.putString(i / 2 + "", L_SHAPE[i] + "&" + L_SHAPE[i + 1]);
		}
		e.commit();
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().visible().get();
	}

	/** Draws through the cells given as column,row pairs, then lets the view's delayed reset run. */
	private static void draw(Activity a, Class<? extends LockPatternView> cls, int... cells) {
		View view = StandIns.find(a.getWindow().getDecorView(), cls);
		int cell = Math.min(view.getWidth(), view.getHeight()) / 3;
		float x = 0, y = 0;
		for (int i = 0; i < cells.length; i += 2) {
			x = cell * cells[i] + cell / 2;
			y = cell * cells[i + 1] + cell / 2;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0,
					i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	/** AppUtil shows its toasts from a new thread through the main looper: waits (bounded) for the text. */
	private static void assertToast(String expected) {
		StandIns.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String next(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void aSetPatternIsAskedForOnTheNextStart() {
		AppLockSetActivity set = start(AppLockSetActivity.class, null);
		draw(set, SetLockPatternView.class, L_SHAPE);
		assertEquals("请再次绘制图形密码", ((TextView) set.findViewById(R.id.text_set)).getText().toString());
		draw(set, SetLockPatternView.class, L_SHAPE);
		Intent question = shadowOf(set).getNextStartedActivity();
		SecurityQuestionActivity q = start(SecurityQuestionActivity.class, question);
		((EditText) q.findViewById(R.id.answer_input)).setText("1990");
		q.findViewById(R.id.confirm_button).performClick();
		assertEquals(4, prefs().getInt("pointsize", 0));
		prefs().edit().putBoolean("applock_on", true).commit(); // the settings switch

		AppLockBaseActivity gate = start(AppLockBaseActivity.class, null);
		assertNull(next(gate));
		assertFalse(gate.isFinishing());
		assertNotNull(StandIns.find(gate.getWindow().getDecorView(), UnLockPatternView.class));
	}

	@Test
	public void aPatternOfTooFewPointsIsRefused() {
		AppLockSetActivity set = start(AppLockSetActivity.class, null);
		draw(set, SetLockPatternView.class, 0, 0, 1, 1, 2, 2);
		assertToast("请连接至少4个点！");
		assertEquals("请绘制图形密码", ((TextView) set.findViewById(R.id.text_set)).getText().toString());
	}

	@Test
	public void theGateRefusesAWrongPatternAndPassesTheRightOneToTheSplash() {
		storeLock();
		AppLockBaseActivity gate = start(AppLockBaseActivity.class, null);
		draw(gate, UnLockPatternView.class, 0, 0, 1, 0, 2, 0, 2, 1);
		assertToast("密码不正确");
		assertNull(next(gate));
		draw(gate, UnLockPatternView.class, L_SHAPE);
		assertEquals(AppStartActivity.class.getName(), next(gate));
	}

	@Test
	public void forgotWithTheRightAnswerSetsANewPatternAndWithAWrongOneDoesNot() {
		storeLock();
		ForgetPasswordActivity forgot = start(ForgetPasswordActivity.class, null);
		((EditText) forgot.findViewById(R.id.edit_answer)).setText("1991");
		forgot.findViewById(R.id.btn_ok).performClick();
		assertToast("密码错误");
		assertNull(next(forgot));

		((EditText) forgot.findViewById(R.id.edit_answer)).setText("1990");
		forgot.findViewById(R.id.btn_ok).performClick();
		AppLockSetActivity set = start(AppLockSetActivity.class, shadowOf(forgot).getNextStartedActivity());
		int[] z = { 0, 0, 1, 0, 2, 0, 1, 1, 0, 2 };
		draw(set, SetLockPatternView.class, z);
		draw(set, SetLockPatternView.class, z);
		assertEquals(5, prefs().getInt("pointsize", 0));
		assertEquals("0&2", prefs().getString("4", null));
		assertEquals(AppLockBaseActivity.class.getName(), next(set));
	}

	@Test
	public void aModifiedQuestionIsKept() {
		storeLock();
		ModifySecurityQuestionActivity modify = start(ModifySecurityQuestionActivity.class, null);
		((EditText) modify.findViewById(R.id.edit_answer)).setText("1990");
		modify.findViewById(R.id.btn_ok).performClick();
		SecurityQuestionActivity q = start(SecurityQuestionActivity.class, shadowOf(modify).getNextStartedActivity());
		((Spinner) q.findViewById(R.id.questionspinner)).setSelection(2);
		((EditText) q.findViewById(R.id.answer_input)).setText("Wang");
		q.findViewById(R.id.confirm_button).performClick();
		assertEquals("我父亲的姓名是？", prefs().getString("question", null));
		assertEquals("Wang", prefs().getString("answer", null));
		assertEquals(4, prefs().getInt("pointsize", 0));
	}
}
