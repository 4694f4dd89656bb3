/*
 * Handles the reply to each command 1312 sent by sendScheduleRequest, in the same way the map-mode
 * callback does. It stores the outcome in lockResults at processedCount, advances the counter and
 * calls onLockFinished.
 */
package com.zensatra;

import java.util.HashMap;

import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.AppUtil;
import unnamed.ResultListener;
import unnamed.RouterConfig;

class ChildNewActivity$12 implements ResultListener {

	final ChildNewActivity owner;

	ChildNewActivity$12(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public void onResult(int i, DeviceInfo2 deviceinfo2) {
		switch (i) {
		case 1312:
			if (deviceinfo2.enabled) {
				owner.lockResults[owner.processedCount] = true;
			} else if (deviceinfo2.sequence == 10003) {
				owner.lockResults[owner.processedCount] = true;
			} else if (deviceinfo2.sequence == 10004) {
				owner.lockResults[owner.processedCount] = false;
				AppUtil.showShortToast("该路由器不支持儿童锁");
			} else {
				owner.lockResults[owner.processedCount] = false;
				
				HashMap<String, String> fields = new HashMap<String, String>();
				fields.put("device_type:", RouterConfig.getNetType());
				fields.put("device_version:", RouterConfig.getNerVersion());
				fields.put("router_loginmode:", RouterConfig.getDefaultInfo());
				new ExceptionReporter().report(30, fields);
			}
			owner.processedCount = owner.processedCount + 1;
			owner.onLockFinished();
			break;

		default:
			break;
		}
	}
}
