/*
 * Toggles the sixth day cell between selected (blue background, white text) and unselected (grey
 * background, dark grey text), stores the choice in selectedDay6 and resyncs the select-all box
 * through updateSelectAll.
 */
package com.zensatra;

import android.view.View;

class ChildNewActivity$18 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$18(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		if (owner.selectedDay6 == false) {
			owner.dayView6.setBackgroundColor(0xff0f85ce);
			owner.dayView6.setTextColor(0xffffffff);
			owner.selectedDay6 = true;
			owner.updateSelectAll();
		} else {
			owner.dayView6.setBackgroundColor(0xffcccccc);
			owner.dayView6.setTextColor(0xff666666);
			owner.selectedDay6 = false;
			owner.updateSelectAll();
		}
	}
}
