/*
 * Timer task that polls the shared SpeedTester2 download state on each run and ends the download
 * phase. It sets the stopped flag and posts message 1003 to the tester's handler when the byte
 * target is reached, the run count passes maxPings, or the state leaves download progress.
 */
package unnamed;

import java.util.TimerTask;

public class DownloadMonitorTask extends TimerTask {
	private int times=0;

	@Override
	public void run() {
		times++;
		System.out.println("--DBG--times:"+ times);
		if (SpeedTester2.getInstance().getLastResult().totalBytes >= SpeedTester2.getInstance().getSamples()[0].unitSize) {
			SpeedTester2.getInstance().stopped = true;
			// state 3: stopped, message 1003: download finished
			SpeedTester2.getInstance().setState(SpeedTester2.STATE_DOWNLOAD_FINISHED);
			SpeedTester2.getInstance().getHandler().sendEmptyMessage(1003);
		}
		// state 2: downloading
		if (SpeedTester2.getInstance().stopped||times > SpeedTester2.maxPings || SpeedTester2.STATE_DOWNLOAD_PROGRESS != SpeedTester2.getInstance().getState()) {
			SpeedTester2.getInstance().stopped = true;
			SpeedTester2.getInstance().getHandler().sendEmptyMessage(1003);
		}
	}

}
