/*
 * Maps style keys to date and time patterns in SimpleDateFormat syntax. Date-time and date keys
 * come in five sizes from VS to VL, and VS and S share the same two-digit-year pattern. Time keys
 * name the fields they show.
 */
package app.util;

import java.util.ListResourceBundle;

/**
 * Datums- und Zeitmuster nach Stil-Schlüsseln
 */
public class DateFormatBundle extends ListResourceBundle {
    /**
     * statische Variable, wird nur einmal initialisiert
     */
    final static Object[][] entries = {
            {"&DateTime.VS", "dd.MM.yy HH:mm"},
            {"&DateTime.S", "dd.MM.yy HH:mm"},
            {"&DateTime.M", "dd.MM.yyyy HH:mm"},
            {"&DateTime.L", "E, dd. MMM yyyy HH:mm"},
            {"&DateTime.VL", "EEEE, dd. MMMM yyyy HH:mm"},
            {"&Date.VS", "dd.MM.yy"},
            {"&Date.S", "dd.MM.yy"},
            {"&Date.M", "dd.MM.yyyy"},
            {"&Date.L", "E, dd. MMM yyyy"},
            {"&Date.VL", "EEEE, dd. MMMM yyyy"},
            {"&Time.H", "HH"},
            {"&Time.HM", "HH:mm"},
            {"&Time.HMS", "HH:mm:ss"}
    };

    /**
     * Returns the single static array, so every instance shares one set of entries.
     */
    @Override
    public Object[][] getContents() {
        return entries;
    }
}
