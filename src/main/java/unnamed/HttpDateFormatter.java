package unnamed;

import java.util.Calendar;

/**
 * Utility class for generating the string date representation used in HTTP protocol
 * headers.
 */
public class HttpDateFormatter
{
    /**
     * Calendar instance that's used to format this date.
     */
    private Calendar calendar;

    /**
     * The calendar's fields are read as they are, with no time zone conversion, so callers must
     * pass a calendar already set to GMT.
     */
    public HttpDateFormatter(Calendar gmt)
    {
        calendar = gmt;
    }

    public Calendar getCalendar()
    {
        return calendar;
    }

    /*
     * Month names for HTTP date representations are fixed and not
     * localized.
     */
    private static final String[] MONTH_NAMES = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    /*
     * Weekday names for HTTP date representations are fixed and not
     * localized.
     */
    private static final String[] WEEKDAY_NAMES = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

    /**
     * Returns the name of the supplied month for HTTP date purposes.
     * @param month The month in the range 0 to 11 for the months of
     *        January to December
     * @return The month name, or an empty string if the month is
     *         out of range
     */
    public static final String monthName(int month)
    {
        // Calendar.MONTH is already 0-based, so unlike weekdayName no shift is applied here.
        month += 0;

        /*
         * Negative and large values will be hidden by this check.
         */
        if ((month >= 0) && (month < 12))
        {
            return MONTH_NAMES[month];
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns the name of the supplied weekday for HTTP date purposes.
     * @param weekday The weekday in the range 1 to 7 for the days
     *        of Sunday to Saturday
     * @return The weekday name, or an empty string if the weekday is
     *         out of range
     */
    public static final String weekdayName(int weekday)
    {
        // Array access is 0 based, but calendar is 1 based
        weekday -= 1;

        if ((weekday >= 0) && (weekday < 7))
        {
            return WEEKDAY_NAMES[weekday];
        }
        else
        {
            return "";
        }
    }

    /**
     * Adds a leading zero to a numeric which only has one digit.
     * @param time The time to be formatted
     * @return The time string as a two digit representation if
     *         necessary
     */
    public static final String twoDigits(int time)
    {
        // Pads only values below 10. For example, 7 gives "07" and 12 gives "12"; values of 100 or
        // more keep all their digits.
        String answer = "";

        if (time < 10)
        {
            answer += "0";
        }
        answer += Integer.toString(time);

        return answer;
    }

    /**
     * Produces the fixed-width form "Wdy, DD Mon YYYY HH:MM:SS GMT". Out-of-range weekday or month
     * values give an empty name rather than an exception.
     */
    public String formatHttpDate()
    {
        Calendar gmt = getCalendar();

        return weekdayName(gmt.get(Calendar.DAY_OF_WEEK)) + ", " + twoDigits(gmt.get(Calendar.DAY_OF_MONTH)) + " "
                + monthName(gmt.get(Calendar.MONTH)) + " " + Integer.toString(gmt.get(Calendar.YEAR)) + " "
                + twoDigits(gmt.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(gmt.get(Calendar.MINUTE)) + ":" + twoDigits(gmt.get(Calendar.SECOND))
                + " GMT";
    }
}
