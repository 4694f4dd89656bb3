package com.zensatra.os;

import android.app.Application;

/**
 * The Application: app-wide state that the screens and workers share.
 */
public class NetAPP extends Application {

	private static NetAPP instance;

	public static NetAPP getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
