/*
 * Toggles the fifth day cell between selected (blue background, white text) and unselected (grey
 * background, dark grey text), stores the choice in selectedDay5 and resyncs the select-all box
 * through updateSelectAll.
 */
package com.zensatra;

import android.view.View;

class ChildNewActivity$17 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$17(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		if (owner.selectedDay5 == false) {
			owner.dayView5.setBackgroundColor(0xff0f85ce);
			owner.dayView5.setTextColor(0xffffffff);
			owner.selectedDay5 = true;
			owner.updateSelectAll();
		} else {
			owner.dayView5.setBackgroundColor(0xffcccccc);
			owner.dayView5.setTextColor(0xff666666);
			owner.selectedDay5 = false;
			owner.updateSelectAll();
		}
	}
}
