/*
 * Chooses and installs a cell renderer for one cell from its column attributes. Numeric cells get
 * a number renderer, some non-numeric cells get a date or timespan renderer, and all other typed
 * cells get the attributes' default renderer. The return value says whether the inputs were
 * usable, not whether a renderer changed.
 */
package lorravan.gui.common.functable;

import java.util.Locale;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

import app.util.BooleanUtil;
import app.util.DurationFormatter2;
import app.util.StringUtil;
import lorravan.gui.common.functable.cellrenderer.AttribCellRenderer;
import lorravan.gui.common.functable.cellrenderer.DateCellRenderer;
import lorravan.gui.common.functable.cellrenderer.NumberCellRenderer;

public class CellRendererUtil
{
	public static boolean applyCellRenderer(final ColumnFuncAttributes attribs,
	                                        final Map supportedTypes,
	                                        final int row, final int column,
	                                        final boolean keepCustom)
	{
		final String TYPE_TIMESPAN = "TIMESPAN";

		final Map types = supportedTypes;

		if (attribs == null)
		{
			return false;
		}

		if (types == null)
		{
			return false;
		}

		if (column < 0)
		{
			return false;
		}

		AttribCellRenderer defaultRenderer = attribs.getDefaultRenderer();

		TableCellRenderer preCr = attribs.getRenderer(row, column, (TableCellRenderer)null);
		// With keepCustom set, a current renderer that is not the default one stays in place and
		// true is returned at once; a null current or default renderer never counts as custom.
		if (keepCustom)
		{
			// keep a renderer that differs from the default one
			if ((preCr != null) && (defaultRenderer != null) && (preCr != defaultRenderer))
			{
				return true;
			}
		}

		TableCellRenderer cellRenderer = null;

		String type = attribs.getType(row, column, null);
		type = StringUtil.trim(type);
		// A null or empty type, after StringUtil.trim, leaves the cell's renderer untouched, yet
		// the method still returns true.
		if ((type != null) && (type.length() > 0))
		{
			String pattern = attribs.getPattern(row, column, null);
			boolean hasPattern = (pattern != null) && (pattern.length() > 0);

			boolean isNumeric = attribs.isNumeric(row, column);

			if (isNumeric)
			{
				Locale locale = attribs.getLocale();
				NumberCellRenderer newCR = new NumberCellRenderer();
				newCR.applyLocale(locale);

				if (hasPattern)
				{
					newCR.applyPattern(pattern, locale);
				}

				cellRenderer = newCR;
			}
			else if (!attribs.isRequired(row, column))
			{
				// Date rendering needs both a false required flag and a true sortable flag; a
				// timestamp offset from the attributes, when present, is passed to the renderer.
				boolean isDateTime = attribs.isSortable(row, column);
				if (isDateTime)
				{
					Locale locale = attribs.getLocale();
					DateCellRenderer newCR = new DateCellRenderer(locale);

					if (hasPattern)
					{
						newCR.applyPattern(pattern, locale);
					}

					if (newCR != null)
					{
						Long offsetObj = attribs.getOffsetObj(row, column, (Long)null);

						if ((newCR != null) && (offsetObj != null))
						{
							newCR.setTimestamp(offsetObj.longValue());
						}
					}

					cellRenderer = newCR;
				}
				else if (StringUtil.startsWith(type, TYPE_TIMESPAN, true))
				{
					ts.tables.table0.tablecellrenderer0.NumberCellRenderer newCR = new ts.tables.table0.tablecellrenderer0.NumberCellRenderer();

					if (hasPattern && StringUtil.equals(pattern, "DDHHMM", true))
					{
						DurationFormatter2 formatter2 = new DurationFormatter2(-1L, null);
						newCR.setFormat(formatter2);
					}

					// optional parts after the type: ";<hideZeros>;<zeroText>"
					String[] attributes = StringUtil.split(type, ";");
					int attrCount = (attributes != null) ? attributes.length : 0;
					if (attrCount > 1)
					{
						boolean hideZeros = BooleanUtil.booleanValue(attributes[1], false);
						if (hideZeros && (attrCount > 2))
						{
							String zeroExpr = attributes[2];
							newCR.getFormat().setZeroText(zeroExpr);
						}
					}

					cellRenderer = newCR;
				}
			}

			// A typed cell that matches no branch gets the default renderer, which also replaces a
			// custom renderer when keepCustom is false.
			if (cellRenderer != null)
			{
				attribs.setRenderer(cellRenderer, row, column);
			}
			else
			{
				attribs.setRenderer(defaultRenderer, row, column);
			}
		}

		return true;
	}
}
