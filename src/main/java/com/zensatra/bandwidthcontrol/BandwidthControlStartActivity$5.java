/*
 * Handles the setting button. When isRouterSame holds, non-Tenda routers with config file 1127
 * open the bandwidth setting screen, Tenda routers open the device setting screen, and any other
 * case shows a toast. Otherwise a new LoginManager is built with netHandler and checkAutoLogin
 * runs; netHandler's 5501 case opens the setting screen.
 */
package com.zensatra.bandwidthcontrol;

import android.content.Intent;
import android.view.View;

import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.RouterConfig;
import unnamed.RouterManager;

class BandwidthControlStartActivity$5 implements View.OnClickListener {
			final BandwidthControlStartActivity activity;

			BandwidthControlStartActivity$5(BandwidthControlStartActivity activity) {
				this.activity = activity;
			}

			@Override
			public void onClick(View v) {
				if (RouterManager.getInstance().isRouterSame()) {
					if ( RouterConfig.hasConfigFile(1127) && !"Tenda".equals(RouterConfig.getNetType())) {
						Intent intent = new Intent( activity, BandwidthControlSettingActivity.class);
						activity.startActivity(intent);
					} else {
						if("Tenda".equals(RouterConfig.getNetType())){
							Intent intent = new Intent( activity, BandwidthControlDeviceSettingActivity.class);
							activity.startActivity(intent);
						}else{
							AppUtil.showShortToast("请检查您是否切换了路由器！");
						}
					}
				} else {
					if(activity.pendingState != null){
						activity.pendingState = null;
					}
					activity.pendingState = new LoginManager(activity , activity.netHandler );
					activity.pendingState.checkAutoLogin();
					
				}

			}
		}
