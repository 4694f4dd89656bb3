/*
 * Turns raw router figures into display strings: an uptime in seconds becomes a day count plus
 * HH:MM:SS, and per-device rate records become a map from each device IP to a rate in KB/s or B/s,
 * where each rate is the sum of two readings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public class IpRateFormatter extends RouterApi {

	@Override
	public String formatUptime(String uptime) {
		if (TextUtils.isEmpty(uptime)) {
			return "";
		}
		String timeStr = "";
		try {
			// A non-numeric value throws here; the exception is caught and the method returns the
			// empty string.
			long ut = Long.parseLong(uptime);
			// Hours are whole hours modulo 24, and minutes and seconds work the same way; for
			// example 90061 gives 1 day, 1 hour, 1 minute and 1 second, formatted as 1 天 01:01:01.
			int days = (int) (ut / (60 * 60 * 24));
			int hours = (int) ((ut / (60 * 60)) % 24);
			int minutes = (int) ((ut / 60) % 60);
			int seconds = (int) (ut % 60);
			String hoursString = "";
			String minutesString = "";
			String sencondsString = "";

			if (hours < 10) {
				hoursString = "0" + hours;
			} else {
				hoursString = hours + "";
			}
			if (minutes < 10) {
				minutesString = "0" + minutes;
			} else {
				minutesString = minutes + "";
			}
			if (seconds < 10) {
				sencondsString = "0" + seconds;
			} else {
				sencondsString = seconds + "";
			}
			timeStr = days + " 天 " + hoursString + ":" + minutesString
					+ ":" + sencondsString;

		} catch (Exception e) {

		}
		return timeStr;
	}

	@Override
	public HashMap<String, String> formatRates(DeviceInfo2 deviceInfo2) {
		if (deviceInfo2 == null) {
			return null;
		}
		HashMap<String, TxtRecord> records = deviceInfo2.getRecords(1);
		try {
			if (records != null) {
				TxtRecord deviceIp = records.get("DeviceIp");
				TxtRecord deviceRate1 = records.get("DeviceRate1");
				TxtRecord deviceRate2 = records.get("DeviceRate2");
				if (deviceIp != null && deviceRate1 != null
						&& deviceRate2 != null) {
					if (deviceIp.getValues() != null
							&& deviceRate1.getValues() != null
							&& deviceRate2.getValues() != null) {
						// The IP list sets the count. A rate list shorter than it, or a value that
						// is not a number, throws, and the whole call returns null.
						int count = deviceIp.getValues().size();
						HashMap<String, String> formatRate = new HashMap<String, String>();
						for (int j = 0; j < count; j++) {
							float rate = Float.parseFloat(deviceRate1
									.getValues().get(j))
									+ Float.parseFloat(deviceRate2.getValues()
											.get(j));
							// The two readings are summed as KB. A sum of at least 1 is truncated
							// to whole KB/s (1.9 + 0.3 gives 2 KB/s), and a smaller one is scaled
							// by 1024 to bytes (0.5 gives 512 B/s). A repeated IP keeps the last
							// entry.
							if (rate >= 1) {
								formatRate.put(deviceIp.getValues().get(j), (int)rate+" KB/s");
							} else {
								float rate_B = rate * 1024;
								formatRate.put(deviceIp.getValues().get(j), (int)rate_B+" B/s");
							}
						}
						return formatRate;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
