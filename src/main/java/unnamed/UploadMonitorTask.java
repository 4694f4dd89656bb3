/*
 * Timer task that ends the upload phase once the stopped flag is set, the tick count passes
 * uploadMaxTicks, or the state leaves 4. It then sets state 5 and posts 1004.
 */
package unnamed;

import java.util.TimerTask;

public class UploadMonitorTask extends TimerTask {
	private int times=0;

	@Override
	public void run() {
		times++;
		
		// state 4: uploading
		if (SpeedTester.getInstance().stopped ||times > SpeedTester.uploadMaxTicks || 4 != SpeedTester.getInstance().getState()) {
			SpeedTester.getInstance().stopped = true;
			// state 5: completed, message 1004: upload finished
			SpeedTester.getInstance().setState(5);

			SpeedTester.getInstance().getResultHandler().sendEmptyMessage(1004);
		}
	}

}
