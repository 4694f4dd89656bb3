/*
 * Shows a portrait screen with two tappable tiles. Each tile opens a fixed web address in whatever
 * app handles a VIEW intent and then records a hit with StatisticManager. A back swipe, recognised
 * by a GestureDetector built on SwipeGestureListener, closes the screen through onBackPressed, as
 * the layout's back button does. The detector receives events from dispatchTouchEvent before any
 * view handles them, from the body view's touch listener, and from the activity's own
 * onTouchEvent.
 */
package com.zensatra;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zensatra.ui.main.BaseActivity;

import unnamed.AppUtil;
import unnamed.OnBackSwipeListener;
import unnamed.StatisticManager;
import unnamed.SwipeGestureListener;

public class PartnerActivity extends BaseActivity {

	private final String jdUrl = "http://item.jd.com/877225.html";
	private final String tmallUrl = "http://mybsm.tmall.com";
	private SwipeGestureListener gestureHelper = null;
	GestureDetector gestureDetector = null;
	private View.OnTouchListener touchListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_partner_home);

		// bindClicks and initTouch look views up by id, so they must run after setContentView;
		// before it, findViewById would return null and the casts would fail.
		bindClicks();
		initTouch();

	}

	private void bindClicks() {
		((RelativeLayout) findViewById(R.id.partinfo_jd)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl(jdUrl);
				// Each tile reports its own constant code to countRemoteHit, and it does so even
				// when openUrl found no browser, because openUrl handles that failure itself and
				// returns normally.
				StatisticManager.getInstance().countRemoteHit(2014);
			}
		});

		((RelativeLayout) findViewById(R.id.partinfo_tmall)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl(tmallUrl);
				StatisticManager.getInstance().countRemoteHit(2015);
			}
		});
	}

	final void openUrl(String url) {
		try {
			// An implicit VIEW intent lets any installed browser handle the address; if none
			// exists, startActivity throws ActivityNotFoundException and a short toast is shown
			// instead of crashing.
			Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			startActivity(viewIntent);
		} catch (ActivityNotFoundException e) {
			AppUtil.showShortToast("没有找到浏览器相关软件");
		}
	}

	/******************************************************
	 * features about touch and move
	 ******************************************************/
	private void initTouch() {

		OnBackSwipeListener listener = new OnBackSwipeListener() {

			@Override
			public void onBackSwipe() {
				onBackPressed();
			}
		};
		// The callback above reuses onBackPressed, so a back swipe and the back key close the
		// screen the same way.
		gestureHelper = new SwipeGestureListener(listener);
		gestureDetector = new GestureDetector(this, gestureHelper);

		touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result lets the body view claim the events that make up
				// a recognised gesture.
				return gestureDetector.onTouchEvent(event);
			}
		};
		((LinearLayout) findViewById(R.id.partinfo_body)).setOnTouchListener(touchListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// feed every event to the gesture detector before the views handle it
		gestureDetector.onTouchEvent(ev);
		// Dispatch then continues as usual, so child views still get every event whatever the
		// detector made of it.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This receives only events that no child view consumed.
		return gestureDetector.onTouchEvent(event);
	}

	/******************************************************
	 * features end
	 ******************************************************/
	
	@Override
	public void btn_goback(View view) {
		onBackPressed();
	}
}
