package unnamed;

/**
 * Second step of a SpeedTester3 run: downloads the speed server's test file with a MultiDownloader
 * and starts the progress thread that reports on it; a file that cannot be had ends the run
 * (event 5).
 */
class DownloadTask3 implements Runnable {
	final SpeedTester3 tester;

	DownloadTask3(SpeedTester3 tester) {
		this.tester = tester;
	}

	@Override
	public void run() {
		DownloadUnit unit = new DownloadUnit("http://" + SpeedServer.host + "/app/file/download.exe",
				"download.exe", 3);
		if (!unit.isValid()) {
			tester.sendMessage(5, null);
			return;
		}
		tester.currentUnit = unit;
		tester.result.fileSize = (int) unit.getSize();
		tester.startDownload(unit);
		if (tester.monitorThread != null) {
			tester.monitorThread.start();
		}
	}
}
