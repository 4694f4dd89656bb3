/*
 * Spinner that handles all of its own touch events and turns a finger lift into a listener
 * callback instead of the default touch handling. A press records the raw point, any move sets a
 * flag, and a lift reports a click unless the finger moved more than 20 pixels vertically.
 */
package com.zensatra.common;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

import unnamed.OnSpinnerClickListener;

public class ClickControlledSpinner extends Spinner {
	
	private OnSpinnerClickListener clickListener;
	private boolean moved = false;
	private Point downPoint = new Point();

	public ClickControlledSpinner(Context context) {
		super(context);
	}
	public ClickControlledSpinner(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public ClickControlledSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getRawX();
		int y = (int)event.getRawY();
	    switch(event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	    	downPoint.x = x; 
	    	downPoint.y = y; 
	    	break;
	    case MotionEvent.ACTION_MOVE:
	    	moved = true;
	    	break;
	    case MotionEvent.ACTION_UP:
	    	if(moved) {
	    		// Only vertical travel counts. For example, a press at y=100 and a lift at y=125
	    		// gives 25 > 20, so there is no click, while a lift at y=115 still clicks. Both
	    		// branches clear the flag for the next gesture.
	    		if(y - downPoint.y > 20 || downPoint.y - y > 20) {
	    			moved = false;
	    		} else {
	    			notifyClick();
	    			moved = false;
	    		}
	    	} else {
	    		notifyClick();
	    	}
	    	break;
	    }
	    
	    // 真：事件未被截断  假：事件已被截断
	    return true;
	}
	
	private void notifyClick() {
		// The click is silently dropped while the spinner is disabled or no listener is set.
		if(clickListener != null && this.isEnabled()) {
			clickListener.onSpinnerClick();
		}
	}
	
	public void setOnClickMyListener(OnSpinnerClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
