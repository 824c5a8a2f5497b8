/*
 * Shows search hits in the columns of the SearchColumn enum. fillRows clears the model's data
 * vector and refills it in place, with one row per SearchItem: the remark, a display file name
 * taken from the item's location, the node label, type, raw text, folder, details, file size and
 * file date. It then fires a table-changed event and resets the selection and the scroll position.
 * setHeaderTitle renames the header of the remark column.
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
import javax.swing.table.TableColumn;

import app.util.File_Util;
import app.util.StringUtil;

import selrotia.SelroTiaUtil;

/** Table with search results. */
class SearchTableHelper extends AbstractTableHelper 
{
	private int varColumn;
	int filenameColumn;
	private int nodenameColumn;
	
	/** Init columns. */
	@Override
	void initColumns()
	{
		// Column indices are enum ordinals and the labels are added in values() order, so
		// columnNames lines up with these indices.
		varColumn = SearchColumn.VAR.ordinal();
		filenameColumn = SearchColumn.FILENAME.ordinal();
		nameColumn = SearchColumn.NAME.ordinal();
		nodenameColumn = SearchColumn.NODENAME.ordinal();
		powColumn = SearchColumn.POW.ordinal();
		typeColumn = SearchColumn.TYPE.ordinal();
		pathColumn = SearchColumn.PATH.ordinal();
		authorColumn = SearchColumn.AUTHOR.ordinal();
		sizeColumn = SearchColumn.SIZE.ordinal();
		timeColumn = SearchColumn.TIME.ordinal();
		
		SearchColumn[] values = SearchColumn.values();

		int n = values.length;

		List colus = new ArrayList();

		for (int i = 0; i < n; i++)
		{
			colus.add(values[i].getLabel());
		}

		columnNames = (String[]) colus.toArray(new String[colus.size()]);
	}
	int getVarColumn()
	{
		return varColumn;
	}
	
	/** Fill table from collection of SearchItems. */
	@Override
	int fillRows(Collection<SearchItem> searchItems)
	{
		if (searchItems == null)
			searchItems = new ArrayList<SearchItem>();
			
		int rows = searchItems.size();
		
		DefaultTableModel tableModel = tableHelper.getTableModel();
		
		int cols = tableModel.getColumnCount();

		// The model's own data vector is changed directly, so the explicit fireTableChanged below
		// is what makes the table show the new rows.
		Vector vA = tableModel.getDataVector();
		vA.clear();
		
		for (SearchItem cf : searchItems)
		{
			Vector vB = new Vector(cols);
			vB.setSize(cols);
			vA.add(vB);
			
			String remark = cf.getRemark();
			String loc = cf.getLocation();
			String id = cf.getLabel();
			
			vB.set(varColumn, remark);
			
			if (loc != null && loc.length() > 0)
			{
				// A location such as "*C1:dir/E" loses the star and is split on ":"; with two or
				// more parts the cell shows the chain name, ":" and the base name of the element,
				// otherwise it shows the text left after the star.
				if (loc.startsWith("*"))
				{					
					loc = loc.substring(1);
					String[] ss = loc.split(":");
					int len = (ss != null) ? ss.length : 0;
					if (len > 1)
					{
						String chainName = ss[0];
						String elemName = ss[1];
						elemName = File_Util.Instance().getBaseName2(elemName);
						String spec = chainName + ":" + elemName;
						vB.set(filenameColumn, spec);						
					}
					else
						vB.set(filenameColumn, loc);
				}
				else
				{					
					// Otherwise the chain prefix is stripped, or "P:" unless isVProzessPath
					// accepts the location, and the cell shows the base name; an empty location
					// leaves the cell null.
					if (loc.startsWith(SelroTiaUtil.vProzessChainPrefix))
					{
						loc = StringUtil.stripLeadingString(loc, SelroTiaUtil.vProzessChainPrefix, false);
					}
					else if (loc.startsWith("P:"))
					{
						if (!SelroTiaUtil.isVProzessPath(loc))
						{
							loc = StringUtil.stripLeadingString(loc, "P:", false);
						}
					}
					String fName = File_Util.Instance().getBaseName2(loc);
					vB.set(filenameColumn, fName);
				}
			}
			
			if (id != null && id.length() > 0)
			{
				vB.set(nodenameColumn, id);
			}
			
			// The SearchItem object is stored as the cell value; AbstractTableHelper casts
			// nameColumn cells back to SearchItem.
			vB.set(nameColumn, cf);
			vB.set(typeColumn, cf.getTypeName());
			vB.set(powColumn, cf.getRawText());
			vB.set(pathColumn, cf.getFolder());
			
			if (authorColumn > -1)
				vB.set(authorColumn, cf.getDetails());
						
			// Set file size, convert file size to object for table formatting
			String s;
			File file = null;
			
			s = cf.getFilePath();
			
			if (s != null&& s.length() > 0)
				file = new File(s);
			
			// file is null when the item has no path, and fromFile is given that null.
			FileSizeValue size = FileSizeValue.fromFile(file);
			
			vB.set(sizeColumn, size);
			
			// Set file time, keep as Date object
			Date fileDate = File_Util.Instance().getFileDate(file, true);

			// A new Date is built so the cell does not share the instance that getFileDate
			// returned.
			if (fileDate != null)
				fileDate = new Date(fileDate.getTime());
			
			vB.set(timeColumn, fileDate);
		}

		tableModel.fireTableChanged(new TableModelEvent(tableModel));
		
		JTable table = tableHelper.getTable();
		int rowSelected = 0;
		// The count is read from the JTable after the event, and it is what the method returns.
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
	
	@Override
	public void setHeaderTitle(String title) 
	{
		JTable table = tableHelper.getTable();
		
		int varColu = varColumn; 

		// get view column by index
		String column = table.getColumnName(varColu);
		// varColumn is used as an index into the column model, which is the view position of the
		// column.
		TableColumn tc = table.getColumnModel().getColumn(varColu);
		
		tc.setHeaderValue(title);
	}		

}
