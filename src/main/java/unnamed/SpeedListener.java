/*
 * Callbacks for download progress and end, upload progress, and test end.
 */
package unnamed;

public interface SpeedListener {

	public void onDownloadProgress(SpeedInfo info);
	public void onDownloadFinished(SpeedInfo info);
	public void onUploadProgress(SpeedInfo info);
	public void onTestFinished(SpeedInfo info);
	
}
