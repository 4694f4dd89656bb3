package unnamed;

/**
 * Copies the download's progress into the tester's result once a second (event 3) until the
 * download is finished (event 4).
 */
class ProgressThread extends Thread {
	final SpeedTester3 tester;

	ProgressThread(SpeedTester3 tester) {
		this.tester = tester;
	}

	@Override
	public void run() {
		DownloadUnit unit = tester.currentUnit;
		while (!unit.isFinished()) {
			copy(unit);
			tester.sendMessage(3, null);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
		copy(unit);
		tester.sendMessage(4, null);
	}

	private void copy(DownloadUnit unit) {
		SpeedResult result = tester.result;
		result.speed = unit.getSpeed();
		result.maxSpeed = unit.getPeakSpeed();
		result.averageSpeed = unit.getAverageSpeed();
		result.downloadedBytes = (int) unit.getBytes();
		result.fileSize = (int) unit.getSize();
		result.progress = unit.getSize() > 0 ? (int) (unit.getBytes() * 100 / unit.getSize()) : 0;
	}
}
