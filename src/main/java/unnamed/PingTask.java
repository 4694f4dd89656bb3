package unnamed;

import java.net.InetAddress;

/**
 * First step of a SpeedTester3 run: measures how long the speed server takes to answer (event 2),
 * then starts the download.
 */
class PingTask implements Runnable {
	final SpeedTester3 tester;

	PingTask(SpeedTester3 tester) {
		this.tester = tester;
	}

	@Override
	public void run() {
		try {
			long start = System.currentTimeMillis();
			boolean reached = InetAddress.getByName(SpeedServer.host).isReachable(3000);
			long ms = System.currentTimeMillis() - start;
			tester.result.ping = reached ? ms + " ms" : "-1 ms";
		} catch (Exception e) {
			tester.result.ping = "-1 ms";
		}
		tester.sendMessage(2, null);
		if (tester.downloadThread != null) {
			tester.downloadThread.start();
		}
	}
}
