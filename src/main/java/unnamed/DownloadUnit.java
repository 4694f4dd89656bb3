/*
 * Describes one download target and its live statistics. The constructor probes the URL through
 * ServerInfoParser and marks the unit valid only when the status is 1 and the content length is
 * positive; only then does it choose a thread count and split the content into per-thread byte
 * ranges. Download threads add to the byte total through addBytes, and periodic callers turn that
 * total into current, peak and average speeds in KB.
 */
package unnamed;

/**
 * This class defines what you want to download in one test
 * and also provides information about current downloading status.
 * 
 */
public class DownloadUnit {
	private boolean valid;
	private String url;
	private String label;
	private long lastBytes;
	private float peakSpeed = 0;
	private int threadCount;
	private long bytes;
	private int retryCount;
	private boolean finished;
	private boolean interrupted;
	private ServerInfo info;
	private float speed;
	private float averageSpeed;
	/**
	 * One row per thread, each holding {start offset, length}; stays null for an invalid unit.
	 */
	private long[][] ranges;
	
	public DownloadUnit(String fullUrl, String label,
			int threadCount) {
		this.label = label;
		info = ServerInfoParser.parse(fullUrl);
		if (info.status != 1 || info.contentLength <= 0) {
			valid = false;
		} else {
			url = fullUrl;
			valid = true;
			applyThreadCount(threadCount);
			initRanges();
		}
	}
	
	private void applyThreadCount(int count) {
		if(valid) {
			// An empty Accept-Ranges value forces a single thread, since the server gives no sign
			// of range support; otherwise a count outside 1..10 falls back to 3.
			if (info.acceptRanges.equals("")) {
				this.threadCount = 1;
			} else {
				if (count > 0 && count <=10) {
					this.threadCount = count;
				} else {
					this.threadCount = 3;
				}
			}
		}
	}
	
	/**
	 * The chunk size is size / threadCount + 1, so chunks overshoot and the last one is trimmed by
	 * the overshoot. For example, size 10 with 3 threads gives num 4, remaining 6, 2, -2, and
	 * ranges {0,4}, {4,4}, {8,2}.
	 */
	private void initRanges() {
		ranges = new long[threadCount][2];
		final long size =  info.contentLength; 
		long remaining = size;
		long num = size / threadCount + 1;
		for (int i = 0; i < threadCount; i++) {
			remaining -= num;
			ranges[i][0] = i * num;
			ranges[i][1] = num;
			if (remaining < 0) {
				ranges[i][1] = num + remaining;
			}
		}
	}
	
	public String getUrl() {
		return url;
	}
	public void updateAverageSpeed(int sec) {
		// Rounds the total KB to two decimals before dividing by the elapsed seconds, and treats
		// sec 0 as 1. For example, 204800 bytes over 4 s gives 200 KB, then 20000 / 400 = 50.0.
		averageSpeed = Math.round(bytes / 1024f * 100) / (100f * (sec == 0 ? 1 : sec));
	}
	/**
	 * Synchronized because several download threads add to the same total.
	 */
	public synchronized void addBytes(long newBytes) {
		bytes += newBytes;
	}
	public void setFinished(boolean b) {
		finished = b;
	}
	public int getThreadCount() {
		return threadCount;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public void setInterrupted(boolean b) {
		interrupted = b;
	}
	public boolean isValid() {
		return valid;
	}

	public long getSize() {
		return info.contentLength;
	}
	
	public long getBytes() {
		return bytes;
	}
	
	public float getSpeed() {
		return speed;
	}

	/**
	 * Gives the KB received since the previous call, rounded to two decimals, so it is a
	 * per-second rate only when called once a second.
	 */
	public void updateSpeed() {
		speed = (bytes - lastBytes) / 1024f;
		lastBytes = bytes;
		speed = Math.round(speed * 100f) / 100f;
	}

	public float getAverageSpeed() {
		return averageSpeed;
	}

	public float getPeakSpeed() {
		return peakSpeed;
	}

	/**
	 * Compares against the speed from the most recent updateSpeed call, so call it after that.
	 */
	public void updatePeakSpeed() {
		if (speed > peakSpeed)
			peakSpeed = speed;
	}

	public int getRetryCount() {
		return retryCount;
	}
	
	public long[][] getRanges() {
		return ranges;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public boolean isInterrupted() {
		return interrupted;
	}
	
	@Override
	public String toString() {
		return this.label;
	}
}
