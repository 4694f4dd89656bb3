/*
 * Handles messages posted to netHandler, which the setting-button listener hands to LoginManager:
 * what 5501 opens the bandwidth setting screen when config file 1330 is present, and shows a toast
 * otherwise.
 */
package com.zensatra.bandwidthcontrol;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import unnamed.AppUtil;
import unnamed.RouterConfig;

class BandwidthControlStartActivity$3 extends Handler {
	final BandwidthControlStartActivity activity;

	BandwidthControlStartActivity$3(BandwidthControlStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 5501:
			if (RouterConfig.hasConfigFile(1330)) {
				Intent intent = new Intent(activity,
						BandwidthControlSettingActivity.class);
				activity.startActivity(intent);
			} else {
				AppUtil.showShortToast("您的路由器设备暂不支持该功能！");
			}			
			break;
		default:
			break;
		}
	}
}
