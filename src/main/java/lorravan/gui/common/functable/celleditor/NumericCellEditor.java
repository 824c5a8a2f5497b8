/*
 * Holds the shared state of numeric text editors: inclusive minimum and maximum as doubles and the
 * NumberFormat their delegates parse and format with; subclasses fill all three in their
 * constructors.
 */
package lorravan.gui.common.functable.celleditor;

import java.text.NumberFormat;


public abstract class NumericCellEditor extends ts.tables.tablecelleditor.TextCellEditor
{
	private double m_minValue;
	private double maxValue;
	private NumberFormat format;

	public NumericCellEditor()
	{
	}

	public double getMinValue()
	{
		return m_minValue;
	}

	public void setMinValue(double minValue)
	{
		m_minValue = minValue;
	}

	public double getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue(double maxValue)
	{
		this.maxValue = maxValue;
	}

	public NumberFormat getFormat()
	{
		return format;
	}

	public void setFormat(NumberFormat format)
	{
		this.format = format;
	}
}
