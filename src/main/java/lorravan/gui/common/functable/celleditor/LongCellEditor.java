/*
 * Numeric text editor for longs: installs the text field and parsing delegate, picks the
 * NumberFormat, and stores the range as doubles.
 */
package lorravan.gui.common.functable.celleditor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * A cell editor for long values
 */
public class LongCellEditor extends NumericCellEditor
{
	public LongCellEditor(Locale locale, long minValue, long maxValue, String pattern)
	{
		JTextField m_textField = new JTextField();
		setTextField(m_textField);
		setDelegate(new LongTextCellEditor(this, m_textField));
		NumberFormat format = NumberFormat.getInstance();
		// An empty or null pattern uses the locale's default format without grouping, so 12345
		// shows no separator; otherwise a DecimalFormat with the locale's symbols.
		if (pattern == null || pattern.length() < 1)
		{
			format = locale != null ? NumberFormat.getInstance(locale) : format;
			format.setGroupingUsed(false);
		}
		else
		{
			DecimalFormat df = new DecimalFormat(pattern);
			if (locale != null)
				df.setDecimalFormatSymbols(new DecimalFormatSymbols(locale));
			format = df;
		}
		setFormat(format);
		setMinValue(minValue);
		setMaxValue(maxValue);
	}
}
