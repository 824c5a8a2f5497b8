/*
 * Renders whole numbers centred through a NumberFormat, and leaves a cell blank when its value
 * converts to a negative number.
 */
package ts.tables.table0.tablecellrenderer0;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.SwingConstants;

import app.util.FormatUtil;
import app.util.NumberUtil;

public class IntegerRenderer extends AbstractCellRenderer
{
    /**
     * The quoted dot is a literal, so 12 formats as "12.".
     */
    private NumberFormat formatter = new java.text.DecimalFormat("#'.'");

    public IntegerRenderer() {
        setHorizontalTextPosition(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public IntegerRenderer(String fmt) {
        this();
        formatter = FormatUtil.createNumberFormat(fmt, null, formatter);
    }


    protected long toLong(Object val, long defaultVal) {
        return NumberUtil.toLong(val, defaultVal);
    }


    @Override
    public String formatValue(Object val) {
        // -1 is the fallback, so any result below 0, such as -3, gives an empty string.
        long l = toLong(val, -1L);
        return l > -1 ? formatLong(l) : "";
    }

    public String formatLong(long l) {
        return formatter.format(l);
    }


}
