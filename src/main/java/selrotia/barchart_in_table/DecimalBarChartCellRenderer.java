/*
 * Bar-chart renderer whose text comes from its own DecimalFormat pattern (default "0") instead of
 * the inherited formats, and which can show nothing for zero or negative values. Because
 * formatValue also drives width measurement, hidden values take no text width.
 */
package selrotia.barchart_in_table;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.Locale;

import app.util.NumberUtil2;

public class DecimalBarChartCellRenderer extends BarChartCellRenderer {
	DecimalFormat decimalFormat = new DecimalFormat("0");
	boolean hideNonPositive;
	
	public DecimalBarChartCellRenderer(boolean hideNonPositive) {
		super(Locale.getDefault());
		this.hideNonPositive = hideNonPositive;
	}
	
	/**
	 * Widths already cached keep the old pattern's measurement until the column's stats are
	 * rebuilt.
	 */
	public void setPattern(String pattern) {
		this.decimalFormat = new DecimalFormat(pattern);
	}
	
	public DecimalFormat getDecimalFormat() {
		return decimalFormat;
	}
	
	@Override
	protected String formatValue(Format format, double value) {
		if (hideNonPositive && value <= 0.0)
			return "";
		else
			return  NumberUtil2.formatNumber(decimalFormat, value, "");
	}

}
