/*
 * Downloads one file from SpeedServer.host to measure throughput, discarding the data. run posts
 * code 1, then reads until end of stream or until DownloadController.downloading turns false.
 * Meanwhile a SpeedTimerTask on timer reads bytesRead each second. The finally block posts 3 and
 * the average speed as 4, then stops the timer.
 */
package unnamed;

import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

public class DownloadTask2 implements Runnable {
	private final int BUFFER_SIZE = 1448;
	Handler handler;
	long bytesRead;
	long lastBytesRead;
	private Timer timer;
	
	public DownloadTask2(Handler handler) {
		this.handler = handler;
		timer = new Timer();
		bytesRead = 0;
		lastBytesRead = 0;
	}
	
	@Override
	public void run() {
		// 1: download started
		handler.obtainMessage(1).sendToTarget();
		InputStream is = null;
		long startTime = 0;
		try {
			URL url = new URL("http://" + SpeedServer.host + "/homenet/file/download.exe");
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			
			byte[] fileReader = new byte[BUFFER_SIZE];
			int nRead;
			
			startTime = System.currentTimeMillis();
			timer.schedule(new SpeedTimerTask(this), 0, 1000);
			is = connection.getInputStream();
			// The flag is checked only between reads, so a stop waits for the current read to
			// return or hit its 8000 ms timeout.
			while (DownloadController.downloading) {
				nRead = is.read(fileReader);
				if (nRead == -1) {
					break;
				}
				bytesRead += nRead + 68;
			}
		} catch (Exception e) {
			// After code 5 the finally block still posts 3 and 4, so the listener sees onError
			// followed by onFinish.
			e.printStackTrace();
			// 5: download failed
			handler.obtainMessage(5).sendToTarget();
		} finally {
			// 3: download finished, 4: average speed in bytes per second
			handler.obtainMessage(3).sendToTarget();
			long endTime = System.currentTimeMillis();
			// If the failure comes before startTime is set, startTime stays 0 and bytesRead stays
			// 0, so the average is 0.
			long d = 0;
			// Averages over elapsed milliseconds: 5,000,000 bytes in 2,500 ms gives
			// 5,000,000 * 1000 / 2,500 = 2,000,000.
			if ((endTime - startTime) > 0) {
				d = bytesRead * 1000 / (endTime - startTime);
			}
			handler.obtainMessage(4, d).sendToTarget();

			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
