/*
 * Runs a two-step pattern setup on top of LockPatternView, where hasFirstPattern records which
 * step is active. A first drawing with fewer than four points is rejected and cleared. A longer
 * one is copied into firstPattern, cleared after a delay, and reported through onReset. Every
 * later drawing is compared with that copy: a match goes to onPointsUpdated, and a mismatch is
 * shown and cleared so the user can try again.
 */
package com.zensatra.applock;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import unnamed.AppUtil;
import unnamed.Point2;
import unnamed.PointListener;

public class SetLockPatternView extends LockPatternView {

	private boolean hasFirstPattern = false;
	PointListener listener = null;
	private ArrayList<Point2> firstPattern = new ArrayList<Point2>();

	public SetLockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hosting context must implement PointListener, or this cast throws ClassCastException
		// when the view is inflated.
		listener = (PointListener) context;
	}

	@Override
	protected void onPatternCompleted() {
		if (!hasFirstPattern) {
			this.patternComplete = true;
			// hasFirstPattern stays false here, so the next drawing is again treated as a first
			// attempt.
			if (pattern.size() < 4) {
				AppUtil.showShortToast("请连接至少4个点！");
				paint.setColor(-2289391);
				this.highlightPath(pattern,defaultHighlight);
				// The clear runs 500 ms later, and only if patternComplete is still true at that
				// moment.
				this.handler.postDelayed(new Runnable() {
					public void run() {
						if (patternComplete == true) {
							clearPattern();
							invalidate();
						}
					}
				}, 500);
			} else {
				hasFirstPattern = true;
				// The clone keeps a separate list, so later changes to pattern do not alter the
				// saved first attempt.
				firstPattern = (ArrayList<Point2>) pattern.clone();
				this.highlightPath(pattern,errorHighlight);
				this.handler.postDelayed(new Runnable() {
					public void run() {
						if (patternComplete == true) {
							clearPattern();
							invalidate();
							listener.onReset();
						}
					}
				}, 500);
			}
		} else {
			this.patternComplete = true;
			// ArrayList.equals compares the sizes and then each element in order using
			// Point2.equals, so the same points drawn in another order do not match.
			if (pattern.equals(firstPattern)) {
				AppUtil.showShortToast ("一致");
				listener.onPointsUpdated(pattern);
			} else{
				AppUtil.showShortToast("不一致");
				paint.setColor(-2289391);
				this.highlightPath(pattern,defaultHighlight);
				this.handler.postDelayed(new Runnable() {
					public void run() {
						if (patternComplete == true) {
							clearPattern();
							invalidate();
						}
					}
				}, 500);
			}
		}
	}
}
