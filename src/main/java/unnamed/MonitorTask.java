package unnamed;

import java.util.TimerTask;

/**
 * Once a second: updates the unit's speeds and, when every thread is done (or failed, or the time
 * is up), marks the unit finished and stops the monitor.
 */
class MonitorTask extends TimerTask {
	final DownloadMonitor monitor;

	MonitorTask(DownloadMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void run() {
		monitor.checkProgress();
		monitor.unit.updateSpeed();
		monitor.unit.updatePeakSpeed();
		monitor.unit.updateAverageSpeed(monitor.seconds);
		monitor.seconds++;
		if (monitor.allDone || monitor.errorFound) {
			monitor.unit.setInterrupted(monitor.errorFound);
			monitor.unit.setFinished(true);
			monitor.timer.cancel();
		}
	}
}
