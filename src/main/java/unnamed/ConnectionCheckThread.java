/*
 * Checks on a background thread whether one candidate URL reaches the internet and reports the
 * outcome to the activity's check handler as message 2 on success or 3 on failure. Instances share
 * the activity's http thread array, and each knows its own slot index, so the first thread to
 * succeed can interrupt the others.
 */
package unnamed;

import com.zensatra.initialsetting.InitialSettingInternetActivity;

public class ConnectionCheckThread extends Thread
	{
		final InitialSettingInternetActivity activity;
		private int index;
		private String url;
		
		public ConnectionCheckThread(InitialSettingInternetActivity activityArg, int i, String u)
		{
			this.activity = activityArg;
			index = i;
			url = u;
		}

		@Override
		public void run() {
			try {
				// While the retry view is shown, wait 5000 ms before probing if the router cookie
				// is not ready or the manufacturer matches the checked constant; otherwise probe
				// at once.
				if (InitialSettingInternetActivity.isRetryShown(activity)) {
					if (!RouterConfig.cookieReady || "TENDA".equals(RouterConfig.getManufacturer())) {
						Thread.sleep(5000);
					}
				}
				boolean isInternetPresent = false;
				/* is internet available */
				InternetChecker checker = new InternetChecker(
						activity.getApplicationContext());
				isInternetPresent = checker.isReachable(url);
				System.out.println("--YW--mIndex:" + index);
				System.out.println("--YW--isInternetPresent:"
						+ isInternetPresent);
				if (isInternetPresent) {
					// 获取到可用的网络就要中断其它的网络连接线程
					for (int i = 0; i < InitialSettingInternetActivity.getHttpThreads(activity).length; i++) {
						if (i != index && InitialSettingInternetActivity.getHttpThreads(activity)[i] != null) {
							InitialSettingInternetActivity.getHttpThreads(activity)[i].interrupt();
						}
					}
					System.out.println("--YW--sendMessage:URLCONNECT_SUCCESS:");
					InitialSettingInternetActivity.getCheckHandler(activity).sendMessage(
							InitialSettingInternetActivity.getCheckHandler(activity).obtainMessage(
									2));
				} else {
					System.out.println("--YW--sendMessage:URLCONNECT_FAIL:");
					InitialSettingInternetActivity.getCheckHandler(activity).sendMessage(
							InitialSettingInternetActivity.getCheckHandler(activity).obtainMessage(
									3));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
