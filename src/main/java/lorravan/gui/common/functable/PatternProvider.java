package lorravan.gui.common.functable;

import app.util.FormatMapper;

/**
 * Holds the format mappers of a document table: one for the header (KOPF) values and one for the
 * column values.
 */
class PatternProvider
{
	/**
	 * Both mappers are made once and never replaced, so callers may keep the returned objects.
	 */
	private FormatMapper headerMapper = new FormatMapper();
	private FormatMapper columnMapper = new FormatMapper();

	FormatMapper getHeaderMapper()
	{
		return headerMapper;
	}

	FormatMapper getColumnMapper()
	{
		return columnMapper;
	}
}
