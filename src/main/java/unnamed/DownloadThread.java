package unnamed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one part of a DownloadUnit (row index of its ranges), counting the bytes into the unit.
 */
public class DownloadThread extends Thread {
	private final DownloadUnit unit;
	private final int index;
	private volatile boolean cancelled;
	private volatile boolean finished;
	private volatile boolean error;

	public DownloadThread(DownloadUnit unit, int index) {
		this.unit = unit;
		this.index = index;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(unit.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (unit.getThreadCount() > 1) {
				long[] range = unit.getRanges()[index];
				conn.setRequestProperty("Range", "bytes=" + range[0] + "-" + (range[0] + range[1] - 1));
			}
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			int n;
			while (!cancelled && (n = in.read(buf)) > 0) {
				unit.addBytes(n);
			}
			in.close();
		} catch (Exception e) {
			error = true;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			finished = true;
		}
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean hasError() {
		return error;
	}
}
