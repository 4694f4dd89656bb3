/*
 * Handles message 5501 by deciding whether the router bandwidth-control feature can open. When
 * ConnectionMode.isAvailable() and RouterConfig.checkVersionDigit(4) both pass, it opens
 * BandwidthControlStartActivity directly. Otherwise, for a supported brand with no matching
 * service already running, it starts NetSpeedControlService, and the remaining cases show a
 * not-supported toast. The activity is held weakly, so messages that arrive after it is gone are
 * dropped.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zensatra.bandwidthcontrol.BandwidthControlStartActivity;
import com.zensatra.intelligentmatch.service.NetSpeedControlService;
import com.zensatra.intelligentmatch.service.RateInTimeShowService;
import com.zensatra.ui.main.RouterSuperManagerActivity;

import java.lang.ref.WeakReference;

public class FeatureHandler extends Handler {
	
	/**
	 * Static, so every handler instance reads the activity passed to the most recently constructed
	 * one.
	 */
	private static WeakReference<RouterSuperManagerActivity> activityRef;
	
	public FeatureHandler(RouterSuperManagerActivity a){
		activityRef = new WeakReference<>(a);
	}
	
	@Override
	public void handleMessage(Message msg) {
		RouterSuperManagerActivity activity = activityRef.get();
		if( activity != null ){
			switch( msg.what ){
			case 5501:
				if (ConnectionMode.isAvailable()) {
					if (RouterConfig.checkVersionDigit(4)) {
						activity.startActivity(new Intent(activity, BandwidthControlStartActivity.class));
					} else {
						// When FuzzyMatchCollector reports frequent errors, the flow stops with a
						// toast before the brand is checked.
						boolean result = FuzzyMatchCollector.getInstance().isErrorFrequent(4);
						if (result) {
							AppUtil.showShortToast("您的路由器设备暂不支持该功能！");
						} else {
							boolean match = RouterConfig.isBrandSupported(RouterConfig.getManufacturer());
							if (match) {
								// Only one matching service runs at a time: if the real-time rate
								// or WAN matching service is active, the user is told to retry
								// later instead of starting another.
								if (RateInTimeShowService.isRunning()) {
									AppUtil.showShortToast("正在进行实时速率功能智能匹配，请稍后尝试");
								} else if (NetSpeedControlService.isRunning()) {
									AppUtil.showShortToast("正在进行WAN口设置功能智能匹配，请稍后尝试");
								} else {
									activity.startService(new Intent(activity, NetSpeedControlService.class));
								}
							} else {
								AppUtil.showShortToast("您的路由器设备暂不支持该功能！");
							}
						}
					}
				} else {
					AppUtil.showShortToast("您的路由器设备不支持该功能！");
				}
				break;
			}
		}
	}
}
