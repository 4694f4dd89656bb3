/*
 * Toggles the seventh day cell between selected (blue background, white text) and unselected (grey
 * background, dark grey text), stores the choice in selectedDay7 and resyncs the select-all box
 * through updateSelectAll.
 */
package com.zensatra;

import android.view.View;

class ChildNewActivity$19 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$19(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		if (owner.selectedDay7 == false) {
			owner.dayView7.setBackgroundColor(0xff0f85ce);
			owner.dayView7.setTextColor(0xffffffff);
			owner.selectedDay7 = true;
			owner.updateSelectAll();
		} else {
			owner.dayView7.setBackgroundColor(0xffcccccc);
			owner.dayView7.setTextColor(0xff666666);
			owner.selectedDay7 = false;
			owner.updateSelectAll();
		}
	}
}
