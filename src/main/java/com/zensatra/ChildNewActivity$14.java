/*
 * Toggles the second day cell between selected (blue background, white text) and unselected (grey
 * background, dark grey text), stores the choice in selectedDay2 and resyncs the select-all box
 * through updateSelectAll.
 */
package com.zensatra;

import android.view.View;

class ChildNewActivity$14 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$14(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		if (owner.selectedDay2 == false) {
			owner.dayView2.setBackgroundColor(0xff0f85ce);
			owner.dayView2.setTextColor(0xffffffff);
			owner.selectedDay2 = true;
			owner.updateSelectAll();
		} else {
			owner.dayView2.setBackgroundColor(0xffcccccc);
			owner.dayView2.setTextColor(0xff666666);
			owner.selectedDay2 = false;
			owner.updateSelectAll();
		}
	}
}
