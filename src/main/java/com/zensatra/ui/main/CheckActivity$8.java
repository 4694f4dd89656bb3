/*
 * Passes every touch to the activity's gestureDetector and returns false, so the touch is never
 * consumed.
 */
package com.zensatra.ui.main;

import android.view.MotionEvent;
import android.view.View;

class CheckActivity$8 implements View.OnTouchListener {
	CheckActivity$8(CheckActivity activity) {
		this.activity = activity;
	}

	final CheckActivity activity;

	public boolean onTouch(View v, MotionEvent event) {

		activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
