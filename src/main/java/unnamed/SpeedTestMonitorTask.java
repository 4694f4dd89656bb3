/*
 * Timer task that ends SpeedTester's download phase. It acts once the byte count reaches the first
 * info's unitSize, the tick limit passes, the stopped flag is set, or the state leaves 2. It then
 * stops the workers, sets state 3 and posts 1003 to the result handler.
 */
package unnamed;

import java.util.TimerTask;

public class SpeedTestMonitorTask extends TimerTask {
	private int times=0;

	@Override
	public void run() {
		times++;
		System.out.println("--DBG--Homenettimes:"+times);
		if (SpeedTester.getInstance().getCurrentInfo().totalBytes >= SpeedTester.getInstance().getInfos()[0].unitSize) {
			SpeedTester.getInstance().stopped = true;
			// state 3: stopped, message 1003: download finished
			SpeedTester.getInstance().setState(3);
			SpeedTester.getInstance().getResultHandler().sendEmptyMessage(1003);
		} else if (SpeedTester.getInstance().stopped||times > SpeedTester.downloadMaxTicks || 2 != SpeedTester.getInstance().getState()) { // state 2: downloading
			SpeedTester.getInstance().stopped = true;
			SpeedTester.getInstance().setState(3);

			SpeedTester.getInstance().getResultHandler().sendEmptyMessage(1003);
		}
	}

}
