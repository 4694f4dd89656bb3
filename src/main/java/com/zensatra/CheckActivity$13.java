/*
 * Passes every touch on its view to the activity's gestureDetector and returns false, so the view
 * still gets and handles the touch itself.
 */
package com.zensatra;

import android.view.MotionEvent;
import android.view.View;

final class CheckActivity$13
  implements View.OnTouchListener
{

    CheckActivity$13(CheckActivity checkactivity)
    {
        activity = checkactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.gestureDetector.onTouchEvent(motionevent);
        return false;
    }

    private CheckActivity activity;
}
