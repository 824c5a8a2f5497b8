/*
 * Supplies a button as a table cell editor for the owning CategoryEditTable, and carries out the
 * button's action command when the table asks for the editor value. ADD inserts a copy of the
 * selected row at its index. REM removes the selected row, or clears the entry when only one row
 * is left. SELECT passes the value cell to the owner's helper, and OPEN opens the named entry
 * through the popup menu opener. The clicked flag links the calls: getTableCellEditorComponent
 * sets it, and each value request or stopCellEditing clears it, so an action runs at most once per
 * editing start.
 */
package selrotia.diag.catedittable;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;

import ts.tables.table.TableUtils;
import app.util.StringUtil;
import selrotia.popupmenu.CategoryMenuItem;
import selrotia.popupmenu.CategoryPopupMenu;
import selrotia.popupmenu.PopupMenuOpener;
import selrotia.popupmenu.UseType;

public class ButtonCellEditor extends DefaultCellEditor {
    protected JButton button;
    protected ActionListener actionListener;
    protected boolean clicked;

    final CategoryEditTable owner;
    
    public ButtonCellEditor(CategoryEditTable owner) {
        // The base class requires a component; getTableCellEditorComponent returns the button
        // instead of this check box.
        super(new JCheckBox());
        
        this.owner = owner;
        
        button = new JButton();
        button.setOpaque(true);
        
        // Kept in a field so that a subclass can move the same listener to a different button.
        actionListener = new EditorActionListener(this, owner);
        button.addActionListener(actionListener);
    }

    public void setMargin(Insets margin) {
    	button.setMargin(margin);
    }
    public void setFont(Font font) {
    	button.setFont(font);
    }
    public void setText(String text) {
    	button.setText(text);
    }
    public void setActionCommand(String command) {
    	button.setActionCommand(command);
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        // Selected rows give the button the table's selection colors; otherwise it uses the
        // look-and-feel button background.
        if (isSelected) {
          button.setForeground(table.getSelectionForeground());
          button.setBackground(table.getSelectionBackground());
        } else{
          button.setForeground(table.getForeground());
          button.setBackground(UIManager.getColor("Button.background"));
        }

        // Marks the editor as handed out, so that the next getCellEditorValue performs the action.
        clicked = true;
        return button;
    }

    @Override
    public Object getCellEditorValue() {
    	// The result is the last CellData the chosen branch touched, or null; the table receives
    	// it as the cell value.
    	CellData cellData = null;
        if (clicked) {
            CategoryEditTable editTable = owner;
            String action = button.getActionCommand(); 
            boolean msg = true;
            // The editing row and column are read before any branch cancels editing, because
            // SELECT and the message use them afterwards.
            int row = editTable.getEditingRow();
            int col = editTable.getEditingColumn();
            if ("ADD".equals(action)) {
                TableUtils.cancelEditing(editTable);
                msg = false;
            	// Zeile kopieren
                int rows = owner.model.getRowCount();
                int cols = owner.model.getColumnCount();
                int row2 = editTable.getSelectedRow();
                // Acts only when a row is selected. The copy is inserted at the selected index,
                // which pushes the original down, and the selection is then set to the copy.
                // Example: with row 2 selected, the copy becomes row 2 and the original moves to
                // row 3.
                if (row2 > -1) {
                	Vector rowData = new Vector();
                	for (int c=0; c < cols; c++) {
	                	Object copy = owner.model.getValueAt(row2,c);
						// CellData cells are duplicated with copy() so that the two rows do not
						// share one mutable object; other values are added as they are.
						if (copy instanceof CellData) {
						    cellData = (CellData) copy;
						    copy = cellData.copy();
						}
						rowData.add(copy);
                	}
                	owner.model.insertRow(row2,rowData);
                	editTable.setRowSelectionInterval(row2,row2);
                }
            	
            } else if ("REM".equals(action)) {
                TableUtils.cancelEditing(editTable);
                msg = false;
            	// Zeile löschen
                int rows = editTable.getRowCount();
                // With two or more rows the selected row is removed; with exactly one row the row
                // is kept and only its entry text is cleared, so this action never empties the
                // table.
                if (rows > 1) {
                	int row2 = editTable.getSelectedRow();
                	if (row2 > -1) {
                		owner.model.removeRow(row2); 		
                		rows = editTable.getRowCount();
                		//... Selektion auf gültige Zeile setzen
                		row2 = row2 >= rows ? rows-1 : row2;
                		editTable.setRowSelectionInterval(row2,row2);
                	}
                	
                } else if (rows == 1){
                	// einzige Zeile löschen
                	// -> Eintrag löschen
					cellData = (CellData) owner.model.getValueAt(0,owner.valueColumn);
					if (cellData != null) {
					    // Index 1 holds the text when the value is an id, otherwise index 0; OPEN
					    // uses the same rule to pick the name.
					    cellData.values[cellData.isId ? 1 : 0] = "";
					    owner.model.fireTableCellUpdated(0,owner.valueColumn);
					}
				}
            } else if ("SELECT".equals(action)) {
            	// Select aus Liste in Zelle übertragen
            	if (owner.helper != null) {
	                TableUtils.cancelEditing(editTable);
	                msg = false;
                	int row2 = editTable.getSelectedRow();
                	if (row2 > -1) {
						cellData = (CellData) owner.model.getValueAt(row2,owner.valueColumn);
						// The helper receives the editing position and the selected row's value
						// cell, and it reports whether the cell changed; only then is an update
						// event fired for that cell.
						if (owner.helper.buttonSelected(owner,row,col,cellData)){
							owner.model.fireTableCellUpdated(row2,owner.valueColumn);
						}
                	}
                }
            } else if ("OPEN".equals(action)) {
            	// Eintrag der Zelle im Popupmenü öffnen
            	if (owner.helper != null) {
	                TableUtils.cancelEditing(editTable);
	                msg = false;
                	int row2 = editTable.getSelectedRow();
                	if (row2 > -1) {
						CellData selected = (CellData) owner.model.getValueAt(row2,owner.valueColumn);
						// The name is the trimmed text at index 1 for ids or at index 0 otherwise;
						// an empty or null name opens nothing.
						boolean isId = selected.isId;
						int index = isId ? 1 : 0;
						String name = StringUtil.trim(selected.values[index]);
						if (name != null && name.length() > 0) {
							// Cleared so that OPEN always returns null as the cell value.
							cellData = null;
							System.out.println("CategoryEditTable_OPEN: "+selected);
							// The item stands alone, with no parent menu, and uses the owner's
							// property name as its key, so that the opener can open the entry for
							// this table.
							CategoryMenuItem item = new CategoryMenuItem();
							item.setActionCommand(name);
							item.setText(name);
							item.setIdDisplay(isId);
							item.setFallbackText(name);
							item.setHighlighted(false);
							item.setKey(owner.propertyName);
							item.setLocked(false);
							item.setParentMenu((CategoryPopupMenu) null);
							item.setHandler(UseType.GRAPH);
							PopupMenuOpener.getInstance().openElement(item,owner);
						}
                	}
            	}
            }
            // Runs only for an unknown action command, or for SELECT and OPEN when the owner has
            // no helper: it prints and shows the cell value together with the command, row and
            // column, then asks to return focus to the table.
            if (msg) {
            	CellData stringData = (CellData) owner.getValueAt(row,owner.valueColumn);
            	String dtm = stringData.toString();
            	String dtm2 = action+" R,C="+row+","+col;
            	System.out.println(dtm+" "+dtm2);
            	String[] info = new String[]{dtm,dtm2};
            	JOptionPane.showMessageDialog(button, info);
            	boolean focus = owner.requestFocusInWindow();
            	System.out.println(focus);
            }
        }
        // Cleared on every path, so a later value request without a new editing start does
        // nothing.
        clicked = false;
        return cellData;
    }

    @Override
    public boolean stopCellEditing() {
        // Swing's table reads getCellEditorValue while handling editing-stopped; because the flag
        // is cleared before the base call, stopping here performs no action.
        clicked = false;
        return super.stopCellEditing();
    }

    /**
     * Fires editing-stopped without clearing the clicked flag, so the table's value request then
     * performs the button's action.
     */
    static void stopEditing(ButtonCellEditor editor) {
    	editor.fireEditingStopped();
    }
}
