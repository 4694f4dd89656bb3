/*
 * Singleton that drives a two-phase speed test. start2 stops any running test, resets the result
 * handler, and starts one download worker plus a monitor timer. The monitor ends the download
 * through SpeedResultHandler, which may call fetchServerIp. That thread resolves the server and
 * posts 1005, which leads to startUploadTest with one upload task and its own monitor. Worker
 * threads poll the shared stopped flag to end their loops, and the state number records the
 * current phase.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;

public class SpeedTester {
	public static int downloadMaxTicks = 6;
	public static int uploadMaxTicks = 10;
	private static SpeedTester instance = null;
	/**
	 * volatile because worker threads and timer threads read and write it while other threads set
	 * it.
	 */
	public volatile boolean stopped = false;
	public boolean uploading = false;
	private SpeedInfo[] infos = null;
	private SpeedInfo currentInfo = null;
	private int state = 0;
	private SpeedResultHandler resultHandler = null;
	private Timer timer = null;
	private SpeedUpdateListener callback = null;
	private Thread[] downloadThreads = new Thread[1];
	private Thread[] uploadThreads = new Thread[1];
	String serverIp = null;
	private int intervalMs = 500;

	private SpeedTester() {
		resultHandler = new SpeedResultHandler();
	}

	public static SpeedTester getInstance() {
		if (instance == null) {
			instance = new SpeedTester();
		}
		return instance;
	}

	public void init(SpeedUpdateListener callback) {
		this.setCallback(callback);
	}

	public void start2() {
		stop();
		uploading = false;
		resultHandler.reset();
		// state 2: downloading
		SpeedTester.getInstance().setState(2);
		// When Wi-Fi is not ready the state is still set to 2, but no worker or timer starts.
		if (ScanManager.isWifiReady()) {
			SpeedTester.getInstance().startDownloadTest();
		}
	}

	public void stop() {
		SpeedTester.getInstance().stopped = true;
		if (SpeedTester.getInstance().getTimer() != null) {
			SpeedTester.getInstance().getTimer().cancel();
		}
	}

	public void fetchServerIp() {
		new Thread() {

			@Override
			public void run() {
				serverIp = resolveHost(SpeedServer.host);
				// server resolved, start the upload test
				SpeedTester.getInstance().getResultHandler().sendEmptyMessage(1005);
			}

		}.start();
	}

	public void startUploadTest() {
		SpeedTester.getInstance().stopped = false;
		SpeedTester.getInstance().setInfos(new SpeedInfo[1]);
		SpeedTester.getInstance().setCurrentInfo(new SpeedInfo());
		SpeedTester.getInstance().setTimer(new Timer());

		for (int i = 0; i < 1; i++) {
			uploadThreads[i] = new Thread(new SpeedUploadTask(SpeedTester.getInstance().getInfos()[i], serverIp));
			uploadThreads[i].start();
		}

		// The monitor first runs after 1 s and then every second, so uploadMaxTicks 10 ends the
		// upload on the eleventh run, about 11 s in.
		SpeedTester.getInstance().getTimer().schedule(new UploadMonitorTask(), 1000, 1000);

	}

	public void startDownloadTest() {
		SpeedTester.getInstance().stopped = false;
		SpeedTester.getInstance().setInfos(new SpeedInfo[1]);
		SpeedTester.getInstance().setCurrentInfo(new SpeedInfo());
		SpeedTester.getInstance().setTimer(new Timer());

		for (int i = 0; i < 1; i++) {
			downloadThreads[i] = new Thread(new SpeedDownloadWorker(SpeedTester.getInstance().getInfos()[i], intervalMs));
			downloadThreads[i].start();
		}

		// The first run comes after 1 s and then every second. With downloadMaxTicks 6, the
		// seventh run, about 7 s in, ends the download unless the file completes sooner.
		SpeedTester.getInstance().getTimer().schedule(new SpeedTestMonitorTask(), 1000, 1000);

	}

	public String resolveHost(String host) {
		InetAddress ia = null;
		try {
			ia = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			System.out.println("");
		}
		return ia != null ? ia.getHostAddress().toString() : null;
	}

	public SpeedUpdateListener getCallback() {
		return callback;
	}

	public void setCallback(SpeedUpdateListener callback) {
		this.callback = callback;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public SpeedResultHandler getResultHandler() {
		return resultHandler;
	}

	public SpeedInfo[] getInfos() {
		return infos;
	}

	/**
	 * Fills slot 0 with a fresh SpeedInfo, so the array passed in must have at least one element.
	 */
	public void setInfos(SpeedInfo[] infos) {
		this.infos = infos;
		for (int i = 0; i < 1; i++) {
			this.infos[i] = new SpeedInfo();
		}
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public SpeedInfo getCurrentInfo() {
		return currentInfo;
	}

	public void setCurrentInfo(SpeedInfo currentInfo) {
		this.currentInfo = currentInfo;
	}

}
