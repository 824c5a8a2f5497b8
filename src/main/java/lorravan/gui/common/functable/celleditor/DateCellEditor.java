/*
 * Text cell editor for dates: the delegate reads and writes text through the DateFormat that
 * setPattern builds, and normalizeYear widens short years.
 */
package lorravan.gui.common.functable.celleditor;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTextField;

import app.util.FormatUtil;

/**
 * A cell editor for date columns. The pattern determines the format produced
 * when converting the date Object into a String (and vice-versa)
 */
public class DateCellEditor extends ts.tables.tablecelleditor.TextCellEditor
{
	DateFormat dateFormat;

	public DateCellEditor(Locale localeP)
	{
		JTextField m_textField = new JTextField();
		setTextField(m_textField);
		this.setDelegate(new DateTextCellEditor(this, m_textField));
	}

	public void setPattern(String pattern)
	{
		dateFormat = FormatUtil.createDateFormat(pattern, null, dateFormat);
		// Lenient parsing lets out-of-range fields roll over, e.g. day 32 of January becomes
		// February 1.
		if (dateFormat != null)
			dateFormat.setLenient(true);
	}

	public DateFormat getDateFormat()
	{
		return dateFormat;
	}

	public static Date normalizeYear(Date date)
	{
		Date date2 = date;
		if (date != null)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int year = cal.get(Calendar.YEAR);
			// Years below 150 get 2000 added, e.g. 24 becomes 2024 and 149 becomes 2149; other
			// dates come back unchanged.
			if (year < 150)
			{
				year += 2000;
				cal.set(Calendar.YEAR, year);
				date2 = cal.getTime();
			}
		}
		return date2;
	}
}
