/*
 * Keeps a millisecond count and splits it into whole weeks plus days, hours, minutes and seconds,
 * each found by dividing by its unit and wrapping at the next larger unit.
 */
package app.util;

/**
 * A duration split into weeks, days (0..6), hours, minutes and seconds.
 */
public class ElapsedTime {

    private long millis = 0L;

    public void reset() {
        millis = 0L;
    }

    public void setMillis(long millis) {
        // Negative values are stored as zero, so every getter returns zero or more.
        this.millis = Math.max(0L, millis);
    }

    public int getWeeks() {
        return (int) (millis / (7L * 86400000L));
    }

    public int getDays() {
        return (int) ((millis / 86400000L) % 7);
    }

    public int getHours() {
        return (int) ((millis / 3600000L) % 24);
    }

    public int getMinutes() {
        return (int) ((millis / 60000L) % 60);
    }

    public int getSeconds() {
        return (int) ((millis / 1000L) % 60);
    }

    /** For example "1w 2d 03:04:05". */
    public String getDescription() {
        // 788645000 ms gives the example above: 1 week, 2 days, 3 hours, 4 minutes, 5 seconds.
        return getWeeks() + "w " + getDays() + "d " + StringUtil.leftFill(String.valueOf(getHours()), 2, '0')
                + ":" + StringUtil.leftFill(String.valueOf(getMinutes()), 2, '0')
                + ":" + StringUtil.leftFill(String.valueOf(getSeconds()), 2, '0');
    }

}
