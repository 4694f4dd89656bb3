/*
 * Toggles the first day cell between selected (blue background, white text) and unselected (grey
 * background, dark grey text), stores the choice in selectedDay1 and resyncs the select-all box
 * through updateSelectAll.
 */
package com.zensatra;

import android.view.View;

class ChildNewActivity$13 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$13(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		if (owner.selectedDay1 == false) {
			owner.dayView1.setBackgroundColor(0xff0f85ce);
			owner.dayView1.setTextColor(0xffffffff);
			owner.selectedDay1 = true;
			owner.updateSelectAll();
		} else {
			owner.dayView1.setBackgroundColor(0xffcccccc);
			owner.dayView1.setTextColor(0xff666666);
			owner.selectedDay1 = false;
			owner.updateSelectAll();
		}
	}
}
