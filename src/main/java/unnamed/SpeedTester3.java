/*
 * Coordinates a Wi-Fi speed test and reports it through Handlers. Every event goes both to the
 * caller's Handler and to an internal MessageHandler, and is remembered as the last event. start
 * resets the shared SpeedResult and, only when Wi-Fi is on with an SSID and a nonzero IP, creates
 * the ping, download and progress threads but starts only the ping thread. setRunning(false) and
 * destroy cancel the current MultiDownloader, and the getters format SpeedResult values for
 * display.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.DecimalFormat;

public class SpeedTester3 {
	private Context context;
	private Handler outerHandler;
	private Handler innerHandler;
	Thread mainThread, downloadThread, monitorThread, pingThread;
	private WifiManager wifiManager;
	private boolean running;
	SpeedResult result = null;
	DownloadUnit currentUnit = null;
	long startTime;
	long bytesCount;
	PingTask pingTask;
	DownloadTask3 downloadTask;
	private boolean recorded;
	private int lastEvent = -1;
	public SpeedTester3(Context c, Handler o) {
		context = c;
		outerHandler = o;
		innerHandler = new MessageHandler(this);
		init();
	}

	private void setLastEvent(int evt) {
		lastEvent = evt;
	}

	/**
	 * Posts the same delayed event to both handlers, so each one must ignore events it does not
	 * handle.
	 */
	private void sendDelayed(int event, long delayMs) {
		if (outerHandler != null) {
			outerHandler.sendEmptyMessageDelayed(event, delayMs);
		}
		if (innerHandler != null) {
			innerHandler.sendEmptyMessageDelayed(event, delayMs);
		}
		setLastEvent(event);
	}

	/**
	 * The caller's Handler gets the event with obj attached, while the internal handler gets only
	 * the event code.
	 */
	void sendMessage(int event, Object obj) {
		if (outerHandler != null) {
			Message.obtain(outerHandler, event, obj).sendToTarget();
		}
		if (innerHandler != null) {
			innerHandler.sendEmptyMessage(event);
		}
		setLastEvent(event);
	}

	/**
	 * An invalid unit, whose probe failed, is only logged. A valid one replaces multiDownloader,
	 * so stopDownload reaches only the latest download.
	 */
	void startDownload(DownloadUnit current) {
		if (!current.isValid()) {
			Log.i("NetSpeedTester", "sorry, you can not download ");
		} else {
			multiDownloader = new MultiDownloader(current);
			multiDownloader.start4();
		}

	}

	/**
	 * Broadcasts event 8 with the new state as its payload; passing false also cancels any
	 * download threads.
	 */
	void setRunning(boolean b) {
		running = b;
		sendMessage(8, b);
		if (!b) {
			stopDownload();
		}
	}

	private String formatOneDecimal(float f) {
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		return decimalFormat.format(f);
	}

	private void removeMessages(int evt) {
		if (innerHandler != null) {
			innerHandler.removeMessages(evt);
		}
		if (outerHandler != null) {
			outerHandler.removeMessages(evt);
		}
	}

	private void init() {
		running = false;
		recorded = false;
		result = new SpeedResult();
		wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}
	/**
	 * Reports launch statistics at most once per instance, because recorded is reset only by init.
	 */
	final void recordOnce() {
		if (!recorded) {
			Log.i("NetSpeedTester", "record this time");
			StatisticsReporter.init(context);
			StatisticsReporter.reportLaunch();
			recorded = true;
		}
	}

	private void stopDownload() {
		if (multiDownloader != null)
			multiDownloader.stop();
	}

	/* API begins here */
	private MultiDownloader multiDownloader;

	/**
	 * Input is in KB/s, and values from 1024 up are shown in MB/s. For example, 1536 gives "1.5
	 * MB/s" and 512 gives "512.0 KB/s".
	 */
	public String formatSpeed(float f) {
		String ret = null;
		if (f >= 1024) {
			ret = new StringBuilder().append(formatOneDecimal(f / 1024))
					.append(" MB/s").toString();
		} else {
			ret = new StringBuilder().append(formatOneDecimal(f)).append(" KB/s")
					.toString();
		}
		return ret;
	}

	public String formatWithPattern(float s, String pattern) {
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		return decimalFormat.format(s);
	}

	/**
	 * Returns false both when a test is already running and when Wi-Fi is unusable. In the second
	 * case running becomes false, event 8 carries false, and event 7 follows.
	 */
	public boolean start() {
		boolean r = true;
		if (!running) {
			result.progress = 0;
			result.downloadedBytes = 0;
			result.speed = 0.0F;
			result.maxSpeed = 0.0F;
			result.averageSpeed = 0.0F;
			// With this reset value, getSizeText shows "1.0 KB" until a real size is stored.
			result.fileSize = 1024;
			result.ping = "-2 ms";
			sendMessage(1, null);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiManager.isWifiEnabled() && wifiInfo != null
					&& wifiInfo.getSSID() != null
					&& wifiInfo.getIpAddress() != 0) {
				sendMessage(1, null);
				monitorThread = new ProgressThread(this);
				pingTask = new PingTask(this);
				pingThread = new Thread(pingTask);
				downloadTask = new DownloadTask3(this);
				downloadThread = new Thread(downloadTask);
				pingThread.start();
			} else {
				r = false;
			}
			setRunning(r);
			if (!r) {
				sendMessage(7, null);
			}
		} else {
			r = false;
		}
		return r;
	}

	/**
	 * Thread references and pending event 6 are cleared only while running, but setRunning(false)
	 * always runs, so event 8 is sent even when idle.
	 */
	public void destroy() {
		Log.i("NetSpeedTester", "destroy");
		if (running) {
			stopDownload();
			mainThread = null;
			downloadThread = null;
			pingThread = null;
			startTime = 0;
			removeMessages(6);
		}
		setRunning(false);
	}
	
	// GETTERS //

	public float getSpeed() {
		return result.speed;
	}

	public float getAverageSpeed() {
		return result.averageSpeed;
	}

	public String getPing() {
		return result.ping;
	}

	public String getSpeedText() {
		return formatSpeed(result.speed);
	}

	public String getAverageSpeedText() {
		return formatSpeed(result.averageSpeed);
	}

	public String getMaxSpeedText() {
		return formatSpeed(result.maxSpeed);
	}

	public String getSizeText() {
		String ret = null;
		// Converts bytes to KB, and switches to MB from 1024 KB upward. For example, 3145728 bytes
		// gives 3072 KB, shown as "3.0 MBytes".
		float f = result.fileSize / 1024;
		if (f >= 1024.0F) {
			ret = new StringBuilder()
					.append(formatOneDecimal(f / 1024.0F))
					.append(" MBytes").toString();
		} else {
			ret = new StringBuilder().append(formatOneDecimal(f))
					.append(" KB").toString();
		}
		return ret;
	}

	public String getBytesText() {
		String ret = null;
		float f = result.downloadedBytes / 1024;
		if (f >= 1024.0F) {
			ret = new StringBuilder()
					.append(formatOneDecimal(f / 1024.0F))
					.append(" MBytes").toString();
		} else {
			ret = new StringBuilder().append(formatOneDecimal(f))
					.append(" KBytes").toString();
		}
		return ret;
	}
}
