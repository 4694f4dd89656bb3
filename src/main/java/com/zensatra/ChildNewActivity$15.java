/*
 * Toggles the third day cell between selected (blue background, white text) and unselected (grey
 * background, dark grey text), stores the choice in selectedDay3 and resyncs the select-all box
 * through updateSelectAll.
 */
package com.zensatra;

import android.view.View;

class ChildNewActivity$15 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$15(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		if (owner.selectedDay3 == false) {
			owner.dayView3.setBackgroundColor(0xff0f85ce);
			owner.dayView3.setTextColor(0xffffffff);
			owner.selectedDay3 = true;
			owner.updateSelectAll();
		} else {
			owner.dayView3.setBackgroundColor(0xffcccccc);
			owner.dayView3.setTextColor(0xff666666);
			owner.selectedDay3 = false;
			owner.updateSelectAll();
		}
	}
}
