package ts.tables;

import javax.swing.JTable;

import org.json.JSONArray;
import org.json.JSONObject;

import ts.tables.table.TableUtils;

/**
 * Turns the content of a table into a JSON object: "header" holds one array with the column
 * titles, "data" one array per row. Numbers stay numbers, other cells are given as the text
 * the table shows.
 */
public class TableExporter
{
/**
 * @param table        the table
 * @param selectedOnly true for the selected rows only
 * @param withHeader   true to write the column titles
 * @param columnFilter per view column true if it is written; null for all columns
 * @return the JSON object
 */
public static JSONObject toJson(JTable table, boolean selectedOnly, boolean withHeader, boolean[] columnFilter)
{
	JSONObject json = new JSONObject();
	if (table == null)
		return json;
	int colCnt = table.getColumnCount();
	if (withHeader)
		{
		JSONArray header = new JSONArray();
		for (int col = 0; col < colCnt; ++col)
			{
			if (isWritten(columnFilter, col))
				{
				String title = TableUtils.getColumnTitle(table, col);
				header.put(title != null ? title : "");
				}
			}
		// The titles go in as an array holding one array, so "header" has the same nesting as
		// "data".
		json.put("header", new JSONArray().put(header));
		}
	JSONArray data = new JSONArray();
	int rowCnt = table.getRowCount();
	for (int row = 0; row < rowCnt; ++row)
		{
		if (selectedOnly && !table.isRowSelected(row))
			continue;
		JSONArray line = new JSONArray();
		for (int col = 0; col < colCnt; ++col)
			{
			if (!isWritten(columnFilter, col))
				continue;
			Object value = table.getValueAt(row, col);
			// Numbers keep their JSON number type. A null cell becomes "" without asking the table
			// for its text.
			if (value instanceof Number)
				line.put(value);
			else
				line.put(value == null ? "" : TableUtils.getDisplayedText(table, row, col));
			}
		data.put(line);
		}
	json.put("data", data);
	return json;
}

private static boolean isWritten(boolean[] columnFilter, int col)
{
	// Columns past the end of the filter are written. For example, a filter of length 2 still
	// writes column 3.
	return columnFilter == null || col >= columnFilter.length || columnFilter[col];
}
}
