package com.zensatra.ui.main.view.floatwindowview;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;

import unnamed.FloatWindowHelper;
import unnamed.SpeedTimerTask2;

/**
 * Keeps the floating speed window; started by the home screen when the float view is on and by the
 * settings switch. While it runs the window is shown and refreshed every second on its handler.
 */
public class FloatWindowService extends Service {

	private Handler handler = new Handler();
	private Timer timer;

	public static Handler getHandler(FloatWindowService service) {
		return service.handler;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FloatWindowHelper.show(getApplicationContext(), this);
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new SpeedTimerTask2(this), 0, 1000);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		FloatWindowHelper.hide(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
