/*
 * Callbacks that a DownloadController delivers on the main looper for one download run.
 */
package unnamed;

public interface DownloadListener {
	void onStart();
	
	void onSpeed(long speedMbps);
	
	void onAverageSpeed(long speedMbps);
	
	void onFinish();
	
	void onError();
	
	void onSize(long totalBytes);
	
	void onProgress(long progressBytes);
}
