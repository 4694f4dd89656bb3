/*
 * Collects speed samples on the main thread and turns them into SpeedTester's final download and
 * upload figures. Messages 1001 and 1002 append the current speed divided by 1024. Message 1003
 * cancels the timer, averages the download samples and clears them. When the tester's uploading
 * flag is false, it then resolves the server so that message 1005 starts the upload test;
 * otherwise it reports the download figure alone. Message 1004 averages the upload samples and
 * hands both averages, times 8, to the tester's callback. Each final report also keeps the best
 * rates per Wi-Fi BSSID and posts them to a server when one of them improves.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zensatra.os.NetAPP;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedResultHandler extends Handler {
	/**
	 * These set windows over the samples sorted in descending order. Download uses indexes
	 * skipCount to downMaxIndex, upload uses minIndex to upMaxIndex, and sampleLimit caps the
	 * divisor.
	 */
	private final int skipCount = 2;
	private final int minIndex = 0;
	private final int downMaxIndex = 6;
	private final int upMaxIndex = 4;
	private final int sampleLimit = 5;
	long currentSpeed = 0;
	long rateSum = 0;
	List<Long> samples = new ArrayList<Long>();
	Long averageDown = 0l;
	Long averageUp = 0l;
	String mac = null;

	public SpeedResultHandler() {
		super(Looper.getMainLooper());
	}

	public void reset() {
		currentSpeed = 0;
		rateSum = 0;
		samples.clear();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001: // download speed sample
			currentSpeed = SpeedTester.getInstance().getCurrentInfo().speed / 1024;
			samples.add(currentSpeed);
			System.out.println("" + currentSpeed);
			break;
		case 1002: // upload speed sample
			currentSpeed = SpeedTester.getInstance().getCurrentInfo().speed / 1024;
			System.out.println("--DBG--Homenet:m_netspeedinfo.speed:" + currentSpeed);
			samples.add(currentSpeed);
			break;
		case 1003: // download finished
			SpeedTester.getInstance().getTimer().cancel();

			averageDown = 0l;
			// average the fastest samples, leaving out the two highest
			Collections.sort(samples, Collections.reverseOrder());
			// Example: descending samples 900, 800, 700, 600, 500, 400, 300, 200 sum indexes 2 to
			// 6, that is 700 down to 300, for 2500. The divisor is min(5, 8 - 2) = 5, giving 500.
			for (int i = skipCount; i < samples.size(); i++) {
				if (i <= downMaxIndex) {
					System.out.println("--DBG--Homenetlist," + i + ":" + samples.get(i));
					rateSum += samples.get(i);
				}
			}

			int sampleLimit = this.sampleLimit;

			// With fewer than seven samples the divisor shrinks to the number of samples after the
			// two skipped ones; four samples give 2.
			if (sampleLimit > samples.size() - skipCount) {
				sampleLimit = samples.size() - skipCount;
			}

			if (sampleLimit != 0) {
				averageDown = rateSum / sampleLimit;
			} else {
				averageDown = 0l;
			}
			System.out.println("" + averageDown);
			rateSum = 0;
			// state 3: stopped
			SpeedTester.getInstance().setState(3);
			reset();
			if (!SpeedTester.getInstance().uploading) {

				// state 4: uploading
				SpeedTester.getInstance().setState(4);
				SpeedTester.getInstance().fetchServerIp();
				
			} else {
				
				SpeedInfo n = new SpeedInfo();
				// Only the download figure is filled in on this path. Multiplying by 8 turns the
				// KiB-per-second average into kibits per second.
				n.downloadAverage = averageDown * 8;

				SpeedTester.getInstance().getCallback().onSpeedUpdate(n);

				saveTotalRates();

			}

			break;
		case 1004: // upload finished

			SpeedTester.getInstance().getTimer().cancel();

			averageUp = 0l;
			Collections.sort(samples, Collections.reverseOrder());
			// Upload uses indexes 0 to 4 with divisor min(5, size). Example: 300, 250, 200, 150,
			// 100, 50 sum to 1000 over 5, giving 200.
			for (int i = minIndex; i < samples.size(); i++) {
				if (i <= upMaxIndex) {
					System.out.println("--DBG--Homenetlist," + i + ":" + samples.get(i));
					rateSum += samples.get(i);
				}
			}
			int lastSamplesSize = 0;
			if (this.sampleLimit > samples.size()) {
				lastSamplesSize = samples.size();
			} else {
				lastSamplesSize = this.sampleLimit;
			}

			if (lastSamplesSize != 0) {
				averageUp = rateSum / lastSamplesSize;
			} else {
				averageUp = 0l;
			}
			System.out.println("" + averageUp);
			rateSum = 0;
			SpeedInfo result = new SpeedInfo();
			result.uploadAverage = averageUp * 8;
			// averageDown still holds the figure computed by the earlier 1003 message.
			result.downloadAverage = averageDown * 8;

			// state 5: completed
			SpeedTester.getInstance().setState(5);

			SpeedTester.getInstance().getCallback().onSpeedUpdate(result);

			saveTotalRates();

			break;
		case 1005: // upload server resolved
			SpeedTester.getInstance().startUploadTest();
			break;
		default:

			break;
		}
	}

	

	/**
	 * Best rates are kept per BSSID under the keys BSSID+totalrate and BSSID+uptotalrate. Nothing
	 * is stored or sent when no BSSID is available.
	 */
	private void saveTotalRates() {
		boolean report = false;
		SharedPreferences preferences = NetAPP.getInstance().getSharedPreferences("taotalratefile", Context.MODE_APPEND);
		mac = ScanManager.getBssid();
		if (mac != null) {

			float totalRate = preferences.getFloat(mac + "totalrate", 0);
			float uptotalrate = preferences.getFloat(mac + "uptotalrate", 0);

			if (averageDown > totalRate) {
				report = true;
				preferences.edit().putFloat(mac + "totalrate", (float) averageDown).commit();
			}
			if (averageUp > uptotalrate) {
				report = true;
				preferences.edit().putFloat(mac + "uptotalrate", (float) averageUp).commit();
			}

			// A report goes out only when at least one stored rate was raised.
			if (report) {
				reportRates();
			}
		}
	}

	private void reportRates() {
		final RequestQueue requestQueue = RequestQueueHolder.getInstance().getRequestQueue();
		if (requestQueue != null) {
			// 1 = POST
			requestQueue
					.add(new StringRequest(1, UpdateChecker.routerRateUrl, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.d("Volley", response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("Volley", error.getMessage(), error);
						}
					}) {
						// Sends the BSSID and both averages as form fields, without the times-8
						// scaling.
						@Override
						protected Map<String, String> getParams() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("mac", mac);
							map.put("rate", (float) averageDown + "");
							map.put("uprate", (float) averageUp + "");
							return map;
						}
					});
		}
	}

}
