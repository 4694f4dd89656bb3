package com.zensatra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.HomeActivity;

import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.MapCallback;

/**
 * Splash. GuideActivity writes first_pref/isFirstIn = false on the first run, so the guide is shown
 * once; every later start goes to the home screen. Meanwhile it asks the router of the Wi-Fi for its
 * model (5000): only the app's own router answers, and the guide asks that one whether it needs setup.
 */
public class AppStartActivity extends BaseActivity {

	private final int delayMillis = 2000;
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_main);
		CommandDispatcher.getInstance().sendMapCommand(null, 5000, null, new MapCallback() {

			@Override
			public void onResult(int resultId, CommandResult res) {
				NetAPP.getInstance().setCpeDevice(res.success);
			}
		});
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				SharedPreferences pref = getSharedPreferences("first_pref", MODE_PRIVATE);
				boolean isFirstIn = pref.getBoolean("isFirstIn", true);
				Intent intent = new Intent(AppStartActivity.this,
						isFirstIn ? GuideActivity.class : HomeActivity.class);
				startActivity(intent);
				finish();
			}
		}, delayMillis);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
