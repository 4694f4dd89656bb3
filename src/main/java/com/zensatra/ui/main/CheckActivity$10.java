/*
 * Touch listener for the access item that passes each event to the activity's gestureDetector and
 * returns false, so the item's click listener still fires.
 */
package com.zensatra.ui.main;

import android.view.MotionEvent;
import android.view.View;

class CheckActivity$10 implements View.OnTouchListener {
    final CheckActivity activity;

    CheckActivity$10(CheckActivity checkActivity) {
        this.activity = checkActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
