/*
 * Back button handler; it goes through the owner's onBackPressed, which also empties the selected
 * device list before closing.
 */
package com.zensatra;

import android.view.View;

class ChildNewActivity$3 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$3(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		owner.onBackPressed();
	}
}
