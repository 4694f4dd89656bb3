/*
 * Downloads one URL over HTTP into saveDir/fileName on a background thread, with hooks for start,
 * progress and finish. The constructor fixes the saved name. start3 spawns a thread that runs
 * download and maps the byte count it returns to the status field and to onFinished. download
 * copies the stream to disk and reports progress through onProgress in 5% steps. onStart,
 * onProgress and onFinished all run on the download thread, not the caller's.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * a file downloader
 */
public class FileDownloader {
	private final int statusIdle = 0;
	private final int statusRunning = 1;
	private final int statusSuccess = 2;
	private final int statusFailure = 3;
	private String url;
	private String saveDir;
	private String fileName;

	/**
	 * Holds one of the four status constants above; the thread started by start3 writes success or
	 * failure here.
	 */
	int status;

	/**
	 * 
	 * @param url
	 *            url to download
	 * @param saveDir
	 *            path to save
	 * @param fileName
	 *            name to save without prefix
	 */
	public FileDownloader(String url, String saveDir, String fileName) {
		this.url = url;
		this.saveDir = saveDir;
		this.status = statusIdle;
		
		// 初始化文件和apk文件保持原名，其他文件加上网络类型和版本前缀
		if(fileName!=null && fileName.contains("TL-ZTE-Common-Initialization")){
			this.fileName = fileName;
		}else if(fileName!=null && fileName.contains("apk")){
			this.fileName = fileName;
		}else{
			this.fileName = ""+RouterConfig.getNetType()+"-"+RouterConfig.getNerVersion()+"-"+fileName;
		}
		
	}

	/**
	 * 文件名获取
	 * @return 文件名
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * 获取全路径
	 * @return 路径&文件名
	 */
	public String getFullPath() {
		return this.saveDir + "/" + this.fileName;
	}

	/**
	 * called before download
	 */
	public void onStart() {

	}

	/**
	 * called when progress update
	 * 
	 * @param percent
	 */
	public void onProgress(int percent) {

	}

	/**
	 * called after download
	 * 
	 * @param success
	 */
	public void onFinished(boolean success) {
		File downloaded = new File(saveDir, fileName);
		System.out.println("" + getFullPath() + " downloaded, length is "
				+ downloaded.length());

	}

	/**
	 * start async download
	 */
	public void start3() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// A download of zero bytes counts as failure just like an exception, so both
					// reach onFinished(false).
					if (download() > 0) {
						status = statusSuccess;
						onFinished(true);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				status = statusFailure;
				onFinished(false);

			}
		}).start();
	}

	/**
	 * 
	 * @return 下载的字节数
	 * @throws Exception
	 */
	@SuppressLint("WorldReadableFiles")
	private long download() throws Exception {

		url = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");

		url = url.replaceAll("%3A", ":").replaceAll("%2F", "/");

		URL temp = new URL(url);

		HttpURLConnection connection = (HttpURLConnection) temp
				.openConnection();
		connection.setConnectTimeout(10 * 1000);
		connection.setReadTimeout(10 * 1000);
		long max = connection.getContentLength();
		if (connection.getResponseCode() == 404)
			throw new Exception("fail!");

		if (max != 0) {
			onStart();
		}
		InputStream is = new BufferedInputStream(connection.getInputStream());

		File dir = new File(saveDir);
		if (!dir.exists())
			dir.mkdirs();

		OutputStream os = new FileOutputStream(new File(dir, fileName));

		byte[] buffer = new byte[1024];

		int totalRead = 0;
		int lastPercent = 0;
		int read = 0;

		while ((read = is.read(buffer)) != -1) {
			os.write(buffer, 0, read);
			totalRead += read;

			// The first chunk always reports 5, and after that each chunk moves at most one 5%
			// step; e.g. with max 10000 and 2048 bytes read, 2048*100/10000 - 5 = 15 >= 5, so 10
			// is reported.
			if (lastPercent == 0 || (totalRead * 100 / max - 5 >= lastPercent)) {
				lastPercent += 5;// interval: every 5% send
				onProgress(lastPercent);
			}
		}

		if (connection != null) {
			connection.disconnect();
		}

		is.close();
		os.close();

		return totalRead;
	}
}
