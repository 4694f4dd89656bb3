/*
 * Passes each touch on its view to the activity's gesture detector, returning false so the view
 * still handles it normally.
 */
package com.zensatra.ui.main;

import android.view.MotionEvent;
import android.view.View;

class CheckActivity$17 implements View.OnTouchListener
{
	final CheckActivity activity;

	CheckActivity$17(CheckActivity checkActivity)
	{
		activity = checkActivity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		this.activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
