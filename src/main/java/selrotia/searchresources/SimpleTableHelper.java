/*
 * Fills a table that has only the FileColumn columns: name, type, path, size and time. fillRows
 * refills the model's data vector in place, with one row per SearchItem, fires a table-changed
 * event and resets the selection and the scroll position. authorColumn is never set here, so it
 * stays -1 and no author is written.
 */
package selrotia.searchresources;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import app.util.File_Util;

/**
 * Table with file columns only.
 */
class SimpleTableHelper extends AbstractTableHelper 
{
	/* 
	 * Init columns.
	 */
	@Override
	void initColumns()
	{
		nameColumn = FileColumn.NAME.ordinal();
		typeColumn = FileColumn.TYPE.ordinal();
		pathColumn = FileColumn.PATH.ordinal();
		sizeColumn = FileColumn.SIZE.ordinal();
		timeColumn = FileColumn.TIME.ordinal();
		
		FileColumn[] values = FileColumn.values();

		int n = values.length;

		List colus = new ArrayList();

		for (int i = 0; i < n; i++)
		{
			// Labels come from getText and are added in enum order, so they match the ordinal
			// indices set above.
			colus.add(values[i].getText());
		}

		columnNames = (String[]) colus.toArray(new String[colus.size()]);
	}
	
	/* Fill table from collection of SearchItems. */
	@Override
	int fillRows(Collection<SearchItem> searchItems)
	{
		if (searchItems == null)
			searchItems = new ArrayList<SearchItem>();
		
		DefaultTableModel tableModel = tableHelper.getTableModel();
		
		int cols = tableModel.getColumnCount();

		Vector vA = tableModel.getDataVector();
		vA.clear();
		
		for (SearchItem cf : searchItems)
		{
			Vector vB = new Vector(cols);
			vB.setSize(cols);
			vA.add(vB);
			
			// The SearchItem object is stored in the name cell, as the base class's open and
			// export code expects.
			vB.set(nameColumn, cf);
			
			vB.set(typeColumn, cf.getTypeName());
			vB.set(pathColumn, cf.getFolder());
			
			if (authorColumn > -1)
				vB.set(authorColumn, cf.getDetails());
						
			// Set file size, convert file size to object for table formatting
			String s;
			File file = null;
			
			s = cf.getFilePath();
			
			// An item without a path leaves file null for both the size and date lookups.
			if (s != null&& s.length() > 0)
				file = new File(s);
			
			FileSizeValue size = FileSizeValue.fromFile(file);
			
			vB.set(sizeColumn, size);
			
			// Set file time, keep as Date object
			Date fileDate = File_Util.Instance().getFileDate(file, true);

			if (fileDate != null)
				fileDate = new Date(fileDate.getTime());
			
			vB.set(timeColumn, fileDate);
		}

		// The data vector was changed directly, so this event is needed for the table to see the
		// new rows.
		tableModel.fireTableChanged(new TableModelEvent(tableModel));
		
		JTable table = tableHelper.getTable();
		int rowSelected = 0;
		int rowCount = table.getRowCount();
		
		if (rowCount > 0)
		{
			table.setRowSelectionInterval(0, rowSelected);
			table.setColumnSelectionInterval(0, 0);				
		}
		
		tableHelper.refresh();
		
		table.clearSelection();
		tableHelper.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));
		
		return rowCount;		
	}
}
