/*
 * Collects launch statistics and uploads them over HTTP. init loads the persisted comma-separated
 * timestamp list and the last upload date from SharedPreferences, and must run first because every
 * other method reads context and times. reportLaunch appends and saves a timestamp, then starts an
 * UploadTask thread when Wi-Fi has an IP. uploadStats builds a JSON payload with an id derived
 * from device identifiers and the timestamps, and on success drops the sent timestamps. The class
 * lock guards times against concurrent appends during an upload.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsReporter {
	private static Context context;
	private static String uploadDate;
	private static String times;
	/**
	 * Removes one pair of surrounding double quotes. Null, strings of length 1 or less, and
	 * strings not quoted at both ends are returned unchanged.
	 */
	private static String trimQuotes(String value) {
		String ret = value;
		if (ret != null && ret.length() > 1 && ((ret.charAt(0) == '"') && (ret.charAt(ret.length() - 1) == '"'))) {
			ret = ret.substring(1, ret.length() - 1);
		}
		return ret;
	}
	
	/**
	 * The timestamp is persisted before any upload attempt, so it survives a failed or skipped
	 * upload.
	 */
	public static void reportLaunch() {
		appendTimestamp();
		saveTimes();
		if (isNewDay()) {
			WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
			int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
			if (ipAddress != 0) {
				startUpload();
			}
		}
	}
	
	/**
	 * The default "0" can never equal a yyyy-MM-dd date, so a first run always counts as a new
	 * day.
	 */
	public static void init(Context c)
	{
		context = c;
		SharedPreferences prefs = context.getSharedPreferences("speed_test", Context.MODE_PRIVATE);  
		times = prefs.getString("TIME", "");  
		uploadDate = prefs.getString("UPLOAD_DATE", "0");  
	}
	
	/**
	 * Any exception while filling the object is printed, and whatever fields were already added
	 * are still returned.
	 */
	private static String buildPayload(Context context) {
		JSONObject payload = new JSONObject();
		JSONArray timestamps = new JSONArray();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
		WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
		try {
			payload.put("type", "launch");
			telephonyManager.getDeviceId();
			payload.put("id", buildUserId());
			payload.put("sn", "3");
			payload.put("an", "614");
			payload.put("am", "2.1.4");
			payload.put("w",	trimQuotes(wifiManager.getConnectionInfo().getBSSID()));
			payload.put("m", "SDKHN");
			payload.put("ce", "MCC=460;MNC=00;LAC=33033;CID=14606");
			payload.put("i", "7a74652e636f6d2e77696c696e6b636f");
			
			// Each comma-separated seconds value becomes one string element of ts; an empty list
			// gives an empty array.
			if (!times.isEmpty()) {
				String[] parts = times.split(",");
				int count = parts.length;
				for (int j = 0; j < count; j++) {
					String value = parts[j];
					timestamps.put(value);
				}
			}
			payload.put("ts", timestamps);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payload.toString();
	}
	/**
	 * An id starting with a hex letter is read as hex, truncated to 14 digits, plus 2e18. Any
	 * other id is read as decimal, truncated to 15 digits, plus 1e18; for example, "35" gives
	 * 1000000000000000035. The result is returned as lowercase hex. A zero id and any parse
	 * failure, including a null or empty id, yield null.
	 */
	private static String toHexId(String deviceId) {
		String rehex = null;
		try {
			char first = deviceId.charAt(0);
			long ln;
			if (((first <= 70) && (first >= 65)) || ((first <= 102) && (first >= 97))) {
				if(deviceId.length() >= 15){
					deviceId = deviceId.substring(0, 14);
				}
				ln = Long.parseLong(deviceId, 16) + 2000000000000000000L;
			} else {
				if(deviceId.length() >= 16){
					deviceId = deviceId.substring(0, 15);
				}
				ln = Long.parseLong(deviceId)
						+ 1000000000000000000L;
			}
			rehex = Long.toHexString(ln);
			if (ln == 1000000000000000000L)
				rehex = null;
			if (ln == 2000000000000000000L)
				rehex = null;
			return rehex;
		} catch (Exception e) {
		}
		return rehex;
	}
	public static void startUpload() {
		(new Thread(new UploadTask())).start();
	}

	/**
	 * Returns 0 only on HTTP 200 and -1 otherwise. Redirects are not followed, so a 3xx counts as
	 * a failure. Exceptions are printed and never thrown, and the connection is always
	 * disconnected.
	 */
	static int uploadStats() {
		int ret = -1;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(
					"http://stats.example/dcs3/DataCollection?cmd=saveData")
					.openConnection();
			connection.setInstanceFollowRedirects(false);
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setUseCaches(false);
			connection.setRequestProperty(
					"Content-type", "application/json");
			connection.setRequestProperty("Accept",
					"application/json");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			String sent;
			byte[] payload;
			// Snapshots times and builds the payload under the class lock, so appendTimestamp
			// cannot change the list between the two.
			synchronized (StatisticsReporter.class) {
				sent = times;
				payload = buildPayload(context).getBytes();
			}
			connection.setRequestProperty("Content-Length",
					String.valueOf(payload.length));
			OutputStream out = connection
					.getOutputStream();
			try {
				out.write(payload);
				out.flush();
			} finally {
				out.close();
			}
			if (connection.getResponseCode() == 200) {
				Log.i("UserStatistics", "Save success");
				// Sent timestamps are removed only on success; timestamps from a failed upload
				// stay and are sent again.
				synchronized (StatisticsReporter.class) {
					if (!sent.isEmpty() && times.startsWith(sent)) {
						// Timestamps may have been appended during the request. If times still
						// begins with the snapshot, the snapshot and its trailing comma are cut;
						// for example, sent "5,6" and times "5,6,7" leave "7".
						times = times.length() > sent.length() ? times.substring(sent.length() + 1) : "";
					}
					saveUploadDate();
				}
				ret = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return ret;
	}

	/**
	 * Stores the elapsed seconds from a fixed reference instant, built in the default time zone
	 * with a zero-based month, as an int.
	 */
	private static synchronized void appendTimestamp() {
		long value = new GregorianCalendar(2000, 1, 1, 0, 0,
				0).getTimeInMillis();
		int seconds = (int) ((Long.valueOf(System.currentTimeMillis()).longValue() - value) / 1000L);
		Log.i("User", "addtime date:" + seconds);
		if (!times.isEmpty()) {
			times = times + ",";
		}
		times = times + seconds;
	}

	/**
	 * Runs under the class lock after a successful upload, and persists the trimmed list together
	 * with today's date so a restart does not resend them.
	 */
	private static void saveUploadDate() {
		uploadDate = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());
		SharedPreferences prefs = context
				.getSharedPreferences("speed_test", Context.MODE_PRIVATE);
		prefs.edit().putString("TIME", times).putString("UPLOAD_DATE", uploadDate).commit();
	}

	private static synchronized void saveTimes() {
		SharedPreferences prefs = context.getSharedPreferences("speed_test", Context.MODE_PRIVATE);
		prefs.edit().putString("TIME", times).commit();
	}
	
	// The date comparison has no effect; an upload is attempted on every launch.
	private static boolean isNewDay() {
		if (!new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(uploadDate)) {
		}
		return true;
	}

	/**
	 * Uses the hex id from toHexId when it exists, and otherwise ANDROID_ID without its first
	 * character. An exception while reading either id discards the device id.
	 */
	private static String buildUserId() {
		String hex = null, android_id = null;
		String deviceId = null;
		try {
			android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			android_id = android_id.substring(1);
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService("phone");
			if (telephonyManager.getDeviceId() != null) {
				deviceId = telephonyManager.getDeviceId();
			} else {
				Log.e("UserStatistics", "NO IMEI");
			}
		} catch (Exception e) {
			Log.v("UserStatistics", e.toString());
			deviceId = null;
		}
		hex = toHexId(deviceId);
		if (hex != null) {
			android_id = hex;
		}
		return android_id;
	}

}
