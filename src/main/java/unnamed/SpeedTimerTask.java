/*
 * Runs every second on the download's Timer and posts, as code 2, the bytes counted since its
 * previous run.
 */
package unnamed;

import java.util.TimerTask;

class SpeedTimerTask extends TimerTask {
	final DownloadTask2 owner;
	
	SpeedTimerTask(DownloadTask2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		long d = owner.bytesRead - owner.lastBytesRead;
		owner.lastBytesRead = owner.bytesRead;
		// 2: bytes received during the last second
		owner.handler.obtainMessage(2, d).sendToTarget();
	}
}
