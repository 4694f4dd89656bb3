/*
 * Shows a code image together with its date, then lets the user regenerate or share it. The "KEY"
 * extra decides the source. With "alreadyhave", the bitmap is decoded from "<files dir>/<MAC>.png"
 * and the date comes from the "ImageDate" preference. Otherwise, WifiQrCodeGenerator receives the
 * MAC and builds the image from the KEY value into qrImageView and dateText. A back swipe closes
 * the screen, and onDestroy releases the generator's bitmap.
 */
package com.zensatra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import unnamed.OnBackSwipeListener;
import unnamed.StatisticManager;
import unnamed.SwipeGestureListener;
import unnamed.WifiQrCodeGenerator;

public class DimensionalCodeActivity extends BaseActivity {

	private ImageView qrImageView = null;
	private SwipeGestureListener gestureListener = null;
	GestureDetector mygesture = null;
	private OnTouchListener touchListener;
	private Button actionButton = null;
	private TextView dateText = null;
	WifiQrCodeGenerator qrCodeManager = null;
	private SharedPreferences prefs;
	/**
	 * A field initializer runs when the activity is constructed, so the NetAPP singleton must
	 * already exist by then.
	 */
	private String filesDirPath = NetAPP.getInstance().getFilesDir().getAbsolutePath();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.setContentView(R.layout.eqcodeurl);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		prefs = NetAPP.getInstance().getAppPreferences();

		dateText = (TextView) this.findViewById(R.id.text_time);
		actionButton = (Button) this.findViewById(R.id.btn_screen);
		actionButton.setOnClickListener(clickListener);
		TextView bg = (TextView) this.findViewById(R.id.image_setting_wifi);
		bg.setOnClickListener(clickListener);
		qrImageView = (ImageView) this.findViewById(R.id.ImageView04);
		
		qrCodeManager = new WifiQrCodeGenerator(DimensionalCodeActivity.this,
				WifiQrCodeGenerator.MODE_SAVE, qrImageView, dateText, prefs);
		
		 String sp =  getIntent().getStringExtra("KEY");
		 // Calling equals on the constant lets a missing extra (null) fall through to the
		 // generator branch.
		 if ("alreadyhave".equals(sp)) {
			 // 从应用文件目录中读取已保存的图片，并设置
			 String filename="/"+getIntent().getStringExtra("MAC")+".png";
			 String filepath=filesDirPath+filename;
			 
			 BitmapFactory.Options option = new BitmapFactory.Options();
			 // A value of 1 decodes the file at full resolution. decodeFile returns null if the
			 // file cannot be decoded, which leaves the image view empty.
			 option.inSampleSize = 1;
			 Bitmap bmp= null;
			 bmp = BitmapFactory.decodeFile(filepath, option);
			 qrImageView.setImageBitmap(bmp);
			 
			 // 设置时间
			 dateText.setText(prefs.getString("ImageDate", null));
		 }else {
			 qrCodeManager.setMac(getIntent().getStringExtra("MAC"));
			 // The KEY value is passed unchanged, including null when the extra is absent.
			 qrCodeManager.createQrBitmap(sp);
		 }
			
		

		
		setupGesture();
	}

	private void setupGesture() {
		OnBackSwipeListener backListener = new OnBackSwipeListener() {

			@Override
			public void onBackSwipe() {
				onBackPressed();
			}

		};

		gestureListener = new SwipeGestureListener(backListener);

		mygesture = new GestureDetector(this, gestureListener);

		touchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mygesture.onTouchEvent(event);
			}

		};

		LinearLayout container = (LinearLayout) this.findViewById(R.id.LinearLayout02);
		container.setOnTouchListener(touchListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Feeds every event to the detector before normal dispatch and ignores its return, so
		// child views still get their touches.
		mygesture.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Receives only the touches that no view consumed.
		return mygesture.onTouchEvent(event);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_screen:
				qrCodeManager.restartWifiScan();
				break;
			case R.id.image_setting_wifi:
				StatisticManager.getInstance()
				.countRemoteHit(2009);

				
				Intent shareIntent = new Intent(DimensionalCodeActivity.this, ShareActivity.class);
				startActivity(shareIntent);
				
				break;
			}
		}
	};


	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  
	  // Releases the bitmap held by the generator once the screen is destroyed.
	  qrCodeManager.recycleQrBitmap();
	}

	@Override
	public void btn_goback(View v) {
		onBackPressed();
	}
	
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
	}
}
