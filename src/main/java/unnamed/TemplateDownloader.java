/*
 * Downloads a URL into a local file and builds the local names and paths used for templates and
 * for speed-control, real-time-speed and WAN configuration files. downloadFile re-encodes the URL,
 * checks free space against the reported content length, streams the body to disk and removes a
 * partial file on I/O failure. Each name builder takes the URL text after its last '/' and adds a
 * prefix, and each path getter joins that name to AppDirectory.appDir. deleteTemplate and
 * getTemplatePath rebuild the name the same way, so they address the same file for the same entity
 * and URL.
 */
package unnamed;

import android.util.Log;

import com.zensatra.intelligentmatch.entity.TemplateResponseEntity;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class TemplateDownloader {
	private static TemplateDownloader instance = null;
	private final String logTag = "DownloadUtils";
	private boolean enabled = false;

	public TemplateDownloader() {
	}

	/**
	 * Lazily creates one shared instance, checking again inside the class lock so two threads
	 * arriving together don't both create it.
	 */
	public static TemplateDownloader getInstance() {
		if (instance == null) {
			synchronized (TemplateDownloader.class) {
				if (instance == null) {
					instance = new TemplateDownloader();
				}
			}
		}
		return instance;
	}

	public boolean downloadFile(String path, String downLoadUrl) {
		if (AppUtils.isEmpty(path) || AppUtils.isEmpty(downLoadUrl)) {
			Log.e(logTag, "下载文件输入参数出错");
			return false;
		}
		Log.d(logTag, "下载模板保存" + path);
		String temp = null;
		try {
			temp = URLEncoder.encode(downLoadUrl, "utf-8");
			temp = temp.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, e.toString());
		}
		if (AppUtils.isEmpty(temp))
			return false;
		String correctUrl = temp.replaceAll("%3A", ":").replaceAll("%2F", "/");
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		FileOutputStream fileOutputStream = null;
		try {

			urlConnection = (HttpURLConnection) new URL(correctUrl)
					.openConnection();
			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setReadTimeout(10 * 1000);
			// getContentLength gives -1 when the server sends no length; the value is taken before
			// the status is checked.
			long totalSize = urlConnection.getContentLength();

			int responseCode = urlConnection.getResponseCode();
			// Only 404 is rejected here; other error statuses make getInputStream throw an
			// IOException, which is handled below.
			if (responseCode == 404) {
				Log.e(logTag, "下载文件http 返回 404");
				return false;
			} else if (FileUtils.hasEnoughSpace(AppDirectory.appDir, totalSize)) {
				in = new BufferedInputStream(
						urlConnection.getInputStream());
				// false makes the stream truncate and overwrite an existing file instead of
				// appending to it.
				fileOutputStream = new FileOutputStream(path,
						false);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, len);
				}

				// These closes cover the success path; the finally block repeats them and the
				// disconnect.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				in.close();
				fileOutputStream.close();
				return true;
			} else {
				Log.e(logTag, "没有足够的空间下载文件");
				return false;
			}

		} catch (MalformedURLException e) {
			Log.e(logTag, e.toString());
			return false;
		} catch (IOException e) {
			// A failed transfer can leave a partial file, so the target path is deleted before
			// returning false.
			FileUtils.deleteFile(path);
			Log.e(logTag, e.toString());
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(fileOutputStream);
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Logs close failures instead of rethrowing them, so cleanup in finally cannot replace the
	 * method's return value.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			Log.e(logTag, e.toString());
		}
	}

	/**
	 * The name is rebuilt from the same entity and URL, so this deletes the file that
	 * getTemplatePath points to.
	 */
	public boolean deleteTemplate(TemplateResponseEntity entity, String url) {
		String fileName = buildTemplateFileName(entity, url);
		Log.d(logTag, "将要删除文件：" + fileName);
		return FileUtils.deleteFile(AppDirectory.appDir + File.separator
				+ fileName);
	}

	public String getTemplatePath(TemplateResponseEntity entity, String url) {
		return AppDirectory.appDir + File.separator
				+ buildTemplateFileName(entity, url);
	}
	public String getNetSpeedControlPath(String url){
		return AppDirectory.appDir + File.separator
		+ buildNetSpeedControlFileName(url);
	}
	
	public String buildNetSpeedControlFileName(String url) {
		int idx = url.lastIndexOf("/");
		String secondPart = "NetSpeedControl-" + url.substring(idx + 1);
		return secondPart;
	}
	
	/**
	 * Same rule as above with the 'WanConfig-' prefix.
	 */
	public String buildWanConfigFileName(String url) {
		int idx = url.lastIndexOf("/");
		String secondPart = "WanConfig-" + url.substring(idx + 1);
		return secondPart;
	}
	
	public String getNetRateInTimeShowPath(String url){
		return AppDirectory.appDir + File.separator
		+ buildNetRateInTimeShowFileName(url);
	}
	
	public String getWanConfigPath(String url){
		return AppDirectory.appDir + File.separator
		+ buildWanConfigFileName(url);
	}

	/**
	 * Same rule as above with the 'NetRateInTimeShow-' prefix.
	 */
	public String buildNetRateInTimeShowFileName(String url) {
		int idx = url.lastIndexOf("/");
		String secondPart = "NetRateInTimeShow-" + url.substring(idx + 1);
		return secondPart;
	}

	public String buildTemplateFileName(TemplateResponseEntity entity,
			String url) {
		if (entity == null)
			return null;
		// Builds module-softVersion-lastSegment, e.g. module 'M', version '1.0' and URL
		// '.../t.jar' give 'M-1.0-t.jar'; a null entity yields null, and the path getter then
		// appends the text 'null'.
		int idx = url.lastIndexOf("/");
		String secondPart = entity.getModule() + "-"
				+ entity.getSoftVersion() + "-" + url.substring(idx + 1);
		return secondPart;
	}
}
