/*
 * Formats router uptime seconds as a day count plus HH:MM:SS, and maps each device MAC address to
 * its current rate. The rate is given in bytes per second and is shown as whole KB/s from 1024
 * bytes up.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class MacRateFormatter extends RouterApi {

	@Override
	public String formatUptime(String uptime) {
		if (TextUtils.isEmpty(uptime)) {
			return "";
		}
		String timeStr = "";
		try {
			long ut = Long.parseLong(uptime);
			int days = (int) (ut / (60 * 60 * 24));
			// Each part comes from the remainder within the day, then within the hour; 3725
			// seconds gives 0 days, 1 hour, 2 minutes and 5 seconds. Unparseable input is caught
			// and yields an empty string.
			int hours = (int) (((ut % (60 * 60 * 24)) / (60 * 60)));
			int minutes = (int) (((ut % (60 * 60 * 24)) % (60 * 60)) / 60);
			int seconds = (int) (((ut % (60 * 60 * 24)) % (60 * 60)) % 60);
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
			timeStr = days + " 天 " + hoursString + ":" + minutesString + ":"
					+ sencondsString;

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
				TxtRecord deviceMac = records.get("DeviceMac");
				TxtRecord deviceRate = records.get("DeviceRate");
				if (deviceMac != null && deviceRate != null) {
					if (deviceMac.getValues() != null
							&& deviceRate.getValues() != null) {
						// Rate values are matched to the MAC list by index. A shorter rate list or
						// a non-integer rate throws, and the call returns null, dropping the
						// entries built so far.
						int count = deviceMac.getValues().size();
						HashMap<String, String> formatRate = new HashMap<String, String>();
						for (int j = 0; j < count; j++) {
							int rate = Integer.parseInt(deviceRate.getValues()
									.get(j));
							// Integer division truncates, so 1536 bytes becomes 1 KB/s, while 1023
							// stays 1023 B/s.
							if (rate >= 1024) {
								int rate_kb = rate / 1024;
								// The key is normalized so aa-bb-cc-dd-ee-ff becomes
								// AA:BB:CC:DD:EE:FF. MACs that differ only in separators or case
								// collapse to one entry, and the last one wins.
								formatRate.put(deviceMac.getValues().get(j)
										.replaceAll("-", ":").toUpperCase(Locale.US),
										rate_kb + " KB/s");
							} else {
								formatRate.put(deviceMac.getValues().get(j)
										.replaceAll("-", ":").toUpperCase(Locale.US),
										rate + " B/s");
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
