/*
 * Runs the repeating background work of a NotifyService. On start it shows a push notification if
 * NotifyService reports a new day. On each pass it scans for new devices when notices are on, no
 * page is open and the current router is marked; it then sleeps ten minutes and afterwards runs a
 * login check guarded by a property flag. The loop repeats while running is true.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zensatra.NotifyService;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.NetworkActivity_new;

public class NotifyThread extends Thread{
	final NotifyService service;

	/**
	 * Read only at the top of each pass, so setting it to false from another thread ends the loop
	 * after the current pass, including its sleep.
	 */
	public volatile boolean running = true;

	public NotifyThread(NotifyService notifyService) {
		this.service = notifyService;
	}

	@Override
	public void run() {

		if (((NotifyService.checkNewDay(service)))) {
			NotifyService.showPushNotification(service);
		}

		while (running) {
			SharedPreferences sp = NotifyService.getPreferences(service);
			// "notice_on" counts as on when the preference has never been written.
			if (sp.getBoolean("notice_on", true)) {
				// 总开关是否打开
				Log.i("NotifyService", "startNotify");
				// The device scan is skipped while the app instance's pageOpen flag is set.
				if (!NetAPP.getInstance().pageOpen) {
					ScanManager mRouterManager = ScanManager.getInstance();

					String mBssid = ScanManager.getBssid();
					// A scan runs only for a router whose BSSID ScanManager has marked.
					boolean mChk = mRouterManager.isRouterMarked(mBssid);

					if (mChk == true) {
						NotifyService.scanNewDevices(service);
					} else {
						Log.i("NotifyService", "have not login this router");
					}

				} else {
					Log.i("NotifyService", "NetWorkRunning is running");
				}
			}
			try {
				// 10 × 60 × 1000 = 600000 ms, or ten minutes. An interrupt only cuts the sleep
				// short; the loop goes on.
				Thread.sleep(10 * 60 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			try {
				 // The flag is written after sendWelcome returns, whatever its result, so this
				 // block runs until one attempt completes. If sendWelcome throws, the flag stays
				 // unset and the next pass tries again.
				 if (!AppUtil.getPropertyFlag(null, "/trytologinlist.properties", null))
				  {
				   RouterResult result = RouterManager2.getInstance().sendWelcome();
				   // A notification that opens NetworkActivity_new is shown only when the router
				   // reports its default password and the device version check passes.
				   if ((result.defaultPasswordUsed) && (RouterManager2.checkDeviceVersion()))
				   {
					   Intent intent=new Intent(service, NetworkActivity_new.class);
					   NotifyService.setPendingIntent(service, PendingIntent.getActivity(service, 0, intent, 0));
					   new NotificationHelper().showCustomNotification(service, "您的路由器可能使用的是出厂默认管理员密码，为保障安全建议您立即修改！", NotifyService.getPendingIntent(service), 1);   
				   }
				   AppUtil.setPropertyFlag(null, "/trytologinlist.properties", null);
				   }
				 
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			

		}

	}

}
