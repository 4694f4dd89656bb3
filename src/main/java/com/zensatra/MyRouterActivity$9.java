/*
 * Click handler that records a statistic event, then either opens WAN setup or starts a router
 * login. With a network, a connected router and a pending WAN type setting, it turns on WAN
 * setting mode and picks a target: the backup setup screen, a TPLINK path chosen by feature 6
 * (setup screen, unsupported toast or matching service), or the generic PPPoE screen. In every
 * other case it starts a new LoginManager stored on the activity.
 */
package com.zensatra;

import android.content.Intent;
import android.view.View;

import com.zensatra.initialsetting.InitialSettingPPPOEActivity;
import com.zensatra.initialsetting.InitialTPSettingPPPOEActivity;
import com.zensatra.intelligentmatch.service.WanConfigService;
import com.zensatra.os.NetAPP;

import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.DeviceNetInfo;
import unnamed.FeatureSupport;
import unnamed.StatisticManager;
import unnamed.ToastUtil;

final class MyRouterActivity$9 implements View.OnClickListener {
	private MyRouterActivity activity;

	/**
	 * The activity's netApp, connectionHelper and checkListener fields are read and replaced in
	 * onClick.
	 */
	MyRouterActivity$9( MyRouterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticManager.getInstance().record(2028);
		if (!DeviceNetInfo.isNetworkAvailable()) {
			ToastUtil
					.show(ToastUtil.NO_NETWORK_TEXT);
		} else if (activity.netApp.isRouterConnected()
				&& activity.needShowWanTypeSetting()) {
			// This runs before the branches below, so the mode stays on even when only a toast is
			// shown.
			NetAPP.getInstance().setWanSettingMode(true);
			if (NetAPP.getInstance().isBackupMode()) {
				Intent intent = new Intent(
						activity,
						InitialSettingAnotherBackupActivity.class);
				activity.startActivity(intent);
			} else if ("TPLINK".equals(DeviceInfo2.getRouterBrand())) {
				// If neither feature check matches, the click falls through to the WAN matching
				// service.
				if (DeviceInfo2.supportsFeature(6)) {
					System.out.println("--YF--启动WAN口！");
					Intent intent = new Intent(activity,
							InitialTPSettingPPPOEActivity.class);
					activity.startActivity(intent);
				} else if (FeatureSupport.getInstance()
						.isUnsupported(6)) {
					ToastUtil.show("您的路由器设备暂不支持该功能！");
				} else {
					// the WAN configuration service is already matching
					if (WanConfigService
							.isRunning()) {
						ToastUtil
								.show("正在进行实时速率功能智能匹配，请稍后尝试");
					} else {
						System.out.println("--YF--启动WAN口设置！");
						Intent intent = new Intent(activity,
								WanConfigService.class);
						// No start request is sent while the service reports it is running.
						activity.startService(intent);
					}
				}
			} else {
				Intent intent = new Intent(activity,
						InitialSettingPPPOEActivity.class);
				activity.startActivity(intent);
			}
		} else {
			if (activity.connectionHelper != null) {
				activity.connectionHelper = null;
			}
			// Each click on this path builds a new LoginManager with the activity's listener.
			activity.connectionHelper = new LoginManager(activity, activity.checkListener);
			activity.connectionHelper.start();
		}
	}
}
