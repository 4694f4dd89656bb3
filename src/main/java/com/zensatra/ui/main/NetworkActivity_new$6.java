/*
 * Runs a one-second polling loop on activity.handler that queries the router for blocked or
 * rate-limited devices. In home mode it sends command 5043 with prohibitCallback. Otherwise it
 * sends a request through probeClient with responseCallback. scanCount is shared with the
 * activity. The loop ends, without sending a query, once the connection conditions fail.
 */
package com.zensatra.ui.main;

import com.zensatra.os.NetAPP;

import unnamed.CommandDispatcher;
import unnamed.RouterApiSelector;
import unnamed.RouterConfig;
import unnamed.RouterInfoStore;
import unnamed.ScanManager;

class NetworkActivity_new$6 implements Runnable{
	//保存外部类的引用
	final NetworkActivity_new activity;

	NetworkActivity_new$6(NetworkActivity_new activity){
		this.activity = activity;
	}

	public void run() {

		if(ScanManager.getInstance().isScanning()) {
			activity.scanCount = 0;//重置为0
		}
		if ((NetAPP.getInstance().isHomeMode() && NetAPP.getInstance().isRouterConnected() && RouterInfoStore.connected) || (NetAPP.getInstance().isRouterConnected() && activity.rateSwitchOn)) {
			//走到这，代表：在家庭模式下，要么已登录，要么限速；在一级模式下，限速
			if (activity.scanCount >= 3) {
				activity.scanCount = 0;
				if (NetAPP.getInstance().isHomeMode()) {
					// 以管理员的身份查询当前禁止上网设备列表
					CommandDispatcher.getInstance().sendItemCommand(activity, 5043, null, activity.prohibitCallback);
				} else {
					//只限速的路由器，只需要限速
					if (activity.probeClient == null) {
						// The client is created once and then reused on later rounds.
						activity.probeClient = new RouterApiSelector(RouterConfig.getVersionChar(5));
					}
					activity.probeClient.sendRequest(activity.responseCallback);
				}
			}else{
				//计数未满3次，1秒后再检查
				activity.scanCount++;
				// The repost goes to activity.handler, so the removeCallbacks call below must use
				// that same handler to stop the loop.
				activity.handler.postDelayed(this,1000);
			}

		} else {
			//如果路由器和设备断开连接了
			activity.handler.removeCallbacks(this);
		}
	}
}
