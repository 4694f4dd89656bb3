/*
 * Routes messages sent to uiHandler: what 501 asks for the rule list again with command 1127
 * through the shared dataCallback, and what 502 reruns the activity's whole loadData sequence.
 */
package com.zensatra.bandwidthcontrol;

import android.os.Handler;
import android.os.Message;

import unnamed.CommandDispatcher;

class BandwidthControlStartActivity$1 extends Handler {
	final BandwidthControlStartActivity activity;

	BandwidthControlStartActivity$1(BandwidthControlStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 501:
			/*
			 * 获取当前的限速列表
			 */
			CommandDispatcher.getInstance().sendItemCommand(null, 1127, null,
					activity.dataCallback);
			break;
		case 502:
			activity.loadData();
			break;
		default:
			break;
		}
	}
}
