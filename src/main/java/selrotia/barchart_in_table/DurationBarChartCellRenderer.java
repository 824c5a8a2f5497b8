/*
 * Bar-chart renderer that shows each value as a duration text produced by DurationFormatter, after
 * multiplying it by a fixed scale, and can leave zero or negative values blank.
 */
package selrotia.barchart_in_table;

import java.text.Format;
import java.util.Locale;

import app.util.DurationFormatter;

public class DurationBarChartCellRenderer extends BarChartCellRenderer {
	DurationFormatter durationFormatter = new DurationFormatter(-1L, ":");
	long scale;
	boolean hideNonPositive;
	
	public DurationBarChartCellRenderer(long scale, boolean hideNonPositive) {
		super(Locale.getDefault());
		this.scale = scale;
		this.hideNonPositive = hideNonPositive;
	}
	
	@Override
	protected String formatValue(Format format, double value) {
		if (hideNonPositive && value <= 0.0)
			return "";
		// The fraction is dropped before scaling, e.g. 2.9 with scale 1000 becomes 2000.
		long duration = ((long) value) * scale;
		return durationFormatter.formatDuration(duration, "?");						
	}

}
