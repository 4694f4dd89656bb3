/*
 * Entry gate for the app lock. When the lock is off or no pattern has been saved, it goes straight
 * to AppStartActivity; otherwise it shows the drawing screen, and the onUnlocked callback makes
 * the same jump. The forgot link opens the security-question screen.
 */
package com.zensatra.applock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zensatra.AppStartActivity;
import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import unnamed.UnlockListener;

public class AppLockBaseActivity extends BaseActivity implements UnlockListener {
	/**
	 * 忘记密码按钮
	 */
	private TextView forgetText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = NetAPP.getInstance().getPreferences();
		boolean lock = prefs.getBoolean("applock_on", false);
		Log.i("applock", "lock" + lock);
		int pointSize = prefs.getInt("pointsize", 0);
		Log.i("applock", "lock" + pointSize);
		// A saved pattern count of 0 counts as no password, so the lock is skipped even when
		// enabled; pointsize is the count that AppLockSetActivity writes.
		if (!lock
				|| prefs.getInt("pointsize", 0) == 0) {// 进入首页
			Intent intent = new Intent(this, AppStartActivity.class);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.drawpassword1);
		forgetText = (TextView) findViewById(R.id.text_forget);
		forgetText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppLockBaseActivity.this, ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onUnlocked() {
		Intent intent = new Intent(AppLockBaseActivity.this, AppStartActivity.class);
		startActivity(intent);
		finish();
	}
}
