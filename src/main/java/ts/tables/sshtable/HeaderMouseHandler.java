/*
 * Turns mouse clicks on a table header into selections on the table behind it, and shows a popup
 * menu on popup-trigger releases. The mode is fixed at construction. In column mode a click
 * selects every row of the clicked column, and Shift grows or shrinks the selected column range.
 * In row mode the same happens for rows, but only when the table is a RowHeaderTable that has a
 * row header. Both selection paths find the table through getHeaderTable, skip popup events,
 * consume the click and cancel any running cell edit before changing the selection. Popup menus
 * are shown only in row mode.
 */
package ts.tables.sshtable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import app.gui.SwingUtils;
import app.gui.TSGuiUtil;
import ts.tables.rhtable.RowHeaderTable;

public class HeaderMouseHandler extends MouseInputAdapter
{
    /**
     * Shown by mouseReleased in row mode. It may be null, and then releases do nothing.
     */
    private final JPopupMenu popupMenu;
    /**
     * Picks selectColumnRange (true) or selectRowRange (false) in mouseClicked; when true,
     * mouseReleased returns at once, so no popup is shown.
     */
    private final boolean columnMode;
    
    public HeaderMouseHandler(JPopupMenu popupMenu, boolean columnMode)
    {
        super();
        
        this.popupMenu = popupMenu;
        this.columnMode = columnMode;
    }
    
    @Override
    public void mouseClicked(MouseEvent evt)
    {
        // Clicks already consumed by another listener are skipped, so the selection is not changed
        // twice for one click.
        if (evt == null || evt.isConsumed()) return;
        
        if (isColumnMode())
        {
            selectColumnRange(evt);
        }
        else
        {
            selectRowRange(evt);
        }
    }
    
    /*
     * Should be used in row mode (row header)
     */
    public void selectRowRange(MouseEvent evt)
    {
        JTable header = getHeaderTable(evt); 
        // Popup-trigger clicks return before consume, so they stay unconsumed and never change the
        // selection.
        if (header == null || TSGuiUtil.isPopupEvent(evt)) return;
        
        // The click is consumed even if a later check returns without selecting anything.
        evt.consume();
        
        int colCount = header.getColumnCount();
        // Only a RowHeaderTable with at least one column and a non-null row header is handled. Any
        // other table keeps its selection.
        if (colCount > 0 && (header instanceof RowHeaderTable))
        {
            RowHeaderTable rheader = (RowHeaderTable)header;
            if (rheader.getRowHeader() == null) return;
            
            int y = evt.getY();
            if (y > -1)
            {
                // Only the vertical position decides the row. rowAtPoint gives -1 below the last
                // row, so a click there selects nothing.
                Point pt = new Point(0, y);
                int row = -1;
                row = header.rowAtPoint(pt);
                
                if (row > -1)
                {
                    // cancel edit
                    TableCellEditor celledit = header.getCellEditor();
                    // Cancelling rather than stopping discards text typed into the editor, so it
                    // is not written into a cell that is about to lose focus.
                    if (celledit != null)
                    {
                        celledit.cancelCellEditing();
                    }
                    
                    boolean shiftdown = SwingUtils.isShiftDown((InputEvent) evt);
                    int rowmin = row;
                    
                    // A plain click selects all columns and only the clicked row, so the whole row
                    // is highlighted.
                    if (!shiftdown)
                    {
                        // column 0 to count-1
                        header.setColumnSelectionInterval(0, header.getColumnCount() - 1);
                        if (row < 0)
                        {
                            // row 0 to count-1
                            header.setRowSelectionInterval(0, header.getRowCount() - 1);
                        }
                        else // valid row
                        {
                            header.setRowSelectionInterval(rowmin, rowmin);
                        }
                    }
                    else // shift-down
                    {
                        // With Shift held, the current minimum and maximum selected rows (-1 each
                        // when nothing is selected) are the range to adjust.
                        int rowmin2 = -1;
                        int rowmax2 = -1;
                        ListSelectionModel rowselmodel = header.getSelectionModel();
                        if (rowselmodel != null)
                        {
                            rowmin2 = rowselmodel.getMinSelectionIndex();
                            rowmax2 = rowselmodel.getMaxSelectionIndex();
                        }
                        
                        if (row >= 0)
                        {
                            boolean changed = false;
                            // Example with rows 3..7 selected: a click on 3 or 7 collapses to that
                            // one row, 1 gives 1..7, 9 gives 3..9, and 5 (inside) gives 3..5. When
                            // nothing is selected both bounds start at -1, so a click on 4 only
                            // sets the maximum and the check below leaves the selection as it is.
                            if (row == rowmin2 || row == rowmax2)
                            {
                                rowmin2 = row;
                                rowmax2 = row;
                                changed = true;
                            }
                            else if (row < rowmin2)
                            {
                                rowmin2 = row;
                                changed = true;
                            }
                            else if (row > rowmax2)
                            {
                                rowmax2 = row;
                                changed = true;
                            }
                            else
                            {
                                rowmax2 = row;
                                changed = true;
                            }
                            
                            // Both ends must be valid row indices before they are passed to
                            // setRowSelectionInterval.
                            if (changed && rowmin2 > -1 && rowmax2 > -1)
                            {
                                System.out.println("-----mincol=" + rowmin2 + ", maxcol=" + rowmax2);
                                header.setColumnSelectionInterval(0, header.getColumnCount() - 1);
                                header.setRowSelectionInterval(rowmin2, rowmax2);
                            }
                            else
                            {
                                System.out.println("ERR_185722143813: mincol=" + rowmin2 + ", maxcol=" + rowmax2);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /*
     * Should be used in column mode (column header)
     */
    public void selectColumnRange(MouseEvent evt)
    {
        JTable header = getHeaderTable(evt); 
        if (header == null || TSGuiUtil.isPopupEvent(evt)) return;
        
        evt.consume();
        
        TableColumnModel colmodel = header.getColumnModel();
        // Column selection is read and written through the column model, so with no model there is
        // nothing to select.
        if (colmodel == null) return;
        
        int x = evt.getX();
        // getColumnIndexAtX returns -1 for x right of the last column, so clicks on the empty
        // header area are ignored.
        if (x > -1 && colmodel.getColumnIndexAtX(x) > -1)
        {
            // cancel edit
            TableCellEditor celledit = header.getCellEditor();
            if (celledit != null)
            {
                celledit.cancelCellEditing();
            }
            
            boolean shiftdown = SwingUtils.isShiftDown((InputEvent) evt);
            // View index of the clicked column, which is also the index used by the column
            // selection model.
            int colmin = colmodel.getColumnIndexAtX(x);
            colmodel.getColumnIndexAtX(x - 5);
            colmodel.getColumnIndexAtX(x + 5);
            
            // A plain click selects every row and only the clicked column, so the whole column is
            // highlighted. The lastRow guard skips the row interval on a table with no rows, where
            // setRowSelectionInterval would reject -1.
            if (!shiftdown)
            {
                int lastRow = header.getRowCount() - 1;
                if (lastRow > -1)
                {
                    header.setRowSelectionInterval(0, lastRow);
                }
                
                if (colmin < 0)
                {
                    // column 0 to count-1
                    header.setColumnSelectionInterval(0, header.getColumnCount() - 1);
                }
                else // valid column
                {
                    header.setColumnSelectionInterval(colmin, colmin);
                }
            }
            else // shift-down
            {
                // With Shift held, the current minimum and maximum selected columns (-1 each when
                // nothing is selected) are the range to adjust.
                int colmin2 = -1;
                int colmax2 = -1;
                ListSelectionModel colselmodel = colmodel.getSelectionModel();
                if (colselmodel != null)
                {
                    colmin2 = colselmodel.getMinSelectionIndex();
                    colmax2 = colselmodel.getMaxSelectionIndex();
                }
                
                if (colmin >= 0)
                {
                    boolean changed = false;
                    // Unlike row mode, an empty selection (colmin2 < 0) starts a fresh
                    // single-column range. Example with columns 2..5 selected: a click on 2 or 5
                    // gives that column alone, 0 gives 0..5, 8 gives 2..8, and 4 gives 2..4. With
                    // nothing selected, a click on 3 gives 3..3.
                    if (colmin == colmin2 || colmin == colmax2 || colmin2 < 0)
                    {
                        colmin2 = colmin;
                        colmax2 = colmin;
                        changed = true;
                    }
                    else if (colmin < colmin2)
                    {
                        colmin2 = colmin;
                        changed = true;
                    }
                    else if (colmin > colmax2)
                    {
                        colmax2 = colmin;
                        changed = true;
                    }
                    else
                    {
                        colmax2 = colmin;
                        changed = true;
                    }
                    
                    if (changed)
                    {
                        // row 0 to count-1
                        int lastRow = header.getRowCount() - 1;
                        if (lastRow > -1)
                        {
                            header.setRowSelectionInterval(0, lastRow);
                        }
                        // Rows are set first so that the column interval marks whole columns.
                        header.setColumnSelectionInterval(colmin2, colmax2);
                    }
                    else
                    {
                        System.err.println("------BBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
                    }
                }
            }
        }
    }
    
    @Override
    public void mouseReleased(MouseEvent evt)
    {
        if (this.columnMode) return;
        
        JTable header = getHeaderTable(evt);
        // The event must come from a header attached to a table and be a popup event. Ordinary
        // releases fall through untouched.
        if (header != null && TSGuiUtil.isPopupEvent(evt))
        {
            Component comp = evt.getComponent();
            if (this.popupMenu != null)
            {
                this.popupMenu.show(comp, evt.getX(), evt.getY());
                // The event is consumed only when a menu was actually shown.
                evt.consume();
            }
        }
    }
    
    /**
     * Resolves the JTable whose header was clicked. It returns null for a null event, for an event
     * whose source is not a JTableHeader, and for a header with no table.
     */
    public JTable getHeaderTable(MouseEvent evt)
    {
        JTable table = null;
        if (evt == null) return table;
        
        Object src = evt.getSource();
        if (src instanceof JTableHeader)
        {
            JTableHeader header = (JTableHeader)src;
            table = header.getTable();
        }
        return table;
    }
    
    public boolean isColumnMode()
    {
        return this.columnMode;
    }
}
