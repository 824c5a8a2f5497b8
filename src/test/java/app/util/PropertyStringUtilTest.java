package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A value put into a map string keeps the caller's separators, so the string parses back the same way.
 */
public class PropertyStringUtilTest {

    @Test
    public void putMapValueKeepsCallersSeparators() {
        String result = new PropertyStringUtil().putMapValue("farbe:rot,form:kreis", "rand", "2", ":", ",");

        assertEquals("farbe:rot,form:kreis,rand:2", result);
    }

    @Test
    public void removingTheOnlyKeyLeavesAnEmptyMap() {
        assertEquals("", new PropertyStringUtil().putMapValue("farbe=rot", "farbe", null, null, null));
    }

    @Test
    public void puttingIntoAnEmptyMapFormsTheFirstEntry() {
        assertEquals("farbe=rot", new PropertyStringUtil().putMapValue("", "farbe", "rot", null, null));
    }
}
