/*
 * Hands each touch on its view to the activity's gestureDetector and returns false, leaving the
 * event unconsumed so the view processes it normally.
 */
package com.zensatra;

import android.view.MotionEvent;
import android.view.View;

final class CheckActivity$17
  implements android.view.View.OnTouchListener
{

    CheckActivity$17(CheckActivity checkactivity)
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
