/*
 * Runs one DownloadUnit across several threads. start4 creates and starts one DownloadThread per
 * configured thread count, each given its index, then hands the array to a DownloadMonitor that
 * starts polling at once; stop cancels every thread.
 */
package unnamed;

import android.util.Log;

/**
 * MultiDownloader downloads a single file using multiple threads.
 */
public class MultiDownloader {
	private DownloadThread[] threads;
	public DownloadUnit unit;
	
	public MultiDownloader(DownloadUnit unit){
		this.unit = unit;
	}
	
	private void createThreads(){
		threads = new DownloadThread[unit.getThreadCount()];
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new DownloadThread(unit, i);
			threads[i].setPriority(Thread.NORM_PRIORITY + 2);
			threads[i].start();
		}
	}
	
	public void stop() {
		// Calling stop before start4 finds no threads, so it only logs.
		if (threads == null) {
			Log.e("MultiDownLoad", "down == null");
		} else {
			for (int i = 0; i < threads.length; i++) {
				threads[i].cancel();
			}
		}
	}
	
	public void start4(){
		createThreads();
		
		new DownloadMonitor(unit, threads);
	}
}
