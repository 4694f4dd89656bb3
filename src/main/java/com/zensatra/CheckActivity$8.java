/*
 * Passes each touch on its view to the activity's gestureDetector.
 */
package com.zensatra;

import android.view.MotionEvent;
import android.view.View;

final class CheckActivity$8 implements View.OnTouchListener {
	private CheckActivity activity;

	CheckActivity$8(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		// Returning false lets the view's own onTouchEvent run as well.
		return false;
	}
}
