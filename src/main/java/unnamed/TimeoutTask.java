/*
 * Each run adds one tick. On tick 11 (over maxTicks), or once the tester is stopped or leaves the
 * upload state, it sets stopped so UploadWorker's loop ends, then posts 1004; the handler acts on
 * only the first of these.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 发包是一定时间内定时器，超过这个时间发包进程自动停下来，并收到上传完成的信号
 */
public class TimeoutTask extends TimerTask {

	private int tickCount = 0;

	@Override
	public void run() {
		
		tickCount++;
		
		/*
		 * force the state change
		 */
		if (SpeedTester2.getInstance().stopped ||
			tickCount > SpeedTester2.maxTicks ||
			SpeedTester2.STATE_UPLOAD_PROGRESS != SpeedTester2.getInstance().getState()) {
			
			// force to stop upload task
			SpeedTester2.getInstance().stopped = true;

			SpeedTester2.getInstance().getHandler().sendEmptyMessage(1004);
		}
		
	}

}
