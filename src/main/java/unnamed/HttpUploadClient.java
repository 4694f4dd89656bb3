/*
 * Sends HTTP POST requests through Apache HttpClient, either as multipart file uploads or as
 * URL-encoded form posts. uploadFile builds a fresh client with its own timeouts on every call and
 * shuts that client's connection manager down afterward. postForm, and sendForm, which only
 * delegates to it, reuse one lazily built thread-safe client held in the httpClient field. Every
 * request carries a GMT Date header from HttpDateFormatter and a fixed User-Agent, and counts as a
 * success only on status 200. getInstance hands out one shared instance, but the public
 * constructor also allows separate ones.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUploadClient {

	private static HttpUploadClient instance = null;
	private final String logTag = "UploadUtils";
	private final String userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.160 Safari/537.22";
	private final String keepAliveValue = "Keep-Alive";
	private final String connectionClose = "close";
	private final String formContentType = "application/x-www-form-urlencoded";
	private String boundary;
	private String lineEnd;
	private String multipartContentType;
	private String formDataDisposition;
	private final String charset = "UTF-8";
	private HttpClient httpClient = null;
	private boolean initialized = false;

	public HttpUploadClient() {
		boundary = "---------------------------7b4a6d158c9"; // 数据分隔线
		lineEnd = "\r\n"; // 数据结束标志
		multipartContentType = "multipart/form-data; boundary=" + boundary;
		formDataDisposition = "form-data; name=\"Upload\"";
	}

	/**
	 * Double-checked locking: the first call creates the instance inside the class lock, and later
	 * calls return it without taking the lock.
	 */
	public static HttpUploadClient getInstance() {
		if (instance == null) {
			synchronized (HttpUploadClient.class) {
				if (instance == null) {
					instance = new HttpUploadClient();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns true only when the file exists, every part is built and the server answers 200.
	 * Every other path returns false after a toast or a log entry.
	 */
	public boolean uploadFile(String filePath, String url, String manufacture,
			String loginWay, String tempLength) {
		boolean isUploadSuc = false;
		/* 通过MultipartBody设置参数 */
		MultipartEntity multipartBody = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		File file = new File(filePath);
		// When the file is missing, a toast is shown and false is returned before any network work
		// starts.
		if (!file.exists()) {
			AppUtil.showShortToast("该文件不存在");
			return isUploadSuc;
		} else {
			String fileName = file.getName();
			// The file part is named "File" and is declared text/plain whatever the file actually
			// contains.
			multipartBody.addPart("File",
					new FileBody(file, fileName, "text/plain", charset));

			try {
				// The three text fields are sent UTF-8 encoded. If StringBody throws
				// UnsupportedEncodingException, the upload is abandoned with false.
				multipartBody.addPart("manufacture", new StringBody(
						manufacture, Charset.forName(charset)));
				multipartBody.addPart(
						"loginMode",
						new StringBody(loginWay, Charset.forName(charset)));
				multipartBody.addPart("tempLength", new StringBody(tempLength,
						Charset.forName(charset)));
			} catch (UnsupportedEncodingException e) {
				Log.e(logTag, e.toString());
				return isUploadSuc;
			}

			BasicHttpParams params = new BasicHttpParams();
			// Connecting may take up to 10 s, and any wait for response data is limited to 4 s.
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 4 * 1000);
			HttpClient myClient = new DefaultHttpClient(params);
			myClient.getParams().setParameter("http.protocol.version",
					HttpVersion.HTTP_1_1);

			try {
				HttpPost request = new HttpPost(url);
				// The Host header is taken from the URL's host part. A malformed URL throws
				// MalformedURLException, which is an IOException, so the catch below handles it.
				request.setHeader("Host", new URL(url).getHost());
				request.setHeader("Date", new HttpDateFormatter(
						Calendar.getInstance(TimeZone.getTimeZone("GMT"))).formatHttpDate());
				request.setHeader("Connection", connectionClose);
				request.setHeader("User-Agent", userAgent);
				request.setEntity(multipartBody);
				HttpResponse response = myClient.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					isUploadSuc = true;
				}
			} catch (ClientProtocolException e) {
				Log.e(logTag, e.toString());
			} catch (IOException e) {
				Log.e(logTag, e.toString());
			} catch (IllegalArgumentException e) {
				Log.e(logTag, e.toString());
			} finally {
				// Shutting down this per-call connection manager in finally releases its
				// connections whether execute returned or threw.
				myClient.getConnectionManager().shutdown();
			} 
		}
		return isUploadSuc;
	}

	/**
	 * Returns the response body as a String when the status is 200 and a body is present.
	 * Otherwise it returns null, including immediately for an empty URL or a null parameter list.
	 */
	public String postForm(ArrayList<NameValuePair> paramsList,
			String targetActionUrl) {
		HttpPost httpPost = null;
		String resultData = null;
		if (AppUtils.isEmpty(targetActionUrl) || paramsList == null) {
			Log.e(logTag, "获取映射表参数失败");
			return resultData;
		}
		httpPost = new HttpPost(targetActionUrl);
		try {
			httpPost.setHeader("User-Agent", userAgent);
			httpPost.setHeader("CONNECTION", connectionClose);
			httpPost.setHeader("DATE", formatHttpDate());
			httpPost.setEntity(new UrlEncodedFormEntity(paramsList, charset));
			// This request uses the shared pooled client, not a per-call one as in uploadFile.
			HttpResponse response = getHttpClient().execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					resultData = EntityUtils.toString(resEntity);
				}
			}
			httpPost.abort();
		} catch (Exception e) {
			Log.e(logTag, e.toString());
		} catch (OutOfMemoryError e) {
			Log.e(logTag, e.toString());
		}
		return resultData;
	}

	/**
	 * 发送请求
	 */
	public String sendForm(ArrayList<NameValuePair> paramsList,
			String targetActionUrl) {
		// Delegates straight to postForm, so it returns the same body-or-null result.
		String resultData = null;

		/* 使用HttpClient发送HTTP请求 */
		resultData = postForm(paramsList, targetActionUrl);

		return resultData;
	}

	/**
	 * 返回HttpClient的实例
	 */
	private synchronized HttpClient getHttpClient() {

		// The client is built once, on the first call. Because the method is synchronized,
		// concurrent first callers still get a single client, and its ThreadSafeClientConnManager
		// lets threads share pooled connections.
		if (httpClient == null) {
			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, charset);
			HttpProtocolParams.setUseExpectContinue(httpParams, true);
			HttpProtocolParams.setUserAgent(httpParams, userAgent);
			// A request waits up to 1000 ms for a free pooled connection, then has 10 s to connect
			// and 4 s between reads.
			ConnManagerParams.setTimeout(httpParams, 1000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 4 * 1000);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Plain http is registered on port 80 and https on port 443 with the default SSL
			// socket factory.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			ClientConnectionManager manager = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);
			httpClient = new DefaultHttpClient(manager, httpParams);
		}
		return httpClient;
	}

	private String formatHttpDate() {
		// Formats the current time in GMT through HttpDateFormatter, the same value uploadFile
		// builds inline.
		return new HttpDateFormatter(Calendar.getInstance(TimeZone.getTimeZone("GMT"))).formatHttpDate();
	}
}
