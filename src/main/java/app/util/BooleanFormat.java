package app.util;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats booleans, and numbers as nonzero-is-true, as the given texts. The default texts are T
 * and F.
 */
public class BooleanFormat extends Format {
    private String trueText = "T";
    private String falseText = "F";

    public BooleanFormat() {
    }

    public BooleanFormat(String trueText, String falseText) {
        this();
        if (trueText != null) {
            this.trueText = trueText;
        }
        if (falseText != null) {
            this.falseText = falseText;
        }
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo,
                               FieldPosition pos) {
        // Any object that is neither a Boolean nor a Number throws ClassCastException, and null
        // throws NullPointerException.
        if (Boolean.class.isAssignableFrom(obj.getClass())) {
            return formatBoolean(((Boolean)obj).booleanValue(), toAppendTo, pos);
        }
        return formatBoolean(((Number)obj).intValue() != 0, toAppendTo, pos);
    }

    public Object parseObject(String source, ParsePosition pos) {
        return parseBoolean(source, pos);
    }

    public StringBuffer formatBoolean(boolean value, StringBuffer result, FieldPosition fp) {
        return result.append(value ? trueText : falseText);
    }

    /**
     * Only an exact, case-sensitive match of the whole text from the index parses. The index moves
     * to the end only on success; failure leaves it and is signalled by the error index and null.
     */
    public Boolean parseBoolean(String text, ParsePosition pos) {
        int start = pos.getIndex();
        String rest = text.substring(start);
        if (trueText.equals(rest)) {
            pos.setIndex(text.length());
            return Boolean.TRUE;
        }
        if (falseText.equals(rest)) {
            pos.setIndex(text.length());
            return Boolean.FALSE;
        }
        pos.setErrorIndex(start);
        return null;
    }
}
