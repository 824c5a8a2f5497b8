package app.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/**
 * A date keyword is formatted with its whole pattern, the separator in the pattern included.
 */
public class KeywordSubstitutorTest {

    @Test
    public void datePatternWithSeparatorIsKeptWhole() {
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.MARCH, 5, 9, 7);
        Map data = new HashMap();
        data.put("zeit", cal.getTime());

        KeywordSubstitutor substitutor = new KeywordSubstitutor("${", "}", ":");
        assertEquals("um 09:07 Uhr", substitutor.substitute("um ${zeit:DATE:HH:mm} Uhr", data, "", Locale.GERMANY, null));
    }
}
