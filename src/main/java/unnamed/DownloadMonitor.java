/*
 * Polls an array of download threads, scheduling a MonitorTask on a java.util.Timer with no
 * initial delay and a one-second period, and keeps flags recording whether every thread has
 * finished or any has reported an error.
 */
package unnamed;

import java.util.Timer;

/**
 * This class manages download threads by using java.util.Timer 
 *
 */
public class DownloadMonitor { 
	boolean allDone, errorFound;
	Timer timer;
	int seconds, counter;
	DownloadUnit unit;
	private DownloadThread[] threads;
	public DownloadMonitor(DownloadUnit d, DownloadThread[] threads) {
		unit = d;
		this.threads = threads;
		counter = 0;
		seconds = 0;
		timer = new Timer();
		timer.schedule(new MonitorTask(this), 0, 1000);
	}

	final void checkProgress() {
		boolean is_all_down = true;
		for (int i = 0; i < threads.length; i++) {
			
			if (!threads[i].isFinished()) {
				is_all_down = false;
			}
			if (threads[i].hasError()) {
				errorFound = true;
				// Stopping at the first error means threads after it are not checked, so
				// is_all_down only reflects the threads up to that one.
				break;
			}
		}
		allDone = is_all_down;
		
		// When seconds equals exactly 15, allDone is forced true whatever the threads report,
		// which acts as a time cutoff.
		if(seconds == 15){
			allDone = true;
		}
	}
}
