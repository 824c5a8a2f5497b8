package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Times are rounded to five minutes; a time on the full hour stays as it is.
 */
public class DateUtilTest {

    @Test
    public void roundToFiveMinutes() {
        assertEquals("08:15", DateUtil.roundToFiveMinutes("08:13", null));
        assertEquals("08:00", DateUtil.roundToFiveMinutes("08:00", null));
    }
}
