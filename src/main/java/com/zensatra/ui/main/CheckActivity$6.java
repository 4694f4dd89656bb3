/*
 * Passes each touch on its view to the activity's gestureDetector.
 */
package com.zensatra.ui.main;

import android.view.MotionEvent;
import android.view.View;

final class CheckActivity$6 implements View.OnTouchListener {
	private CheckActivity activity;

	CheckActivity$6(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned, so the touch is consumed only when the detector
		// handles it.
		return activity.gestureDetector.onTouchEvent(event);
	}
}
