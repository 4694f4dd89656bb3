package com.zensatra.ui.main.view.floatwindowview;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Keeps the floating speed window; started by the home screen when the float view is on and by the
 * settings switch. Its handler is where the window's refreshes run.
 */
public class FloatWindowService extends Service {

	private Handler handler = new Handler();

	public static Handler getHandler(FloatWindowService service) {
		return service.handler;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
