/*
 * Extends DefaultTableModel with accessors for the column identifiers and for each column's class,
 * plus a package-level method that removes all rows.
 */
package ts.tables;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

	public class TypedTableModel extends DefaultTableModel
	{
		// Constructor
		public TypedTableModel(int nRows, int nColumns)
		{
		super(nRows, nColumns);
		}

		public TypedTableModel(java.util.Vector data, java.util.Vector columnNames)
		{
		super(data, columnNames);
		}

		public TypedTableModel(Object[] columnNames, int nRows)
		{
		super(columnNames, nRows);
		}

		public TypedTableModel(Object[][] data, Object[] columnNames)
		{
		super(data, columnNames);
		}

	// GETTER
	// getColumnIdentifiers
	public Vector getColumnIdentifiers()
	{
	// Returns the model's own identifier vector rather than a copy, so changes made to it fire no
	// model events.
	return (this.columnIdentifiers);
	}

	// getColumnClasses
	public Class[] getColumnClasses()
	{
	int colCnt = this.getColumnCount();
	Class[] rtnClasses = new Class[colCnt];
	for(int ii=0; ii<colCnt; ii++)
		{
		// Both class getters call getColumnClass for indices 0 to count-1, so they follow any
		// override of it.
		rtnClasses[ii] = this.getColumnClass(ii);		
		}

	return(rtnClasses);
	}

	// getColumnClassList
	public List<Class> getColumnClassList()
	{
	List<Class> rtnList = new ArrayList();
	int colCnt = this.getColumnCount();
	for(int ii=0; ii<colCnt; ii++)
		{
		Class eclass = this.getColumnClass(ii);		
		rtnList.add(eclass);
		}

	return(rtnList);
	}

	/**
	 * Remove all rows
	 */
	void clearRows()
	{
	// The count is taken once and row 0 is removed that many times, because each removal shifts
	// the remaining rows up; each removeRow fires its own delete event.
	int rowCnt = this.getRowCount(); 		
	for(int ii=0; ii<rowCnt; ii++)
		{
		// immer die oberste Zeile entfernen
		this.removeRow(0);		
		}
	}

	}
