/*
 * Turns a per-cell metadata map into cell attributes and a table cell renderer. loadRow runs the
 * single loaders in a fixed order; applyRenderer then reads the stored type, pattern, args,
 * offset, alignment and renderer class back through the inherited getters and picks a renderer by
 * the prefix of the type text. The change attribute lives apart in a private IntHashtable, written
 * by setChangeAttribute and read by getValueOrDefault through getRaw and setRaw with the row and
 * column. The loaders shown here do nothing when the map is null or the column is below zero.
 */
package ts.tables.table;

import java.text.DateFormat;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.table.TableCellRenderer;

import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table0.tablecellrenderer0.AbstractCellRenderer;
import ts.tables.table0.tablecellrenderer0.BooleanRenderer;
import ts.tables.table0.tablecellrenderer0.CheckBoxCellRenderer;
import ts.tables.table0.tablecellrenderer0.DateOffsetCellRenderer;
import ts.tables.table0.tablecellrenderer0.NumberCellRenderer;
import ts.tables.table0.tablecellrenderer0.NumberFormatRenderer;
import ts.tables.table0.tablecellrenderer0.RowNumberRenderer;
import ts.tables.table0.tablecellrenderer0.TimestampCellRenderer;
import app.util.BooleanUtil;
import app.util.DurationFormatter2;
import app.util.FormatUtil;
import app.util.ReflectUtil;
import app.util.StringUtil;
import ts.util.ptypes.IntHashtable;

public class TableCellAttributes extends BasicTableAttributes
{
	private boolean enabled;

	/**
	 * Holds the change attribute of each cell; setChangeAttribute is its only writer and stores a
	 * String, so getValueOrDefault can cast what it reads back.
	 */
	private IntHashtable attributeStore;

	public TableCellAttributes()
	{
		this.attributeStore = new IntHashtable(11);
	}

	/**
	 * Sets the enabled attribute
	 * @param enabled
	 */
	public void setEnabled(final boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * Returns the current enabled attribute
	 * @return
	 */
	public boolean isEnabled()
	{
		return this.enabled;
	}

	/**
	 * Reads the cell attributes from the meta columns
	 * @param loadedMetaData
	 * @param row
	 * @param col
	 */
	@Override
	public void loadRow(final Map loadedMetaData, final int row, final int col)
	{
		// The order matters: applyRenderer reads, through the getters, the type, pattern, offset,
		// args, alignment and renderer class that the loaders before it stored, so it must run
		// after all of them.
		this.loadName(loadedMetaData, row, col);
		this.loadEditable(loadedMetaData, row, col);
		this.loadPattern(loadedMetaData, row, col);
		this.loadOffset(loadedMetaData, row, col);
		this.loadType(loadedMetaData, row, col);
		this.loadArgs(loadedMetaData, row, col);
		this.loadAlign(loadedMetaData, row, col);

		this.applyChangeAttribute(loadedMetaData, row, col);

		this.loadForeground(loadedMetaData, row, col);
		this.loadBackground(loadedMetaData, row, col);
		this.loadBorder(loadedMetaData, row, col);
		this.loadFont(loadedMetaData, row, col);
		this.loadRendererClass(loadedMetaData, row, col);
		this.loadRendererParams(loadedMetaData, row, col);

		this.applyRenderer(loadedMetaData, row, col);

		this.loadEncoding(loadedMetaData, row, col);
	}

	/**
	 * Reads the Type attribute from the meta columns
	 * @param loadedMetaData
	 * @param row
	 * @param col
	 */
	@Override
	public void loadType(final Map loadedMetaData, final int row,
			final int col)
	{
		// The superclass handles the Type value itself; the branches below only add the renderer
		// class type and, for numbers, the parameter class.
		super.loadType(loadedMetaData, row, col);

		if (loadedMetaData != null && col > -1)
		{
			// The Type value must be a String and is matched by prefix, so for example "INTEGER"
			// takes the INT branch and gets a Number renderer type with Integer as the parameter
			// class.
			final String type = (String) loadedMetaData.get("Type");
			if (type != null)
			{
				if (StringUtil.startsWithOptionalCase(type, "INT", true))
				{
					this.setRendererClassType(Number.class, row, col);
					this.setRendererParamClass(Integer.class, row, col);
				}
				else
				{
					if (StringUtil.startsWithOptionalCase(type, "FLT", true))
					{
						this.setRendererClassType(Number.class, row, col);
						this.setRendererParamClass(Double.class, row, col);
					}
					else
					{
						if (StringUtil.startsWithOptionalCase(type, "DATE", true))
						{
							this.setRendererClassType(java.util.Date.class, row, col);
						}
						else
						{
							// LDATE does not start with DATE, so the DATE branch above never
							// catches it.
							if (StringUtil.startsWithOptionalCase(type, "LDATE", true))
							{
								this.setRendererClassType(java.util.Date.class, row, col);
							}
							else
							{
								if (StringUtil.startsWithOptionalCase(type, "ROWNUMBER",
										true))
								{
									this.setRendererClassType(String.class, row, col);
								}
								else
								{
									if (StringUtil.startsWithOptionalCase(type, "BOOL",
											true))
									{
										this.setRendererClassType(Boolean.class, row, col);
									}
									else
									{
										// TIMESPAN and DURATION both map to Number; a type that
										// matches none of the prefixes keeps whatever the
										// superclass set.
										if (StringUtil.startsWithOptionalCase(type,
												"TIMESPAN", true))
										{
											this.setRendererClassType(Number.class, row, col);
										}
										else
										{
											if (StringUtil.startsWithOptionalCase(type,
													"DURATION", true))
											{
												this.setRendererClassType(Number.class, row,
														col);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the attributes from the meta columns by creating a cell renderer
	 * @param loadedMetaData
	 * @param row
	 * @param col
	 */
	public void applyRenderer(final Map loadedMetaData, final int row,
			final int col)
	{
		if (loadedMetaData != null && col > -1)
		{
			// Values come back through the getters, so they reflect what the loaders stored for
			// this cell, not the raw map.
			final String type = this.getType(row, col, null);
			final String pattern = this.getPattern(row, col, null);
			// A pattern counts only when it is non-null and non-empty; without one, each branch
			// uses a default constructor or the short date-time format.
			final boolean hasPattern = pattern != null &&
					pattern.length() > 0? true : false;
			final String typeStr = StringUtil.toString(type, true, null);

			TableCellRenderer r = null;
			// The prefixes are tested in turn and the first match builds the renderer and assigns
			// it to r; DURATION has no branch here and can only get a renderer from the class
			// fallback below.
			if (typeStr != null && typeStr.length() >= 1)
			{
				if (StringUtil.startsWithOptionalCase(typeStr, "ROWNUMBER", true))
				{
					RowNumberRenderer rowNumber = null;
					if (hasPattern)
						rowNumber = new RowNumberRenderer(pattern);
					else
						rowNumber = new RowNumberRenderer();

					this.setRenderer(rowNumber, row, col);
					r = rowNumber;
				}
				else
				{
					if (StringUtil.startsWithOptionalCase(typeStr, "INT", true))
					{
						NumberFormatRenderer number = null;
						if (hasPattern)
							number = new NumberFormatRenderer(pattern);
						else
							number = new NumberFormatRenderer();
						this.setRenderer(number, row, col);

						// Extra settings come from the Args attribute stored for this cell.
						number.applySettings(this.getArgs(row, col, null));

						r = number;
					}
					else
					{
						if (StringUtil.startsWithOptionalCase(typeStr, "FLT", true))
						{
							NumberFormatRenderer number = null;
							if (hasPattern)
								number = new NumberFormatRenderer(pattern);
							else
								number = new NumberFormatRenderer();
							this.setRenderer(number, row, col);

							number.applySettings(this.getArgs(row, col, null));

							r = number;
						}
						else
						{
							if (StringUtil.startsWithOptionalCase(typeStr, "DATE", true))
							{
								DateOffsetCellRenderer date = null;
								if (hasPattern)
									date = new DateOffsetCellRenderer(pattern);
								else
								{
									// Without a pattern the date renderer formats with the short
									// date-time format from FormatUtil.
									final DateFormat df =
											FormatUtil.getDateTimeFormat(DateFormat.SHORT);
									date = new DateOffsetCellRenderer(df);
								}
								// The offset attribute, when present, is handed to the renderer; a
								// cell with no offset keeps the renderer's own default.
								this.applyLongAttribute(date, row, col);
								this.applyAlignment(date, row, col);

								r = date;
							}
							else
							{
								if (StringUtil.startsWithOptionalCase(typeStr, "LDATE",
										true))
								{
									TimestampCellRenderer timestamp = null;
									if (hasPattern)
										timestamp = new TimestampCellRenderer(pattern);
									else
									{
										final DateFormat df =
												FormatUtil.getDateTimeFormat(DateFormat.SHORT);
										timestamp = new TimestampCellRenderer(df);
									}
									this.setRenderer(timestamp, row, col);
									this.applyAlignment(timestamp, row, col);

									r = timestamp;
								}
								else
								{
									if (StringUtil.startsWithOptionalCase(typeStr, "BOOL",
											true))
									{
										boolean bCheckBox = false;

										String yesStr = null, noStr = null;
										// Options follow the type after semicolons:
										// "BOOL;CHECKBOX;Yes;No" gives a check box renderer
										// showing Yes for true and No for false, while any other
										// second term gives a BooleanRenderer with the yes and no
										// texts instead.
										final String[] terms = StringUtil.split(typeStr, ";");
										final int termsInd = terms != null ? terms.length : 0;
										if (termsInd > 1)
											bCheckBox = StringUtil.equals(terms[1],
													"CHECKBOX", true);
										if (termsInd > 2)
											yesStr = terms[2];
										if (termsInd > 3)
											noStr = terms[3];

										if (bCheckBox)
										{
											final CheckBoxCellRenderer bool = new CheckBoxCellRenderer();
											if (yesStr != null)
											{
												bool.setTrueText(yesStr);
												// Setting either text also turns text display on, so
												// one given text is enough to show labels.
												bool.setShowText(true);
											}
											if (noStr != null)
											{
												bool.setFalseText(noStr);
												bool.setShowText(true);
											}
											this.applyAlignment(bool, row, col);

											r = bool;
										}
										else
										{
											final BooleanRenderer bool = new BooleanRenderer();
											if (yesStr != null)
												bool.setYesText(yesStr);
											if (noStr != null)
												bool.setNoText(noStr);
											this.setRenderer(bool, row, col);

											r = bool;
										}
									}
									else
									{
										if (StringUtil.startsWithOptionalCase(typeStr,
												"TIMESPAN", true))
										{
											final String timespanPattern = typeStr;

											final NumberCellRenderer timespan = new NumberCellRenderer();
											{
												if (hasPattern)
												{
													// Only the pattern DDHHMM installs a
													// DurationFormatter2; any other pattern leaves the
													// renderer's own format in place.
													if (StringUtil.equals(pattern, "DDHHMM", true))
													{
														timespan.setFormat(new DurationFormatter2(-1L,
																null));
													}
												}
											}

											// For example, with "TIMESPAN;true;-", when
											// BooleanUtil reads the second term as true (default
											// false), the third term "-" becomes the zero text of
											// the format.
											final String[] terms = StringUtil.split(
													timespanPattern, ";");
											final int termsInd = terms != null ? terms.length : 0;
											if (termsInd > 1)
											{
												final boolean bHHMM = BooleanUtil.booleanValue(
														terms[1], false);

												if (bHHMM && termsInd > 2)
												{
													String str0 = terms[2];

													timespan.getFormat().setZeroText(str0);
												}
											}

											this.setRenderer(timespan, row, col);

											r = timespan;
										}
									}
								}
							}
						}
					}
				}
			}

			// no built-in renderer for this type: instantiate the configured renderer class
			if (r == null && this.getRendererClass(row, col, null) != null)
			{
				// Reached when no prefix built a renderer: the configured class is instantiated by
				// name, and a result that is not a TableCellRenderer is dropped, so r stays null.
				final String className = this.getRendererClass(row, col, null);
				this.getRendererParams(row, col, null);

				if (className != null && className.length() > 0)
				{
					this.getRenderer(row, col, (TableCellRenderer) null);
					final Object o = ReflectUtil.newInstance2(className, 0);
					if (o instanceof TableCellRenderer)
					{
						r = (TableCellRenderer) o;
					}
				}
			}

			// Every branch ends here, so the chosen renderer is stored even where a branch did not
			// store it itself, as for DATE and the check box; r is null when nothing matched.
			this.setRenderer(r, row, col);
		}
	}

	public void applyAlignment(final AbstractCellRenderer r, final int row,
			final int col)
	{
		final Integer align = this.getAlignObj(row, col,
				(Integer) null);

		// A null alignment leaves the renderer's current alignment untouched.
		if (r != null && align != null)
			r.setHorizontalAlignment(align.intValue());
	}

	/**
	 * Same as the renderer overload, for renderers that are AbstractButton subclasses.
	 */
	public void applyAlignment(final AbstractButton b, final int row, final int col)
	{
		final Integer align = this.getAlignObj(row, col,
				(Integer) null);

		if (b != null && align != null)
			b.setHorizontalAlignment(align.intValue());
	}

	public void applyLongAttribute(final DateOffsetCellRenderer r,
			final int row, final int col)
	{
		final Long offset = this.getOffsetObj(row, col,
				(Long) null);

		// A cell with no offset attribute leaves the renderer's offset as it was.
		if (r != null && offset != null)
			r.setOffset(offset.longValue());
	}

	@Override
	public String getValueOrDefault(final int row, final int col, final String _default)
	{
		// Reads the change attribute of the cell, passing _default through to getRaw for cells
		// that have none.
		return (String) this.getRaw(row, col, this.attributeStore, _default);
	}

	public void setChangeAttribute(final String attribute, final int row, final int col)
	{
		this.setRaw(row, col, this.attributeStore, attribute);
	}

	/**
	 * Reads the ChangeAttrib attribute from the meta columns
	 * @param loadedMetaData
	 * @param row
	 * @param col
	 */
	public void applyChangeAttribute(final Map loadedMetaData, final int row, final int col)
	{
		if (loadedMetaData != null && col > -1)
		{
			final String attribute = (String) loadedMetaData.get("ChangeAttrib");
			if (attribute != null)
			{
				// Surrounding whitespace is trimmed before storing; an absent ChangeAttrib key
				// leaves the cell's stored value as it was.
				this.setChangeAttribute(attribute.trim(), row, col);
			}
		}
	}
}
