/*
 * Remembers which group's speed field was last touched, on finger up, so getChildView can refocus
 * it after a redraw; returning false lets the field handle the touch normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class RowTouchListener implements View.OnTouchListener {
	
	final BandwidthRuleAdapter outer;
	private final int position;
	
	RowTouchListener(final BandwidthRuleAdapter pOuter, final int aPosition) {
		super();
		this.outer = pOuter; this.position = aPosition;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_UP) {
			outer.focusPosition = position;
		}
		return false;
	}
}
