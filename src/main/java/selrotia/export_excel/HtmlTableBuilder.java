/*
 * Builds HTML table parts on jsoup elements for ExportTable.toHtml: a header row of th cells and
 * body rows of td cells. Cells holding an array or list with more than one value are written
 * through appendValues. Single values are formatted with the column's pattern when the column id
 * ends in ".ASOBJECT", then wrapped in nobr unless the attributes mark the column as wrapping.
 */
package selrotia.export_excel;

import java.util.Date;
import java.util.List;

import org.jsoup.nodes.Element;

import ts.tables.attribtable.NoWrapTableAttributes;
import app.util.DateFormatUtil;
import app.util.NumberUtil2;
import app.util.StringUtil;

class HtmlTableBuilder {

	static Element appendValues(Element rowParent, List<Object> rowValues, NoWrapTableAttributes attributes) {
		return appendValues(rowParent, rowValues.toArray(new Object[rowValues.size()]), attributes);
	}

	/**
	 * The first value goes into a nobr element when column 0 is no-wrap or there are no
	 * attributes, and otherwise into the parent itself. Each later value goes into a br element
	 * appended under the element that held the previous value. The last element written is
	 * returned.
	 */
	static Element appendValues(Element rowParent, Object[] rowValues, NoWrapTableAttributes attributes) {
		Element ele = rowParent;
		Element rowValParent = rowParent;
		
		int nVals = rowValues != null ? rowValues.length : 0;
		for (int j = 0; j < nVals; ++j) {
			String rowVal = StringUtil.toString(rowValues[j], false, "");

			boolean noWrap = true;

			if (j == 0) {
				if (attributes == null) {
					noWrap = true;
				} else if (attributes.isNoWrap(-1, j, true)) {
					noWrap = true;
				} else {
					noWrap = false;
				}
				if (noWrap) {
					rowValParent = rowValParent.appendElement("nobr");
				}
			} else {
				rowValParent = rowValParent.appendElement("br");
			}
			ele = rowValParent.text(rowVal);
		}
		return ele;
	}

	static Element appendHeader(Element parent, List<String> colNames, String bgColor, String fgColor) {
		int nCols = colNames != null ? colNames.size() : 0;
		// With no column names, no thead is created and the parent is returned unchanged.
		if (nCols < 1) return parent;

		Element thead = parent.appendElement("thead");
		Element row = thead.appendElement("tr");
		if (bgColor != null) row.attr("bgcolor", bgColor);
		if (fgColor != null) row.attr("color", fgColor);

		for (int i = 0; i < nCols; ++i) {
			String colName = colNames.get(i);
			Element cell = row.appendElement("th");
			cell.text(colName);
		}
		return thead;
	}
	static Element appendRow(Element parent, List<Object> rowValues, String bgColor, String fgColor, NoWrapTableAttributes attributes) {
		return appendRow(parent, rowValues.toArray(new Object[rowValues.size()]), bgColor, fgColor, attributes);
	}
	static Element appendRow(Element parent, Object[] rowValues, String bgColor, String fgColor, NoWrapTableAttributes attributes) {
		
		int nVals = rowValues != null ? rowValues.length : 0;
		// An empty row adds no tr element and returns the parent.
		if (nVals < 1) return parent;

		Element row = parent.appendElement("tr");
		if (bgColor != null) row.attr("bgcolor", bgColor);
		if (fgColor != null) row.attr("color", fgColor);

		for (int i = 0; i < nVals; ++i) {
			Object rowVal = rowValues[i];
			// The column id is taken by value position, so values must arrive in column order.
			String id = attributes != null ? attributes.getId(-1, i, null) : null;

			Element cell = row.appendElement("td");

			cell.attr("align", "left");
			cell.attr("valign", "top");
			
			boolean asObject = false;

			// A one-element array or list is unwrapped to its only value, and an empty one becomes
			// null, so both fall through to the single-value formatting below.
			if (rowVal instanceof Object[]) {
				Object[] arr = (Object[])rowVal;
				int nArr = arr != null ? arr.length : 0;
				if (nArr > 1) {
					asObject = true;
					appendValues(cell, arr, attributes);
				} else {
					rowVal = nArr > 0 ? arr[0] : null;
				}
			} else if (rowVal instanceof List) {
				List lst = (List)rowVal;
				int nLst = lst != null ? lst.size() : 0;
				if (nLst > 1) {
					asObject = true;
					appendValues(cell, lst, attributes);
				} else {
					rowVal = nLst > 0 ? lst.get(0) : null;
				}
			}

			if (!asObject) {
				String strVal = null;

				if (attributes != null) {
					if (id != null) {
						// Formatting is tried only for ids ending in ".ASOBJECT" that resolve to a
						// column index. A DATE column holding a Date, or a numeric column holding
						// a Number, uses the column pattern; a missing pattern or a null formatter
						// result falls back to the plain string form.
						if (id.endsWith(".ASOBJECT")) {
							int ix = attributes.getColumnIndex(id);
							if (ix > -1) {
								String type = attributes.getType(-1, ix, "");
								boolean isNumeric = attributes.isNumeric(-1, ix);

								if (type.equals("DATE") && rowVal instanceof Date) {
									String pattern = attributes.getPattern(-1, ix, null);
									if (pattern != null) {
										String tmp = DateFormatUtil.formatDate(pattern, (Date)rowVal, null, null);
										if (tmp != null) strVal = tmp;
									}
								} else if (isNumeric && rowVal instanceof Number) {
									String pattern = attributes.getPattern(-1, ix, null);
									if (pattern != null) {
										String tmp = NumberUtil2.formatNumber(pattern, (Number)rowVal, null, null);
										if (tmp != null) strVal = tmp;
									}
								}
							}
						}
					}
				} // if (attributes != null)
				if (strVal == null) strVal = StringUtil.toString(rowVal, false, "");

				boolean noWrap = true;
				// No-wrap defaults to true, so a column wraps only when its attributes say so.
				if (attributes == null) noWrap = true;
				else if (!attributes.isNoWrap(-1, i, true)) noWrap = false;

				if (noWrap) {
					cell.appendElement("nobr").text(strVal);
				} else {
					cell.text(strVal);
				}
			}
		}
		return row;
	}
}
