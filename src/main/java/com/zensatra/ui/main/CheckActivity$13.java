package com.zensatra.ui.main;

import android.view.MotionEvent;
import android.view.View;

class CheckActivity$13 implements View.OnTouchListener
{
	final CheckActivity activity;

	CheckActivity$13(CheckActivity paramCheckActivity)
	{
		activity = paramCheckActivity;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		// Returning false leaves the event unconsumed, so the view keeps its normal touch
		// handling.
		this.activity.gestureDetector14.onTouchEvent(paramMotionEvent);
		return false;
	}
}
