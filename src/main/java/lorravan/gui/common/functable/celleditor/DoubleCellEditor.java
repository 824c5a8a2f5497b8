/*
 * Numeric text editor for doubles: installs the text field and parsing delegate, picks the
 * NumberFormat and stores the range.
 */
package lorravan.gui.common.functable.celleditor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * A cell editor for double values
 */
public class DoubleCellEditor extends NumericCellEditor
{
	Locale locale;

	public DoubleCellEditor(Locale locale, double minValue, double maxValue, String pattern)
	{
		JTextField m_textField = new JTextField();
		setTextField(m_textField);
		setDelegate(new DoubleTextCellEditor(this, m_textField));
		NumberFormat format = NumberFormat.getInstance();
		// Without a pattern the locale's default format is used with grouping off, so 1234.5 never
		// shows a thousands separator; a pattern gets a DecimalFormat with the locale's symbols.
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
		this.locale = locale;
	}

}
