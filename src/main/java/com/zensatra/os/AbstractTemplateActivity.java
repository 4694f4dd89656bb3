package com.zensatra.os;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import unnamed.ActivityStackManager;
import unnamed.PageTracker;

/** Base activity that registers itself with the application's helpers on creation, back press, resume and pause. */
public class AbstractTemplateActivity extends Activity {

	public AbstractTemplateActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		((NetAPP)getApplication()).refresh();
	    
		// Each created instance is pushed here and popped in onBackPressed, so the two calls stay
		// paired per activity.
		ActivityStackManager.add(this);
	}
	
	/** Click handler for the back button declared in layouts */
	public void btn_goback(View view) {
		onBackPressed();
	}
	
	// Closing the activity is left to ActivityStackManager instead of the default back handling
	@Override
	public void onBackPressed() {
		((NetAPP)getApplication()).refresh();
		ActivityStackManager.remove(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// PageTracker gets a resume here and a pause in onPause, keeping its calls balanced.
		PageTracker.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

}
