/*
 * A RelativeLayout that passes its pressed state only to children that copy their parent's
 * drawable state, so other children stay unpressed when the row is touched.
 */
package com.zensatra.appstore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ItemRelativeLayout extends RelativeLayout {

	public ItemRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ItemRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemRelativeLayout(Context context) {
		super(context);
	}

	
	//只把按下状态传给复制父视图状态的子视图
	@Override
	protected void dispatchSetPressed(boolean pressed) {
 		  // Every child is checked on each press change; with no such children, nothing is
 		  // pressed.
 		  for (int i = 0; i < getChildCount(); ++i) { 
	            if (getChildAt(i).isDuplicateParentStateEnabled()) { 
	            	getChildAt(i).setPressed(pressed); 
                }   
	       } 	       
	}
	
}
