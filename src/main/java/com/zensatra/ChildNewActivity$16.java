/*
 * Toggles the fourth day cell between selected (blue background, white text) and unselected (grey
 * background, dark grey text), stores the choice in selectedDay4 and resyncs the select-all box
 * through updateSelectAll.
 */
package com.zensatra;

import android.view.View;

class ChildNewActivity$16 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$16(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		if (owner.selectedDay4 == false) {
			owner.dayView4.setBackgroundColor(0xff0f85ce);
			owner.dayView4.setTextColor(0xffffffff);
			owner.selectedDay4 = true;
			owner.updateSelectAll();
		} else {
			owner.dayView4.setBackgroundColor(0xffcccccc);
			owner.dayView4.setTextColor(0xff666666);
			owner.selectedDay4 = false;
			owner.updateSelectAll();
		}
	}
}
