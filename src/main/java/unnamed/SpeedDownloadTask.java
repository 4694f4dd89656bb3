/*
 * Downloads a fixed file from the speed server on its own thread and reports throughput to
 * SpeedTester2. It records the content length as the info's unitSize and adds each read to
 * totalBytes. About every intervalMs it computes a speed, stores it in the tester's last result
 * and posts message 1001. The loop ends at end of stream, when the stopped flag is set, or on any
 * exception, which is logged; the stream is closed whenever it was opened.
 */
package unnamed;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SpeedDownloadTask implements Runnable {
	private SpeedInfo info = null;
	private final int bufferSize = 8192;
	private int intervalMs = 500;

	public SpeedDownloadTask(SpeedInfo info, int intervalMs) {
		super();
		this.info = info;
		this.intervalMs = intervalMs;
	}

	@Override
	public void run() {
		InputStream is = null;
		try {
			URL url = new URL("http://" + SpeedServer.host + "/app/file/download.exe");
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			int tatalBytes = conn.getContentLength();
			is = conn.getInputStream();
			info.unitSize = tatalBytes;
			byte[] buf = new byte[bufferSize];
			long bytes = 0;
			System.out.println("--DBG--tatalBytes:" + tatalBytes);
			long start = System.currentTimeMillis();
			long lastBytes = 0;
			while (!SpeedTester2.getInstance().stopped) {
				bytes = is.read(buf);
				if (bytes != -1) {
					info.totalBytes += bytes;
					long current = System.currentTimeMillis();
					long spanTime = current - start;
					if (spanTime >= intervalMs) {
						// Takes the bytes since the last sample over the elapsed ms, truncates
						// that to a long, then multiplies by 1000. Example: 40960 bytes in 500 ms
						// gives 81.92, then 81, then 81000 bytes per second.
						info.speed = (long) (((double) info.totalBytes - lastBytes) / spanTime) * 1000;
						lastBytes = info.totalBytes;
						SpeedTester2.getInstance().getLastResult().speed = info.speed;
						// download speed sample
						SpeedTester2.getInstance().getHandler().sendEmptyMessage(1001);
						start = System.currentTimeMillis();
					}
				} else {
					break;
				}
			}

		} catch (Exception e) {
			Log.e("exception : ", e.getMessage() + "");
		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					Log.e("exception : ", e.getMessage());
				}
			}
		}
	}
}
