/*
 * Adds swipe-back and page tracking to activities: onCreate builds a gesture detector that
 * onTouchEvent feeds, a rightward fling calls onBackPressed when swipeBackEnabled is set, and
 * onResume and onPause forward to PageTracker in pairs.
 */
package com.zensatra.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.PageTracker;

public class BaseActivity extends Activity {

	//手势监听
	private GestureDetector gestureDetector;

	//是否开启状态滑动返回
	public boolean swipeBackEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
			@Override  
			public boolean onFling(MotionEvent e1, MotionEvent e2,  
					float velocityX, float velocityY) {  
				// Fires only on a drag to the right of more than 200 raw pixels, e.g. from x 100
				// to x 350; fling speed is ignored.
				if (swipeBackEnabled && e2.getRawX() - e1.getRawX() > 200) { 
					onBackPressed();
				}
				
				return super.onFling(e1, e2, velocityX, velocityY);
			}});  
	}

	public void btn_goback(View v){
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only gets touches no view consumed, so flings over buttons or
		// lists never reach the detector.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
