package app.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Calendar helpers.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    /** The short weekday names of the default locale, Monday first. */
    public static String[] shortWeekdayNamesFromMonday() {
        // DateFormatSymbols indexes weekdays by the Calendar constants, SUNDAY = 1 to SATURDAY =
        // 7, so index 0 is unused.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays(); // index 1 = Sunday
        String[] result = new String[7];
        // Past SATURDAY the index wraps to SUNDAY, so i = 6 gives Sunday and the week runs Monday
        // to Sunday.
        for (int i = 0; i < 7; i++)
            result[i] = names[Calendar.MONDAY + i > Calendar.SATURDAY ? Calendar.SUNDAY : Calendar.MONDAY + i];
        return result;
    }

    /** Sets the time of day of the calendar to midnight. */
    public static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The number of calendar days from c1 to c2 (negative when c2 is earlier); a daylight saving
     * change between them does not count.
     */
    public static int daysBetween(Calendar c1, Calendar c2) {
        // Adding both offsets turns each instant into local wall time, so dividing by a day counts
        // midnights crossed; floorDiv keeps times before 1970 on the right day.
        long ms1 = c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET);
        long ms2 = c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET);
        return (int) Math.floorDiv(ms2, 86400000L) - (int) Math.floorDiv(ms1, 86400000L);
    }

}
