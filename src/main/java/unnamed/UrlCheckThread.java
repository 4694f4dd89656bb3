/*
 * Runs one host check on its own thread through AppUtil.pingHostDebug and posts the result to the
 * activity's check handler as message 1 on success or 0 on failure. Threads share the activity's
 * ping thread array by slot index. The first success interrupts every other non-null slot and
 * leaves its own slot untouched.
 */
package unnamed;

import com.zensatra.initialsetting.InitialSettingInternetActivity;

public class UrlCheckThread extends Thread {
	
	final InitialSettingInternetActivity activity;
	private int index;
	private String url;
	
	public UrlCheckThread(InitialSettingInternetActivity activityArg, int i, String u)
	{
		this.activity = activityArg;
		index = i;
		url = u;
	}

	@Override
	public void run() {
		boolean mReachable = false;
		/* is internet available */
		mReachable = AppUtil.pingHostDebug(url);
		System.out.println("--YW--mReachable:" + mReachable);
		if (mReachable) {
			// 获取到可用的网络就要中断其它的网络连接线程
			for (int i = 0; i < InitialSettingInternetActivity.getPingThreads(activity).length; i++) {
				if (i != index && InitialSettingInternetActivity.getPingThreads(activity)[i] != null) {
					InitialSettingInternetActivity.getPingThreads(activity)[i].interrupt();
				}
			}
			InitialSettingInternetActivity.getCheckHandler(activity).sendMessage(InitialSettingInternetActivity.getCheckHandler(activity).obtainMessage(1));
		} else {
			InitialSettingInternetActivity.getCheckHandler(activity).sendMessage(InitialSettingInternetActivity.getCheckHandler(activity).obtainMessage(0));
		}
	}
}
