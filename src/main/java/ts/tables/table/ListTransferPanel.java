/*
 * Keeps two tables in step. The left table lists available column names, and the right table lists
 * the chosen names, each with a Boolean flag headed Ascending. columnNames, filled by loadColumns,
 * is the master order: names returned to the left go back into that order, and getTargetIndices
 * reports the right side as positions in it. Button presses and double clicks all go through
 * handleAction, which moves names by deleting rows from one DefaultTableModel and adding them to
 * the other. setState rebuilds both sides from indices and flags and reselects rows by name.
 * loadColumns has to run first because it installs the models the other methods cast and use.
 */
package ts.tables.table;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import ts.tables.TablesMessages;
import app.util.StringUtil;

// Doppelliste. Auf der linken Seite ist eine Liste mit Elementen und auf der rechten bereits ausgewählte Elemente.
// Die Elemente können über Doppelclick hin und her verschoben werden. Mit „Alle hinzufügen“ kann man alle Elemente von Links
// nach Rechts schieben. Mit „Entfernen“ kann man ein Element wieder rausnehmen und „Alle entfernen“ räumt alles von Rechts
// nach Links um, so dass bei Neudefinition wieder alles frei ist.
public class ListTransferPanel extends JPanel implements ActionListener, MouseListener
{
	
	/**
	 * Master list of column names in the loaded table's column order. indexOf on this list gives
	 * the positions used to restore the source order and to report target indices.
	 */
	private ArrayList columnNames = new ArrayList();
	/**
	 * Left table: one column holding the names not yet chosen.
	 */
	private ListTransferTable sourceTable;
	/**
	 * Right table: column 0 holds the name and column 1 holds the Boolean flag.
	 */
	private JTable targetTable;
	
	public ListTransferPanel()
	{
		super(null);
		
		TableLayout layout = new TableLayout();
		
		// Outer columns hold the two tables, and the middle column holds the button strip.
		double[] cols = {-1.0,-2.0,-1.0};
		double[] rows = {-1.0};
		layout.setHGap(0);
		layout.setVGap(4);
		layout.setColumnsAndRows(cols,rows);
		this.setLayout(layout);
		
		ListTransferTable sourceTable = new ListTransferTable(this);
		sourceTable.addMouseListener(this);
		TableLayout.addComponent(this,0,0,null,new JScrollPane(sourceTable));
		this.sourceTable = sourceTable;
		
		TableLayout.addComponent(this,1,0,null,new ButtonPanel(this));
		
		JTable targetTable = new ListSourceTable(this);
		targetTable.addMouseListener(this);
		TableLayout.addComponent(this,2,0,null,new JScrollPane(targetTable));
		this.targetTable = targetTable;
		
		// The preferred size is 30% of the screen bounds in each direction. For example, 1920x1080
		// gives 576x324 after truncation.
		Rectangle screenRect = WindowUtil.getScreenBounds(this);
		double screenWidth = screenRect.width;
		double screenHeight = screenRect.height;
		int preferredWidth = (int)(screenWidth*0.3);
		int preferredHeight = (int)(screenHeight*0.3);
		
		this.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
		
	}
	
	public void loadColumns(JTable table)
	{
		// A null table leaves both models unchanged.
		if (table==null) return;
		
		TableColumnModel colModel = table.getColumnModel();
		int colAnz = colModel!=null ? colModel.getColumnCount() : 0;
		// One row per column of the given table, each row holding that column's header name.
		Object[][] data = new Object[colAnz][1];
		for (int i=0; i<colAnz; i++)
		{
			String colName = table.getColumnName(i);
			data[i][0] = colName;
			columnNames.add(colName);
		}
		
		String col1 = TablesMessages.getInstance().Get("&Columns");
		String col2 = TablesMessages.getInstance().Get("&Reihenfolge");
		String col3 = TablesMessages.getInstance().Get("&Ascending");
		
		// The source gets every name under a single header, while the target starts with zero rows
		// and two headers: the name and the ascending flag.
		CheckTableModel sourceModel = new CheckTableModel(this, data, new String[] {col1});
		sourceTable.setModel(sourceModel);
		CheckTableModel targetModel = new CheckTableModel(this, new String[] {col2,col3},0);
		targetTable.setModel(targetModel);
		
		sourceTable.getTableHeader().setReorderingAllowed(false);
		targetTable.getTableHeader().setReorderingAllowed(false);
		
		TableStyler styler = TableStyler.getInstance();
		// Constrains the width of target column 1, the flag column.
		styler.setColumnWidthLimits(targetTable,1,70,10,50);
		
	}

	/**
	 * Null arrays or arrays of unequal length are ignored. When the requested indices and flags
	 * equal the current target state, the method returns before touching any rows or selection.
	 */
	public void setState(int[] indices, boolean[] checked)
	{
		if (indices==null || checked==null || indices.length!=checked.length) return;
		
		boolean change = false;
		int[] oldIndices = this.getTargetIndices();
		boolean[] oldCheckStates = this.getTargetChecked();
		
		if (oldIndices!=null && oldCheckStates!=null && oldIndices.length==oldCheckStates.length)
		{
			// Example: current target [2,0] with flags [true,false], and a call with
			// [2,0],[true,true]. The lengths and indices match, but the flag at position 1
			// differs, so change becomes true.
			change = indices.length!=oldIndices.length;
			
			if (change==false)
			{
				for (int i=0; i<indices.length; i++)
				{
					if (indices[i]!=oldIndices[i])
					{
						change = true;
						break;
					}
				}
				
				if (change == false)
				{
					for (int i=0; i<checked.length; i++)
					{
						if (checked[i]!=oldCheckStates[i])
						{
							change = true;
							break;
						}
					}
				}
			}
		}
		
		if (change==false) return;
		
		int numOfNewTargetCols = indices.length;
		DefaultTableModel modSource = (DefaultTableModel)sourceTable.getModel();
		DefaultTableModel modTarget = (DefaultTableModel)targetTable.getModel();
		// Selected names on both sides are captured by value, because the row indices are about to
		// be invalidated by the rebuild.
		int[] sourceTableSelRows = sourceTable.getSelectedRows();
		ArrayList sourceObjects = new ArrayList();
		for (int i=0; i<sourceTableSelRows.length; i++)
		{
			int idx = sourceTableSelRows[i];
			Object obj = sourceTable.getValueAt(idx,0);
			sourceObjects.add(obj);
		}
		
		int[] targetTableSelRows = targetTable.getSelectedRows();
		ArrayList targetObjects = new ArrayList();
		for (int i=0; i<targetTableSelRows.length; i++)
		{
			int idx = targetTableSelRows[i];
			Object obj = targetTable.getValueAt(idx,0);
			targetObjects.add(obj);
		}
		
		// The count is read once and row 0 is removed that many times, which empties the model.
		int rowsToRemove = modSource.getRowCount();
		for (int i=0; i<rowsToRemove; i++)
		{
			modSource.removeRow(0);
		}

		// The source is refilled with every name in master order; names placed in the target are
		// removed from it below.
		for (int i=0; i<columnNames.size(); i++)
		{
			Object col = columnNames.get(i);
			Object[] rowData = new Object[] {col};
			modSource.addRow(rowData);
		}
		
		int rowsToRemove2 = modTarget.getRowCount();
		for (int i=0; i<rowsToRemove2; i++)
		{
			modTarget.removeRow(0);
		}
		
		for (int i=0; i<numOfNewTargetCols; i++)
		{
			int targetColIdx = indices[i];
			// Indices outside columnNames are skipped, so the target can end up with fewer rows
			// than indices.length.
			if (targetColIdx<0 || targetColIdx>=columnNames.size()) continue;
			Object targetColName = columnNames.get(targetColIdx);
			Boolean targetColChecked = Boolean.valueOf(checked[i]);
			Object[] rowData = new Object[] {targetColName, targetColChecked};
			modTarget.addRow(rowData);
		}
		
		for (int i=0; i<numOfNewTargetCols; i++)
		{
			int targetColIdx = indices[i];
			if (targetColIdx<0 || targetColIdx>=columnNames.size()) continue;
			Object targetColName = columnNames.get(targetColIdx);
			// The column values are reread on each pass because the previous removal shifted the
			// rows. A repeated index finds nothing on its second pass, so r is -1 and nothing is
			// removed.
			Vector sourceColumnValues = getColumnValues(modSource,0);
			int r = sourceColumnValues.indexOf(targetColName);
			if (r>-1)
			{
				modSource.removeRow(r);
			}
			
		}
		
		// Rows whose names were selected before the rebuild are selected again, matched with
		// equals through indexOf.
		int rowsForSearch = modSource.getRowCount();
		for (int i=0; i<rowsForSearch; i++)
		{
			Object obj = sourceTable.getValueAt(i,0);
			int selIdx = sourceObjects.indexOf(obj);
			if (selIdx>-1)sourceTable.addRowSelectionInterval(i,i);
		}
		
		rowsForSearch = modTarget.getRowCount();
		for (int i=0; i<rowsForSearch; i++)
		{
			Object obj = targetTable.getValueAt(i,0);
			int selIdx = targetObjects.indexOf(obj);
			if (selIdx>-1) targetTable.addRowSelectionInterval(i,i);
		}
		
		
		
	}
	
	/**
	 * Collects the value at column col from every row of the data vector, in row order.
	 */
	private Vector getColumnValues(DefaultTableModel dtm, int col)
	{
		Vector result = new Vector();
		
		Vector dataVector = dtm.getDataVector();
		
		for (int i=0; i<dataVector.size(); i++)
		{
			Vector row = (Vector)dataVector.get(i);
			result.add(row.get(col));
		}
		
		return result;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// A null event is ignored; commands arrive from the ButtonPanel buttons.
		if (ae==null) return;
		handleAction(ae.getActionCommand(),null);
	}
	
	/**
	 * Returns true for any of the four commands, even when nothing moved, and false for any other
	 * string.
	 */
	public boolean handleAction(String actionCommand, Map actionData)
	{
		if (StringUtil.equals(actionCommand,"ADD",true))
		{
			TableUtils.cancelEditing(targetTable);
			// getSelectedRows returns indices in ascending order, which the offset arithmetic
			// below relies on.
			int[] idxArr = sourceTable.getSelectedRows();
			if (idxArr==null || idxArr.length<1) return true;
			int selLen = idxArr.length;
			int lastSelIdx = idxArr[selLen-1];
			DefaultTableModel modSource = (DefaultTableModel)sourceTable.getModel();
			DefaultTableModel modTarget = (DefaultTableModel)targetTable.getModel();
			
			for (int i=0; i<selLen; i++)
			{
				Object colName = modSource.getValueAt(idxArr[i],0);
				// Added names are appended to the end of the target with the flag set to true.
				modTarget.addRow(new Object[]{colName,Boolean.valueOf(true)});
			}
			
			// Each removal shifts the later rows up by one. Example: selection [1,3,4] removes row
			// 1, then row 3-1=2, then row 4-2=2.
			int offset = 0;
			for (int i=0; i<selLen; i++)
			{
				int index = idxArr[i]-offset;
				modSource.removeRow(index);
				offset++;
			}
			
			int sourceCount = modSource.getRowCount();
			if (sourceCount>0)
			{
				// Example: selection [1,3,4] gives 4-3+1=2, which is then clamped into
				// 0..sourceCount-1 before selecting.
				int newSel = lastSelIdx-selLen+1;
				if (newSel>sourceCount-1) newSel = sourceCount-1;
				if (newSel<0) newSel = 0;
				sourceTable.setRowSelectionInterval(newSel,newSel);
			}
			
			return true;
		}
		else if (StringUtil.equals(actionCommand,"ADDALL",true))
		{
			TableUtils.cancelEditing(targetTable);
			DefaultTableModel modTarget = (DefaultTableModel)targetTable.getModel();
			int targetRowCount = modTarget.getRowCount();
			// The target is emptied first and then refilled with every column in original order,
			// all marked ascending, so earlier ordering and check marks are lost.
			for (int i=0; i<targetRowCount; i++)
			{
				modTarget.removeRow(0);
			}
			
			DefaultTableModel modSource = (DefaultTableModel)sourceTable.getModel();
			int sourceRowCount = modSource.getRowCount();
			for (int i=0; i<sourceRowCount; i++)
			{
				modSource.removeRow(0);
			}
			
			for (int i=0; i<columnNames.size(); i++)
			{
				Object obj = columnNames.get(i);
				modTarget.addRow(new Object[] {obj,Boolean.valueOf(true)});
			}
			
			return true;
		}
		else if (StringUtil.equals(actionCommand,"REMOVE",true))
		{
			// Names selected in the source are remembered, so they can be reselected after
			// returned names shift the rows.
			ArrayList selectedObjects = new ArrayList();
			int[] sourceTableSelRows = sourceTable.getSelectedRows();
			DefaultTableModel srcMod = (DefaultTableModel)sourceTable.getModel();
			if (sourceTableSelRows!=null && sourceTableSelRows.length>0)
			{
				for (int i=0; i<sourceTableSelRows.length; i++)
				{
					selectedObjects.add(srcMod.getValueAt(sourceTableSelRows[i], 0));
				}
			}
			
			TableUtils.cancelEditing(targetTable);
			int[] idxArr = targetTable.getSelectedRows();
			if (idxArr==null || idxArr.length<1) return true;
			int selLen = idxArr.length;
			int lastSelIdx = idxArr[selLen-1];
			DefaultTableModel modSource = (DefaultTableModel)sourceTable.getModel();
			DefaultTableModel modTarget = (DefaultTableModel)targetTable.getModel();
			
			ArrayList objectsToPlace = new ArrayList();
			int offset = 0;
			for (int i=0; i<selLen; i++)
			{
				// Uses the same offset trick as ADD, collecting the removed names in removal
				// order.
				int index = idxArr[i]-offset;
				Object colName = modTarget.getValueAt(index, 0);
				modTarget.removeRow(index);
				objectsToPlace.add(colName);
				offset++;
			}
				
			for (int i=0; i<objectsToPlace.size(); i++)
			{
				Object comparer = objectsToPlace.get(i);
				
				// A name missing from columnNames is dropped and not put back in the source.
				int sourceSortIndex = columnNames.indexOf(comparer);
				if (sourceSortIndex>-1)
				{
					Object[] rowData = new Object[] {comparer};
					int rowCountSource = modSource.getRowCount();
					if (rowCountSource<1)
					{
						modSource.addRow(rowData);
					}
					else
					{
						// The insert position comes from master order, which assumes the source is
						// already in master order. Example: the source holds master indices
						// [1,4,6]. Returning 5 falls between 1 and 6, so the loop finds 6 at row 2
						// and inserts there, giving [1,4,5,6]. Returning 0 inserts at the top, and
						// returning 7 appends.
						Object firstElement = modSource.getValueAt(0,0); 
						Object lastElement = modSource.getValueAt(rowCountSource-1,0);
						
						int idx1 = columnNames.indexOf(firstElement);
						int idx2 = columnNames.indexOf(lastElement);
						
						if (sourceSortIndex<idx1)
						{
							modSource.insertRow(0, rowData);
						}
						
						if (sourceSortIndex>=idx1 && sourceSortIndex<=idx2)
						{
							for (int j=0; j<rowCountSource; j++)
							{
								Object index = modSource.getValueAt(j,0);
								int sortIndex = columnNames.indexOf(index);
								
								if (sortIndex>sourceSortIndex)
								{
									modSource.insertRow(j,rowData);
									break;
								}
							}
						}
						
						if (sourceSortIndex>idx2)
						{
							modSource.addRow(rowData);
						}
						
					}
				}
			}
			

			int targetCount = modTarget.getRowCount();
			if (targetCount>0)
			{
				// Same selection arithmetic as ADD, applied to the target.
				int newSel = lastSelIdx-selLen+1;
				if (newSel>targetCount-1) newSel = targetCount-1;
				if (newSel<0) newSel = 0;
				targetTable.setRowSelectionInterval(newSel,newSel);
			}
			
			// The source selection is rebuilt by name, because the inserted rows moved the
			// previously selected names to other indices.
			if (sourceTable.getSelectionModel()!=null)
			{
				ListSelectionModel selModel = sourceTable.getSelectionModel();
				selModel.clearSelection();
				ArrayList sourceRowsNow = sourceTable.getFirstColumnValues();
				
				for (int i=0; i<selectedObjects.size(); i++)
				{
					Object dataToSearch = selectedObjects.get(i);
					int idxToSelect = sourceRowsNow.indexOf(dataToSearch);
					
					if (idxToSelect>-1)
					{
						selModel.addSelectionInterval(idxToSelect,idxToSelect);
					}
				}
				
			}
			
			return true;
		}
		else if (StringUtil.equals(actionCommand,"REMOVEALL",true))
		{
			// Empties both sides and refills the source with every name in master order, leaving
			// the target empty.
			TableUtils.cancelEditing(targetTable);
			DefaultTableModel modTarget = (DefaultTableModel)targetTable.getModel();
			int targetRowCount = modTarget.getRowCount();
			for (int i=0; i<targetRowCount; i++)
			{
				modTarget.removeRow(0);
			}
			
			DefaultTableModel modSource = (DefaultTableModel)sourceTable.getModel();
			int sourceRowCount = modSource.getRowCount();
			for (int i=0; i<sourceRowCount; i++)
			{
				modSource.removeRow(0);
			}
			
			for (int i=0; i<columnNames.size(); i++)
			{
				Object colName = columnNames.get(i);
				modSource.addRow(new Object[] {colName});
			}
			
			return true;
		}
		
		// Unrecognized command; nothing changes.
		return false;
		
	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Only a plain left-button double click, with no Ctrl, Shift or Alt, acts, and that event
		// is consumed. A double click in the source adds all selected source rows, not only the
		// clicked row.
		if (e==null || e.getSource()==null) return;
		
		int clickCount = e.getClickCount();
		if (clickCount!=2) return;
		Object source = e.getSource();
		boolean leftMouseButton = SwingUtilities.isLeftMouseButton(e);
		boolean rightMouseButton = SwingUtilities.isRightMouseButton(e);
		boolean multi = e.isControlDown() || e.isShiftDown();
		boolean toggle = e.isAltDown();
		
		if (clickCount == 2 && leftMouseButton && rightMouseButton==false && multi==false && toggle==false)
		{
			e.consume();
			
			if (source==sourceTable)
			{
				handleAction("ADD",null);
			}
			else if (source==targetTable)
			{
				int x = e.getX();
				int y = e.getY();
				// Only a double click in the name column removes; clicks in the check column can
				// toggle the box instead.
				int column = targetTable.columnAtPoint(new Point(x,y));
				if (column==0)
					handleAction("REMOVE",null);
			}
			
			return;
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent e)
	{
	}
	@Override
	public void mouseExited(MouseEvent e)
	{
	}
	@Override
	public void mousePressed(MouseEvent e)
	{
	}
	@Override
	public void mouseReleased(MouseEvent e)
	{
	}
	
	public int getTargetRowCount()
	{
		return targetTable.getModel().getRowCount();
	}
	public String getTargetName(int row)
	{
		// Column 0 is cast to String.
		return (String)targetTable.getModel().getValueAt(row,0);
	}
	/**
	 * Returns the position of the row's name in columnNames, or -1 when the name is absent.
	 */
	public int getSourceIndex(int row)
	{
		Object obj = targetTable.getModel().getValueAt(row, 0);
		int idx = columnNames.indexOf(obj);
		return idx;
	}
	public boolean isTargetChecked(int row)
	{
		// Column 1 must hold a Boolean, because the value is cast and unboxed.
		return ((Boolean)targetTable.getModel().getValueAt(row, 1)).booleanValue();
	}
	
	/**
	 * Example: target rows "B","A" with master list [A,B,C] give [1,0]. This is the same form that
	 * setState accepts.
	 */
	public int[] getTargetIndices()
	{
		int len = getTargetRowCount();
		int[] result = new int[len];
		for (int i=0; i<len; i++)
		{
			result[i] = getSourceIndex(i);
		}
		
		return result;
	}
	
	public boolean[] getTargetChecked()
	{
		int len = getTargetRowCount();
		boolean[] result = new boolean[len];
		for (int i=0; i<len; i++)
		{
			result[i] = isTargetChecked(i);
		}
		
		return result;
	}

}
