/*
 * Static helpers for "yyyy-MM-dd" date strings: today's date and the whole-day difference between
 * two such dates.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * 获取今天的日期，格式 yyyy-MM-dd
	 */
	public static String getToday() {
		Date d = new Date();
		String pattern = "yyyy-MM-dd";

		// Formats in the device's default time zone with US digits.
		return new SimpleDateFormat(pattern, Locale.US).format(d);
	}

	/**
	 * 计算两个日期字符串（yyyy-MM-dd）之间相差的天数
	 */
	public static int daysBetween(String date_1, String date_2) {
		int dateflag = 0;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// Parsing in UTC places both dates at midnight with no daylight-saving shift, so the
		// millisecond difference divides evenly by 86,400,000.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {

			Date date_1_TODay = sdf.parse(date_1);

			Date date_2_today = sdf.parse(date_2);
			// Positive when date_1 is later; any parse failure leaves the result at 0.
			dateflag = (int) ((date_1_TODay.getTime() - date_2_today.getTime()) / (1000 * 60 * 60 * 24));

		} catch (Exception e) {

		}
		return dateflag;
	}
}
