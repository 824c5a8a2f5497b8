package ts.tables.tablecelleditor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Forwards every TableCellEditor call to a DefaultCellEditor and remembers which table cell is
 * being edited.
 */
public class DelegatingCellEditor implements TableCellEditor
{
    private DefaultCellEditor delegate = new DefaultCellEditor(new JTextField());

    private JTable table;
    private int row;
    private int column;


    public DelegatingCellEditor()
    {
        // The default text-field delegate starts editing only on a double click.
        delegate.setClickCountToStart(2);
    }

    public DefaultCellEditor getDelegate()
    {
        return delegate;
    }

    /**
     * Replacing the delegate does not move listeners already added to the old one.
     */
    public void setDelegate(DefaultCellEditor delegate)
    {
        this.delegate = delegate;
    }

    public JTable getTable()
    {
        return table;
    }

    public void setTable(JTable table)
    {
        this.table = table;
    }

    public int getColumn()
    {
        return column;
    }

    public void setColumn(int column)
    {
        this.column = column;
    }

    public int getRow()
    {
        return row;
    }

    public void setRow(int row)
    {
        this.row = row;
    }


    /**
     * Sets an initial <code>value</code> for the editor.
     * This will cause the editor to {@code stopEditing} and lose
     * any partially edited value if the
     * editor is editing when this method is called.
     * <p>
     * <p>
     * Returns the component that should be added to the client's cell
     * renderer component in order to handle editing.
     * <p>
     * <p>
     * Returns the component for editing.
     *
     * @param table      the <code>JTable</code> that is asking the
     *                   editor to edit; can be <code>null</code>
     * @param value      the value of the cell to be edited; it is
     *                   up to the specific editor to interpret
     *                   and draw the value.  For example, if value is
     *                   the string "true", it could be rendered as a
     *                   string or it could be rendered as a check
     *                   box that is checked.  <code>null</code>
     *                   is a valid value
     * @param isSelected true if the cell is to be rendered with
     *                   highlighting
     * @param row        the row of the cell being edited
     * @param column     the column of the cell being edited
     * @return the component for editing
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                                 int column)
    {
        // The cell position must be stored before asking the delegate, because delegates read it
        // back while loading the value.
        setTable(table);
        setRow(row);
        setColumn(column);
        return getDelegate().getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * Returns the value contained in the editor.
     *
     * @return the value contained in the editor
     */
    @Override
    public Object getCellEditorValue()
    {
        return getDelegate().getCellEditorValue();
    }

    /**
     * Asks the editor if it can start editing using <code>anEvent</code>.
     * <code>anEvent</code> is in the invoking component's coordinate system.
     * The editor can not assume the Component returned by
     * <code>getCellEditorComponent</code> is installed.  This method
     * is intended for the use of client to avoid the cost of setting up
     * and installing the editor component if editing is not possible.
     * If editing can be started this method returns true.
     *
     * @param anEvent the event the editor should use to consider
     *                whether to begin editing or not
     * @return true if editing can be started
     * @see #shouldSelectCell
     */
    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        return getDelegate().isCellEditable(anEvent);
    }

    /**
     * Returns true if the editing cell should be selected, false otherwise.
     * Typically, the return value is true, because is most cases the editing
     * cell should be selected.  However, it is useful to return false to
     * keep the selection from changing for some types of edits.
     * eg. A table that contains a column of check boxes, the user might
     * want to be able to change those checkboxes without altering the
     * selection.
     * Of course, it is up to the client of the editor to use the return
     * value, but it doesn't need to if it doesn't want to.
     *
     * @param anEvent the event the editor should use to start
     *                editing
     * @return true if the editor would like the editing cell to be selected;
     * otherwise returns false
     * @see #isCellEditable
     */
    @Override
    public boolean shouldSelectCell(EventObject anEvent)
    {
        return getDelegate().shouldSelectCell(anEvent);
    }

    /**
     * Tells the editor to stop editing and accept any partially edited
     * value as the value of the editor.  The editor returns false if
     * editing was not stopped; this is useful for editors that validate
     * and can not accept invalid entries.
     *
     * @return true if editing was stopped; false otherwise
     */
    @Override
    public boolean stopCellEditing()
    {
        return getDelegate().stopCellEditing();
    }

    /**
     * Tells the editor to cancel editing and not accept any partially
     * edited value.
     */
    @Override
    public void cancelCellEditing()
    {
        getDelegate().cancelCellEditing();
    }

    /**
     * Adds a listener to the list that's notified when the editor
     * stops, or cancels editing.
     *
     * @param l the CellEditorListener
     */
    @Override
    public void addCellEditorListener(CellEditorListener l)
    {
        getDelegate().addCellEditorListener(l);
    }

    /**
     * Removes a listener from the list that's notified
     *
     * @param l the CellEditorListener
     */
    @Override
    public void removeCellEditorListener(CellEditorListener l)
    {
        getDelegate().removeCellEditorListener(l);
    }
}
