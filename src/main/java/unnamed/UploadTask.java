package unnamed;

/*
 * This class is used to run DataUpload with Another thread
 */
class UploadTask implements Runnable {
	@Override
	public void run() {
		// Runs off the calling thread; the result code is dropped.
		StatisticsReporter.uploadStats();		
	}
}
