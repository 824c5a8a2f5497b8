/*
 * Date holding a clock time on 1 January 1970 in the default time zone. parseTimeOfDay reads "H:M"
 * text and toString writes zero-padded "HH:MM".
 */
package app.util;

import java.util.Calendar;
import java.util.Date;

public class TimeOfDay extends Date {
    public TimeOfDay(int hour, int minute) {
        super(0);
        Calendar cal = Calendar.getInstance();
        // The month is 0-based, so 0 is January. Milliseconds are set to 0.
        cal.set(1970, 0, 1, hour, minute, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The lenient default Calendar rolls out-of-range fields over, e.g. hour 25 and minute 70
        // give 02:10 on 2 January.
        setTime(cal.getTime().getTime());
    }

    public TimeOfDay(long time) {
        super(time);
    }

    public void setTime(long time) {
        super.setTime(time);
    }

    public static TimeOfDay parseTimeOfDay(String value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
        int p = value.indexOf(':');
        // Rejects a missing colon and one at index 0, such as ":30"; non-numeric parts throw
        // NumberFormatException, itself an IllegalArgumentException.
        if (p <= 0) {
            throw new IllegalArgumentException();
        }
        int hour = Integer.parseInt(value.substring(0, p));
        int minute = Integer.parseInt(value.substring(p + 1));
        return new TimeOfDay(hour, minute);
    }

    public String toString() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this);
        int hh = cal.get(Calendar.HOUR_OF_DAY);
        int mi = cal.get(Calendar.MINUTE);
        int se = cal.get(Calendar.SECOND);
        String str;
        // e.g. parseTimeOfDay("9:5") prints as "09:05".
        str = (hh < 10) ? "0" + hh : Integer.toString(hh);
        String mistr = (mi < 10) ? "0" + mi : Integer.toString(mi);
        String sestr = (se < 10) ? "0" + se : Integer.toString(se);
        str += ":" + mistr;
        return str;
    }
}
