/*
 * Click handler for the select-all checkbox. It reads the box's new state and forces all seven day
 * cells and their selectedDay flags to match: all selected in blue or all unselected in grey.
 * Because the flags are written directly, the next buildDayCodes call sees the new set of days.
 * The per-day toggles then keep the checkbox in step by calling updateSelectAll whenever one day
 * changes.
 */
package com.zensatra;

import android.graphics.Color;
import android.view.View;

class ChildNewActivity$2 implements android.view.View.OnClickListener {

	final ChildNewActivity owner;

	ChildNewActivity$2(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onClick(View view) {
		// A CheckBox toggles itself before its click listener runs, so isChecked reports the state
		// the user has just chosen, not the previous one.
		if (owner.selectAllBox.isChecked())
		{
			System.out.println("----DEV----check box is checked");

			// These are the same colours as in the day toggles: -15759922 is 0xff0f85ce and
			// Color.WHITE is 0xffffffff.
			owner.dayView1.setBackgroundColor(-15759922);
			owner.dayView1.setTextColor(Color.WHITE);
			// Each flag is set together with its cell's colours, so the flag that buildDayCodes
			// reads and what the user sees cannot drift apart.
			owner.selectedDay1 = true;

			owner.dayView2.setBackgroundColor(-15759922);
			owner.dayView2.setTextColor(Color.WHITE);
			owner.selectedDay2 = true;

			owner.dayView3.setBackgroundColor(-15759922);
			owner.dayView3.setTextColor(Color.WHITE);
			owner.selectedDay3 = true;

			owner.dayView4.setBackgroundColor(-15759922);
			owner.dayView4.setTextColor(Color.WHITE);
			owner.selectedDay4 = true;

			owner.dayView5.setBackgroundColor(-15759922);
			owner.dayView5.setTextColor(Color.WHITE);
			owner.selectedDay5 = true;

			owner.dayView6.setBackgroundColor(-15759922);
			owner.dayView6.setTextColor(Color.WHITE);
			owner.selectedDay6 = true;

			owner.dayView7.setBackgroundColor(-15759922);
			owner.dayView7.setTextColor(Color.WHITE);
			owner.selectedDay7 = true;
		}
		else
		{
			System.out.println("----DEV----check box not checked");

			// Color.LTGRAY is 0xffcccccc and -10066330 is 0xff666666, the unselected colours.
			owner.dayView1.setBackgroundColor(Color.LTGRAY);
			owner.dayView1.setTextColor(-10066330);
			// Clearing every flag here means buildDayCodes will report that no day is selected
			// until the user picks one again.
			owner.selectedDay1 = false;

			owner.dayView2.setBackgroundColor(Color.LTGRAY);
			owner.dayView2.setTextColor(-10066330);
			owner.selectedDay2 = false;

			owner.dayView3.setBackgroundColor(Color.LTGRAY);
			owner.dayView3.setTextColor(-10066330);
			owner.selectedDay3 = false;

			owner.dayView4.setBackgroundColor(Color.LTGRAY);
			owner.dayView4.setTextColor(-10066330);
			owner.selectedDay4 = false;

			owner.dayView5.setBackgroundColor(Color.LTGRAY);
			owner.dayView5.setTextColor(-10066330);
			owner.selectedDay5 = false;

			owner.dayView6.setBackgroundColor(Color.LTGRAY);
			owner.dayView6.setTextColor(-10066330);
			owner.selectedDay6 = false;

			owner.dayView7.setBackgroundColor(Color.LTGRAY);
			owner.dayView7.setTextColor(-10066330);
			owner.selectedDay7 = false;
		}
	}
}
