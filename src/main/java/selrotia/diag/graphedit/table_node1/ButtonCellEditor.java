/*
 * Edits a table cell through one JButton whose action command decides what happens when editing
 * ends: ADD duplicates the selected row, REM deletes it, EDIT_TEXT edits the cell's text through
 * the owning table, and any other command shows a message. getTableCellEditorComponent colours the
 * button and sets editing. getCellEditorValue then runs the command once and clears the flag. The
 * TableNodeButtonListener on the button can end editing through stopEditing, which fires
 * editingStopped without clearing the flag; stopCellEditing clears it first, so the table's read
 * of the value runs no command.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;

import ts.tables.table.TableUtils;
import selrotia.rtf.rtfeditor.RTF_Util;

// =======================================================================================

/**
 * Use this aspect to display a JButton in the cell.
 */

class ButtonCellEditor extends DefaultCellEditor {
/**
 * The component handed to the table; its text and action command are set from outside through the
 * setters below.
 */
protected JButton button;
/**
 * Text last shown for a non-CellData value and the default result of getCellEditorValue; for a
 * CellData value it keeps its earlier content.
 */
protected String value;
/**
 * True from getTableCellEditorComponent until the next getCellEditorValue or stopCellEditing, so
 * the button command runs at most once per edit.
 */
protected boolean editing;  // Bei doppeltem Aufruf, bzw. bei Abbruch
final NodeEditTable owner;

/**
 * Constructor.
 * @param node
 */
public ButtonCellEditor(NodeEditTable node) {
   // DefaultCellEditor needs a delegate component, and the check box gives a click count to start
   // of one, but the table is shown the button instead.
   super(new JCheckBox());

   button = new JButton();
   this.owner = node;
   button.setOpaque(true);
   // Clicks on the button go to TableNodeButtonListener, which gets both this editor and the
   // table.
   button.addActionListener(new TableNodeButtonListener(this, node));
}  // constructor

public void setMargin(final Insets insets) {
   button.setMargin(insets); }

public void setFont(final Font font) { button.setFont(font); }

public void setText(final String text) { button.setText(text); }

public void setActionCommand(final String text) { button.setActionCommand(text); }

@Override
public Component getTableCellEditorComponent(final JTable table, final Object object,
                                             final boolean isSelected, final int row, final int column) {
   if(isSelected) {
      button.setForeground(table.getSelectionForeground());
      button.setBackground(table.getSelectionBackground());
   }
   else{
      button.setForeground(table.getForeground());
      // Unselected cells use the look-and-feel button colour rather than the table background, so
      // the cell looks like an ordinary button.
      button.setBackground(UIManager.getColor("Button.background"));
   }
   showValue(object);
   editing = true;
   return button;
}		// getTableCellEditorComponent

/**
 * Show the value in the button.
 * @param object
 */
void showValue(final Object object) {
   setText("");
   if(object instanceof CellData) {
      final String text = ((CellData) object).text;
      boolean multi = true;
      // Rich text is converted by RTF_Util with multi set to true before it is shown.
      final String text2 = RTF_Util.Instance().getTextAs(text, multi, false, "");
      button.setText(text2);
   }
   else{
      value = (object == null) ? "" : object.toString();
      button.setText( value );
   }
}  // showValue

/**
 * Evaluate the user action on the active button.
 */
@Override
public Object getCellEditorValue() {
   Object ret = value;
   if(editing) {
      NodeEditTable node = owner;
      String command = button.getActionCommand();
      boolean dispM = true;
      // Editing row and column are read before any command cancels editing or changes the rows.
      final int row = node.getEditingRow();
      final int column = node.getEditingColumn();
      if("ADD".equals(command)) {
         dispM = false;
         // Editing is cancelled before a row is inserted, so no editor is active while row indices
         // shift.
         TableUtils.cancelEditing(node);
         int rows = owner.tableModel.getRowCount();
         int cols = owner.tableModel.getColumnCount();
         int sr = node.getSelectedRow();
         System.out.println("add sr=" + sr);
         if(sr > -1) {
            Vector newRow = new Vector();
            for(int ic = 0; ic < cols; ++ic) {
               Object o = owner.tableModel.getValueAt(sr, ic);
               if(o instanceof CellData) {

                  CellData cd0 = (CellData) o;
                  // CellData is copied through its copy constructor, so the two rows don't share
                  // cell objects; other values are added as the same references.
                  CellData cd = new CellData(cd0);
                  o = cd;
               }
               newRow.add(o);
            }   // for ic
            // The copy takes index sr and the original moves one down; with no selected row
            // nothing is inserted.
            owner.tableModel.insertRow(sr, newRow);
         }   // if sr >
         // Each handled command returns the owner's emptyValue as the cell value instead of the
         // button text.
         ret = owner.emptyValue; }

      else if("REM".equals(command)) {
         dispM = false;
         TableUtils.cancelEditing(node);
         int rows = node.getRowCount();
         // At least two rows stay: a table of 3 rows may drop to 2, while one of 2 rows is left
         // alone.
         if(rows > 2) {
            int sr = node.getSelectedRow();
            System.out.println("rem sr=" + sr);
            if(sr > -1) {
               owner.tableModel.removeRow(sr);
               rows = node.getRowCount();
               // Selection is clamped to the new last row: removing row 4 of 5 leaves 4 rows, so
               // row 3 is selected.
               if(sr >= rows) sr = rows - 1;
               node.setRowSelectionInterval(sr, sr);
            }   // if sr > -1
         }   // if rows > 2
         ret = owner.emptyValue; }

      else if("EDIT_TEXT".equals(command)) {
         System.out.println("Table_Node_EditTable.Button_TableCellEditor.getCellEditorValue_EDIT_TEXT");
         this.getComponent();
         dispM = false;
         Map m = owner.editCellsAt(row, column, false);
         if(m != null) {
            int fci = owner.getDataColumnStart();
            // The map is stored by data-column index: column 5 with data columns starting at 3
            // becomes index 2.
            owner.setCellMap(row, column-fci, m);
         }
         ret = owner.emptyValue;
      }

      // Only unknown commands reach this dialog, which shows the command with the editing row and
      // column.
      if(dispM == true)
         JOptionPane.showMessageDialog( button, command + "R,C=" + row + "," + column );
   }
   // Cleared in every case, so a repeated call returns value without running the command again.
   editing = false;
   return ret;
}	// getCellEditorValue

@Override
public boolean stopCellEditing() {
   // Cleared before super fires editingStopped, so the table's following call to
   // getCellEditorValue returns value and runs no command.
   editing = false;
   return super.stopCellEditing();
}  // stopCellEditing

/**
 * Lets the button listener end the editing.
 */
static void stopEditing(ButtonCellEditor editor) {
   // Unlike stopCellEditing, this leaves editing set, so the table's call to getCellEditorValue
   // runs the button's command.
   editor.fireEditingStopped();
}  // stopEditing

}  // class ButtonCellEditor
