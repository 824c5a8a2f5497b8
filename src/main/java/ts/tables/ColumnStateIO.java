/*
 * Saves and restores a table's column widths and its single-column sort in TsProperties under
 * Table.ColWidth and Table.ColSort. Both methods accept a JTable or a TableOperations, and any
 * other object yields nothing. Sort state is read and written through a TableOperations, a
 * TableSettings table header, or the table's RowSorter, checked in that order. The sort column is
 * stored by name rather than index and is looked up by name again on restore, so a changed column
 * order still finds it, and a missing name leaves the sort alone.
 */
package ts.tables;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;

import ts.tables.table.TableUtils;
import app.util.BooleanUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;

public final class ColumnStateIO
{
//saveColumnState
public static TsProperties saveColumnState(Object tableOrMgr)
{
// Returned empty for null or unsupported input.
TsProperties rtn = new TsProperties();

if(tableOrMgr==null)
	{return (rtn);}

JTable table1 = null;
boolean sortActive = false;
int sortColumn = -1;
boolean ascending = false;

// Table / Ascending
if (tableOrMgr instanceof JTable)
	{
	table1 = (JTable) tableOrMgr;

	JTableHeader header = table1.getTableHeader();
	if (header instanceof TableSettings)
		{
		TableSettings tableSettings1 = (TableSettings) header;
		if (tableSettings1.isSortingEnabled())
			{
			sortActive = true;
			sortColumn = tableSettings1.getSortColumn();
			ascending = tableSettings1.isSortAscending();
			}
		}
	
	else
		{
		RowSorter zrowSorter = table1.getRowSorter();
		if(zrowSorter!=null)
			{
			List zsortKeys = zrowSorter.getSortKeys();
			// Only the first sort key is kept, and any order other than DESCENDING, including
			// UNSORTED, counts as ascending.
			int sortkeyCount = zsortKeys != null ? zsortKeys.size() : 0;
			
			// nur der erste SortKey wird gespeichert
			int jj = 0;
			if (jj < sortkeyCount)
				{
				RowSorter.SortKey sortKey = (RowSorter.SortKey) zsortKeys.get(jj);
				sortActive = true;
				sortColumn = sortKey.getColumn();
				ascending = true;
				if (sortKey.getSortOrder() == SortOrder.DESCENDING)
					{ascending = false;}
				}
			
			}

		} // end_else: DEFAULT-jTABLE
	
	} // enD_if: JTable
	
 // TableOps
else if(tableOrMgr instanceof TableOperations)
	{
	TableOperations z_Mgr = (TableOperations) tableOrMgr;
	table1 = z_Mgr.getTable();

	// For TableOperations, the sort flag comes from isHeaderVisible.
	sortActive = z_Mgr.isHeaderVisible();
	
	// sortColumn
	sortColumn = z_Mgr.getSortColumn();

	// ascending
	ascending = z_Mgr.isSortAscending();
	}

if (table1 != null)
	{
	// ColumnWidths: Spaltenbreiten, 0 rausfiltern, Ausgabe als String fuer INIFILE
	rtn.setProperty("Table.ColWidth", TableUtils.formatColumnSpec(TableUtils.convertColumnValues(TableUtils.getColumnWidths(table1), 0, true), "=", ";"));

	// ColSort is set to an empty string only when no sort is active; an active sort whose column
	// has no name, or lies past the name list, writes no ColSort entry at all.
	if (sortActive == true && sortColumn > -1)
		{
		// Spaltenname statt Index speichern
		List colNameList = TableUtils.getColumnNames(table1);
		if (colNameList != null && sortColumn < colNameList.size())
			{
			Object oColName = colNameList.get(sortColumn);
			String colName = oColName != null ? oColName.toString() : null;

			if (colName != null)
				{
				// ";" als Trenner
				String escapString = TSIniFile.escape(colName, true);

				// The stored value is the escaped column name, a semicolon, then the ascending
				// flag as text; restore splits on that semicolon and needs exactly two parts.
				rtn.setProperty("Table.ColSort", escapString + ";" + BooleanUtil.toString(ascending));	
				}
			}
		}
	
	// Sonst ...
	else
		{
		rtn.setProperty("Table.ColSort", "");
		}
	
	}

return (rtn);
}

//restoreColumnState: vom INIFIle in TABLE oder tableOps
public static void restoreColumnState(TsProperties props, Object oTable)
{
// Prüfungen
if (props==null)
	{return;}

if(oTable==null)
	{return;}

TableOperations aManager = null;
TableSettings tableSettings1 = null;
JTable table1  = null;
boolean sortActive = false;
RowSorter rowSorter = null;
								
// Table oder aManager
if (oTable instanceof JTable)
	{
	table1 = (JTable) oTable;

	JTableHeader header1 = table1.getTableHeader();

	if (header1 instanceof TableSettings)
		{
		tableSettings1 = (TableSettings) header1;

		if (tableSettings1.isSortingEnabled())
			{
			sortActive = true;
			tableSettings1.getSortColumn();
			tableSettings1.isSortAscending();
			}
		} // end_if: tableSettings1

	else 
		{
		rowSorter = table1.getRowSorter();
		// With a plain header, having any RowSorter counts as an active sort, so a saved sort is
		// applied even when none is set now.
		if (rowSorter != null)
			{sortActive = true;}
		} // end_else: DEFAULT-jTABLE

	} // end_if: Table
// aManager
else if (oTable instanceof TableOperations)
	{
	aManager = (TableOperations)oTable;

	table1 = aManager.getTable();

	sortActive = aManager.isHeaderVisible();
	aManager.getSortColumn();
	aManager.isSortable();
	}
										
if (table1 != null)
	{
	// Spaltenbreiten aus INIFILE anwenden
	TableUtils.applyColumnWidths(table1, TableUtils.convertColumnValues(TableUtils.parseColumnSpec(props.getProperty("Table.ColWidth", null), "=", ";"), 0, false));

	String sortProperty = props.getProperty("Table.ColSort", null);
	if (sortProperty != null && sortProperty.length() > 0 && sortActive)
		{
		String[] sortParts = StringUtil.split(sortProperty, ";");
		// Any value that does not split into exactly two parts, such as one with no semicolon,
		// leaves the current sort unchanged.
		if (sortParts != null && sortParts.length == 2)
			{
			String colName = TSIniFile.unescape(sortParts[0], true);

			// Spaltenname -> Index
			int sortColumn = -1;
			List colNameList = TableUtils.getColumnNames(table1);
			if (colNameList != null)
				{
				int size = colNameList.size();
				// The first column whose name matches wins; if none matches, sortColumn stays -1
				// and none of the branches below applies.
				for (int jj = 0; jj < size; jj++)
					{
					Object oColName = colNameList.get(jj);
					if (StringUtil.equals(oColName != null ? oColName.toString() : null, colName, false))
						{
						sortColumn = jj;
						break;
						}
					}
				}

			boolean ascending = BooleanUtil.booleanValue(sortParts[1], false);

			// Only the TableOperations path calls applySort; TableSettings receives just the
			// column and the direction here.
			if (aManager != null && sortColumn > -1)
				{
				aManager.setSortColumn(sortColumn);
				aManager.setSortAscending(ascending);
				aManager.applySort();
				}
			else if (tableSettings1 != null && sortColumn > -1)
				{
				tableSettings1.setSortColumn(sortColumn);
				tableSettings1.setSortAscending(ascending);
				}
			else if (rowSorter != null && sortColumn > -1)
				{
				List<RowSorter.SortKey> sortKeys = new ArrayList<>();
				SortOrder order = SortOrder.DESCENDING;
				if (ascending)
					{order = SortOrder.ASCENDING;}

				// The single new key replaces any keys the sorter had before.
				sortKeys.add(new RowSorter.SortKey(sortColumn, order));
				rowSorter.setSortKeys(sortKeys);
				if (rowSorter instanceof DefaultRowSorter)
					{((DefaultRowSorter) rowSorter).sort();}
				}
			}

		// Repaints the header so its sort display matches the restored state.
		if (table1.getTableHeader() != null)
			{table1.getTableHeader().repaint();}
		}
	}

}
	
}
