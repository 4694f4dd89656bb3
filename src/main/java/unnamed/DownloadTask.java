/*
 * Downloads one app's APK on a new thread into savePath, writing name.tmp and renaming it to the
 * final name once the byte count checks out. Results go to the handler as what codes: 1 progress
 * (arg1 viewId, arg2 percent), 2 complete (obj file name), and 0, 3, 4, 5, 6 or 9 for errors and
 * refusals. A static map keyed by file name keeps a second task from downloading the same file
 * while one is running; the thread removes its entry on early exits and after it finishes or
 * catches an I/O error.
 */
package unnamed;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadTask {
    
    /**
     * Used as a set: only the keys are read, and the values are always null.
     */
    private static Map<String, String> runningDownloads = null;
    
    private Handler handler;
    private AppItem app;
    private long freeSpace;
    private int viewId;
    String savePath;
    
    public DownloadTask(Handler handler, AppItem app, int viewId, String savePath) {
	if (runningDownloads == null) {
	    runningDownloads = Collections.synchronizedMap(new HashMap<String, String>());
	}
	this.handler = handler;
	this.app = app;
	this.viewId = viewId;
	this.savePath = savePath;
	
	File path = Environment.getExternalStorageDirectory();
	StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
	// Computed once when the task is built, for example 1000 free blocks of 4096 bytes gives
	// 4,096,000 bytes.
	freeSpace = availableBlocks*blockSize;
    }
    
    public void startDownload() {
        // make sure app's not already downloading
	if (runningDownloads.containsKey(app.getFileName())) {
	    handler.sendEmptyMessage(6); // already downloading
	} else { // start download
	    runningDownloads.put(app.getFileName(), null);
	    
	    Thread t = new Thread() {
		public void run() {
		    super.run();
		    try {
			// Both the temporary and the final path must resolve inside savePath, so a file name
			// that climbs out with ".." fails with code 3 before any connection.
			if (!isInside(savePath, savePath + app.getFileName() + ".tmp")
				|| !isInside(savePath, savePath + app.getFileName())) {
			    handler.sendEmptyMessage(3); // failed
			    runningDownloads.remove(app.getFileName());
			    return;
			}

			URL url = new URL(app.getDownloadUrl());
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// Both limits are 30 seconds; a read that times out raises SocketTimeoutException and
			// is reported as code 5.
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			urlConnection.connect();
			try {

			// -1 when the server gives no length; then the space check passes, the percent stays
			// negative so no progress is sent, and the download is accepted at the end.
			int totalBytes = urlConnection.getContentLength();
			int downloadBytes = 0;
			
			// A file exactly as large as the free space is also refused.
			if (totalBytes >= freeSpace) {
				handler.sendEmptyMessage(9); // not enough space
				runningDownloads.remove(app.getFileName());
    			return;
			}

			int percentComplete = 0;
			InputStream is = urlConnection.getInputStream();
			try {

			File path = new File(savePath);

			if (!path.exists()) {
			    path.mkdirs();
			}
			
			File file = new File(savePath + app.getFileName() + ".tmp");

			FileOutputStream fos = new FileOutputStream(file);
			try {

			int DOWNLOAD_BUFFER = 1024;
			byte[] buffer = new byte[DOWNLOAD_BUFFER];
			int len1 = 0;
			while ((len1 = is.read(buffer)) > 0) {
			    downloadBytes += len1;
			    // The float division keeps fractions, for example 512000 of 1024000 bytes gives 50
			    // where integer division would give 0.
			    int percent = (int) (downloadBytes / (float) totalBytes * 100);

			    // Sends a message only when the whole percent rises, so at most about a hundred
			    // progress messages go out.
			    if (percent >= percentComplete + 1) {
				percentComplete = percent;

				Message msg = handler.obtainMessage();
				msg.what = 1; // progress
				msg.arg1 = viewId;
				msg.arg2 = percentComplete;
				
				handler.sendMessage(msg);
			    }

			    fos.write(buffer, 0, len1);
			}
			
			// A short body reports code 3 and leaves the .tmp file in place, so the final name
			// never appears.
			if (totalBytes == downloadBytes || totalBytes < 0) {
			    File dest = new File(savePath + app.getFileName());
			    file.renameTo(dest);
			    
			    Message msg = handler.obtainMessage();
			    msg.what = 2; // complete
			    msg.obj = app.getFileName();
			    
			    handler.sendMessage(msg);
			} else {
			    handler.sendEmptyMessage(3); // failed
			}
			} finally {
			fos.close();
			}
			} finally {
			is.close();
			}
			} finally {
			urlConnection.disconnect();
			}
		    } catch (MalformedURLException e) {
			handler.sendEmptyMessage(0); e.printStackTrace();
		    } catch (ConnectTimeoutException e) {
			handler.sendEmptyMessage(4); e.printStackTrace();
		    } catch (SocketTimeoutException e) {
			handler.sendEmptyMessage(5); e.printStackTrace();
		    } catch (IOException e) {
			handler.sendEmptyMessage(3); e.printStackTrace();
		    } 
		    runningDownloads.remove(app.getFileName());
		}
	    };
	    t.start();
	}
    }

    /**
     * Compares canonical paths with a separator-terminated base, so "." and ".." in filePath are
     * resolved before the prefix test.
     */
    private static boolean isInside(String baseDir, String filePath) throws IOException {
	String base = new File(baseDir).getCanonicalPath();
	String target = new File(filePath).getCanonicalPath();
	String prefix = base.endsWith(File.separator) ? base : base + File.separator;
	return target.startsWith(prefix);
    }
}
